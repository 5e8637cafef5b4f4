/*
 * Runs the in-app ray screen, where a full-screen RayView follows the finger with sound and
 * vibration, plus a camera flash once enough screens are unlocked. Every third tap up to the sixth
 * offers a rate or share dialog, alternating which is tried first. onShareResult grants a one-time
 * reward per network, persisted in the default SharedPreferences. The flash is opened in onResume
 * and closed in onPause, and a shown dialog skips the next ad resume once.
 */
package jalnobex.laser;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.joke.prank.electric.screen.two.R;

import java.util.Random;

import ads.core.AdHelper;
import jalnobex.ray.RayField;
import jalnobex.ray.RayView;

public class ShareRayActivity extends BaseActivity {
	
	/**
	 * Indexed by LaserSelectActivity.selectedScreenIndex, which must lie in 0..4 for the RayView
	 * to be built.
	 */
	private static final int[] rayColors = { 
		Color.BLUE, Color.RED, 0xFFFFCC00, 0xFF006600,
		0xFF006600
	};
	
	/**
	 * Set true while touching and false on release, but only when shareEnabled; otherwise it is
	 * left unchanged.
	 */
	public static boolean shareActive = false;
	private boolean shareEnabled = false;


	private boolean touching = false;

	private float touchX, touchY;
	private Random random;
	private boolean alternateShare;
	private int tapCount;
	
	private SharedPreferences prefs;
	private boolean fbShared, gpShared, twShared;

	@Override
	protected final void initViews() {
		
		random = new Random();
		// Chooses which dialog is tried first at the next eligible tap; the random start means
		// either order can come first.
		alternateShare = random.nextBoolean();
		tapCount = 0;
		SoundPlayer.init(getApplicationContext());
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		fbShared = prefs.getBoolean("fb_shared", false);
		twShared = prefs.getBoolean("tw_shared", false);
		gpShared = prefs.getBoolean("gp_shared", false);
		
		rayField = new RayField(screenWidth, screenHeight);
		rayField.init();
		
		// Flash blinking and shareActive depend on this value, which is true once at least four
		// screens are unlocked when the views are built.
		shareEnabled = LaserSelectActivity.unlockedCount >= 4;
		
		try {
			// If construction throws, the helper stays null and every flash call below is skipped.
			flashHelper = new CameraFlash();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		rayView = new RayView(this, rayField, rayColors[LaserSelectActivity.selectedScreenIndex]);
		rayView.setWillNotDraw(false);
		rayView.setBackgroundColor(Color.TRANSPARENT);
		rootLayout.setBackgroundColor(Color.TRANSPARENT);
		
		rayView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View view, MotionEvent event) 
			{
				boolean ret = false;
				
				if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
				{
					if (shareEnabled) shareActive = false;
					SoundPlayer.stop(soundStream);
					
					VibrationHelper.stopVibration(getApplicationContext());
					touching = false;
					rayView.idle = true;
					view.invalidate();
					ret = true;
				} 
				else if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) 
				{
					touchX = event.getX();
					touchY = event.getY();
					
					rayView.update(touchX, touchY);
					
					if (shareEnabled) {
						shareActive = true;
						if (flashHelper != null)
							flashHelper.blink();
					}
					
					if (event.getAction() == MotionEvent.ACTION_DOWN) 
					{
						SoundPlayer.stop(soundStream);
						soundStream = SoundPlayer.play(SoundPlayer.clickSoundId);
						
						// tapCount rises on each down, and only taps 3 and 6 qualify: both divide
						// by 3 and are below 7, while 9 fails the bound. So at most two dialog
						// attempts happen per initViews call.
						if (++tapCount % 3 == 0 && tapCount < 7) {
							// Each attempt tries one dialog and falls back to the other if the
							// first returns false, then flips the order for next time.
							if (alternateShare) {
								
								// When a dialog is shown, resumeAds is cleared so the next
								// onResume skips AdHelper.onResume once.
								if (!showRateDialog(ShareRayActivity.this, analytics)) {
									if (showShareDialog(socialHelper, ShareRayActivity.this, analytics)) {
										resumeAds = false;
									}
								} else {
									resumeAds = false;
								}
								
							} else {
								if (!showShareDialog(socialHelper, ShareRayActivity.this, analytics)) {
									if (showRateDialog(ShareRayActivity.this, analytics)) {
										resumeAds = false;
									}								
								} else  {
									resumeAds = false;
								}
							}
			            	
			            	alternateShare = !alternateShare;
						}
					}
		            
					
					
		            VibrationHelper.startVibration(getApplicationContext());
					touching = true;
					rayView.idle = false;
					view.invalidate();
					ret = true;
				}

				return ret;
			}
		});
	}

	@Override
	protected final int getLayoutType() {
		return 4;
	}
	
	@Override
	public final void onShareResult(int resCode, int callerCode) {
		
		if (dialogShown)
			Toast.makeText(this, "AATienda - callBackSharer - resCode: " + resCode + ", callerCode:" + callerCode, Toast.LENGTH_SHORT).show();
		
		// 88402 - facebook callback
		
		if (callerCode == 88402 )
		{
			if (fbShared == false) {
				giveReward(ShareRayActivity.this, getString(R.string.fb_you_got_coins));
				fbShared = true;
				// commit writes synchronously, so the flag persists across restarts; the in-memory
				// flag blocks a second reward within this instance.
				prefs.edit().putBoolean("fb_shared", true).commit();
				if (analytics != null) {
					analytics.sendEvent("action_result", "facebook_share","facebook");
				}
			}
			else {
				Toast.makeText(this, getString(R.string.share_only_1_share), Toast.LENGTH_LONG).show();
			}
		}
		else if (callerCode == 88401 )
		{
			if (twShared == false) {
				giveReward(ShareRayActivity.this, getString(R.string.tw_you_got_coins));
				twShared = true;
				prefs.edit().putBoolean("tw_shared", true).commit();
				
				if (analytics != null) {
					analytics.sendEvent("action_result","twitter_share","twitter");
				}
			}
			else {
				Toast.makeText(this, getString(R.string.share_only_1_share), Toast.LENGTH_LONG).show();
			}
		}
		else if (callerCode == 88403)
		{
			
			if (resCode == 2) {
				if (gpShared == false)
				{
					giveReward(ShareRayActivity.this, getString(R.string.gp_you_got_coins));
					gpShared = true;
					prefs.edit().putBoolean("gp_shared", true).commit();
				}
				else {
					Toast.makeText(this, getString(R.string.share_only_1_share), Toast.LENGTH_LONG).show(); 
				}	
				
				// Sent for every resCode 2, whether or not a reward was given.
				if (analytics != null) {
					analytics.sendEvent("action_result","gplus_share","gplus_shared");
				}
			} else if (resCode == 1) {
				if (analytics != null) {
					analytics.sendEvent("action_result","gplus_share","gplus_cancel_share");
				}
			}
		}
		
	}

	@Override
	public void onBackPressed() 
	{
		// When AdHelper does not consume back, a fresh start returns to LaserSelectActivity and
		// this activity finishes.
		if (!AdHelper.handleBackPressed()) {
			Intent i = new Intent();
			i.setClass(getApplicationContext(), LaserSelectActivity.class);
			startActivity(i);
			finish();			
		}
	}
	
	private boolean resumeAds = true;
	private CameraFlash flashHelper = null;
	
	@Override
	protected void onResume() 
	{
		super.onResume();
		// The camera is held only between onResume and onPause, so it is released whenever the
		// activity leaves the foreground.
		if (flashHelper != null)
			flashHelper.open();
		if (resumeAds) {
			AdHelper.onResume(this);
		}
		// Reset after the check, so a cleared flag skips exactly one AdHelper.onResume.
		resumeAds = true;
	}
	
	
	
	@Override
	protected void onPause() 
	{
		super.onPause();
		if (flashHelper != null)
			flashHelper.close();		
	}

	private RayField rayField = null;
	private int soundStream;

	
}
