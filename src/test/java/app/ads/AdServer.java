package app.ads;

import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.nio.file.*;

/** Serves stubs/adserver/ at the address the ad settings name, for the tests that load ads. */
final class AdServer {
	private static HttpServer server;

	static void start() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8765), 0);
		server.createContext("/", x -> {
			byte[] b = Files.readAllBytes(Paths.get("stubs/adserver" + x.getRequestURI().getPath()));
			x.sendResponseHeaders(200, b.length);
			x.getResponseBody().write(b);
			x.close();
		});
		server.start();
	}

	static void stop() { server.stop(0); }
}
