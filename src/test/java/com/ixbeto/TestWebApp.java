/*
 * Builds a throwaway copy of src/main/webapp in a new temporary directory, and a mocked request
 * whose real path points at that copy, so tests can read and rewrite the web app's configuration
 * files without touching the sources. copy has to run first, and its result is what request is
 * given.
 */
package com.ixbeto;

import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/** A temporary copy of the shipped web app files, and a request whose real path is that copy, given as Jetty gives it: without a trailing separator. */
public class TestWebApp {
	public static File copy() throws IOException {
		Path from = new File("src/main/webapp").toPath();
		Path to = Files.createTempDirectory("proconsole");
		try (Stream<Path> paths = Files.walk(from)) {
			for (Path p : (Iterable<Path>) paths::iterator) {
				// Files.walk visits a directory before anything inside it, so createDirectories
				// has made each parent before a file is copied into it.
				Path target = to.resolve(from.relativize(p).toString());
				if (Files.isDirectory(p)) {
					Files.createDirectories(target);
				} else {
					Files.copy(p, target, StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
		return to.toFile();
	}

	public static HttpServletRequest request(File root) {
		HttpServletRequest request = mock(HttpServletRequest.class);
		HttpSession session = mock(HttpSession.class);
		ServletContext context = mock(ServletContext.class);
		// The real path "/" and "" both answer with the same root, as does the session's context,
		// so callers may ask for the real path either way.
		when(context.getRealPath("/")).thenReturn(root.getPath());
		when(request.getRealPath("/")).thenReturn(root.getPath());
		when(request.getRealPath("")).thenReturn(root.getPath());
		when(request.getSession()).thenReturn(session);
		when(session.getServletContext()).thenReturn(context);
		return request;
	}
}
