/*
 * Tests MoreAppsActivity with ads from the local file server. With no ads it shows the no-apps
 * title and a loading icon in all nine cells. With three loaded ads it repeats them across a 3 × 3
 * grid whose cells open store listings. On each resume it pays 200 coins for an advertised app
 * newly found installed.
 */
package app.ads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;
import app.rewards.CoinRewardActivity;
import java.util.ArrayList;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;
import telvavan.util.res.R;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsActivityTest {
	@BeforeClass public static void serve() throws Exception { AdServer.start(); }

	@AfterClass public static void stop() { AdServer.stop(); }

	@Before @After public void reset() {
		// Restores every static field the screen and AdController touch, so ads requested or
		// loaded in one test are not seen by the next.
		ReflectionHelpers.setStaticField(AdController.class, "activity", null);
		ReflectionHelpers.setStaticField(AdController.class, "requestedCount", 0);
		ReflectionHelpers.setStaticField(AdController.class, "mediumAds", new ArrayList<InterstitialAd>());
		ReflectionHelpers.setStaticField(InterstitialAd.class, "cache", null);
		ReflectionHelpers.setStaticField(CoinRewardActivity.class, "prefs", null);
	}

	// Asks for the three ads, resumes the screen (which hands AdController the activity), waits for
	// the downloads and resumes again.
	private ActivityController<MoreAppsActivity> withAds() throws Exception {
		AdController.showMediumAds(3);
		ActivityController<MoreAppsActivity> c = Robolectric.buildActivity(MoreAppsActivity.class).setup();
		// Polls for up to about 10 s, idling the main looper each round so results posted there
		// are delivered before the count is read again.
		for (int i = 0; i < 500 && AdController.getAdImages().size() < 3; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The second pause and resume lets the screen fill its grid from the ads that are now
		// loaded.
		return c.pause().resume();
	}

	private ImageView cell(MoreAppsActivity a, int i) {
		// Cell ids follow the pattern moreapps_iv_row_col. For i = 4 this gives row 4 / 3 = 1 and
		// column 4 % 3 = 1, so moreapps_iv_1_1, the centre cell.
		return a.findViewById(a.getResources().getIdentifier("moreapps_iv_" + i / 3 + "_" + i % 3, "id", a.getPackageName()));
	}

	private String title(MoreAppsActivity a) {
		return ((TextView) a.findViewById(R.id.moreapps_tv_title)).getText().toString();
	}

	@Test public void withoutAdsSaysNoneAndShowsLoadingIcons() {
		MoreAppsActivity a = Robolectric.buildActivity(MoreAppsActivity.class).setup().get();
		assertEquals(a.getString(R.string.no_moreapps_available), title(a));
		Object loading = a.getDrawable(R.drawable.ic_loading).getConstantState();
		for (int i = 0; i < 9; i++) assertSame(loading, cell(a, i).getDrawable().getConstantState());
	}

	@Test public void loadedAdsFillGridAndCellOpensListing() throws Exception {
		MoreAppsActivity a = withAds().get();
		assertEquals("Install one of these apps and get 200 coins", title(a));
		ArrayList<ImageView> ads = AdController.getAdImages();
		// Cell i shows ad i % 3, so each ad fills one cell in every row.
		for (int i = 0; i < 9; i++) assertSame(ads.get(i % 3).getDrawable(), cell(a, i).getDrawable());
		cell(a, 4).performClick();
		Intent in = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, in.getAction());
		assertEquals("market://details?id=com.example.moreapps.rocketracer&referrer=utm_source=electric_rays", in.getDataString());
	}

	@Test public void installedAdvertisedAppPaysOnceAndAgainAfterReinstall() throws Exception {
		ActivityController<MoreAppsActivity> c = withAds();
		MoreAppsActivity a = c.get();
		ShadowPackageManager pm = shadowOf(a.getPackageManager());
		PackageInfo app = new PackageInfo();
		app.packageName = "com.example.moreapps.pixelfarm";
		int[] expected = {200, 200, 200, 400};
		for (int i = 0; i < 4; i++) {
			// Step i = 0 installs the app, i = 1 leaves it installed, i = 2 removes it and i = 3
			// installs it again. Only the first install and the reinstall pay, giving 200, 200,
			// 200 and 400 coins, with a toast at i = 0 and i = 3.
			if (i == 2) pm.removePackage(app.packageName); else if (i != 1) pm.installPackage(app);
			// Clearing toasts first means a null latest toast shows that nothing was paid on this
			// resume.
			ShadowToast.reset();
			c.pause().resume();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(expected[i], CoinRewardActivity.getCoins(a));
			assertEquals(i % 3 == 0 ? "You got 200 coins for installing our apps!" : null, ShadowToast.getTextOfLatestToast());
		}
	}
}
