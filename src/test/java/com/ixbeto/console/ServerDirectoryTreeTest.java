/*
 * Builds small folder trees, renders them as HTML with ServerDirectoryTree, and counts the
 * selectDirectory links and plus images in the result. One test passes File subclasses whose
 * listFiles returns null or a fixed child.
 */
package com.ixbeto.console;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class ServerDirectoryTreeTest {
	private static int count(String text, String part) {
		// Splitting with limit -1 keeps trailing empty parts, so a match at the very end still
		// counts; e.g. "a,b," split on "," gives three parts, which means two matches.
		return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
	}

	private static String link(File dir) {
		return "selectDirectory('" + dir.getAbsolutePath() + "')\">" + dir.getName() + "</a>";
	}

	@Test
	public void listsEachFolderOnceAndNoFiles() throws Exception {
		File root = Files.createTempDirectory("tree").toFile();
		File parent = new File(root, "parent");
		File child = new File(parent, "child");
		File leaf = new File(root, "leaf");
		child.mkdirs();
		leaf.mkdirs();
		new File(root, "file.txt").createNewFile();

		String tree = new ServerDirectoryTree().getDirctoryTree(root);
		for (File dir : new File[] { root, parent, child, leaf }) {
			assertEquals(1, count(tree, link(dir)));
		}
		assertFalse(tree.contains("file.txt"));
		// the root and parent have sub-folders: a plus image each, and a hidden div that opens
		assertEquals(2, count(tree, "/plus.gif\">"));
		assertTrue(tree.indexOf("plus.gif") < tree.indexOf(link(root)));
		int parentAt = tree.indexOf(link(parent));
		// The last plus image before the parent's link comes after the root's link, so the parent
		// has its own plus image between the two links.
		assertTrue(tree.lastIndexOf("plus.gif", parentAt) > tree.lastIndexOf(link(root), parentAt));
	}

	@Test
	public void listsAFolderThatCannotBeRead() throws Exception {
		File root = Files.createTempDirectory("tree").toFile();
		final File locked = new File(root, "locked");
		locked.mkdir();
		// listFiles gives null for a folder it cannot read
		File unreadable = new File(locked.getPath()) {
			public File[] listFiles() {
				return null;
			}
		};
		final File[] children = { unreadable };
		File withUnreadable = new File(root.getPath()) {
			public File[] listFiles() {
				return children;
			}
		};
		// The unreadable folder appears once, whether it is a child of the root or the root
		// itself.
		assertEquals(1, count(new ServerDirectoryTree().getDirctoryTree(withUnreadable), link(locked)));
		assertEquals(1, count(new ServerDirectoryTree().getDirctoryTree(unreadable), link(locked)));
	}
}
