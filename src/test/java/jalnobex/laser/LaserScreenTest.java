/*
 * Tests LaserScreen. Holding the trigger shows the beam and plays a click, and the shop button
 * lies on screen and opens the free-coins screen. The sound and vibration toggles swap paired
 * views and persist, and the bulb control appears only with four levels unlocked. Selection state
 * lives in static fields of LaserSelectActivity, so each test resets it to screen 0 with four
 * unlocked.
 */
package jalnobex.laser;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.media.SoundPool;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import app.rewards.CoinRewardActivity;
import com.joke.prank.electric.screen.two.R;
import java.lang.reflect.Field;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
public class LaserScreenTest {
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

	@Before
	public void setUp() throws Exception {
		Field f = CoinRewardActivity.class.getDeclaredField("prefs");
		f.setAccessible(true);
		f.set(null, null);
		LaserSelectActivity.selectedScreenIndex = LaserSelectActivity.flashLevel = 0;
		LaserSelectActivity.unlockedCount = 4;
	}

	private static LaserScreen open() {
		return Robolectric.buildActivity(LaserScreen.class).setup().get();
	}

	private static boolean shown(LaserScreen s, int child) {
		// isShown also needs every parent to be visible, so it reports what the user would
		// actually see.
		return s.rootLayout.getChildAt(child).isShown();
	}

	private static ShadowSoundPool sounds() throws Exception {
		Field f = SoundPlayer.class.getDeclaredField("soundPool");
		f.setAccessible(true);
		// The sound pool is static, so plays from earlier steps are cleared and only those after
		// this call are counted.
		ShadowSoundPool pool = shadowOf((SoundPool) f.get(null));
		pool.clearPlayed();
		return pool;
	}

	private static void touch(View v, int action) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 1, 1, 0));
	}

	@Test
	public void triggerShowsBeamWhileHeld() throws Exception {
		LaserScreen s = open();
		assertFalse(s.beamImage.isShown());
		ShadowSoundPool pool = sounds();
		touch(s.triggerImage, MotionEvent.ACTION_DOWN);
		assertTrue(s.beamImage.isShown());
		assertTrue("click plays while held", pool.wasResourcePlayed(R.raw.click));
		touch(s.triggerImage, MotionEvent.ACTION_UP);
		assertFalse(s.beamImage.isShown());
	}

	@Test
	public void shopButtonSitsOnScreenAndOpensFreeCoins() {
		LaserScreen s = open();
		// The shop area must have width and lie between the top of the screen and screenHeight.
		assertTrue(s.shopWidth > 0 && s.shopY >= 0 && s.shopY + s.shopHeight <= s.screenHeight);
		s.shopViews[0].performClick();
		assertEquals(FreeCoinsActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void soundAndVibrationTogglesSwapViewsAndAreKept() throws Exception {
		LaserScreen s = open();
		// children 3/4: sound on/off, 5/6: vibration on/off
		assertTrue(shown(s, 3) && !shown(s, 4) && shown(s, 5) && !shown(s, 6));
		s.rootLayout.getChildAt(3).performClick();
		s.rootLayout.getChildAt(5).performClick();
		assertTrue(!shown(s, 3) && shown(s, 4) && !shown(s, 5) && shown(s, 6));
		// Both keys default to true, so a missing key counts as on and fails the check.
		assertFalse(prefs.getBoolean("sound_on", true) || prefs.getBoolean("vibra_on", true));
		s = open();
		assertTrue(!shown(s, 3) && shown(s, 4) && !shown(s, 5) && shown(s, 6));
		ShadowSoundPool pool = sounds();
		touch(s.triggerImage, MotionEvent.ACTION_DOWN);
		assertFalse("sound off plays nothing", pool.wasResourcePlayed(R.raw.click));
		// The trigger is still held from the down above, so this toggle must be ignored and the
		// off view stays shown.
		s.rootLayout.getChildAt(4).performClick();
		assertTrue("no toggle while the trigger is held", shown(s, 4));
		touch(s.triggerImage, MotionEvent.ACTION_UP);
	}

	@Test
	public void bulbNeedsAllLevelsAndFollowsItsSetting() {
		prefs.edit().putBoolean("brilla_on", false).commit();
		LaserScreen s = open();
		// Child 7 is shown with four levels unlocked, and the off bulb matches brilla_on being
		// false.
		assertTrue(shown(s, 7) && !s.bulbOnView.isShown() && s.bulbOffView.isShown());
		s.bulbOffView.performClick();
		assertTrue(s.bulbOnView.isShown() && !s.bulbOffView.isShown());
		assertTrue(prefs.getBoolean("brilla_on", false));
		LaserSelectActivity.unlockedCount = 3;
		s = open();
		// With three unlocked, child 7 stays shown but neither bulb view does.
		assertTrue(shown(s, 7) && !s.bulbOnView.isShown() && !s.bulbOffView.isShown());
	}
}
