/*
 * Handles the "yes" button of the rating dialog: it opens the app's store page, adds one to the
 * "rates_5_stars" count that gates the rating and share dialogs, logs the new count and shows a
 * hint toast.
 */
package jalnobex.laser;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.joke.prank.electric.screen.two.R;

import telvavan.common.AnalyticsTracker;
import telvavan.common.AppUtils;

final class RateConfirmListener implements DialogInterface.OnClickListener {
	final Activity activity;
	final AnalyticsTracker analytics;
	final boolean finished;
	final SharedPreferences preferences;
	RateConfirmListener(Activity activity, SharedPreferences preferences, AnalyticsTracker analytics) {
		this.activity = activity;
		this.preferences = preferences;
		this.analytics = analytics;
		finished = false;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		AppUtils.openInPlayStore(activity, activity.getPackageName());
		int rates5Stars = preferences.getInt("rates_5_stars", 0);
		rates5Stars += 1;
		// commit writes synchronously, so the raised count is stored before the next dialog check
		// reads it. For example, 1 becomes 2, which stops both dialogs from appearing.
		preferences.edit().putInt("rates_5_stars", rates5Stars).commit();
		if(analytics != null) {
			// The new count is sent as the event label, so each rate click can be told apart in
			// analytics.
			analytics.sendEvent("dialog_5stars"+(finished?"_fin":""), "rate", String.valueOf(rates5Stars), 1);
		}
		Toast.makeText(activity, R.string.click_on_5_stars, Toast.LENGTH_LONG).show();
	}
}
