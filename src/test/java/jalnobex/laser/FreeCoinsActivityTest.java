/*
 * Tests the free-coins screen. It shows the stored balance and the offer text, and its buttons
 * open the more-apps, main menu and minigames screens. Back also finishes it.
 */
package jalnobex.laser;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.widget.TextView;
import app.rewards.CoinRewardActivity;
import com.joke.prank.electric.screen.two.R;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class FreeCoinsActivityTest {
	/**
	 * Reads from the application, so it sees starts made by any activity; each call consumes one
	 * recorded start.
	 */
	static String next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void showsCoinsAndOfferButtonsOpenScreensBackReturns() throws Exception {
		Field f = CoinRewardActivity.class.getDeclaredField("prefs");
		f.setAccessible(true);
		f.set(null, null);
		// Cleared so no activity from another test is still on the static stack.
		BaseActivity.activityStack.clear();
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("n_monedas", 120).commit();
		Robolectric.buildActivity(MainMenuActivity.class).setup().get().findViewById(R.id.mp_iv_freecoins).performClick();
		// Discards the start recorded by the main menu tap, so the later reads see only this
		// screen's starts.
		next();
		FreeCoinsActivity a = Robolectric.buildActivity(FreeCoinsActivity.class).setup().get();
		assertEquals("120", ((TextView) a.findViewById(R.id.t_tv_ncoins)).getText().toString());
		assertEquals("Install one of these apps and get 200 coins", ((TextView) a.findViewById(R.id.t_tv_available)).getText().toString());
		a.findViewById(R.id.t_iv_moreapps).performClick();
		assertEquals("app.ads.MoreAppsActivity", next());
		a.findViewById(R.id.t_iv_back).performClick();
		assertEquals(MainMenuActivity.class.getName(), next());
		assertTrue(a.isFinishing());
		a.findViewById(R.id.t_iv_minigames).performClick();
		assertEquals(MinigamesActivity.class.getName(), next());
	}
}
