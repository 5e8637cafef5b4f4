/*
 * Computes the pixel height of a 50 dp banner once and caches it in a static field.
 */
package app.ads;

import android.app.Activity;
import android.view.View;

public final class BannerSizes extends AdBase {
	private static boolean initialized = false;
	private static View cachedView = null;
	private static int cachedHeight;
	
	public static int getBannerHeight(Activity activity) {
		if (cachedHeight <= 0) {
			// Density 2.0 gives 100.5, which the cast truncates to 100.
			cachedHeight = (int)(activity.getResources().getDisplayMetrics().density * 50 + 0.5f);
		}
		return cachedHeight;
	}
}
