/*
 * Keeps one class-wide list of medium ads, built from the "ads" string array, and serves them to
 * callers. showMediumAds only raises the requested count. Ads are built by loadMediumAds once a
 * constructor has supplied an Activity, so the two calls may come in either order. The getters and
 * showAd read the same list under the AdController.class monitor, which the static synchronized
 * methods also hold.
 */
package app.ads;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import java.util.ArrayList;

import telvavan.util.res.R;

/**
 * Loads the medium ads named by the "ads" string-array (res/values/ads.xml) and hands out their
 * image views and store ids. Each item holds the six AdConfig fields in constructor order,
 * separated by "|". The ads are created only once an Activity is at hand, which every
 * MoreAppsPanel.fillMoreApps call provides through the constructor.
 */
public final class AdController {
	/**
	 * Escaped because split takes a regular expression. With limit -1 trailing empty fields are
	 * kept, so an item needs at least six fields or reading f[5] throws.
	 */
	private static final String FIELD_SEPARATOR = "\\|";
	
	private static Activity activity = null;
	/**
	 * Only ever raised: a smaller later request leaves it unchanged, and ads already built are
	 * never removed.
	 */
	private static int requestedCount = 0;
	private static ArrayList<InterstitialAd> mediumAds = new ArrayList<InterstitialAd>();
	// Index of the next ad that showAd tries first, so consecutive calls take turns.
	private static int nextShown = 0;
	
	/**
	 * The activity this instance was built with; showAd displays through it, while the static
	 * activity is the latest one passed to any constructor.
	 */
	private final Activity owner;
	
	/**
	 * Hands the controller the activity; medium ads asked for earlier are created now.
	 */
	public AdController(Activity activity) {
		this.owner = activity;
		if (activity != null) {
			synchronized (AdController.class) {
				AdController.activity = activity;
			}
			loadMediumAds();
		}
	}
	
	/**
	 * Asks for up to count medium ads. With no activity yet they are created on the next
	 * constructor call; with fewer ads in the settings than count, all of them are used.
	 */
	public static void showMediumAds(int count) {
		synchronized (AdController.class) {
			if (count > requestedCount) { requestedCount = count; }
		}
		loadMediumAds();
	}
	
	/**
	 * The image views of the medium ads loaded so far, in settings order. An ad still
	 * downloading has no view yet and is left out.
	 */
	public static synchronized ArrayList<ImageView> getAdImages() {
		ArrayList<ImageView> images = new ArrayList<ImageView>();
		for (InterstitialAd ad : mediumAds) {
			ImageView iv = ad.imageView;
			if (iv != null) { images.add(iv); }
		}
		return images;
	}
	
	/**
	 * The store ids (package names) of the medium ads loaded so far, the same ads as getAdImages.
	 */
	public static synchronized ArrayList<String> getMediumIds() {
		ArrayList<String> ids = new ArrayList<String>();
		for (InterstitialAd ad : mediumAds) {
			if (ad.imageView != null) { ids.add(ad.config.gpurlPrefix); }
		}
		return ids;
	}
	
	/**
	 * Shows a loaded medium ad full screen. Does nothing while none has finished downloading.
	 */
	public void showAd() {
		if (owner == null) { return; }
		InterstitialAd shown = null;
		synchronized (AdController.class) {
			int size = mediumAds.size();
			for (int i = 0; i < size; i++) {
				// Round robin from nextShown: with three ads and nextShown 2, index 2 is tried
				// first, then 0. If 0 is ready it is shown and nextShown becomes (2 + 1 + 1) % 3 =
				// 1. An empty list skips the loop, so the modulo never divides by zero.
				InterstitialAd ad = mediumAds.get((nextShown + i) % size);
				// An ad still downloading is skipped rather than waited for.
				if (ad.loaded && !ad.loading) {
					shown = ad;
					nextShown = (nextShown + i + 1) % size;
					break;
				}
			}
		}
		// The lock is released before showing, so the class monitor is not held while the ad
		// shows.
		if (shown != null) { shown.showInterstitial(owner); }
	}
	
	/**
	 * Creates the requested ads not created yet, each with one reference, which starts its
	 * download.
	 */
	private static synchronized void loadMediumAds() {
		// Returns until an activity exists and more ads are asked for than are built; the next
		// constructor or showMediumAds call retries.
		if (activity == null || requestedCount <= mediumAds.size()) { return; }
		
		String[] items = activity.getResources().getStringArray(R.array.ads);
		
		// Three ads side by side across the shorter side of the screen, in the 3:2 of the images.
		DisplayMetrics m = activity.getResources().getDisplayMetrics();
		// A 1080 x 1920 screen gives 1080 * 28 / 100 = 302 px wide and 302 * 2 / 3 = 201 px high,
		// in integer arithmetic.
		int width = Math.min(m.widthPixels, m.heightPixels) * 28 / 100;
		int height = width * 2 / 3;
		
		// Starts at the number already built so earlier ads are kept, and stops at the array
		// length when there are fewer items than requested.
		for (int i = mediumAds.size(); i < requestedCount && i < items.length; i++) {
			String[] f = items[i].split(FIELD_SEPARATOR, -1);
			AdConfig config = new AdConfig(f[0].trim(), f[1].trim(), f[2].trim(), f[3].trim(), f[4].trim(), f[5].trim());
			InterstitialAd ad = InterstitialAd.obtain(activity, config, width, height, width, height, true);
			ad.adjustRefCount(1);
			mediumAds.add(ad);
		}
	}
}
