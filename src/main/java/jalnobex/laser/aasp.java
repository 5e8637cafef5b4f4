/*
 * Runs the splash screen: it goes fullscreen and keeps the screen on, sets up analytics, ads and
 * sounds once per launch, sends a stop request to ES2Service, and shows one image scaled from a
 * 600 x 960 design frame. A delayed task then opens MainMenuActivity, reports the end to AdHelper
 * and finishes.
 */
package jalnobex.laser;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import ads.core.AdHelper;
import telvavan.common.AnalyticsTracker;
import app.rewards.CoinRewardActivity;

import java.util.ArrayList;

/**
 * Splash screen that opens MainMenuActivity after 3000 ms.
 */
public class aasp extends CoinRewardActivity {
	private ArrayList<BitmapDrawable> bitmaps = new ArrayList<BitmapDrawable>();
	private static boolean started = false;
	/**
	 * Set once the splash image is shown; nothing here clears it.
	 */
	public static boolean splashShown = false;

	@Override
	protected void onCreate(Bundle bundle) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(bundle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// started is static and stays set until the splash hands over to the main menu, so a
		// second launch during those 3 s closes at once.
		if (started) {
			finish();
			return;
		}
		started = true;

		AnalyticsTracker.getInstance(this);
		AdHelper.init(this, AppConfig.buildConfigTable());
		app.ads.AdController.showMediumAds(9);
		AdHelper.loadAds(this);
		SoundPlayer.init(this);
		// The intent carries bundle.stop_service set to true and is delivered by startService
		// before stopService is called on it.
		Intent intent = new Intent(this, ES2Service.class);
		intent.putExtra("bundle.stop_service", true);
		startService(intent);
		stopService(intent);
		RelativeLayout relativeLayout = new RelativeLayout(this);

		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		int screenWidth = displayMetrics.widthPixels;
		int screenHeight = displayMetrics.heightPixels;
		// The scaler maps a 600 x 960 design frame onto the screen; the image placed at design x
		// 150 with width 300 is centred horizontally, since 150 + 300 + 150 = 600.
		telvavan.bitmap.ImageScaler scaler = new telvavan.bitmap.ImageScaler(600f, 960f, screenWidth, screenHeight);

		int offsetX = (int) scaler.offsetX;
		int offsetY = (int) scaler.offsetY;
		float scale = scaler.scale;

		// Decoded at the scaled 300 x 300 size; the list keeps the drawable referenced for the
		// activity's life.
		BitmapDrawable drawable = new BitmapDrawable(getResources(), telvavan.bitmap.BitmapLoader.loadAssetBitmap(getResources(), "spg.png", null, (int) (scale * 300.0f), (int) (scale * 300.0f)));
		if (bitmaps != null)
			bitmaps.add(drawable);

		telvavan.bitmap.ImageScaler.placeImageView(this, 150, 330, 300, 300, drawable, relativeLayout, offsetX, offsetY, scale);
		setContentView(relativeLayout);
		splashShown = true;
		new Handler().postDelayed(new Runnable() {
			public final void run() {
				Intent intent = new Intent(aasp.this, MainMenuActivity.class);
				aasp.this.startActivity(intent);
				AdHelper.onSplashFinished(aasp.this);
				aasp.this.finish();
				// Cleared last, after finish, so a new launch can show the splash again.
				started = false;
			}
		}, 3000);
	}

	@Override
	public void onBackPressed() {}
}
