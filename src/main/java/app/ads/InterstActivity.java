/*
 * Shows an interstitial ad in the interst_layout resource, decoding the image bytes from the
 * intent extras at a size worked out from the screen and the image's width and height. The image,
 * badge, main and sub layouts and text view each open the store URL from the extras and finish,
 * while the close icon only finishes. An optional text extra fills the text view or hides it. The
 * decoded drawable is kept in bitmaps so its bitmap is recycled in onDestroy.
 */
package app.ads;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import telvavan.bitmap.BitmapLoader;
import telvavan.bitmap.ImageScaler;
import telvavan.common.AppUtils;
import telvavan.util.res.R;
import app.rewards.CoinRewardActivity;

import java.util.ArrayList;

public class InterstActivity extends CoinRewardActivity {
	private ArrayList<BitmapDrawable> bitmaps = new ArrayList<BitmapDrawable>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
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

		// The layout must be set before the findViewById calls below, which look up views inside
		// it.
		setContentView(R.layout.interst_layout);

		final Bundle b = getIntent().getExtras();
		int w = b.getInt("w");
		int h = b.getInt("h");
		final byte[] imageB = b.getByteArray("image");
		final String gpUrl = b.getString("gpurl");

		ImageScaler scaler = new ImageScaler(screenWidth, screenHeight,
				screenWidth, screenHeight);

		// 90% of the screen width, or 65% of the screen height in landscape
		int calculatedW = screenWidth * 90 / 100;
		int calculatedH = calculatedW * h / w;

		// Example: portrait 1080x1920 with a 600x400 image gives 972x648; landscape 1920x1080
		// gives height 702 and width 702*600/400 = 1053.
		boolean landscape = (screenWidth > screenHeight);
		if (landscape) {
			calculatedH = screenHeight * 65 / 100;
			calculatedW = calculatedH * w / h;
		}

		// Shrink to the screen if it still does not fit
		if ((calculatedH > screenHeight) || (calculatedW > screenWidth)) {
			// A tall 400x1200 image on 1080x1920 first gets 972x2916, too high, so it becomes
			// 640x1920; a wide 1600x400 image on landscape 1920x1080 first gets 2808x702 and
			// becomes 1920x480.
			if (calculatedH > screenHeight) {
				calculatedW = screenHeight * w / h;
				calculatedH = screenHeight;
			} else {
				calculatedH = screenWidth * h / w;
				calculatedW = screenWidth;
			}
		}

		// The decode target is the computed display size multiplied by scaler.scale, each side
		// truncated to int.
		BitmapDrawable bd = new BitmapDrawable(getResources(),
				BitmapLoader.decodeScaled(imageB, (int) (calculatedW * scaler.scale),
						(int) (calculatedH * scaler.scale)));
		// Listed so that onDestroy recycles this bitmap when the activity goes away.
		bitmaps.add(bd);

		final ImageView iv = (ImageView) findViewById(R.id.il_iv_interst);
		iv.setImageDrawable(bd);
		// Every clickable area except the close icon runs the same action: open gpUrl in the
		// store, then finish.
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppUtils.openInPlayStore(thisActivity, gpUrl);
				finish();
			}
		});
		final ImageView ivBadge = (ImageView) findViewById(R.id.il_iv_gp_badge);
		ivBadge.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppUtils.openInPlayStore(thisActivity, gpUrl);
				finish();
			}
		});
		final LinearLayout main = (LinearLayout) findViewById(R.id.il_ll_main);
		main.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppUtils.openInPlayStore(thisActivity, gpUrl);
				finish();
			}
		});

		final LinearLayout sub1 = (LinearLayout) findViewById(R.id.il_ll_sub1);
		sub1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppUtils.openInPlayStore(thisActivity, gpUrl);
				finish();
			}
		});

		final TextView tv = (TextView) findViewById(R.id.il_tv_text);
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppUtils.openInPlayStore(thisActivity, gpUrl);
				finish();
			}
		});
		// With a null default, getString returns null when no text extra was sent; the view then
		// becomes GONE and takes no space in the layout.
		final String text = b.getString("text", null);
		if (text != null) {
			tv.setVisibility(View.VISIBLE);
			tv.setText(text);
		} else {
			tv.setVisibility(View.GONE);
		}
		final ImageView ivClose = (ImageView) findViewById(R.id.il_iv_closex);
		ivClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Same teardown as the full-screen ad: recycle each bitmap inside its own try, clear the
		// list, then call the superclass.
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
