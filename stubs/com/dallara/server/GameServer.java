// Stand-in for the game's servers (the score server, the version server and the twitter
// timeline), not rebuilt here: a small HTTP server on loopback. It ranks the scores it is
// sent per level, answers the version it was started with and serves the timeline XML it
// was given. Point the game at it with -Ddallara.server=http://127.0.0.1:PORT.
package com.dallara.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameServer {

	private final HttpServer server;
	private final Map<String, Map<String, Integer>> bestScores = new HashMap<String, Map<String, Integer>>();

	/** Starts on a free loopback port with the latest version code and the timeline XML to serve. */
	public GameServer(final int latestVersion, final String timelineXml) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/pairup_svr/score", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				String params = URLDecoder.decode(exchange.getRequestURI().getRawQuery().substring("params=".length()), "UTF-8");
				reply(exchange, rank(params.split(",")));
			}
		});
		server.createContext("/pairup_svr/version", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				reply(exchange, String.valueOf(latestVersion));
			}
		});
		server.createContext("/1/statuses/user_timeline.xml", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				reply(exchange, timelineXml);
			}
		});
		server.start();
	}

	/** The address to give as the dallara.server setting. */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	// fields: score, level, deviceId, name, scoreMode, gameType; each device keeps its best score per level
	private synchronized String rank(String[] fields) {
		int score = Integer.parseInt(fields[0]);
		Map<String, Integer> level = bestScores.get(fields[1]);
		if (level == null) {
			level = new HashMap<String, Integer>();
			bestScores.put(fields[1], level);
		}
		Integer best = level.get(fields[2]);
		if (best == null || best < score) {
			level.put(fields[2], score);
		}
		List<Integer> scores = new ArrayList<Integer>(level.values());
		int rank = 1;
		int top = 0;
		for (int s : scores) {
			if (s > score) {
				rank++;
			}
			top = Math.max(top, s);
		}
		return rank + "," + scores.size() + "," + top;
	}

	private static void reply(HttpExchange exchange, String body) throws IOException {
		byte[] bytes = body.getBytes("UTF-8");
		exchange.sendResponseHeaders(200, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
