/*
 * Checks AnalyticsTracker against the Google Analytics classes here, which log what they are
 * given. An event sent through it reaches the Tracker log with its four fields in order, and an
 * INSTALL_REFERRER broadcast reaches CampaignTrackingReceiver with its referrer extra.
 */
package telvavan.common;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTrackerTest {

	/**
	 * Returns the message of the newest log line for tag; if tag has no lines, get(-1) throws and
	 * the test fails.
	 */
	private static String lastLog(String tag) {
		return ShadowLog.getLogsForTag(tag).get(ShadowLog.getLogsForTag(tag).size() - 1).msg;
	}

	@Test public void sendEventReachesTrackerWithFourFields() {
		AnalyticsTracker.getInstance(Robolectric.buildActivity(Activity.class).setup().get()).sendEvent("c", "a", "l", 7);
		// endsWith skips the tracking id that Tracker logs before the map.
		assertTrue(lastLog("Tracker").endsWith("{category=c, action=a, label=l, value=7}"));
	}

	@Test public void installReferrerIsHandedOn() {
		Intent in = new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=x");
		RuntimeEnvironment.getApplication().sendBroadcast(in);
		// The broadcast is delivered on the main looper, so the looper is idled before the log is
		// read.
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		assertEquals("referrer utm_source=x", lastLog("CampaignTrackingReceiver"));
	}
}
