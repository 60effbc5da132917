/*
 * Static getters and setters over the application's default shared preferences, overloaded for int
 * and boolean; reads fall back to the given default and writes commit at once.
 */
package com.melverio.game;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Values kept in the default shared preferences.
 */
public class PrefferHelper {

	private static SharedPreferences getPreferences(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * Reading a key that was stored with the other type throws ClassCastException rather than
	 * returning the default.
	 */
	public static int getPreffer(Context context, String key, int defValue) {
		return getPreferences(context).getInt(key, defValue);
	}

	public static boolean getPreffer(Context context, String key, boolean defValue) {
		return getPreferences(context).getBoolean(key, defValue);
	}

	public static void pubPreffer(Context context, String key, int value) {
		getPreferences(context).edit().putInt(key, value).commit();
	}

	public static void pubPreffer(Context context, String key, boolean value) {
		getPreferences(context).edit().putBoolean(key, value).commit();
	}
}
