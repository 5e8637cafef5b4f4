/*
 * Builds a laser-pointer screen: initViews sizes every piece from the screen height, loads asset
 * bitmaps at those sizes and places them as image views on rootLayout. An invisible trigger view
 * over the laser shows the beam while held. According to three persisted flags, it also raises
 * touchActive and blinks the camera flash, plays a click sound and vibrates, and release undoes
 * the same effects under the same flags. Sound, vibration and bulb toggles are pairs of views at
 * one spot with one visible at a time, and their clicks are ignored while locked or while the
 * trigger is held. The camera flash is opened in onResume and closed in onPause.
 */
package jalnobex.laser;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import ads.core.AdHelper;
import com.joke.prank.electric.screen.two.R;
import telvavan.bitmap.BitmapLoader;

public class LaserScreen extends LaserActivity {
	int margin;
	int laserWidth;
	int laserHeight;
	int laserLeft;
	int laserTop;
	int beamWidth;
	int beamHeight;
	int beamLeft;
	int beamTop;
	int triggerWidth;
	int triggerHeight;
	int triggerLeft;
	int triggerTop;
	int soundWidth;
	int soundHeight;
	int soundX;
	int soundY;
	int vibraWidth;
	int vibraHeight;
	int vibraX;
	int vibraY;
	int bulbWidth;
	int bulbHeight;
	int bulbX;
	int bulbY;
	ImageView laserImage;
	ImageView beamImage;
	ImageView triggerImage;
	private ImageView soundOnView;
	private ImageView soundOffView;
	private ImageView vibraOnView;
	private ImageView vibraOffView;
	private ImageView bulbGreyView;
	ImageView bulbOnView;
	ImageView bulbOffView;

	private BitmapDrawable laserBitmap;
	private BitmapDrawable beamBitmap;
	private BitmapDrawable soundOnBitmap;
	private BitmapDrawable soundOffBitmap;
	private BitmapDrawable vibraOnBitmap;
	private BitmapDrawable vibraOffBitmap;
	private BitmapDrawable bulbGreyBitmap;
	private BitmapDrawable bulbOnBitmap;
	private BitmapDrawable bulbOffBitmap;

	/**
	 * Static, so the value is shared beyond this instance; the touch handler sets it true only
	 * between a press and its release, and only while lightOn holds.
	 */
	static boolean touchActive = false;
	CameraFlash cameraFlash;
	boolean soundOn = true;
	int soundStream;
	boolean vibraOn = true;
	boolean lightOn = true;
	/**
	 * Copied from LaserSelectActivity in initViews; both index the four-entry tables below, so
	 * each must be 0 to 3.
	 */
	private int screenIndex, levelIndex;
	/**
	 * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL on the trigger; the sound, vibration
	 * and bulb toggles refuse changes while it is set.
	 */
	boolean pressed = false;
	/**
	 * When true, the trigger and the sound, vibration and bulb toggles ignore input; the grey bulb
	 * dialog does not check it.
	 */
	boolean locked = false;

		/**
		 * Per-screen tables indexed by screenIndex, with beamScales and colorNames also indexed by
		 * levelIndex; with the entries given, every screen uses the same proportions.
		 */
		private static final int[] scaleDenoms = {390, 390, 390, 390};
		private static final int[] scaleNums = {93, 93, 93, 93};
		private static final int[][] beamScales = {{223, 223, 223, 223}, {223, 223, 223, 223}, {223, 223, 223, 223}, {223, 223, 223, 223}};
		private static final int[][] bulbOffsets = {{1007, 1007, 1007, 1007}, {1007, 1007, 1007, 1007}, {1007, 1007, 1007, 1007}, {1007, 1007, 1007, 1007}};
		private static final int[] beamOffsets = {130, 130, 130, 130};
		private static final int[] anchorScales = {48, 48, 48, 48};
		private static final boolean[] widthOverrides = {false, false, false, false};
		private static final int[] widthScales = {130, 130, 130, 130};
		private static final String[] colorNames = {"verde", "rojo", "lila", "azul"};
		int[] anchorX = new int[4];
		int[] anchorY = new int[4];
		int[] pathX = new int[4];
		int[] pathY = new int[4];
		int[] sparkX = new int[4];
		int[] sparkY = new int[4];
		int[] glowX = new int[4];
		int[] glowY = new int[4];
		int[] stepX = new int[5];
		int[] stepY = new int[5];
		int[] stepWidth = new int[5];
		int[] stepHeight = new int[5];
		int[] offsets = new int[4];
		
		@Override
		final protected int getLayoutType() {
			return 4;
		}

		@Override
		final protected void initViews() {
			SoundPlayer.init(getApplicationContext());
			prefs = PreferenceManager.getDefaultSharedPreferences(this);
			soundOn = prefs.getBoolean("sound_on", true);
			vibraOn = prefs.getBoolean("vibra_on", true);
			lightOn = prefs.getBoolean("brilla_on", true);
			screenIndex = LaserSelectActivity.selectedScreenIndex;
			levelIndex = LaserSelectActivity.flashLevel;
			// Worked layout for a 600 x 1000 screen: margin 10, laserHeight 450, laserTop 1000 -
			// 450 - 18 = 532, laserWidth 93 * 450 / 390 = 107, laserLeft 300 - 53 = 247; integer
			// division truncates at each step.
			margin = screenHeight * 1 / 100;
			laserHeight = screenHeight * 45 / 100;
			laserTop = screenHeight - laserHeight - (laserHeight * 4 / 100);
			laserWidth = scaleNums[screenIndex] * laserHeight / scaleDenoms[screenIndex];
			laserLeft = screenWidth / 2 - laserWidth / 2;
			if (widthOverrides[screenIndex]) {
				// beamHeight is measured from the screen top, so the beam reaches down into the
				// laser image; in the example the else branch gives 532 + 450 * 130 / 390 + 1 =
				// 683, about 151 px below laserTop.
				beamHeight = laserTop + laserHeight * 10 / 100 + 1;
			} else {
				beamHeight = laserTop + laserHeight * widthScales[screenIndex] / scaleDenoms[screenIndex] + 1;
			}
			// Example continued: beamWidth 223 * 107 / 93 = 256 and beamLeft 247 + 48 * 107 / 93 -
			// 128 = 174, centring the beam on a point 55 px into the laser image.
			beamWidth = beamScales[screenIndex][levelIndex] * laserWidth / scaleNums[screenIndex];
			beamLeft = laserLeft + anchorScales[screenIndex] * laserWidth / scaleNums[screenIndex] - beamWidth / 2;
			// A top of -1 starts the beam one pixel above the screen edge.
			beamTop = -1;
			triggerHeight = laserHeight * 80 / 100;
			triggerWidth = laserHeight * 40 / 100;
			triggerTop = laserTop;
			// Centres the trigger on the laser; in the example it is 180 x 360 at left 247 - 36 =
			// 211, wider than the 107 px laser.
			triggerLeft = laserLeft - (triggerWidth - laserWidth) / 2;
			// Icon sizes derive from laserLeft, the free width beside the laser, so narrower
			// screens get smaller icons; example: soundWidth 49, soundHeight 37, soundY 532 - 30 +
			// 450 - 37 - 20 = 895, soundX 74.
			soundWidth = laserLeft * 20 / 100;
			soundHeight = soundWidth * 92 / 119;
			soundY = laserTop - margin * 3 + laserHeight - soundHeight - (margin * 2);
			soundX = laserLeft * 30 / 100;
			vibraWidth = soundWidth;
			vibraHeight = vibraWidth * 108 / 112;
			// The vibration icon stacks above the sound icon with a gap one sound-icon high;
			// example: height 47, vibraY 895 - 37 - 47 = 811.
			vibraY = soundY - soundHeight - vibraHeight;
			vibraX = soundX;
			bulbWidth = soundWidth + soundWidth / 2;
			bulbHeight = bulbWidth * 100 / 100;
			// The bulb stacks above the vibration icon with another sound-icon-high gap and is
			// shifted left by 16% of its width; example: 73 x 73 at (63, 701).
			bulbY = soundY - soundHeight - vibraHeight - soundHeight - bulbHeight;
			bulbX = soundX - bulbWidth * 16 / 100;

			// Recycles the bitmap from an earlier initViews run before loading a new one, so
			// repeated calls do not hold both.
			if (laserBitmap != null) {
				laserBitmap.getBitmap().recycle();
				laserBitmap = null;
			}
			Resources resources = getResources();
			String str = "laser/laser" + screenIndex + ".png";
			laserBitmap = new BitmapDrawable(resources, BitmapLoader.loadAssetBitmap(resources, str, null, laserWidth, laserHeight));
			if (beamBitmap != null) {
				beamBitmap.getBitmap().recycle();
				beamBitmap = null;
			}
			resources = getResources();
			// levelIndex must be 0 to 3 to index colorNames when building this asset name.
			str = "laser/rayo_" + colorNames[levelIndex] + screenIndex + ".png";
			beamBitmap = new BitmapDrawable(resources, BitmapLoader.loadAssetBitmap(resources, str, null, beamWidth, beamHeight));
			laserImage = null;
			beamImage = null;
			triggerImage = null;
			laserImage = createImageView(laserLeft, laserTop, laserWidth, laserHeight, laserBitmap, rootLayout);
			beamImage = createImageView(beamLeft, beamTop, beamWidth, beamHeight, beamBitmap, rootLayout);
			// The beam stays hidden until the trigger is pressed.
			beamImage.setVisibility(View.GONE);
			// With a null drawable the trigger is an invisible touch area laid over the laser.
			triggerImage = createImageView(triggerLeft, triggerTop, triggerWidth, triggerHeight, null, rootLayout);
			triggerImage.setOnTouchListener(new View.OnTouchListener() {
				public final boolean onTouch(View view, MotionEvent motionEvent) {
					// While locked, returning false leaves the event unconsumed, so no beam or
					// effects start.
					if (locked)
						return false;

					// ACTION_CANCEL (a press ended by the system) ends it like ACTION_UP. Any other
					// action is not consumed.
					if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
						// Flash, sound and vibration are stopped only under the same flags that started
						// them. The toggles refuse changes while pressed, so these flags cannot
						// change between down and up.
						if (lightOn)
							touchActive = false;
						beamImage.setVisibility(View.GONE);
						if (soundOn)
							SoundPlayer.stop(soundStream);
						if (vibraOn)
							VibrationHelper.stopVibration(getApplicationContext());
						pressed = false;
						return true;
					} else if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
						// Returning true for ACTION_DOWN is what lets the view receive the later
						// ACTION_UP; the beam is shown even when lightOn is false.
						beamImage.setVisibility(View.VISIBLE);
						if (lightOn) {
							touchActive = true;
							// cameraFlash is null when its constructor threw in initViews, so the
							// flash is skipped while beam, sound and vibration still run.
							if (cameraFlash != null)
								cameraFlash.blink();
						}
						// The stream id is kept so the matching release can stop this sound.
						if (soundOn)
							soundStream = SoundPlayer.play(SoundPlayer.clickSoundId);
						if (vibraOn)
							VibrationHelper.startVibration(getApplicationContext());
						pressed = true;
						return true;
					} else
						return false;
				}
			});

			soundOnBitmap = new BitmapDrawable(resources, BitmapLoader.loadAssetBitmap(resources, "laser/sound_on.png", null, soundWidth, soundHeight));
			soundOnView = createImageView(soundX, soundY, soundWidth, soundHeight, soundOnBitmap, rootLayout);
			// Each toggle pair shares one position and only one view is visible, so tapping the
			// visible on-icon switches to off and the off-icon switches back to on.
			soundOnView.setOnClickListener(new View.OnClickListener() {
				public final void onClick(View view) {
					if (locked)
						return;
					if (!pressed)
						applySoundOn(false);
				}
			});

			soundOffBitmap = new BitmapDrawable(resources, BitmapLoader.loadAssetBitmap(resources, "laser/sound_off.png", null, soundWidth, soundHeight));
			soundOffView = createImageView(soundX, soundY, soundWidth, soundHeight, soundOffBitmap, rootLayout);
			soundOffView.setOnClickListener(new View.OnClickListener() {
				public final void onClick(View view) {
					if (locked)
						return;
					if (!pressed)
						applySoundOn(true);
				}
			});

			vibraOnBitmap = new BitmapDrawable(resources, BitmapLoader.loadAssetBitmap(resources, "laser/vibra_on.png", null, vibraWidth, vibraHeight));
			vibraOnView = createImageView(vibraX, vibraY, vibraWidth, vibraHeight, vibraOnBitmap, rootLayout);
			vibraOnView.setOnClickListener(new View.OnClickListener() {
				public final void onClick(View view) {
					if (locked)
						return;
					if (!pressed)
						applyVibraOn(false);
				}
			});

			vibraOffBitmap = new BitmapDrawable(resources, BitmapLoader.loadAssetBitmap(resources, "laser/vibra_off.png", null, vibraWidth, vibraHeight));
			vibraOffView = createImageView(vibraX, vibraY, vibraWidth, vibraHeight, vibraOffBitmap, rootLayout);
			vibraOffView.setOnClickListener(new View.OnClickListener() {
				public final void onClick(View view) {
					if (locked)
						return;
					if (!pressed)
						applyVibraOn(true);
				}
			});

			bulbGreyBitmap = new BitmapDrawable(resources, BitmapLoader.loadAssetBitmap(resources, "laser/bombilla_gris.png", null, bulbWidth, bulbHeight));
			bulbGreyView = createImageView(bulbX, bulbY, bulbWidth, bulbHeight, bulbGreyBitmap, rootLayout);
			bulbGreyView.setOnClickListener(new View.OnClickListener() {
				public final void onClick(View view) {
					// The grey bulb only shows a dialog with the app name and an OK button that
					// dismisses it; it checks neither locked nor pressed.
					AlertDialog.Builder builder = new AlertDialog.Builder(LaserScreen.this);
					builder.setTitle(R.string.app_name);
					builder.setNegativeButton(R.string.text_button_ok, new DialogInterface.OnClickListener() {
						public final void onClick(DialogInterface dialogInterface, int i) {
							dialogInterface.dismiss();
						}
					});
					builder.create().show();
				}
			});

			bulbOnBitmap = new BitmapDrawable(resources, BitmapLoader.loadAssetBitmap(resources, "laser/bombilla_on.png", null, bulbWidth, bulbHeight));
			bulbOnView = createImageView(bulbX, bulbY, bulbWidth, bulbHeight, bulbOnBitmap, rootLayout);
			bulbOnView.setOnClickListener(new View.OnClickListener() {
				public final void onClick(View view) {
					if (locked)
						return;
					if (!pressed) {
						// Swaps the bulb icons and writes brilla_on at once with commit, matching
						// what applySoundOn does for sound.
						bulbOnView.setVisibility(View.GONE);
						bulbOffView.setVisibility(View.VISIBLE);
						lightOn = false;
						prefs.edit().putBoolean("brilla_on", false).commit();
					}
				}
			});

			bulbOffBitmap = new BitmapDrawable(resources, BitmapLoader.loadAssetBitmap(resources, "laser/bombilla_off.png", null, bulbWidth, bulbHeight));
			bulbOffView = createImageView(bulbX, bulbY, bulbWidth, bulbHeight, bulbOffBitmap, rootLayout);
			bulbOffView.setOnClickListener(new View.OnClickListener() {
				public final void onClick(View view) {
					if (locked)
						return;
					if (!pressed) {
						bulbOnView.setVisibility(View.VISIBLE);
						bulbOffView.setVisibility(View.GONE);
						lightOn = true;
						prefs.edit().putBoolean("brilla_on", true).commit();
					}
				}
			});

			initScore();
			initMinigamesButton();
			initBackButton();
			initShopButton();
			// Below four unlocks only the grey bulb is shown and the flash stays off
			if (LaserSelectActivity.unlockedCount < 4) {
				// lightOn is cleared only in memory; brilla_on is not rewritten, so the stored
				// choice returns once unlockedCount reaches 4.
				lightOn = false;
				bulbGreyView.setVisibility(View.VISIBLE);
				bulbOnView.setVisibility(View.GONE);
				bulbOffView.setVisibility(View.GONE);
			} else {
				// The grey bulb is made visible in both branches; here the on or off icon matching
				// lightOn is also shown at the same position.
				bulbGreyView.setVisibility(View.VISIBLE);
				bulbOnView.setVisibility(!lightOn ? View.GONE : View.VISIBLE);
				bulbOffView.setVisibility(!lightOn ? View.VISIBLE : View.GONE);
			}
			// Syncs the toggle icons with the loaded preferences; this also writes the same values
			// back.
			applySoundOn(soundOn);
			applyVibraOn(vibraOn);
			try {
				// CameraFlash construction may throw; the exception is logged and cameraFlash
				// stays null, which each later use checks.
				cameraFlash = new CameraFlash();
			} catch (Exception e) {
				e.printStackTrace();
			}
			lastTimestamp = 600;
			rootLayout.setBackgroundColor(Color.TRANSPARENT);
		}

	/**
	 * Shows exactly one of the two sound icons, updates soundOn and saves it synchronously with
	 * commit; both views must already exist, so it is only called after initViews has created
	 * them.
	 */
	private void applySoundOn(boolean z) {
		soundOnView.setVisibility(!z ? View.GONE : View.VISIBLE);
		soundOffView.setVisibility(z ? View.GONE : View.VISIBLE);
		soundOn = z;
		prefs.edit().putBoolean("sound_on", z).commit();
	}

	/**
	 * Same pattern for vibration: one of the two icons visible, vibraOn updated and vibra_on
	 * committed.
	 */
	private void applyVibraOn(boolean z) {
		vibraOnView.setVisibility(!z ? View.GONE : View.VISIBLE);
		vibraOffView.setVisibility(z ? View.GONE : View.VISIBLE);
		vibraOn = z;
		prefs.edit().putBoolean("vibra_on", z).commit();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// cameraFlash is opened on each resume and closed on each pause, pairing the two calls
		// across the activity lifecycle.
		if (cameraFlash != null)
			cameraFlash.open();
		AdHelper.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (cameraFlash != null)
			cameraFlash.close();
	}

	@Override
	public void onBackPressed() {
		// AdHelper gets the back press first; only when it returns false does the screen go back
		// to LaserSelectActivity and finish itself.
		if (AdHelper.handleBackPressed())
			return;
		startActivity(new Intent(getApplicationContext(), LaserSelectActivity.class));
		finish();
	}

	@Override
	final public void onShareResult(int i, int j) {}
}
