/*
 * Robolectric tests of the share-ray screen. Touching its ray view starts drawing, and lifting or
 * cancelling the touch sets it idle and stops the vibration. A Facebook share result pays 50 coins
 * once; the fb_shared preference remembers the payment, so even a new activity pays no more.
 */
package jalnobex.laser;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import app.rewards.CoinRewardActivity;
import java.lang.reflect.Field;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareRayActivityTest {
	/**
	 * CoinRewardActivity keeps prefs in a static field, so it is nulled to drop a reference from
	 * an earlier test; the laser selection statics are zeroed so that every test opens the same
	 * screen.
	 */
	@Before
	public void setUp() throws Exception {
		Field f = CoinRewardActivity.class.getDeclaredField("prefs");
		f.setAccessible(true);
		f.set(null, null);
		LaserSelectActivity.selectedScreenIndex = LaserSelectActivity.unlockedCount = 0;
	}

	private static ShareRayActivity open() {
		return Robolectric.buildActivity(ShareRayActivity.class).setup().get();
	}

	@Test
	public void touchDrawsRaysUntilLiftedOrCancelled() {
		ShareRayActivity a = open();
		assertTrue(a.rayView.isShown());
		// Both ways a touch can end are tried on the same view; each must put it back to idle with
		// the vibrator off.
		for (int end : new int[] {MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL}) {
			// A down event at (5, 5); the down time of 0 only needs to be no later than the event
			// time.
			a.rayView.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, 5, 0));
			assertFalse(a.rayView.idle);
			a.rayView.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), end, 5, 5, 0));
			assertTrue(a.rayView.idle);
			assertFalse("vibration stops", shadowOf((Vibrator) a.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
		}
	}

	@Test
	public void facebookSharePaysOnce() {
		ShareRayActivity a = open();
		// 88402 is the request code that the main menu test expects for a Facebook share;
		// RESULT_OK with no data counts as a share here.
		a.onActivityResult(88402, Activity.RESULT_OK, null);
		assertTrue(ShadowToast.showedToast("You got 50 coins for sharing on Facebook!"));
		assertEquals(50, MainMenuActivity.getCoins(a));
		assertTrue(PreferenceManager.getDefaultSharedPreferences(a).getBoolean("fb_shared", false));
		String once = a.getString(com.joke.prank.electric.screen.two.R.string.share_only_1_share);
		// A repeat result on the same activity shows the one-share-only text instead of paying
		// again.
		a.onActivityResult(88402, Activity.RESULT_OK, null);
		assertEquals(once, ShadowToast.getTextOfLatestToast());
		// Clearing the toast record makes sure that the text checked next comes from the new
		// activity.
		ShadowToast.reset();
		open().onActivityResult(88402, Activity.RESULT_OK, null);
		assertEquals(once, ShadowToast.getTextOfLatestToast());
		// After both repeats the balance is still the first 50 coins.
		assertEquals(50, MainMenuActivity.getCoins(a));
	}
}
