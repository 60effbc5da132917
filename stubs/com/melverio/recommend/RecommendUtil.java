/*
 * Stand-in for the maker's cross-promotion service (its server can't be reached here): a fetch
 * finds no server, so nothing is fetched, and show has nothing to show.
 */
package com.melverio.recommend;

import android.app.Activity;
import android.content.Context;

public class RecommendUtil {

	public static void fetch(Context context) {
		// No server: nothing is fetched.
	}

	public static void show(Activity activity) {
	}
}
