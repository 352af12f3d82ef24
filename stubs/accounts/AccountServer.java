// Stand-in for the publisher's account server behind http://accounts.example/,
// which can't be had: it serves over HTTP on 127.0.0.1, for any path, the account
// text it is given. The app keeps its URL; the JVM's http.proxyHost=127.0.0.1 and
// http.proxyPort=<this server's port> send MoreApp's request here.
package accounts;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public class AccountServer {
	// Serves text on a free port until the returned server is stopped.
	public static HttpServer start(String text) throws IOException {
		final byte[] body = text.getBytes("UTF-8");
		HttpServer server = HttpServer.create(new InetSocketAddress(
				InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				ex.sendResponseHeaders(200, body.length);
				OutputStream out = ex.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		server.start();
		return server;
	}
}
