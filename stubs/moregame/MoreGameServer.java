// Replacement for the game maker's more-game server (not to be had), at the manifest's MOREGAME_URL
// (http://127.0.0.1:8765/moregame): it answers the list request with the games of games.json beside
// this file, less the asking app (the appid parameter), and serves the icons named there from this folder.
package moregame;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONException;

public class MoreGameServer {
	private static final File FOLDER = new File("stubs/moregame");
	private static HttpServer server;

	public static void start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8765), 0);
		server.createContext("/moregame", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				String path = exchange.getRequestURI().getPath();
				byte[] body;
				if ("/moregame".equals(path)) {
					body = games(exchange.getRequestURI().getQuery()).getBytes(StandardCharsets.UTF_8);
				} else {
					File file = new File(FOLDER, path.substring(path.lastIndexOf('/') + 1));
					if (!file.isFile()) {
						exchange.sendResponseHeaders(404, -1);
						exchange.close();
						return;
					}
					body = Files.readAllBytes(file.toPath());
				}
				exchange.sendResponseHeaders(200, body.length);
				exchange.getResponseBody().write(body);
				exchange.close();
			}
		});
		server.start();
	}

	public static void stop() {
		server.stop(0);
	}

	private static String games(String query) throws IOException {
		String appId = null;
		for (String pair : query.split("&")) {
			if (pair.startsWith("appid=")) {
				appId = pair.substring("appid=".length());
			}
		}
		try {
			JSONArray all = new JSONArray(new String(Files.readAllBytes(new File(FOLDER, "games.json").toPath()), StandardCharsets.UTF_8));
			JSONArray games = new JSONArray();
			for (int i = 0; i < all.length(); i++) {
				if (!all.getJSONObject(i).getString("id").equals(appId)) {
					games.put(all.getJSONObject(i));
				}
			}
			return games.toString();
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}
}
