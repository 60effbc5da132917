/*
 * Records an analytics page view and keeps a persisted flag that tells whether tracking was done.
 * The flag lives in the default shared preferences under GA_TRACK and defaults to false. track
 * starts the shared tracker, sends one view and dispatches it, and stopTrack stops the tracker and
 * drops it. Every method is synchronized on the class.
 */
package com.melverio.cowboy;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

public class TrackUtil {

	private static final String TRACK_ID = "UA-00000000-0";
	private static final String GA_TRACK = "ga_track";
	private static GoogleAnalyticsTracker tracker = null;

	public synchronized static boolean isGaTracked(Context context) {
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		return preferences.getBoolean(GA_TRACK, false);
	}

	public synchronized static void setGaTracked(Context context) {
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(GA_TRACK, true);
		editor.commit();
	}

	/**
	 * Each call starts the tracker again and sends another view of "/"; it neither reads nor sets
	 * the preference flag.
	 */
	public synchronized static void track(Context context) {
		tracker = GoogleAnalyticsTracker.getInstance();
		tracker.start(TRACK_ID, context);
		tracker.trackPageView("/");
		tracker.dispatch();
	}
	
	public synchronized static void stopTrack(){
		if(tracker != null) {
			tracker.stop();
			tracker = null;
		}
		
	}

}
