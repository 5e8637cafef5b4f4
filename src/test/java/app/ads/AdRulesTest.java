/*
 * Robolectric tests of ad helpers: AdConfig.localize choosing a text by language, the banner
 * height from screen density, scaled decoding and fit-to-target scaling, and the spaced row
 * layout.
 */
package app.ads;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.*;
import java.nio.file.*;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;
import telvavan.bitmap.*;
import telvavan.common.SpacedRowFiller;

@RunWith(RobolectricTestRunner.class)
public class AdRulesTest {

	/**
	 * Only the sixth field, the localized texts, matters to these cases.
	 */
	private static String localize(String texts) {
		return new AdConfig("p", "s", "u", "i", "3", texts).localize();
	}

	@Test public void localizePicksLanguageThenDefault() {
		// Items are lang:=:text split by ;;; with blanks trimmed. The test locale's en entry wins
		// over default, default is used without it, no match gives null, and a blank string gives
		// an empty one.
		assertEquals("Hi", localize("fr:=:Salut;;; en:=:Hi ;;;default:=:Hello"));
		assertEquals("Hello", localize("fr:=:Salut;;;default:=:Hello"));
		assertNull(localize("fr:=:Salut"));
		assertEquals("", localize(" "));
	}

	/**
	 * tvdpi is 213 dpi, a density of 1.33125, so 50 dp is 66.56 px, rounded to 67.
	 */
	@Test @Config(qualifiers = "tvdpi") public void bannerHeightIs50dpRounded() {
		// Clears the cached value so another test's density is not reused.
		ReflectionHelpers.setStaticField(BannerSizes.class, "cachedHeight", 0);
		assertEquals(67, BannerSizes.getBannerHeight(Robolectric.buildActivity(Activity.class).setup().get()));
	}

	@Test public void decodeScaledStretchesAndScalerFitsCentred() throws Exception {
		// Read from a path relative to the working directory.
		byte[] png = Files.readAllBytes(Paths.get("stubs/adserver/ad0.png"));
		for (int[] s : new int[][] {{37, 91}, {600, 400}}) {
			// Each size is matched exactly, even 37 x 91, so the aspect ratio is not kept.
			Bitmap b = BitmapLoader.decodeScaled(png, s[0], s[1]);
			assertEquals(s[0], b.getWidth());
			assertEquals(s[1], b.getHeight());
		}
		// 800 x 480 into 1280 x 720: scale min(1.6, 1.5) = 1.5 gives 1200 x 720, centred with
		// (1280 - 1200) / 2 = 40 on each side.
		ImageScaler wide = new ImageScaler(800, 480, 1280, 720);
		assertEquals(1.5f, wide.scale, 1e-6);
		assertEquals(40f, wide.offsetX, 1e-6);
		assertEquals(0f, wide.offsetY, 1e-6);
		// Into 720 x 1280: scale min(0.9, 2.67) = 0.9 gives 720 x 432, centred with (1280 - 432) /
		// 2 = 424 above.
		ImageScaler tall = new ImageScaler(800, 480, 720, 1280);
		assertEquals(0.9f, tall.scale, 1e-6);
		assertEquals(0f, tall.offsetX, 1e-6);
		assertEquals(424f, tall.offsetY, 1e-6);
	}

	@Test public void skipPutsSpacesAroundEachView() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		LinearLayout row = new LinearLayout(a);
		ArrayList<ImageView> views = new ArrayList<>();
		views.add(new ImageView(a));
		views.add(new ImageView(a));
		new SpacedRowFiller(a, row, views).run();
		// Two views and three spaces.
		assertEquals(5, row.getChildCount());
		for (int i = 0; i < 5; i++) {
			assertEquals(i % 2 == 0, row.getChildAt(i) instanceof Space);
			// Odd positions hold the views themselves, in list order.
			if (i % 2 == 1) assertSame(views.get(i / 2), row.getChildAt(i));
		}
	}
}
