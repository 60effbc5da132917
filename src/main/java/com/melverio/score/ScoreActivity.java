/*
 * Shows the stored last score and an optional ad, submits the entered name on a background thread,
 * and fills a five-row table from the answer.
 */
package com.melverio.score;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.GoogleAdView;

import java.util.List;

/**
 * Score screen: the last score, a name to submit it under, and the top ranks the server answers.
 */
public class ScoreActivity extends Activity implements OnClickListener {

	/**
	 * Row i holds the rank, name and score view ids; showRanks fills column j of row i from field
	 * j of the i-th server row.
	 */
	private static final int[][] ROWS = { { R.id.rank1, R.id.name1, R.id.score1 },
			{ R.id.rank2, R.id.name2, R.id.score2 }, { R.id.rank3, R.id.name3, R.id.score3 },
			{ R.id.rank4, R.id.name4, R.id.score4 }, { R.id.rank5, R.id.name5, R.id.score5 } };

	private String server = null;
	private int score = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.score);
		server = getIntent().getStringExtra(ScoreUtil.KEY_SERVER);
		// Read from Storage, not from the intent, so the caller must save the score before
		// redirecting.
		score = Storage.getLastScore(this);
		((TextView) findViewById(R.id.top)).setText(getString(R.string.lb_your_score) + " "
				+ score);
		GoogleAdView adView = (GoogleAdView) findViewById(R.id.ad);
		// Needs both the intent flag and the static ScoreUtil.ad; otherwise the ad view is removed
		// from the layout.
		if (getIntent().getBooleanExtra(ScoreUtil.KEY_SHOW_AD, false) && ScoreUtil.ad != null) {
			ScoreUtil.ad.show(this, adView, false);
		} else {
			adView.setVisibility(View.GONE);
		}
		findViewById(R.id.submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String name = ((EditText) findViewById(R.id.name)).getText().toString().trim();
		if (name.length() == 0) {
			name = getString(R.string.anonymous);
		}
		final String submitName = name;
		// Disabled for the whole request so a second tap cannot submit twice; only the failure
		// path enables it again.
		v.setEnabled(false);
		findViewById(R.id.network_progress).setVisibility(View.VISIBLE);
		new Thread() {
			@Override
			public void run() {
				List<String[]> ranks = null;
				try {
					ranks = ScoreUtil.submit(server, submitName, score);
				} catch (Exception e) {
					e.printStackTrace();
				}
				final List<String[]> result = ranks;
				runOnUiThread(new Runnable() {
					public void run() {
						showRanks(result);
					}
				});
			}
		}.start();
	}

	/**
	 * null ranks mean the server could not be reached.
	 */
	private void showRanks(List<String[]> ranks) {
		findViewById(R.id.network_progress).setVisibility(View.GONE);
		if (ranks == null) {
			findViewById(R.id.submit).setEnabled(true);
			Toast.makeText(this, R.string.query_failed, Toast.LENGTH_LONG).show();
			return;
		}
		for (int i = 0; i < ROWS.length; i++) {
			for (int j = 0; j < 3; j++) {
				// When the server returns fewer than five rows, the rest are blanked, which also
				// clears names left from an earlier submit.
				String text = i < ranks.size() ? ranks.get(i)[j] : "";
				((TextView) findViewById(ROWS[i][j])).setText(text);
			}
		}
	}
}
