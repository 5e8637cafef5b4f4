/*
 * Home screen that shows the coin balance and opens laser selection, the minigames, the coin store
 * and more apps. Each start more than 30 seconds after the previous one may show a rate dialog, or
 * a share dialog if the rate dialog is not shown. Either appears only after a laser was launched,
 * and the flag that allows it is then cleared. The back key switches between an offerwall and an
 * exit dialog. The static helpers record new minigame records, award 15 coins each time a record
 * is beaten, and share the static prefs with the instance code.
 */
package jalnobex.laser;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.joke.prank.electric.screen.two.R;

import ads.core.AdHelper;
import app.ads.MoreAppsActivity;
import app.ads.MoreAppsPanel;

public class MainMenuActivity extends BaseActivity {

	@Override
	protected final int getLayoutType() { return 1; }

	/**
	 * Static, so without the splash the startup dialog appears at most once per process.
	 */
	private static boolean startupDialogShown = false;
	private static long lastStartMillis = 0;
	/**
	 * Shared with the static level helpers, which create it themselves if no instance has set it
	 * yet.
	 */
	private static SharedPreferences prefs;
	protected TextView coinsText = null;
  /**
   * Toggles between 0 and 1 to switch the back key between the offerwall and the exit dialog.
   */
  private static int exitPressCount = 0;
  private static String maxBallLevelKey = "max_nivel_bolas";
  private static String maxArcadeLevelKey = "max_nivel_arcade";

	@Override
	protected final void initViews() {
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		findViewById(R.id.mp_iv_es).setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				navigateTo(MainMenuActivity.this, LaserSelectActivity.class);
			}
		});
    	findViewById(R.id.mp_iv_minigames).setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				navigateTo(MainMenuActivity.this, MinigamesActivity.class);
			}
		});
		findViewById(R.id.mp_iv_freecoins).setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				navigateTo(MainMenuActivity.this, FreeCoinsActivity.class);
			}
		});
		findViewById(R.id.mp_iv_moregames).setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				MoreAppsActivity.open(MainMenuActivity.this);
			}
		});
		coinsText = (TextView)findViewById(R.id.mp_tv_ncoins);
		SoundPlayer.init(this);
        bannerContainer = (LinearLayout)findViewById(R.id.mp_ll_banner);
	}


	@Override
	public final void onShareResult(int req, int res) {

	}

	private void showStartupDialog() {
		if (prefs != null) {
			if (prefs.getInt("first_time_openapp", 0) != 0) {
				// The share dialog is shown only when showRateDialog returns false.
				if (!showRateDialog(this, analytics)) {
					showShareDialog(socialHelper, this, analytics);
				}
			}
			// Cleared either way, so another laser launch is needed before either dialog shows
			// again.
			prefs.edit().putInt("first_time_openapp", 0).commit();
		}
	}


	@Override
	public void onBackPressed() {
		if (!AdHelper.handleBackPressed()) {
		          // solo muestro el dialogo una vez cada 2. El resto de las veces, abro el offerwall.
		          if (exitPressCount == 0 && AdHelper.showOfferwall(MainMenuActivity.this)){
		              exitPressCount=1;
		          } else{
		            //Close apps exit dialog
			        exitPressCount=0;
			        AlertDialog.Builder builder = new AlertDialog.Builder(this);
			        builder.setTitle(getString(telvavan.common.res.R.string.exit_dialog_title));
			        builder.setMessage(getString(telvavan.common.res.R.string.exit_dialog_text));
			        builder.setCancelable(false);
			          
			        //Custom view
			        MoreAppsPanel.moreAppsContainer = getLayoutInflater().inflate(telvavan.common.res.R.layout.more_apps_dialog_layout, null);
			        builder.setView(MoreAppsPanel.moreAppsContainer);
			 
			        builder.setPositiveButton(getString(telvavan.common.res.R.string.exit_dialog_yes_btn), new DialogInterface.OnClickListener() {
			          public void onClick(DialogInterface dialog, int id) {
			            // Only this button closes the screen; the dialog cannot be cancelled and
			            // the other button does nothing.
			            finish();
			          }
			        });
			        builder.setNegativeButton(getString(telvavan.common.res.R.string.exit_dialog_cancel_btn), new DialogInterface.OnClickListener() {
			          public void onClick(DialogInterface dialog, int id) {
			              
			          }
			        });
			        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			          public void onCancel(DialogInterface dialog) {
			              
			          }
			        });
			        MoreAppsPanel.visible = true;
			        MoreAppsPanel.fillMoreApps(this);
			        AlertDialog alert = builder.create();
			        alert.show();
		          }
		}
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A successful result for this request code closes the main menu.
		if (requestCode == 89547774) {
			if (resultCode == RESULT_OK) {
				finish();
			}
		}
	}

  public static void saveBallLevel(Activity act, int level) {
    if (prefs == null) {
      prefs = PreferenceManager.getDefaultSharedPreferences(act);
    }
    // Only a strictly higher level counts. Example: with 3 stored, level 4 is saved and adds 15
    // coins; reaching 4 again adds nothing.
    if (level > prefs.getInt(maxBallLevelKey, 0)) {
      prefs.edit().putInt(maxBallLevelKey, level).commit();
      addCoins(act, 15);
    }
  }

  public static void saveArcadeLevel(Activity act, int level) {
    if (prefs == null) {
      prefs = PreferenceManager.getDefaultSharedPreferences(act);
    }
    // Same new-best rule as saveBallLevel, kept under the arcade key.
    if (level > prefs.getInt(maxArcadeLevelKey, 0)) {
      prefs.edit().putInt(maxArcadeLevelKey, level).commit();
      addCoins(act, 15);
    }
  }

	@Override
	public void onResume() {
		super.onResume();
		// Reloads prefs and refreshes the coin count on every resume.
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		if (coinsText != null) coinsText.setText(""+getCoins(this));
	}

	@Override
	public void onPause() {
		super.onPause();
	}

  @Override
  public void onStart() {
    super.onStart();
    boolean haPasadoPorSplash = aasp.splashShown;
    // Example: a start 20 seconds after the previous one shows no dialog, but the timestamp is
    // still updated below.
    if (System.currentTimeMillis()-lastStartMillis>30000) {
      if (haPasadoPorSplash) {
        showStartupDialog();
      } else {
        if (!startupDialogShown) {
          startupDialogShown = true;
          showStartupDialog();
        }
      }
    }
    lastStartMillis = System.currentTimeMillis();
    // Cleared so that only the first start after the splash counts as coming from it.
    aasp.splashShown = false;
  }

  @Override
  public void onStop() {
    super.onStop();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }
}
