/*
 * Tests InterstitialAd against the local file server. Taking a reference starts the image
 * download, and showInterstitial launches InterstActivity with the image, size, text and store
 * link. Dropping the last reference frees the image. A second case uses its own server whose first
 * reply is held and then fails, to check that showing never waits on a download and that a failed
 * load can be run again. The last case drives AdActivity straight from an intent.
 */
package app.ads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.nio.file.*;
import java.util.concurrent.*;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.util.ReflectionHelpers;
import telvavan.util.res.R;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdTest {
	@BeforeClass public static void serve() throws Exception { AdServer.start(); }

	@AfterClass public static void stop() { AdServer.stop(); }

	@Before @After public void reset() {
		// Nulling the static cache before and after each test keeps an ad obtained in one test
		// from being handed out again in the next.
		ReflectionHelpers.setStaticField(InterstitialAd.class, "cache", null);
	}

	/**
	 * A tap on the ad must start the store listing with exactly this URL and also finish the ad
	 * screen.
	 */
	private static void tapOpensListing(Activity a, View v, String url) {
		v.performClick();
		assertEquals(url, shadowOf(a).getNextStartedActivity().getDataString());
		assertTrue(a.isFinishing());
	}

	private static void closeOnlyFinishes(Activity a, View v) {
		v.performClick();
		assertNull(shadowOf(a).getNextStartedActivity());
		assertTrue(a.isFinishing());
	}

	// AdActivity's views: 0 the image, 1 the close icon.
	private static ImageView adView(Activity a, int i) {
		ViewGroup content = a.findViewById(android.R.id.content);
		return (ImageView) ((ViewGroup) content.getChildAt(0)).getChildAt(i);
	}

	@Test public void loadsShowsAndFrees() throws Exception {
		String url = "http://127.0.0.1:8765/ad2.png";
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		InterstitialAd ad = InterstitialAd.obtain(a, new AdConfig("com.x.farm", "&r=1", url, url, "3", "fr:=:Ferme;;;default:=:Farm"), 0, 0, 0, 0, true);
		ad.adjustRefCount(1);
		// Waits up to 500 × 20 ms, about 10 s, for the download that the first reference started.
		for (int i = 0; i < 500 && !ad.loaded; i++) Thread.sleep(20);
		ad.adjustRefCount(1);
		ad.showInterstitial(a);
		Intent in = shadowOf(a).getNextStartedActivity();
		assertEquals(InterstActivity.class.getName(), in.getComponent().getClassName());
		assertEquals(300, in.getIntExtra("w", 0));
		assertEquals(200, in.getIntExtra("h", 0));
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/adserver/ad2.png")), in.getByteArrayExtra("image"));
		// The test locale is not fr, so the text from the default entry is expected.
		assertEquals("Farm", in.getStringExtra("text"));
		assertEquals("com.x.farm&r=1", in.getStringExtra("gpurl"));

		InterstActivity s = Robolectric.buildActivity(InterstActivity.class, in).setup().get();
		assertEquals("Farm", ((TextView) s.findViewById(R.id.il_tv_text)).getText().toString());
		tapOpensListing(s, s.findViewById(R.id.il_iv_interst), "market://details?id=com.x.farm&r=1");
		// The first screen has already finished, so the close check builds a fresh one from the
		// same intent.
		s = Robolectric.buildActivity(InterstActivity.class, in).setup().get();
		closeOnlyFinishes(s, s.findViewById(R.id.il_iv_closex));

		// Going from two references to one keeps the image; only the drop to zero frees it.
		ad.adjustRefCount(-1);
		assertTrue(ad.loaded);
		ad.adjustRefCount(-1);
		assertFalse(ad.loaded);
	}

	@Test public void slowDownloadKeepsNoLockAndFailedOneIsTriedAgain() throws Exception {
		// The first request is held until released and then fails; later ones get the image.
		CountDownLatch release = new CountDownLatch(1);
		AtomicInteger requests = new AtomicInteger();
		// Port 0 lets the system pick a free port, which is read back below to build the URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", x -> {
			if (requests.getAndIncrement() == 0) {
				try { release.await(); } catch (InterruptedException e) { }
				x.sendResponseHeaders(500, -1);
			} else {
				byte[] b = Files.readAllBytes(Paths.get("stubs/adserver/ad0.png"));
				x.sendResponseHeaders(200, b.length);
				x.getResponseBody().write(b);
			}
			x.close();
		});
		server.start();
		try {
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/ad0.png";
			Activity a = Robolectric.buildActivity(Activity.class).setup().get();
			InterstitialAd ad = InterstitialAd.obtain(a, new AdConfig("com.x.farm", "", url, url, "3", "default:=:Farm"), 0, 0, 0, 0, true);
			ad.adjustRefCount(1);
			// Waits until the held first request has reached the server, so the show below runs
			// while that download is still in flight.
			for (int i = 0; i < 500 && requests.get() == 0; i++) Thread.sleep(10);
			// showInterstitial runs on its own thread with a 5 s limit, so a show that waited on
			// the download would time out instead of hanging the test.
			FutureTask<Void> show = new FutureTask<>(() -> ad.showInterstitial(a), null);
			new Thread(show).start();
			show.get(5, TimeUnit.SECONDS);
			release.countDown();
			// After the release the first request fails with 500. Once loading clears, load() is
			// called again and is expected to have the image from a later request before it
			// returns.
			for (int i = 0; i < 500 && ad.loading; i++) Thread.sleep(10);
			ad.load();
			assertTrue(ad.loaded);
		} finally {
			// Counting down again frees the handler if the test failed before the release, so the
			// handler thread is not left parked on the latch.
			release.countDown();
			server.stop(0);
		}
	}

	@Test public void adActivityShowsImageAndCloseIcon() throws Exception {
		Intent in = new Intent().putExtra("w", 300).putExtra("h", 200).putExtra("gpurl", "com.x.farm")
			.putExtra("image", Files.readAllBytes(Paths.get("stubs/adserver/ad0.png")));
		Activity a = Robolectric.buildActivity(AdActivity.class, in).setup().get();
		for (int i = 0; i < 2; i++) assertNotNull(((BitmapDrawable) adView(a, i).getDrawable()).getBitmap());
		tapOpensListing(a, adView(a, 0), "market://details?id=com.x.farm");
		a = Robolectric.buildActivity(AdActivity.class, in).setup().get();
		closeOnlyFinishes(a, adView(a, 1));
	}
}
