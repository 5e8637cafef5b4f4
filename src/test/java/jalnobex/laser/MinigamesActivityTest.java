/*
 * Robolectric tests of the minigames screen: which activity each button starts, and how Back uses
 * the static BaseActivity.activityStack, which reset() empties before every test.
 */
package jalnobex.laser;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import com.joke.prank.electric.screen.two.R;
import java.util.Arrays;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class MinigamesActivityTest {
	@Before
	public void reset() {
		BaseActivity.activityStack.clear();
	}

	static MinigamesActivity start() {
		return Robolectric.buildActivity(MinigamesActivity.class).setup().get();
	}

	static String next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void buttonsOpenStoreMoreAppsAndMinigames() {
		MinigamesActivity m = start();
		int[] ids = {R.id.mj_iv_store, R.id.mj_iv_moregames, R.id.mj_iv_mg1, R.id.mj_iv_mg2};
		String[] to = {FreeCoinsActivity.class.getName(), "app.ads.MoreAppsActivity",
				"com.dalnera.GameActivity", "minigame.MinigameTwoActivity"};
		for (int i = 0; i < 4; i++) {
			m.findViewById(ids[i]).performClick();
			assertEquals(to[i], next());
		}
	}

	@Test
	public void backGoesToLaserPickerOnlyAfterSavedStackOfTwo() {
		// With an empty stack, Back falls back to the main menu and leaves the stack empty.
		start().findViewById(R.id.mj_iv_back).performClick();
		assertEquals(MainMenuActivity.class.getName(), next());
		assertTrue(BaseActivity.activityStack.isEmpty());
		// A saved stack of [menu, laser select] is built by hand to stand for the way the player
		// came here.
		BaseActivity.activityStack.addAll(Arrays.asList(MainMenuActivity.class, LaserSelectActivity.class));
		start().findViewById(R.id.mj_iv_mg2).performClick();
		// The intent that mg2 started is dropped, so the next() below reads only the one started
		// by Back.
		next();
		// Back on a fresh minigames screen pops LaserSelectActivity and starts it, leaving only
		// the menu on the stack.
		start().onBackPressed();
		assertEquals(LaserSelectActivity.class.getName(), next());
		assertEquals(Arrays.asList(MainMenuActivity.class), BaseActivity.activityStack);
	}
}
