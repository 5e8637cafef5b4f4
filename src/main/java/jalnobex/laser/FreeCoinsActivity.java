/*
 * Screen of the coin offer. initViews wires the back, more-apps and minigames buttons and fills
 * the offer text with coinsPerApp. It also points the inherited scoreView and bannerContainer at
 * this layout's views.
 */
package jalnobex.laser;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.joke.prank.electric.screen.two.R;

import ads.core.AdHelper;
import app.ads.MoreAppsActivity;

/**
 * Free coins: each advertised app installed from more apps pays coinsPerApp.
 */
public class FreeCoinsActivity extends LaserActivity {

	@Override
	protected final int getLayoutType() { return 3; }

	@Override
	protected final void initViews() {
		// The back button takes the same path as the device Back key.
		findViewById(R.id.t_iv_back).setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) { onBackPressed(); }
		});
		findViewById(R.id.t_iv_moreapps).setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) { MoreAppsActivity.open(FreeCoinsActivity.this); }
		});
		findViewById(R.id.t_iv_minigames).setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) { navigateTo(FreeCoinsActivity.this, MinigamesActivity.class); }
		});
		// The 895774 token in the string resource is replaced by coinsPerApp.
		((TextView)findViewById(R.id.t_tv_available)).setText(
				getString(R.string.moreapps_available).replace("895774", "" + coinsPerApp));
		scoreView = (TextView)findViewById(R.id.t_tv_ncoins);
		bannerContainer = (LinearLayout)findViewById(R.id.t_ll_banner);
	}

	@Override
	public void onBackPressed() {
		// The ad helper gets Back first; the screen navigates back only when it returns false.
		if (!AdHelper.handleBackPressed()) {
			navigateBack(this);
		}
	}

	/**
	 * Share results are ignored on this screen.
	 */
	@Override
	public final void onShareResult(int req, int res) {

	}
}
