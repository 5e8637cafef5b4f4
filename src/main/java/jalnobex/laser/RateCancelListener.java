/*
 * Handles the "no" button of the rating dialog: it logs a close event and finishes the activity
 * only when finished is true.
 */
package jalnobex.laser;

import android.app.Activity;
import android.content.DialogInterface;

import telvavan.common.AnalyticsTracker;

final class RateCancelListener implements DialogInterface.OnClickListener {
	final Activity activity;
	final AnalyticsTracker analytics;
	final boolean finished;
	RateCancelListener(AnalyticsTracker analytics, Activity act) {
		this.analytics = analytics;
		finished = false;
		this.activity = act;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if(analytics != null) {
			// The event name gets the "_fin" suffix only when finished is true; the constructor
			// sets it to false.
			analytics.sendEvent("dialog_5stars"+(finished?"_fin":""), "close", "", 1);
		}
		if(finished) {
			activity.finish();
		}
	}
}
