/*
 * Shows a dialog whose only content is a new ad view that the given Ad fills, with an OK button
 * that just closes it.
 */
package com.melverio.activity;

import android.app.Activity;
import android.app.AlertDialog;

import com.google.ads.GoogleAdView;
import com.melverio.Ad;
import com.melverio.cowboy.R;

/**
 * Shows more games: a dialog holding an ad view filled through the given ad.
 */
public class MoreHelper {

	public static void showMoreGames(Activity activity, Ad ad) {
		GoogleAdView adView = new GoogleAdView(activity, null);
		// false makes the ad expand downwards inside the dialog.
		ad.show(activity, adView, false);
		new AlertDialog.Builder(activity).setTitle(R.string.more_games).setView(adView)
				.setNegativeButton(android.R.string.ok, null).show();
	}
}
