// Stand-in for the game's order server (not rebuilt): on 127.0.0.1, answers each POST with
// status "0" and a new order id, keeping the posted params under that id.
package gameserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class OrderServer
{
	public final Map<String, String> orders = new ConcurrentHashMap<>();
	public final HttpServer http;

	public OrderServer(int port) throws IOException
	{
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", ex -> {
			String id = "order" + System.nanoTime();
			orders.put(id, new String(ex.getRequestBody().readAllBytes(), "UTF-8"));
			byte[] body = ("{\"status\":\"0\",\"data\":{\"orderid\":\"" + id + "\"}}").getBytes("UTF-8");
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		http.start();
	}
}
