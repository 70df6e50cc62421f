/*
 * Stand-in for the remote app-wall file and the store pages that the more-apps screen reads (those
 * servers can't be had here). It serves the files of stubs/appwall from this machine, with
 * "{base}" in the .json and .html files replaced by its own address.
 * Run by hand: java -cp target/classes appwall.AppWallServer [port]
 */
package appwall;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class AppWallServer {

	private static final File FILES = new File("stubs/appwall");

	/** Starts serving on 127.0.0.1 and the given port (0 picks a free one). */
	public static HttpServer start(int port) throws IOException {
		final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		final String base = "http://127.0.0.1:" + server.getAddress().getPort();
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String name = new File(exchange.getRequestURI().getPath()).getName();
				File file = new File(FILES, name);
				byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
				if (name.endsWith(".json") || name.endsWith(".html")) {
					body = new String(body, StandardCharsets.UTF_8).replace("{base}", base)
							.getBytes(StandardCharsets.UTF_8);
				}
				exchange.getResponseHeaders().set("Content-Type", name.endsWith(".json") ? "application/json"
						: name.endsWith(".html") ? "text/html; charset=utf-8" : "image/png");
				exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length == 0 ? -1 : body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		server.start();
		return server;
	}

	/** The address of the app-wall file that a started server serves. */
	public static String appWallUrl(HttpServer server) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/appwall.json";
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8099);
		System.out.println("Serving " + appWallUrl(server));
	}

}
