/*
 * Serves the files under /pages on the classpath over HTTP, so that every UI test class can load
 * the same pages from one local server.
 */
package net.telvito.guixer.uitest;

import com.google.common.io.Resources;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;

/**
 * Serves the pages under src/test/resources/pages at http://localhost:18089/, once for all tests.
 */
final class TestPages {

	static final String URL = "http://localhost:18089/";

	private static HttpServer server;

	/**
	 * The method is synchronized and checks for an existing server, so that however many test
	 * classes call it, only one server binds the port. The server is never stopped.
	 */
	static synchronized void serve() throws IOException {

		if (server != null) {
			return;
		}

		server = HttpServer.create(new InetSocketAddress("localhost", 18089), 0);

		server.createContext("/", exchange -> {

			// The request path is mapped straight onto the classpath folder /pages. For example,
			// /form.html is read from /pages/form.html.
			final URL page = TestPages.class.getResource("/pages" + exchange.getRequestURI().getPath());

			final byte[] body = page == null ? new byte[0] : Resources.toByteArray(page);

			// A missing page gets 404 with an empty body. In HttpServer, a length of -1 means no
			// body, while 0 would mean a chunked body of unknown length.
			exchange.sendResponseHeaders(page == null ? 404 : 200, body.length == 0 ? -1 : body.length);

			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});

		server.start();
	}
}
