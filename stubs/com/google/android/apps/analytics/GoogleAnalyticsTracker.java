// Stand-in for the old Google Analytics tracker (an analytics service, not served by any
// registry): it sends nothing and only logs what it is told.
package com.google.android.apps.analytics;

import android.util.Log;

public class GoogleAnalyticsTracker {
	private static final GoogleAnalyticsTracker instance = new GoogleAnalyticsTracker();

	public static GoogleAnalyticsTracker getInstance() {
		return instance;
	}

	public void trackPageView(String page) {
		Log.i("GoogleAnalyticsTracker", "page " + page);
	}

	public void trackEvent(String category, String action, String label, int value) {
		Log.i("GoogleAnalyticsTracker", "event " + category + " " + action + " " + label + " " + value);
	}
}
