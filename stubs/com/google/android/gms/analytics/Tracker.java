// Stand-in for Google Analytics' tracker: logs each hit instead of sending it.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public final class Tracker {

	private final String trackingId;

	Tracker(String trackingId) {
		this.trackingId = trackingId;
	}

	/**
	 * Empty here; in Google Analytics these settings change what is tracked.
	 */
	public void enableAutoActivityTracking(boolean enabled) {}

	public void enableExceptionReporting(boolean enabled) {}

	public void setSessionTimeout(long seconds) {}

	public void send(Map<String, String> hit) {
		Log.i("Tracker", trackingId + " " + hit);
	}
}
