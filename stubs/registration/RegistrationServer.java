/*
 * Stand-in for the registration server, which is outside this project. It answers every
 * registration request with a refusal, so no key can ever be activated through it.
 * Start: java -cp target/emailchemy.jar registration.RegistrationServer [port]   (default 8817)
 */
package registration;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class RegistrationServer {
	private final HttpServer server;

	public RegistrationServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", RegistrationServer::refuse);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private static void refuse(HttpExchange exchange) throws IOException {
		InputStream in = exchange.getRequestBody();
		while (in.read() != -1) {
		}
		byte[] answer = "refused\n".getBytes("UTF-8");
		exchange.sendResponseHeaders(200, answer.length);
		OutputStream out = exchange.getResponseBody();
		out.write(answer);
		out.close();
	}

	public static void main(String[] args) throws IOException {
		RegistrationServer server = new RegistrationServer(args.length > 0 ? Integer.parseInt(args[0]) : 8817);
		System.out.println("Registration stand-in refusing on port " + server.getPort());
	}
}
