/*
 * Persists one int, the last score, in its own private preferences file rather than the default
 * one, so it stays apart from the game's other settings.
 */
package com.melverio.score;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the last score of a game until it is submitted.
 */
public class Storage {

	private static final String FILE = "score";
	private static final String LAST_SCORE = "last_score";

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
	}

	public static void saveLastScore(Context context, int score) {
		getPreferences(context).edit().putInt(LAST_SCORE, score).commit();
	}

	public static int getLastScore(Context context) {
		// 0 when no score has been saved.
		return getPreferences(context).getInt(LAST_SCORE, 0);
	}
}
