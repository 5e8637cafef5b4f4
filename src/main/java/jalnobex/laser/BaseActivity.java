/*
 * Base screen for the app's activities: onCreate makes the window fullscreen and keeps the screen
 * on, reads the screen size, picks the content from getLayoutType, then calls the subclass's
 * initViews before ad setup and the optional rayView. The lifecycle callbacks forward to AdHelper
 * and, on resume, move one static banner view and a row of ad images into the subclass's
 * containers; onPause takes them out again. Static helpers handle navigation through a shared
 * class stack, coin awards, and rating and share dialogs that are gated by the "rates_5_stars"
 * preference count. Bitmaps that subclasses add to bitmaps are recycled in onDestroy, and
 * onActivityResult passes share results to the ShareHelper listener.
 */
package jalnobex.laser;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.joke.prank.electric.screen.two.R;

import java.util.ArrayList;
import java.util.Stack;

import ads.core.AdHelper;
import app.ads.AdController;
import telvavan.common.AnalyticsTracker;
import telvavan.common.AppUtils;
import telvavan.common.SpacedRowFiller;
import jalnobex.ray.RayView;
import app.rewards.CoinRewardActivity;

public abstract class BaseActivity extends CoinRewardActivity implements ShareHelper.ShareListener {

	protected SharedPreferences preferences;
	protected ShareHelper socialHelper;
	protected RayView rayView;
	protected RelativeLayout rootLayout;
	protected int screenWidth;
	protected int screenHeight;
	protected AnalyticsTracker analytics;
	protected long lastTimestamp = -1;
	/**
	 * Every drawable added here has its bitmap recycled in onDestroy, so add only drawables this
	 * activity owns and no longer shows after it is destroyed.
	 */
	protected ArrayList<BitmapDrawable> bitmaps = new ArrayList<BitmapDrawable>();
	protected ArrayList<View> views = new ArrayList<View>();
	protected boolean paused = false;
	protected boolean destroyed = false;
	/**
	 * Static, so one banner view is shared by all BaseActivity instances and moves between their
	 * containers on resume and pause.
	 */
	protected static View banner = null;
	/**
	 * Subclasses set this in initViews; while it is null, no banner is attached.
	 */
	protected LinearLayout bannerContainer = null;

	/**
	 * Static stack of activity classes left through navigateTo and shared by every activity in the
	 * process; navigateBack pops it, so it acts as a manual back stack.
	 */
	static Stack<Class> activityStack = new Stack<Class>();

	/**
	 * Records the current class before switching, then finishes the current activity so only the
	 * target stays alive; navigateBack later restarts the recorded class.
	 */
	public static void navigateTo(Activity current, Class cls) {
		// The class is pushed before the switch so that navigateBack can restart it later.
		activityStack.push(current.getClass());
		BaseActivity.startActivityAndFinish(current, cls, true);	
	}

	protected static void navigateBack(Activity act) {
		// Stack.pop throws EmptyStackException on an empty stack, so navigateBack needs an earlier
		// navigateTo.
		Class prevActivity = activityStack.pop();
		BaseActivity.startActivityAndFinish(act, prevActivity, true);
	}

	public static void startActivityAndFinish(Activity current, Class cls, boolean finishCurrent) {
		Intent i = new Intent(current.getApplicationContext(), cls);
		current.startActivity(i);
		// With finishCurrent false, the caller stays beneath the new activity.
		if(finishCurrent) {
			current.finish();
		}
	}

	public static Stack<Class> getActivityStack() {
		// The clone is a separate Stack, so callers can read it without pushing onto or popping
		// the shared one.
		return (Stack<Class>) activityStack.clone();
	}

	/**
	 * The cast truncates toward zero, so an amount of 2.9 stores 2 coins while the toast still
	 * receives 2.9.
	 */
	public static void awardCoins(Activity current, float amount) {
		MainMenuActivity.addCoins(current, (int) amount);
		AppUtils.showCoinsToast(current, amount);
	}

	public static boolean showRateDialog(Activity act, AnalyticsTracker analytics) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(act);
		// The dialog is offered only while the count is below 2. RateConfirmListener adds one per
		// rate click, so after two rate clicks neither this dialog nor the share dialog appears.
		// Returns whether a dialog was shown.
		int rates5Stars = preferences.getInt("rates_5_stars", 0);
		if(rates5Stars < 2) {
			if(analytics != null) {
				analytics.sendEvent("dialog_5stars", "show", "", 1);
			}
			AppUtils.createDialog(act, act.getString(R.string.title_5_stars),
					act.getString(R.string.text_5_stars), 
					act.getString(R.string.text_boton_5_stars_si), 
					act.getString(R.string.text_boton_5_stars_no), 
					new RateConfirmListener(act, preferences, analytics), new RateCancelListener(analytics,act)).show();
			return true;
		}
		return false;
	}

	public static boolean showShareDialog(final ShareHelper helper, final Activity act, final AnalyticsTracker analytics) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(act);
		// This uses the same gate as showRateDialog, so sharing is no longer offered once the user
		// has rated twice.
		int rates5Stars = preferences.getInt("rates_5_stars", 0);
		if(rates5Stars < 2) {
			if(analytics != null) {
				analytics.sendEvent("dialog_share", "show", "", 1);
			}
			// A button is built only for a share target that is installed; with none installed the
			// method returns false.
			boolean fbInstalled = helper.isAppInstalled("com.facebook.katana");
			boolean twInstalled = helper.isAppInstalled("com.twitter.android");
			boolean gpInstalled = helper.isAppInstalled("com.google.android.apps.plus");
			if(fbInstalled || twInstalled || gpInstalled) {
				String title = act.getString(R.string.share_dialog_title);
				String text = act.getString(R.string.share_dialog_text);
				String fbText = act.getString(R.string.share_dialog_fb);
				String twText = act.getString(R.string.share_dialog_tw);
				String gpText = act.getString(R.string.share_dialog_gp);
				String closeText = act.getString(R.string.share_dialog_close);
				DialogInterface.OnClickListener fbClick = null;
				DialogInterface.OnClickListener twClick = null;
				DialogInterface.OnClickListener gpClick = null;
				DialogInterface.OnClickListener closeClick = null;
				if(fbInstalled) {
					fbClick = new OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if(analytics != null) {
								analytics.sendEvent("dialog_share", "fb", "", 1);
							}
							helper.shareToFacebook(act.getString(R.string.subject_share_text), act.getString(R.string.share_text));
						}
					};
				}
				if(twInstalled) {
					twClick = new OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if(analytics != null) {
								analytics.sendEvent("dialog_share", "tw", "", 1);
							}
							helper.shareToTwitter(act.getString(R.string.subject_share_text), act.getString(R.string.share_text));
						}
					};
				}
				if(gpInstalled) {
					gpClick = new OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if(analytics != null) {
								analytics.sendEvent("dialog_share", "gp", "", 1);
							}
							helper.shareToGooglePlus(act.getString(R.string.share_text), 
									"INSTALL_APP", act.getPackageName());
						}
					};
				}
				// Close is always offered, and its event is sent when it is clicked.
				closeClick = new OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if(analytics != null) {
							analytics.sendEvent("dialog_share", "close", "", 1);
						}
						dialog.dismiss();
					}
				};
				// Buttons fill the arrays in the order fb, gp, tw, with buttons as the next free
				// index.
				int buttons = 0;

				String[] btnTexts = new String[3];
				OnClickListener[] btnListeners = new OnClickListener[3];
				if(fbInstalled) {
					btnTexts[buttons] = fbText;
					btnListeners[buttons] = fbClick;
					buttons++;
				}
				if(gpInstalled) {
					btnTexts[buttons] = gpText;
					btnListeners[buttons] = gpClick;
					buttons++;
				}
				// Twitter is added only when fewer than two social buttons exist, so at most two
				// social buttons plus close fit the three slots. For example, with all three apps
				// installed the dialog shows fb, gp and close.
				if(buttons < 2 && twInstalled) {
					btnTexts[buttons] = twText;
					btnListeners[buttons] = twClick;
					buttons++;
				}
				if(buttons == 0) {
					return false;
				}
				// Close always takes the last slot, after the social buttons.
				btnTexts[buttons] = closeText;
				btnListeners[buttons] = closeClick;
				buttons++;

				// The final button count selects the createDialog overload with that many buttons.
				if(buttons == 1) {
					AppUtils.createDialog(act, false, title, text, 
							btnTexts[0], btnListeners[0]).show();
				} else if(buttons == 2) {
					AppUtils.createDialog(act, title, text, 
							btnTexts[0], btnTexts[1], btnListeners[0], btnListeners[1]).show();
				} else if(buttons == 3) {
					AppUtils.createDialog(act, title, text, 
							btnTexts[0], btnTexts[1], btnTexts[2], btnListeners[0], btnListeners[1], btnListeners[2]).show();
				} else {
					return false;
				}
				AppUtils.createDialog(act, title, text, 
						fbText, twText, gpText, 
						fbClick, twClick, gpClick);
				return true;
			}
		}
		return false;
	}

	/**
	 * Builds an ImageView that stretches its drawable to width×height and places it by left and
	 * top margins in a RelativeLayout. With a null parent the view is returned unattached; with a
	 * null drawable it stays empty.
	 */
	protected final ImageView createImageView(int x, int y, int width, int height, BitmapDrawable bd, RelativeLayout parent) {
		ImageView iv = new ImageView(this);
		iv.setScaleType(ScaleType.FIT_XY);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
		params.leftMargin = x;
		params.topMargin = y;
		if(bd != null) {
			iv.setImageDrawable(bd);
		}
		if(parent != null) {
			parent.addView(iv, params);
		}
		return iv;
	}
	/**
	 * Refilled from AdController on each resume and laid out into adContainer.
	 */
	protected ArrayList<ImageView> adImages;
	protected LinearLayout adContainer = null;

	/**
	 * The returned value selects the content view in onCreate.
	 */
	protected abstract int getLayoutType();
	/**
	 * Called once from onCreate, after the layout is chosen and before AdHelper is initialised.
	 * Subclasses set rootLayout, rayView, bannerContainer and adContainer here.
	 */
	protected abstract void initViews();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		//Don't allow sleep and prevent dim
		getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// The preferences and the pixel screen size are read before initViews, so subclasses can
		// size their views from screenWidth and screenHeight.
		preferences = PreferenceManager.getDefaultSharedPreferences(this);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		resources = getResources();
		analytics = AnalyticsTracker.getInstance(this);

		// The activity is passed both as the context and as the ShareListener that receives share
		// results.
		socialHelper = new ShareHelper(this,this);
		
		// Layout types 1, 3, 2 and 5 inflate XML layouts, and rootLayout then stays null unless
		// initViews assigns it. Any other value builds a RelativeLayout that is set as content
		// below, once initViews has filled it.
		if(getLayoutType() == 1){
			setContentView(R.layout.aamp_layout);
		} else {
			if(getLayoutType() == 3){
				setContentView(R.layout.aat_layout);
			} else {
				if(getLayoutType() == 2){
					setContentView(R.layout.aajl_layout);
				} else {
					if(getLayoutType() == 5){
						setContentView(R.layout.aaminijuegos_layout);
					} else {
						rootLayout = new RelativeLayout(this);
					}
				}
			}
		}
		
		initViews();
		AdHelper.init(this, AppConfig.buildConfigTable());
		AdHelper.onCreate(this);
		// When a subclass supplies rayView, the content is replaced by a fresh transparent layout
		// holding only that view, discarding the layout set above.
		if(rayView != null) {
			rootLayout = new RelativeLayout(this);
			rootLayout.setBackgroundColor(Color.TRANSPARENT);
			rootLayout.addView(rayView);
		}
		if(rootLayout != null) {
			setContentView(rootLayout);
		}
	}

	protected Resources resources;

	@Override
	protected void onStart() {
		super.onStart();
		
		AdHelper.onStart(this);
		
	}
	@Override
	protected void onStop() {
		
		super.onStop();
		
		AdHelper.onStop(this);
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		
		// Only activities with a container fetch the banner; otherwise the static reference is
		// left unchanged.
		if(bannerContainer != null) {
			banner = AdHelper.getBanner();
		}
		System.out.println("BaseActivity.onResume - bannerContainer: " + bannerContainer + ", banner: " + banner);
		if(banner != null && bannerContainer != null) {
			// A View can have only one parent, and addView throws if it is already attached. For
			// this reason the container is cleared here and onPause detaches the banner.
			bannerContainer.removeAllViews();
			bannerContainer.addView(banner);
			banner.invalidate();
			bannerContainer.invalidate();
		}
		
		if(adContainer != null) {
			adImages = AdController.getAdImages();
			// runOnUiThread runs the filler at once when called on the UI thread, as onResume is.
			this.runOnUiThread(new SpacedRowFiller(this,adContainer,adImages));
		}
		
		AdHelper.onResume(this);		
	}
	@Override
	protected void onPause() {
				
		// Detaching the banner here lets the next activity's onResume attach the same static view.
		if(banner != null && bannerContainer != null) {
			bannerContainer.removeView(banner);
			bannerContainer.invalidate();
		}
		
		if(adContainer != null) {
			// The ad images are removed here and laid out again on the next resume.
			adContainer.removeAllViews();
		}
		
		super.onPause();
		AdHelper.onPause(this);
	}
	@Override
	protected void onDestroy() {
		
		// Each recycle runs in its own try, so one failure does not skip the remaining bitmaps;
		// the list is cleared afterwards.
		int size = bitmaps.size();
		for(int i=0;i<size;i++){
			try {
				if(bitmaps.get(i)!=null && bitmaps.get(i).getBitmap()!=null){
					bitmaps.get(i).getBitmap().recycle();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		bitmaps.clear();		
		super.onDestroy();
		AdHelper.onDestroy(this);		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// For 88401 and 88402 only result 0 is reported. For 88403, 0 is reported first, then
			// 2 on RESULT_OK or 1 otherwise.
			if(requestCode == 88401) {
				socialHelper.listener.onShareResult(0, 88401);
			} else if(requestCode == 88402) {
				socialHelper.listener.onShareResult(0, 88402);
			} else if(requestCode == 88403) {
				socialHelper.listener.onShareResult(0, 88403);
				if(resultCode == RESULT_OK) {
					socialHelper.listener.onShareResult(2, 88403);
				} else {
					socialHelper.listener.onShareResult(1, 88403);
				}
			} 
		} catch (Exception e) {
			// share callbacks are optional; failures are ignored
		}
		// super is still called when a listener throws, because the exception is caught above.
		super.onActivityResult(requestCode, resultCode, data);
	}

	protected static boolean dialogShown = false;
}
