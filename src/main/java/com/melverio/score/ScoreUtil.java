/*
 * Hands data to ScoreActivity through intent extras and a static ad field, and performs the
 * blocking HTTP form post that the activity runs off the UI thread.
 */
package com.melverio.score;

import android.app.Activity;
import android.content.Intent;

import com.melverio.Ad;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Submits scores to a ranking server and reads back its top ranks.
 */
public class ScoreUtil {

	/**
	 * Extra keys shared with ScoreActivity, which reads them back.
	 */
	static final String KEY_SERVER = "server";
	static final String KEY_SHOW_AD = "showAd";

	/** the ad of the score screen, handed over with the last redirect */
	static Ad ad = null;

	/**
	 * Opens the score screen for the last stored score.
	 * 
	 * @param showAd
	 *            show the ad on the score screen
	 * @param server
	 *            the ranking server's submit address
	 * @param finishCaller
	 *            finish the calling activity
	 */
	public static void redirectToSubmit(Activity activity, Ad ad, boolean showAd, String server,
			boolean finishCaller) {
		// One static slot, so the latest redirect's ad replaces any earlier one.
		ScoreUtil.ad = ad;
		Intent intent = new Intent(activity, ScoreActivity.class);
		intent.putExtra(KEY_SERVER, server);
		intent.putExtra(KEY_SHOW_AD, showAd);
		activity.startActivity(intent);
		if (finishCaller) {
			activity.finish();
		}
	}

	/**
	 * Posts name and score as a form and returns the ranks the server answers, one
	 * {rank, name, score} row per line of "rank TAB name TAB score".
	 */
	static List<String[]> submit(String server, String name, int score) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(server).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		// A name "x y" with score 120 posts name=x+y&score=120.
		String form = "name=" + URLEncoder.encode(name, "UTF-8") + "&score=" + score;
		try {
			OutputStream out = conn.getOutputStream();
			out.write(form.getBytes("UTF-8"));
			out.close();
			// A non-200 answer becomes an IOException, which the caller treats like a network
			// failure.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("ranking server answered " + conn.getResponseCode());
			}
			List<String[]> ranks = new ArrayList<String[]>();
			BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(),
					"UTF-8"));
			String line;
			while ((line = in.readLine()) != null) {
				// Limit 3 splits at the first two tabs only: "1 TAB x TAB 500" gives {"1", "x",
				// "500"}, and lines with fewer than two tabs are skipped.
				String[] row = line.split("\t", 3);
				if (row.length == 3) {
					ranks.add(row);
				}
			}
			in.close();
			return ranks;
		} finally {
			// Runs on success and failure alike, so the connection is always released.
			conn.disconnect();
		}
	}
}
