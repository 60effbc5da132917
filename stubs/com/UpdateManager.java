/*
 * Stand-in for the update check (no update server exists here): the check runs and finds no
 * update, so nothing is offered.
 */
package com;

import android.app.Activity;

public class UpdateManager {

	public static void checkForUpdate(Activity activity) {
		// No update server: no update is found.
	}
}
