/*
 * Starts a JDK HTTP server on a free loopback port for the tests, answering from a fixed map of
 * paths to bodies.
 */
package com.EvraRix.FreeVideoDownload.HDVideo;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Map;

/** Serves the given bodies by path on 127.0.0.1; any other path answers 404. */
class LocalServer {

	static HttpServer start(final Map<String, String> bodies) throws IOException {
		// Port 0 lets the system pick a free port, which base reads back to build URLs.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String body = bodies.get(exchange.getRequestURI().getPath());
			byte[] bytes = body == null ? new byte[0] : body.getBytes("UTF-8");
			// A length of -1 sends no body, and the 404 reply has none.
			exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		server.start();
		return server;
	}

	static String base(HttpServer server) {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}
}
