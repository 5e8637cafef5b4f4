/*
 * Fills a 3x3 grid of image cells from the ImageViews returned by AdController.getAdImages, and
 * does so again on every onResume. Each cell copies a source view's drawable and forwards its
 * clicks to that view, so the ad action stays with the source. With no ads, every cell shows a
 * loading drawable under a no-apps title. The close button only finishes the screen.
 */
package app.ads;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import telvavan.util.res.R;
import app.rewards.CoinRewardActivity;

import java.util.ArrayList;

public class MoreAppsActivity extends CoinRewardActivity {
	/**
	 * Holds the last activity passed to open, until the more-apps screen is destroyed.
	 */
	private static Activity activity;

	/**
	 * Remembers the given activity and opens the more-apps screen from it.
	 */
	public static void open(Activity activity) {
		MoreAppsActivity.activity = activity;
		activity.startActivity(
				new Intent(activity.getApplicationContext(), MoreAppsActivity.class));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_apps_layout);
		{
			Button btn1 = (Button) findViewById(R.id.moreapps_btn_1);
			btn1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			btn1.setText(" " + btn1.getText() + " ");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		ArrayList<ImageView> images = AdController.getAdImages();
		if (images.size() > 0) {
			TextView title = (TextView) findViewById(R.id.moreapps_tv_title);
			// The literal token 895774 in the string resource is replaced by coinsPerApp.
			title.setText(getString(R.string.moreapps_available).replace("895774", "" + coinsPerApp));
			int i = 0;
			// Fill the 3x3 grid, repeating the ad images as needed
			for (int line = 0; line < 3; line++) {
				for (int col = 0; col < 3; col++) {
					// Cell ids follow the pattern moreapps_iv_<line>_<col>, so the layout must
					// declare all nine, moreapps_iv_0_0 through moreapps_iv_2_2.
					int id = getResources().getIdentifier("moreapps_iv_" + line + "_" + col, "id",
							getPackageName());
					final ImageView ivFrom = (ImageView) findViewById(id);

					// i cycles through the images: with two images the nine cells get 0, 1, 0, 1,
					// and so on, so image 0 fills five cells and image 1 fills four.
					final ImageView ivTo = images.get((i++) % images.size());

					ivFrom.setImageDrawable(ivTo.getDrawable());
					ivFrom.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// performClick runs whatever listener the source view has, so tapping
							// a cell behaves like tapping that ad.
							ivTo.performClick();
						}
					});
					ivFrom.invalidate();
				}
			}
		} else {
			TextView title = (TextView) findViewById(R.id.moreapps_tv_title);
			title.setText(getString(R.string.no_moreapps_available));
			for (int line = 0; line < 3; line++) {
				for (int col = 0; col < 3; col++) {
					int id = getResources().getIdentifier("moreapps_iv_" + line + "_" + col, "id",
							getPackageName());
					final ImageView ivFrom = (ImageView) findViewById(id);
					ivFrom.setImageDrawable(getResources().getDrawable(R.drawable.ic_loading));
					ivFrom.invalidate();
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		activity = null;
		super.onDestroy();
	}
}
