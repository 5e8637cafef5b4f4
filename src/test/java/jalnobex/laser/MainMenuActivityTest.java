/*
 * Robolectric tests of the main menu: the coins label, where each button leads, the back-stack
 * kept in BaseActivity.activityStack, the startup rate dialog, the share dialog and the exit
 * dialog. Each test builds fresh activities and reads what they started from the shadow
 * application's queue. MainMenuActivity, CoinRewardActivity, aasp and MoreAppsPanel keep state in
 * static fields, so reset() puts them back before every test, using reflection for the private
 * ones. Started activities queue up in start order, so a test must pop earlier intents with next()
 * before checking a later one.
 */
package jalnobex.laser;

import static android.content.DialogInterface.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;
import app.ads.*;
import app.rewards.CoinRewardActivity;
import com.joke.prank.electric.screen.two.R;
import java.lang.reflect.Field;
import java.util.Arrays;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class MainMenuActivityTest {
	/**
	 * Writes a static field, private or not; the null receiver in f.set only works for static
	 * fields, and a misspelt name throws NoSuchFieldException and fails the test.
	 */
	static void set(Class<?> c, String name, Object v) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, v);
	}

	/**
	 * Static state is cleared so that one test's dialog flag, stack or menu panel cannot leak into
	 * the next; nulling the prefs fields drops any preferences reference kept from an earlier
	 * test.
	 */
	@Before
	public void reset() throws Exception {
		set(MainMenuActivity.class, "lastStartMillis", 0L);
		set(MainMenuActivity.class, "startupDialogShown", false);
		set(MainMenuActivity.class, "prefs", null);
		set(CoinRewardActivity.class, "prefs", null);
		aasp.splashShown = false;
		BaseActivity.activityStack.clear();
		MoreAppsPanel.visible = false;
		MoreAppsPanel.moreAppsContainer = null;
	}

	/**
	 * setup() runs create, start, post-create, resume and visible, so the views are laid out and
	 * clickable when it returns.
	 */
	static <T extends android.app.Activity> T start(Class<T> c) {
		return Robolectric.buildActivity(c).setup().get();
	}

	/**
	 * Removes and returns the oldest intent started from any activity of the application, or null
	 * once the queue is empty.
	 */
	static Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/**
	 * commit() writes synchronously, so an activity started right after reads the value.
	 */
	static void put(String key, int v) {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt(key, v).commit();
	}

	/**
	 * Registers bare package names with the shadow package manager, so code that asks whether an
	 * app is installed finds them; nothing else about the package is filled in.
	 */
	static void install(String... pkgs) {
		for (String p : pkgs) {
			PackageInfo pi = new PackageInfo();
			pi.packageName = p;
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pi);
		}
	}

	/**
	 * An AlertDialog button runs its listener through a handler on the main looper, so the looper
	 * is idled before the test checks the outcome.
	 */
	static void click(AlertDialog d, int which) {
		d.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void showsCoinsAndButtonsOpenTheirScreens() {
		put("n_monedas", 345);
		MainMenuActivity m = start(MainMenuActivity.class);
		assertEquals("345", ((TextView) m.findViewById(R.id.mp_tv_ncoins)).getText().toString());
		// ids and to are parallel arrays: clicking ids[i] must start to[i], for example
		// mp_iv_minigames starts MinigamesActivity.
		int[] ids = {R.id.mp_iv_es, R.id.mp_iv_minigames, R.id.mp_iv_freecoins, R.id.mp_iv_moregames};
		Class<?>[] to = {LaserSelectActivity.class, MinigamesActivity.class, FreeCoinsActivity.class, MoreAppsActivity.class};
		for (int i = 0; i < 4; i++) {
			m.findViewById(ids[i]).performClick();
			assertEquals(to[i].getName(), next().getComponent().getClassName());
		}
		// After the four clicks the menu is finishing, so leaving through these buttons closes it.
		assertTrue(m.isFinishing());
	}

	@Test
	public void backReturnsAlongTheStackInReverse() {
		// The menu click pushes MainMenuActivity and the store click in minigames pushes
		// MinigamesActivity, which gives the stack checked next.
		start(MainMenuActivity.class).findViewById(R.id.mp_iv_minigames).performClick();
		start(MinigamesActivity.class).findViewById(R.id.mj_iv_store).performClick();
		assertEquals(Arrays.asList(MainMenuActivity.class, MinigamesActivity.class), BaseActivity.activityStack);
		// The two intents queued by those clicks are dropped, so the next() below sees only the
		// intent started by Back.
		next();
		next();
		// Back in the store pops the last entry and starts it: MinigamesActivity, leaving only the
		// menu on the stack.
		start(FreeCoinsActivity.class).onBackPressed();
		assertEquals(MinigamesActivity.class.getName(), next().getComponent().getClassName());
		assertEquals(Arrays.asList(MainMenuActivity.class), BaseActivity.activityStack);
	}

	/**
	 * Sets the first-open preference, a zero last start time and a shown splash; the rate dialog
	 * test below relies on these to get its dialog.
	 */
	static MainMenuActivity startAfterSplash() throws Exception {
		put("first_time_openapp", 1);
		set(MainMenuActivity.class, "lastStartMillis", 0L);
		aasp.splashShown = true;
		return start(MainMenuActivity.class);
	}

	/**
	 * Checks that the next activity started for a result from m is an ACTION_SEND aimed at pkg and
	 * carrying the expected request code.
	 */
	static void shared(MainMenuActivity m, String pkg, int code) {
		ShadowActivity.IntentForResult r = shadowOf(m).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_SEND, r.intent.getAction());
		assertEquals(pkg, r.intent.getPackage());
		assertEquals(code, r.requestCode);
	}

	@Test
	public void rateDialogOpensStoreAndTwoRatesEndStartupDialogs() throws Exception {
		AlertDialog d = null;
		// Each loop starts a new menu; its rate dialog's positive button opens this package's
		// store page and raises rates_5_stars, to 1 and then to 2.
		for (int rates = 1; rates <= 2; rates++) {
			MainMenuActivity m = startAfterSplash();
			d = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(m.getString(R.string.title_5_stars), shadowOf(d).getTitle());
			click(d, BUTTON_POSITIVE);
			Intent i = next();
			assertEquals(Intent.ACTION_VIEW, i.getAction());
			assertEquals("market://details?id=" + m.getPackageName(), i.getDataString());
			assertEquals(rates, PreferenceManager.getDefaultSharedPreferences(m).getInt("rates_5_stars", 0));
		}
		// After two rates, a third start shows no new dialog, even with Facebook installed: the
		// latest dialog is still the one from the second loop.
		install("com.facebook.katana");
		startAfterSplash();
		assertSame(d, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void shareDialogOffersOnlyInstalledAppAndSharesThere() {
		install("com.twitter.android");
		MainMenuActivity m = start(MainMenuActivity.class);
		assertTrue(BaseActivity.showShareDialog(m.socialHelper, m, m.analytics));
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// With only one share app installed, that app takes the positive button, Close takes the
		// negative, and the neutral button stays hidden.
		assertEquals("Twitter", d.getButton(BUTTON_POSITIVE).getText().toString());
		assertEquals("Close", d.getButton(BUTTON_NEGATIVE).getText().toString());
		assertFalse(d.getButton(BUTTON_NEUTRAL).isShown());
		click(d, BUTTON_POSITIVE);
		shared(m, "com.twitter.android", 88401);
	}

	@Test
	public void shareButtonsAreFacebookGooglePlusThenClose() {
		// With three apps installed, only Facebook and Google+ get buttons beside Close, so
		// Twitter is not offered.
		install("com.facebook.katana", "com.google.android.apps.plus", "com.twitter.android");
		MainMenuActivity m = start(MainMenuActivity.class);
		BaseActivity.showShareDialog(m.socialHelper, m, null);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Facebook", d.getButton(BUTTON_POSITIVE).getText().toString());
		assertEquals("Google+", d.getButton(BUTTON_NEGATIVE).getText().toString());
		assertEquals("Close", d.getButton(BUTTON_NEUTRAL).getText().toString());
		click(d, BUTTON_POSITIVE);
		shared(m, "com.facebook.katana", 88402);
		// The same dialog object is clicked a second time and still starts a share, this time to
		// Google+.
		click(d, BUTTON_NEGATIVE);
		shared(m, "com.google.android.apps.plus", 88403);
	}

	@Test
	public void backAsksToExitWithMoreAppsPanel() {
		MainMenuActivity m = start(MainMenuActivity.class);
		// Back does not finish the menu right away: it makes the MoreAppsPanel visible and shows a
		// dialog whose view is the panel's container; only the positive button finishes.
		m.onBackPressed();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(MoreAppsPanel.visible);
		assertNotNull(MoreAppsPanel.moreAppsContainer);
		assertSame(MoreAppsPanel.moreAppsContainer, shadowOf(d).getView());
		assertFalse(m.isFinishing());
		click(d, BUTTON_POSITIVE);
		assertTrue(m.isFinishing());
	}
}
