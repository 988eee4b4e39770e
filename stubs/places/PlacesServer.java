// Stand-in for the Places web service, which can't be reached here: a small HTTP server on
// loopback answering the two calls the app makes, nearbysearch/json and details/json, from its
// own data file of made-up places (stubs/places/places.json).
package places;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlacesServer {

	/** Starts the server on a free loopback port; its base address is base(server). */
	public static HttpServer start() throws IOException {
		final JSONArray places;
		try {
			places = new JSONArray(new String(Files.readAllBytes(Paths
					.get("stubs/places/places.json")), StandardCharsets.UTF_8));
		} catch (JSONException e) {
			throw new IOException(e);
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// The key and sensor parameters are ignored here, unlike the real service, which answers a
		// missing or invalid key with REQUEST_DENIED. Every match comes back on one page in file
		// order, with no 20-result limit and no next_page_token.
		server.createContext("/nearbysearch/json", exchange -> {
			Map<String, String> query = query(exchange);
			JSONObject answer = new JSONObject();
			JSONArray results = new JSONArray();
			try {
				String[] location = query.get("location").split(",");
				double lat = Double.parseDouble(location[0]);
				double lng = Double.parseDouble(location[1]);
				double radius = Double.parseDouble(query.get("radius"));
				for (int i = 0; i < places.length(); i++) {
					JSONObject place = places.getJSONObject(i);
					JSONObject at = place.getJSONObject("geometry").getJSONObject("location");
					// Without a types parameter nothing matches here, whereas the real service
					// then returns places of every type.
					if (place.getJSONArray("types").toString().contains("\"" + query.get("types") + "\"")
							&& metres(lat, lng, at.getDouble("lat"), at.getDouble("lng")) <= radius) {
						results.put(place);
					}
				}
				answer.put("status", results.length() > 0 ? "OK" : "ZERO_RESULTS");
				answer.put("results", results);
			} catch (RuntimeException | JSONException e) {
				put(answer, "status", "INVALID_REQUEST");
			}
			reply(exchange, answer);
		});
		server.createContext("/details/json", exchange -> {
			String reference = query(exchange).get("reference");
			JSONObject answer = new JSONObject();
			put(answer, "status", "INVALID_REQUEST");
			for (int i = 0; i < places.length(); i++) {
				JSONObject place = places.optJSONObject(i);
				if (place.optString("reference").equals(reference)) {
					put(answer, "status", "OK");
					put(answer, "result", place);
				}
			}
			reply(exchange, answer);
		});
		server.start();
		return server;
	}

	/** The address to give the app's "places.url" setting. */
	public static String base(HttpServer server) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	/** Great-circle distance in metres. */
	static double metres(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}

	private static Map<String, String> query(HttpExchange exchange) {
		Map<String, String> query = new HashMap<String, String>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			String[] kv = pair.split("=", 2);
			query.put(kv[0], kv.length < 2 ? "" : URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
		}
		return query;
	}

	private static void put(JSONObject object, String key, Object value) {
		try {
			object.put(key, value);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void reply(HttpExchange exchange, JSONObject answer) throws IOException {
		byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
