/*
 * Stand-in for the game's ranking server: a small HTTP server on loopback that keeps the posted
 * scores in memory. POST name and score as a form to /submit; it answers the top ranks, one
 * "rank TAB name TAB score" line each. Start: java -cp target/classes ranking.RankingServer PORT
 */
package ranking;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RankingServer {

	public static final int TOP = 5;

	private final HttpServer server;
	private final List<Object[]> scores = new ArrayList<Object[]>();

	public RankingServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/submit", this::submit);
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public String getSubmitUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/submit";
	}

	private void submit(HttpExchange exchange) throws IOException {
		int status = 200;
		StringBuilder body = new StringBuilder();
		try {
			Map<String, String> form = parseForm(exchange.getRequestBody());
			String name = form.get("name");
			int score = Integer.parseInt(form.get("score"));
			synchronized (scores) {
				// Higher scores rank first; an equal score ranks after the earlier one.
				int i = 0;
				while (i < scores.size() && (Integer) scores.get(i)[1] >= score) {
					i++;
				}
				scores.add(i, new Object[] { name, score });
				for (int r = 0; r < Math.min(TOP, scores.size()); r++) {
					body.append(r + 1).append('\t').append(scores.get(r)[0]).append('\t')
							.append(scores.get(r)[1]).append('\n');
				}
			}
		} catch (RuntimeException e) {
			status = 400;
			body.append("bad request\n");
		}
		byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private static Map<String, String> parseForm(InputStream in) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return form;
	}

	public static void main(String[] args) throws IOException {
		RankingServer server = new RankingServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		server.start();
		System.out.println("ranking server: " + server.getSubmitUrl()
				+ " (run the game with -Dranking.server=" + server.getSubmitUrl() + ")");
	}
}
