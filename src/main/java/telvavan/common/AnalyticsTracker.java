package telvavan.common;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.analytics.CampaignTrackingReceiver;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import telvavan.common.res.R;

/**
 * Holds one analytics Tracker for the process. It also receives the install referrer broadcast.
 */
public final class AnalyticsTracker extends BroadcastReceiver {

	private Tracker tracker;
	private static AnalyticsTracker instance;

	
	@Override
	public void onReceive(Context context, Intent intent) {
        if (null != intent) {
            String action = intent.getAction();
            // Only the install referrer is handled, by forwarding it to CampaignTrackingReceiver.
            // Its failures are printed and swallowed.
            if (action.equals("com.android.vending.INSTALL_REFERRER")) {
                // pass the intent to campaign tracking receiver in order to report to google analytics
                try {
                    CampaignTrackingReceiver campaign = new CampaignTrackingReceiver();
                    campaign.onReceive(context, intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }		
	}
	
	
	
	/**
	 * Returns null until first called with a non-null activity. Later calls ignore the argument
	 * and return the same instance.
	 */
	public static AnalyticsTracker getInstance(Activity act) {
		// Hay que pasar algún contexto para que se instancie
		// ... aunque después pueda llamarse sin contexto
		if (instance == null && act != null)
			instance = new AnalyticsTracker(act);
		return instance;
	}
	
	
	/**
	 * Envía un evento genérico desde una actividad dada
	 * @param act
	 * @param category
	 * @param action
	 * @param label
	 * @return
	 */
	public static boolean sendEventFromActivity(Activity act, String category,
		String action, String label) {
		
		AnalyticsTracker t = AnalyticsTracker.getInstance(act);
		if (t != null ) {
			t.sendEvent(category, action, label, 1);
			return true;
		}
		// False means no tracker exists yet, so the event was dropped.
		return false;
	}
	
	/**
	 * Manda estadística
	 * @param category
	 * @param action
	 * @param label
	 */
	public void sendEvent(String category, String action, String label) {
		// The short form sends value 0.
		sendEvent(category, action, label, 0);
	}
		
	/**
	 * Manda estadística
	 * @param category
	 * @param action
	 * @param label
	 * @param value
	 */
	public void sendEvent(String category, String action, String label, long value) {

		if (tracker != null)
			tracker.send(new HitBuilders.EventBuilder()
					.setCategory(category)
					.setAction(action)
					.setLabel(label)
					.setValue(value).build());
		
	}
	
	public static void reportStart(Activity act) {
		GoogleAnalytics instance = GoogleAnalytics.getInstance(act);
		if (instance != null)
			instance.reportActivityStart(act);
	}

	public static void reportStop(Activity act) {
		GoogleAnalytics instance = GoogleAnalytics.getInstance(act);
		if (instance != null)
			instance.reportActivityStop(act);
	}
	
	
	
	public AnalyticsTracker() {
		super();
	}

	private AnalyticsTracker(Activity act) {
		super();
		initTracker(act);
	}

	private  synchronized Tracker initTracker(Activity act) {
		// The tracker is created only once, with the id from the zga_trackingId string resource.
		if (tracker == null) {
			GoogleAnalytics ga = GoogleAnalytics.getInstance(act);
			tracker = ga.newTracker(act.getString(R.string.zga_trackingId));
			tracker.enableAutoActivityTracking(true);
			tracker.enableExceptionReporting(true);
			tracker.setSessionTimeout(-1);
		}
		return tracker;
	}
	
}
