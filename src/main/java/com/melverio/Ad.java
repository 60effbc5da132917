package com.melverio;

import android.app.Activity;

import com.google.ads.GoogleAdView;

/**
 * Fills an ad view.
 */
public interface Ad {

	/**
	 * moveup: the ad expands upwards rather than downwards.
	 */
	public void show(Activity activity, GoogleAdView ad, boolean moveup);
}
