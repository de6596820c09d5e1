/*
 * Builds an HTML fragment of the subdirectory tree below a root directory, for a page that
 * supplies the JavaScript functions display(id) and selectDirectory(path) and the images under
 * proconsole/PerformanceOptimization/style. getDirctoryTree writes the root node with id 0, then
 * tree recurses depth-first, appending nested divs to one shared buffer, while the step counter
 * gives each directory a new id. Plain files are ignored. The buffer and counter are never reset,
 * so a second call on the same instance appends a second tree and keeps counting.
 */
package com.ixbeto.console;

import java.io.File;

public class ServerDirectoryTree {

    /**
     * Filled by the whole recursion and returned as a string only at the end.
     */
    private StringBuffer sbTree = new StringBuffer();
    /**
     * Starts at 1 because the root uses 0. It rises for every directory, leaves included, so ids
     * stay unique but can skip numbers.
     */
    private int step = 1;
    
    public static void main(String[] args) {
        File f = new File("C:\\Tomcat 5.0\\webapps\\prof");
        ServerDirectoryTree sdt = new ServerDirectoryTree();
        String s = sdt.getDirctoryTree(f);
        System.out.println(s);
    }
    
    
    /**
     * level is raised on entry; the root call passes 1, so first-level children get level 2 and
     * one spacer image, and each deeper level adds one more.
     */
    private void tree(File f,int level){
        level++;
        // listFiles returns null for a directory that cannot be read, and the loop guard treats
        // that as having no children.
        File[] childs = f.listFiles();
        for(int i=0;childs!=null&&i<childs.length;i++){
            if(childs[i].isDirectory()){
                File file = childs[i];
                sbTree.append("<div>");
                
                // Example: level 3 draws two white.gif spacers before the node's own images.
                for(int j=0;j<level-1;j++){
                    sbTree.append("<img src=\"proconsole/PerformanceOptimization/style/white.gif\">");
                }
                
                // A directory is expandable only if it contains at least one subdirectory; files
                // alone do not count.
                boolean flag = false;
                File[] files = file.listFiles();
                for(int j=0;files!=null&&j<files.length;j++){
                    if(files[j].isDirectory()){
                        flag = true;
                        break;
                    }
                }
                
                if(flag){
                    // The plus image imgN, folder image imN and hidden container divN share one
                    // number, so display(N) can find all three.
                    sbTree.append("<img alt=\"展开\" style=\"cursor:hand;\" onClick=\"display('")
              	  .append(step).append("');\" id=\"img").append(step)
              	  .append("\" src=\"proconsole/PerformanceOptimization/style/plus.gif\">");
                    sbTree.append("\n");
                    sbTree.append("<img id=\"im")
              	  .append(step)
              	  .append("\" src=\"proconsole/PerformanceOptimization/style/closedfold.gif\">");
                    sbTree.append("\n");
                    sbTree.append("<a href=\"#\" onclick=\"selectDirectory('")
              		  .append(file.getAbsolutePath().replaceAll("\\\\","\\\\\\\\"))
              		  .append("')\">")
              	  .append(file.getName())
              	  .append("</a>");
                    sbTree.append("\n");
                    sbTree.append("<div style=\"display:none;\" id=\"div")
                    .append(step)
                    .append("\">");
                    // Incremented before recursing, so every descendant gets a higher number than
                    // its parent.
                    step++;
                    tree(file,level);
                    sbTree.append("</div>");
                    sbTree.append("\n");                    
                }
                else{
                    // A node without subdirectories gets the minus and open-folder images and no
                    // child container.
                    sbTree.append("<img src=\"proconsole/PerformanceOptimization/style/minus.gif\">");
                    sbTree.append("<img src=\"proconsole/PerformanceOptimization/style/openfold.gif\">");
                    sbTree.append("<a href=\"#\" onclick=\"selectDirectory('")
                    		.append(file.getAbsolutePath().replaceAll("\\\\","\\\\\\\\"))
                    		.append("')\">")
                	  .append(file.getName())
                	  .append("</a>");
                    sbTree.append("\n");                    
                    step++;
                }
                
                // Closes the node div opened at the start of this iteration, for both kinds of
                // node.
                sbTree.append("</div>");
            }
        }
    }
        
  
    /**
     * 取目录树
     * @return String
     */   
    public String getDirctoryTree(File f) {
    	// The root is always drawn as expandable with id 0, whether or not it has subdirectories,
    	// and its container div0 starts hidden.
    	sbTree.append("<div><img alt=\"展开\" style=\"cursor:hand;\"" +
  			" onClick=\"display('0');\"" +
  			"\tid=\"img0\"" +
  			" src=\"proconsole/PerformanceOptimization/style/plus.gif\">" +
  			"<img id=\"im0\" src=\"proconsole/PerformanceOptimization/style/closedfold.gif\">" +
  			"<a href=\"#\" onclick=\"selectDirectory('")
  			.append(f.getAbsolutePath().replaceAll("\\\\","\\\\\\\\")).append("')\">")
      	  .append(f.getName()).append("</a>")
      	  .append("<div style=\"display:none;\" id=\"div0\">");
  		tree(f,1);
  		// Closes div0 and then the root node div.
  		sbTree.append("</div></div>");
  		return sbTree.toString();  		
    }

}
