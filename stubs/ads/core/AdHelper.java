// Stand-in for the ad network library: there is no ad network here, so every call is the plain
// "no ad" answer.
package ads.core;

import android.app.Activity;
import android.view.View;

import java.util.Hashtable;

public final class AdHelper {

	public static void init(Activity activity, Hashtable<String, String> config) {}

	public static void onCreate(Activity activity) {}

	public static void onStart(Activity activity) {}

	public static void onStop(Activity activity) {}

	public static void onResume(Activity activity) {}

	public static void onPause(Activity activity) {}

	public static void onDestroy(Activity activity) {}

	public static void refresh(Activity activity) {}

	public static void loadAds(Activity activity) {}

	public static void onSplashFinished(Activity activity) {}

	/** No banner without an ad network. */
	public static View getBanner() {
		return null;
	}

	/** No ad is open, so the back press is never taken. */
	public static boolean handleBackPressed() {
		return false;
	}

	/** No offerwall without an ad network. */
	public static boolean showOfferwall(Activity activity) {
		return false;
	}
}
