/*
 * Copies the images of loaded ads into fixed cells of the container the dialog owner provides, and
 * forwards cell taps to those ads' own image views. The AdController built at the start is what
 * lets ads asked for earlier begin loading.
 */
package app.ads;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;

import telvavan.common.res.R;

/**
 * The row of ad images in the exit dialog (more_apps_dialog_layout). The dialog's owner sets
 * moreAppsContainer and visible; fillMoreApps runs on every resume.
 */
public final class MoreAppsPanel {
	public static View moreAppsContainer = null;
	public static boolean visible = false;
	
	private static final int[] CELL_IDS = {
		R.id.moreapps_iv_0_0, R.id.moreapps_iv_0_1, R.id.moreapps_iv_0_2
	};
	
	/**
	 * Hands AdController the activity, so requested ads can start loading. While the panel is
	 * visible, shows the ad images loaded so far in its cells, repeating them if there are fewer
	 * than three; a tap on a cell is forwarded to its ad image. With no images the cells are left
	 * as they are.
	 */
	public static void fillMoreApps(Activity activity) {
		// Built only for its effect on AdController's static state; the instance is dropped.
		new AdController(activity);
		
		if (!visible || moreAppsContainer == null) { return; }
		
		ArrayList<ImageView> images = AdController.getAdImages();
		// Also keeps the modulo below from dividing by zero.
		if (images.size() == 0) { return; }
		
		for (int i = 0; i < CELL_IDS.length; i++) {
			ImageView ivFrom = (ImageView) moreAppsContainer.findViewById(CELL_IDS[i]);
			if (ivFrom == null) { continue; }
			
			// Cycles through the images: with two images the three cells get images 0, 1, 0.
			final ImageView ivTo = images.get(i % images.size());
			// The cell shares the ad view's drawable and does not take the view itself.
			ivFrom.setImageDrawable(ivTo.getDrawable());
			ivFrom.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ivTo.performClick();
				}
			});
			ivFrom.invalidate();
		}
	}
}
