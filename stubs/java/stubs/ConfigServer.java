/*
 * Stand-in for the channel config and charge server (the SDK's own servers are not reached here).
 * GET /ios/control?a=<request JSON> answers stubs/config.json; GET /order?data=<pay description>
 * answers "0" when the description carries an orderId, "1" otherwise. Port 8887, as K1O1Run asks.
 * Runs alone with `java stubs/java/stubs/ConfigServer.java`, or started by the tests.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class ConfigServer {
	public static final int PORT = 8887;
	private static HttpServer server = null;

	public static void main(String[] args) throws IOException {
		start(Path.of(args.length > 0 ? args[0] : "stubs/config.json"));
	}

	public static synchronized void start(Path config) throws IOException {
		if (server != null) {
			return;
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		server.createContext("/ios/control", exchange -> {
			String request = param(exchange, "a");
			System.out.println("config request " + request);
			if (request == null) {
				answer(exchange, 400, "no request");
			} else {
				answer(exchange, 200, Files.readString(config));
			}
		});
		server.createContext("/order", exchange -> {
			String data = param(exchange, "data");
			String orderId = param(exchange, "orderId");
			System.out.println("order " + data + " orderId " + orderId);
			answer(exchange, 200, orderId == null || orderId.isEmpty() ? "1" : "0");
		});
		server.start();
		System.out.println("config server on " + PORT + " serving " + config);
	}

	private static String param(HttpExchange exchange, String name) {
		String query = exchange.getRequestURI().getRawQuery();
		if (query == null) {
			return null;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0 && pair.substring(0, eq).equals(name)) {
				return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
			}
		}
		return null;
	}

	private static void answer(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
