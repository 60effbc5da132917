/*
 * Stand-in for the analytics service's tracker (no analytics service can be reached here).
 * Page views are queued while a session runs; dispatch sends them nowhere and empties the queue.
 */
package com.google.android.apps.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class GoogleAnalyticsTracker {

	private static final GoogleAnalyticsTracker INSTANCE = new GoogleAnalyticsTracker();

	private String accountId;
	private final List<String> pending = new ArrayList<String>();

	public static GoogleAnalyticsTracker getInstance() {
		return INSTANCE;
	}

	public void start(String accountId, Context context) {
		this.accountId = accountId;
	}

	public void trackPageView(String page) {
		if (accountId != null) {
			pending.add(page);
		}
	}

	/**
	 * Drops queued views; the real tracker sends them to the analytics service.
	 */
	public boolean dispatch() {
		pending.clear();
		return true;
	}

	public void stop() {
		accountId = null;
		pending.clear();
	}
}
