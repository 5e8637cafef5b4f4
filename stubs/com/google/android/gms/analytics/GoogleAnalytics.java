// Stand-in for Google Analytics (the real package is not served here): hands out trackers that
// log their hits.
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public final class GoogleAnalytics {

	private static GoogleAnalytics instance;

	/**
	 * The context is ignored here; Google Analytics uses it to set itself up.
	 */
	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (instance == null)
			instance = new GoogleAnalytics();
		return instance;
	}

	public void reportActivityStart(Activity activity) {
		Log.i("GoogleAnalytics", "start " + activity.getClass().getName());
	}

	public void reportActivityStop(Activity activity) {
		Log.i("GoogleAnalytics", "stop " + activity.getClass().getName());
	}

	public Tracker newTracker(String trackingId) {
		return new Tracker(trackingId);
	}
}
