/*
 * Checks the splash activity: on start it sends ES2Service an intent with the stop extra set, and
 * after three seconds on the main looper it starts the main menu and finishes. The private static
 * started flag is reset first through reflection, so that the run takes the first-start path.
 */
package jalnobex.laser;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
	@Test
	public void stopsOverlayAndOpensMainMenuAfterThreeSeconds() throws Exception {
		Field f = aasp.class.getDeclaredField("started");
		f.setAccessible(true);
		f.set(null, false);
		aasp a = Robolectric.buildActivity(aasp.class).setup().get();
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		Intent s = app.getNextStartedService();
		assertEquals(ES2Service.class.getName(), s.getComponent().getClassName());
		assertTrue(s.getBooleanExtra("bundle.stop_service", false));
		// Nothing has started at 2900 ms and the menu has started by 3000 ms, so the delay is more
		// than 2.9 s and no more than 3 s.
		ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
		assertNull(app.getNextStartedActivity());
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		assertEquals(MainMenuActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
		// The static started flag left by the first run does not make a second splash close
		// straight away.
		assertFalse("a later launch shows the splash again", Robolectric.buildActivity(aasp.class).setup().get().isFinishing());
	}
}
