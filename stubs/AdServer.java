/*
 * A plain stand-in for the ad server that CloseAD posts to (http://ads.example/apps/ads/ad.php),
 * which cannot be had here. It serves the ads of a catalogue (stubs/ads.json) and their icons on
 * 127.0.0.1; the code's fixed URL reaches it through the JVM's proxy settings
 * (http.proxyHost=127.0.0.1, http.proxyPort=<its port>).
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdServer {
	public static HttpServer start(int port, final Path catalogue) throws IOException, JSONException
	{
		final JSONArray ads = new JSONArray(new String(Files.readAllBytes(catalogue), StandardCharsets.UTF_8));
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			if (path.endsWith(".png"))
			{
				System.out.println("AdServer: GET " + path);
				Path icon = catalogue.resolveSibling(path.substring(path.lastIndexOf('/') + 1));
				if (Files.exists(icon))
					reply(exchange, 200, Files.readAllBytes(icon));
				else
					reply(exchange, 404, new byte[0]);
				return;
			}
			String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			System.out.println("AdServer: POST " + path + " " + request);
			try
			{
				reply(exchange, 200, answer(ads, new JSONObject(request)).toString().getBytes(StandardCharsets.UTF_8));
			}
			catch (JSONException e)
			{
				reply(exchange, 400, e.getMessage().getBytes(StandardCharsets.UTF_8));
			}
		});
		server.start();
		return server;
	}

	// "load" gets the first ad for an app neither the requester nor installed; "show" and "click" are noted.
	static JSONObject answer(JSONArray ads, JSONObject request) throws JSONException
	{
		if (!request.getString("event").equals("load"))
			return new JSONObject().put("result", 0);
		JSONArray installed = request.getJSONArray("installed");
		for (int i = 0; i < ads.length(); i++)
		{
			JSONObject ad = ads.getJSONObject(i);
			String id = ad.getString("id");
			boolean skip = id.equals(request.getString("package"));
			for (int j = 0; j < installed.length(); j++)
				skip |= id.equals(installed.getString(j));
			if (!skip)
				return new JSONObject(ad.toString()).put("result", 0);
		}
		return new JSONObject().put("result", 1);
	}

	static void reply(HttpExchange exchange, int status, byte[] body) throws IOException
	{
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
