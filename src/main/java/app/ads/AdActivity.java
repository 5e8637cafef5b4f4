/*
 * Builds a black RelativeLayout in code and places the ad image and a close icon on it, both added
 * through ImageScaler. The intent extras supply the image bytes, the image's pixel width and
 * height for its aspect ratio, and the store URL. Taps on the image or on the background around it
 * open that URL and finish. The window is full-screen, untitled and kept awake, and drawables
 * gathered in bitmaps have their bitmaps recycled in onDestroy.
 */
package app.ads;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import telvavan.bitmap.ImageScaler;
import telvavan.common.AppUtils;
import telvavan.util.res.R;

import java.util.ArrayList;

/**
 * Shows a full-screen image ad. Tapping the image opens its store link; the
 * close button only finishes the activity.
 */
public class AdActivity extends Activity {
	private RelativeLayout rootLayout;
	/**
	 * Passed to ImageScaler with each added image so that onDestroy can recycle the bitmaps of the
	 * drawables it holds.
	 */
	private ArrayList<BitmapDrawable> bitmaps = new ArrayList<BitmapDrawable>();
	protected ArrayList<View> views = new ArrayList<View>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// Captured for the click listeners, where this would refer to the listener object.
		final Activity thisActivity = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;

		rootLayout = new RelativeLayout(this);
		rootLayout.setBackgroundColor(Color.BLACK);

		if (bitmaps != null) {
			bitmaps = new ArrayList<BitmapDrawable>();
		} else {
			bitmaps.clear();
		}

		final Bundle b = getIntent().getExtras();
		final int w = b.getInt("w");
		final int h = b.getInt("h");
		final byte[] imageB = b.getByteArray("image");
		final String gpUrl = b.getString("gpurl");

		ImageScaler scaler = new ImageScaler(screenWidth, screenHeight,
				screenWidth, screenHeight);

		// Fit the image to the screen width, or to the screen height in landscape
		int calculatedH = screenWidth * h / w;
		int calculatedW;
		// Example: portrait 1080x1920 with a 600x400 image gives 1080x720, placed at (0, 600);
		// landscape 1920x1080 gives width 600*1080/400 = 1620 and height 1080, placed at (150, 0).
		// Integer division truncates.
		if (screenWidth > screenHeight) {
			calculatedW = w * screenHeight / h;
			calculatedH = screenHeight;
		} else {
			calculatedW = screenWidth;
		}
		// The close icon is a square 7% of the shorter side, inset 2% from the top-left corner; on
		// 1080x1920 that is 75 px at (21, 21).
		int shorterSide = Math.min(screenWidth, screenHeight);
		ImageView iv = scaler.addScaledImage(this, (screenWidth - calculatedW) / 2,
				(screenHeight - calculatedH) / 2, calculatedW, calculatedH,
				imageB, rootLayout, bitmaps);
		ImageView ivClose = scaler.addResourceImage(this, shorterSide * 2 / 100, shorterSide * 2 / 100,
				shorterSide * 7 / 100, shorterSide * 7 / 100, R.drawable.closex,
				rootLayout, bitmaps);
		// If either image could not be added, the activity closes before any content view is set.
		if (iv == null || ivClose == null) {
			finish();
			return;
		}
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppUtils.openInPlayStore(thisActivity, gpUrl);
				finish();
			}
		});
		// Taps on the black margins count as an ad click too; the image and close icon have their
		// own listeners.
		rootLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppUtils.openInPlayStore(thisActivity, gpUrl);
				finish();
			}
		});
		ivClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setContentView(rootLayout);
	}

	@Override
	protected void onDestroy() {
		// Each bitmap is recycled inside its own try so one failure does not stop the rest; the
		// list is cleared before the superclass teardown.
		for (int i = 0, m = bitmaps.size(); i < m; i++) {
			try {
				if (bitmaps.get(i) != null) {
					if (bitmaps.get(i).getBitmap() != null) {
						bitmaps.get(i).getBitmap().recycle();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		bitmaps.clear();
		super.onDestroy();
	}
}
