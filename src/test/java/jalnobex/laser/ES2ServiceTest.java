/*
 * Tests ES2Service, which puts a ray overlay into the window manager while running in the
 * foreground. start sends a start intent with a colour and waits until one overlay view is
 * attached; stop sends a stop intent and waits for the service to stop itself. Between them, the
 * tests check that the ray follows touches and that repeated flash starts hold one camera. They
 * also check that a toggle queued before stop leaves the cleared overlay removed, and that
 * NotificationActivity sends the stop.
 */
package jalnobex.laser;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ES2ServiceTest {
	private ES2Service service;

	private List<View> overlays() {
		// The window manager shadow lists the views added to it, which here are the overlay
		// windows.
		return Shadow.<ShadowWindowManagerImpl>extract(service.getSystemService(Context.WINDOW_SERVICE)).getViews();
	}

	private void start() throws InterruptedException {
		Intent start = new Intent().putExtra("bundle.stop_service", false).putExtra("bundle.color_ray", Color.RED);
		service = Robolectric.buildService(ES2Service.class, start).create().startCommand(0, 1).get();
		// Idles the main looper between 10 ms sleeps, for at most about 5 s, so work posted there
		// from other threads runs before the count is read.
		for (int i = 0; i < 500 && overlays().isEmpty(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertEquals(1, overlays().size());
	}

	// Sends the stop and waits until the start thread has taken the overlay down.
	private void stop(Intent stop) throws InterruptedException {
		service.onStartCommand(stop, 0, 9);
		// The stop completes on another thread, so this waits up to about 5 s for stopSelf.
		for (int i = 0; i < 500 && !shadowOf(service).isStoppedBySelf(); i++)
			Thread.sleep(10);
		assertTrue(shadowOf(service).isStoppedBySelf());
	}

	@After
	public void tearDown() {
		// Removes the overlay even when a test failed before its stop, so no view is left
		// attached.
		if (service != null)
			service.stopOverlay();
	}

	private static MotionEvent touch(int action) {
		return MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 50, 60, 0);
	}

	@Test
	public void startShowsNotificationAndOverlayWhoseRaysFollowTheTouch() throws Exception {
		start();
		assertEquals(128, shadowOf(service).getLastForegroundNotificationId());
		assertNotNull(shadowOf(service).getLastForegroundNotification());
		assertSame(overlays().get(0), service.rayView.getParent());
		service.rayView.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
		// Down makes the ray active and the view non-idle; both up and cancel must return it to
		// idle.
		assertFalse(service.rayView.idle);
		assertTrue(ES2Service.rayActive);
		service.rayView.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));
		assertTrue(service.rayView.idle);
		assertFalse(ES2Service.rayActive);
		service.rayView.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
		service.rayView.dispatchTouchEvent(touch(MotionEvent.ACTION_CANCEL));
		assertTrue(service.rayView.idle);
		assertFalse(ES2Service.rayActive);
	}

	@Test
	public void repeatedFlashStartsHoldOneCameraThatStopReleases() throws Exception {
		start();
		Intent flash = new Intent().putExtra("bundle.flash", true);
		service.onStartCommand(flash, 0, 2);
		// Keeps the camera that the first flash start opened. Stop is expected to release this
		// one, so the second start must not replace it.
		Camera first = ReflectionHelpers.getField(ReflectionHelpers.getField(service, "flashHelper"), "camera");
		service.onStartCommand(flash, 0, 3);
		stop(new Intent().putExtra("bundle.stop_service", true));
		assertTrue(shadowOf(first).isReleased());
	}

	@Test
	public void toggleQueuedBeforeStopLeavesTheClearedOverlayAlone() throws Exception {
		start();
		service.rayView.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
		service.rayView.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));
		// The state thread posts its next toggle within 200 ms; the main looper is not run meanwhile.
		Thread.sleep(400);
		stop(new Intent().putExtra("bundle.stop_service", true));
		// Runs any toggle queued on the main looper before the stop; it must not re-add the
		// overlay.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(overlays().isEmpty());
	}

	@Test
	public void notificationActivitySendsTheStopThatRemovesTheOverlay() throws Exception {
		start();
		View overlay = overlays().get(0);
		Robolectric.buildActivity(NotificationActivity.class).setup();
		// Building NotificationActivity records a service start on the application, and that
		// intent is then delivered as the stop.
		Intent stop = shadowOf(service.getApplication()).getNextStartedService();
		assertEquals(ES2Service.class.getName(), stop.getComponent().getClassName());
		stop(stop);
		assertTrue(shadowOf(service).isForegroundStopped());
		assertFalse(overlays().contains(overlay));
	}
}
