/*
 * Tests the coin rules. The shown balance adds the count stored under play_games to the main
 * preference value, and a reward pays 50 coins. A new best ball or arcade level pays 15, while a
 * repeated or lower level pays nothing.
 */
package app.rewards;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;
import jalnobex.laser.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CoinRewardActivityTest {

	@Before @After public void reset() {
		// Nulled before and after each test so no static prefs field carries over from another
		// test.
		ReflectionHelpers.setStaticField(CoinRewardActivity.class, "prefs", null);
		ReflectionHelpers.setStaticField(MainMenuActivity.class, "prefs", null);
	}

	private static int stored(Context c) {
		return PreferenceManager.getDefaultSharedPreferences(c).getInt(CoinRewardActivity.coinsKey, 0);
	}

	@Test public void coinsAddPlayGamesCountAndRewardPays50() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		a.getSharedPreferences("play_games", 0).edit().putInt("coinsCollectedGP", 30).commit();
		CoinRewardActivity.addCoins(a, 20);
		// 20 stored plus 30 from play_games gives 50.
		assertEquals(50, CoinRewardActivity.getCoins(a));
		CoinRewardActivity.giveReward(a, "Bonus 7588483");
		shadowOf(Looper.getMainLooper()).idle();
		// 20 + 50 = 70, because the play_games count is not part of the stored value.
		assertEquals(70, stored(a));
		assertEquals("Bonus 50", ShadowToast.getTextOfLatestToast());
	}

	@Test public void newBestLevelPays15AndScalePaysWholePart() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		MainMenuActivity.saveBallLevel(a, 5);
		assertEquals(15, stored(a));
		MainMenuActivity.saveBallLevel(a, 5);
		MainMenuActivity.saveBallLevel(a, 3);
		assertEquals(15, stored(a));
		MainMenuActivity.saveArcadeLevel(a, 4);
		assertEquals(30, stored(a));
		MainMenuActivity.saveArcadeLevel(a, 4);
		MainMenuActivity.saveBallLevel(a, 6);
		// Only ball level 6, a new best, pays here: 30 + 15 = 45.
		assertEquals(45, stored(a));
		BaseActivity.awardCoins(a, 2.9f);
		// The fraction is dropped, so 2.9 pays 2.
		assertEquals(47, stored(a));
	}
}
