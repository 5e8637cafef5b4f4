/*
 * Lets the user pick one of five laser levels and starts ES2Service with that level's ray color.
 * Levels whose coin cost is above the current balance are greyed out. Tapping one of them shows a
 * dialog that offers the minigames or the coin store. Tapping an available level saves the choice
 * to default shared preferences and goes through the overlay permission, the camera permission
 * (only when all four paid levels are unlocked) and an info dialog, then starts the service and
 * ends the process. initViews and onResume both bind views and rebuild the level listeners, and
 * skipNextResume stops the first resume from repeating that work.
 */
package jalnobex.laser;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.joke.prank.electric.screen.two.R;

import ads.core.AdHelper;
import app.ads.MoreAppsActivity;
import telvavan.common.AppUtils;

public class LaserSelectActivity extends LaserActivity {

	/**
	 * When true, every level click handler returns at once and ignores the tap.
	 */
	private boolean clickLocked = false;
	/**
	 * Set at the end of initViews so the onResume that follows creation does not bind views and
	 * rebuild listeners a second time; each later resume does.
	 */
	private boolean skipNextResume = false;
	private SharedPreferences sharedPreferences;

	@Override
	protected final int getLayoutType() { return 2; }

	/**
	 * Indexed by level 0 to 4, in step with levelCoinCosts and rayColors; selectedLevel indexes
	 * rayColors when the service starts.
	 */
	private ImageView[] levelViews = new ImageView[5];
	private int selectedLevel = 0;

	private int blockedLevelCount;

	private static final int[] levelValues = new int[] { 1, 2, 4, 8, 16 };
	/**
	 * A paid level i is available when coins >= levelCoinCosts[i]; level 0 costs nothing and is
	 * never greyed.
	 */
	private static final int[] levelCoinCosts = new int[] { 0, 250, 500, 1000, 2500 };
	/**
	 * ARGB ray color per level, passed to the service; levels 3 and 4 share the same color.
	 */
	private static final int[] rayColors = new int[] { 0xFF0000FF, 0xFFFF0000, 0xFFFFCC00, 0xFF006600, 0xFF006600 };
	/**
	 * Level 4 is stored as 0 here and in flashLevel; levels 0 to 3 keep their own index.
	 */
	public static int selectedScreenIndex = 0;
	public static int flashLevel = 0;
	/**
	 * Number of paid levels (0 to 4) unlocked when a level was last chosen successfully.
	 */
	public static int unlockedCount = 0;

	/**
	 * Looks up the five level views and the navigation buttons, and fills the inherited scoreView
	 * and bannerContainer fields that other code reads.
	 */
	private void bindViews() {
		levelViews[0] = (ImageView)findViewById(R.id.jl_iv_act0);
		levelViews[1] = (ImageView)findViewById(R.id.jl_iv_act1);
		levelViews[2] = (ImageView)findViewById(R.id.jl_iv_act2);
		levelViews[3] = (ImageView)findViewById(R.id.jl_iv_act3);
		levelViews[4] = (ImageView)findViewById(R.id.jl_iv_act4);

		findViewById(R.id.jl_iv_back).setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) { onBackPressed(); }
		});

		findViewById(R.id.jl_iv_store).setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) { navigateTo(LaserSelectActivity.this, FreeCoinsActivity.class); }
		});
		findViewById(R.id.jl_iv_minigame).setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) { navigateTo(LaserSelectActivity.this, MinigamesActivity.class); }
		});
		findViewById(R.id.jl_iv_moregames).setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) { MoreAppsActivity.open(LaserSelectActivity.this); }
		});

		findViewById(R.id.jl_iv_bigmoregames).setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) { MoreAppsActivity.open(LaserSelectActivity.this); }
		});

		scoreView = (TextView)findViewById(R.id.jl_tv_ncoins);
		bannerContainer = (LinearLayout)findViewById(R.id.jl_ll_banner);
	}

	@Override
	protected final void initViews() {
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		blockedLevelCount = sharedPreferences.getInt("laser_blocked", 0);

		bindViews();
		updateLevels(true);
		// The resume that immediately follows creation will see this flag and only clear it.
		skipNextResume = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Later resumes rebuild the level views, so levels paid for in the minigames or the store
		// show as available.
		if (!skipNextResume) {
			sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
			bindViews();
			updateLevels(true);
			blockedLevelCount = sharedPreferences.getInt("laser_blocked", 0);
		} else {
			skipNextResume = false;
		}
	}

	// Returns how many paid levels the current coins unlock; optionally updates the level views.
	private int updateLevels(final boolean adjustColors) {
		// This local hides the static field of the same name; only levels 1 to 4 are counted, so
		// the result is 0 to 4. Example: 600 coins meets the 250 and 500 costs, so it returns 2
		// and levels 3 and 4 get the grey filter.
		int unlockedCount = 0;
		// Click handlers compare against this snapshot, so they reflect the balance at the last
		// updateLevels(true) call, not the live balance.
		final int coins = MainMenuActivity.getCoins(this);
		final int levelCount = levelCoinCosts.length;
		for (int i = 0; i < levelCount; i++) {
			final int idx = i;

			// Level 0 is free; the others are greyed out until enough coins are collected
			if (idx > 0) {
				if (coins >= levelCoinCosts[idx]) {
					unlockedCount ++;
					if (adjustColors) levelViews[idx].clearColorFilter();
				} else {
					if (adjustColors) {
						levelViews[idx].setColorFilter(0xAAAAAAAA);
					}
				}
			}

			// Listeners are attached only when adjustColors is true; calls with false just count
			// unlocked levels.
			if (adjustColors) {
				levelViews[idx].setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (clickLocked) return;
						selectedLevel = idx;
						selectedScreenIndex = selectedLevel == 4 ? 0 : selectedLevel;
						flashLevel = selectedLevel != 4 ? selectedLevel : 0;
						// Level 0 never opens the unlock dialog, whatever the balance.
						if (selectedLevel > 0 && coins < levelCoinCosts[idx]) {
							AlertDialog.Builder builder = new AlertDialog.Builder(LaserSelectActivity.this);
							String title = getString(R.string.unlock);
							// The token in the need_x_gems string is replaced by the cost, for
							// example 1000 for level 3.
							String msg = getString(R.string.need_x_gems).replace("58948859", ""+levelCoinCosts[selectedLevel]);
							builder.setTitle(title);
							builder.setMessage(msg);
							builder.setPositiveButton(R.string.text_button_birds_game, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									if (analytics != null) analytics.sendEvent("click_boton","game_jl","",1L);
									navigateTo(LaserSelectActivity.this, MinigamesActivity.class);
								}
							});
							builder.setNegativeButton(R.string.text_button_virtual_shop, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									if (analytics != null) analytics.sendEvent("click_boton","shop_jl","",1L);
									navigateTo(LaserSelectActivity.this, FreeCoinsActivity.class);
								}
							});
							builder.create().show();
						} else {
							// Recounts without touching the views.
							LaserSelectActivity.unlockedCount = updateLevels(false);
							if (sharedPreferences != null) sharedPreferences.edit().putInt("crack_screen_index", selectedScreenIndex).commit();
							// A non-zero first_time_openapp lets MainMenuActivity show its rate or
							// share dialog on a later start.
							if (sharedPreferences != null) sharedPreferences.edit().putInt("first_time_openapp", 1).commit();
							// The overlay permission is needed first; the flash level also needs the camera
							if (android.os.Build.VERSION.SDK_INT >= 23) {
								if (!Settings.canDrawOverlays(LaserSelectActivity.this)) {
									Intent permissionIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
									// The settings screen returns through onActivityResult with
									// this same request code, and that method continues the chain.
									startActivityForResult(permissionIntent, 857738832);
								} else {
									// A result of 4 needs at least 2500 coins. The same test sets
									// bundle.flash, so the camera is asked for only when the flash
									// will be used.
									if (updateLevels(false) >= 4) {
										if (ContextCompat.checkSelfPermission(LaserSelectActivity.this,
												Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
											// The answer reaches onRequestPermissionsResult, which
											// forwards it to onActivityResult.
											ActivityCompat.requestPermissions(LaserSelectActivity.this,
													new String[]{Manifest.permission.CAMERA}, 857738832);
										} else {
											showPermissionDialog();
										}
									} else {
										showPermissionDialog();
									}
								}
							} else {
								showPermissionDialog();
							}
						}
					}
				});
			}
		}
		return unlockedCount;
	}

	@Override
	public void onBackPressed() {
		// navigateBack runs only when the ad helper returns false for this back press.
		if (!AdHelper.handleBackPressed()) {
			navigateBack(this);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Refreshes the coin count each time the screen becomes visible.
		if (scoreView != null) scoreView.setText(""+MainMenuActivity.getCoins(this));
		AdHelper.onStart(this);
	}

	@Override
	public final void onShareResult(int req, int res) {

	}

	/**
	 * Once already_permission is non-zero, the info dialog is skipped. Both buttons start the
	 * service, and the second one also stores that flag.
	 */
	private void showPermissionDialog() {
		if (sharedPreferences != null && sharedPreferences.getInt("already_permission", 0) != 0) {
			startLaserService();
		} else {
			DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					startLaserService();
				}
			};
			DialogInterface.OnClickListener dontShowAgainListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (sharedPreferences != null) sharedPreferences.edit().putInt("already_permission", 1).commit();
					startLaserService();
				}
			};
			AppUtils.createDialog(LaserSelectActivity.this, getString(R.string.app_name),
					getString(R.string.info_broken_screen), getString(R.string.text_button_ok),
					getString(R.string.dont_show_again), okListener, dontShowAgainListener).show();
		}
	}

	/**
	 * finish followed by System.exit(0) ends the process, so no code after this call runs in this
	 * activity.
	 */
	private void startLaserService() {
		Intent service = new Intent(LaserSelectActivity.this, ES2Service.class);
		service.putExtra("bundle.stop_service", false);
		service.putExtra("bundle.color_ray", rayColors[selectedLevel]);
		// The flash extra is true only when all four paid levels are unlocked.
		service.putExtra("bundle.flash", updateLevels(false) >= 4);
		startService(service);
		finish();
		System.exit(0);
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The overlay settings return and the forwarded camera result both land here. The
		// permissions are checked again directly, and resultCode and data are ignored.
		if (requestCode == 857738832) {
			if (android.os.Build.VERSION.SDK_INT >= 23) {
				if (Settings.canDrawOverlays(this)) {
					if (updateLevels(false) >= 4) {
						if (ContextCompat.checkSelfPermission(LaserSelectActivity.this,
									Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
							showPermissionDialog();
						} else {
							// The flash is needed but the camera was refused, so the user is told
							// and the service is not started.
							AppUtils.createDialog(LaserSelectActivity.this,false, getString(R.string.app_name),
									getString(R.string.text_need_permission), getString(R.string.text_button_ok), null).show();
						}
					} else {
						showPermissionDialog();
					}
				} else {
					// The overlay permission is still missing, so the user is told and the service
					// is not started.
					AppUtils.createDialog(LaserSelectActivity.this,false, getString(R.string.app_name),
							getString(R.string.text_need_permission), getString(R.string.text_button_ok), null).show();
				}
			}
		}
	}

	/** The camera answer for request code 857738832 is handled in onActivityResult. */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// RESULT_OK and null are placeholders here; onActivityResult ignores both, so any other
		// request code does nothing.
		onActivityResult(requestCode, RESULT_OK, null);
	}

}
