/*
 * Tests LaserSelectActivity. Tapping an affordable level shows an info dialog once overlay
 * permission, and camera permission where needed, are granted. Its OK starts ES2Service with the
 * level's ray colour and flash flag and then calls System.exit. A locked level shows its cost
 * instead and starts nothing. tap writes the coin balance before the screen is built.
 */
package jalnobex.laser;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import app.rewards.CoinRewardActivity;
import com.joke.prank.electric.screen.two.R;
import java.lang.reflect.Field;
import java.security.Permission;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class LaserSelectActivityTest {
	@Before
	public void setUp() throws Exception {
		Field prefs = CoinRewardActivity.class.getDeclaredField("prefs");
		prefs.setAccessible(true);
		prefs.set(null, null);
		// Overlay permission is granted by default, so only the test that denies it sees the
		// settings request.
		ShadowSettings.setCanDrawOverlays(true);
	}

	private LaserSelectActivity tap(int coins, int levelId) {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putInt("n_monedas", coins).commit();
		LaserSelectActivity act = Robolectric.buildActivity(LaserSelectActivity.class).setup().get();
		act.findViewById(levelId).performClick();
		return act;
	}

	/** Clicks OK of the info dialog, survives the System.exit that follows, returns the service start. */
	private Intent confirm() {
		AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.info_broken_screen),
				shadowOf(info).getMessage());
		SecurityManager old = System.getSecurityManager();
		// The replacement allows every permission check but turns System.exit into a
		// SecurityException, so the exit ends the click rather than the test JVM.
		System.setSecurityManager(new SecurityManager() {
			@Override public void checkPermission(Permission p) {}
			@Override public void checkPermission(Permission p, Object c) {}
			@Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
		});
		try {
			info.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			// Idling runs any work the click posted, in case the exit is called from there.
			shadowOf(Looper.getMainLooper()).idle();
			fail("System.exit expected");
		} catch (SecurityException expected) {
		} finally {
			// Restored in finally so later tests run under the previous manager.
			System.setSecurityManager(old);
		}
		Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(ES2Service.class.getName(), start.getComponent().getClassName());
		// The default is true, so a missing extra fails the same way a stop request would.
		assertFalse(start.getBooleanExtra("bundle.stop_service", true));
		return start;
	}

	@Test
	public void unlockedLevelStartsOverlayWithItsColour() {
		tap(600, R.id.jl_iv_act2);
		Intent start = confirm();
		assertEquals(0xFFFFCC00, start.getIntExtra("bundle.color_ray", 0));
		assertFalse(start.getBooleanExtra("bundle.flash", true));
	}

	@Test
	public void overlayGrantedOnReturnShowsInfoDialog() {
		ShadowSettings.setCanDrawOverlays(false);
		LaserSelectActivity act = tap(600, R.id.jl_iv_act2);
		// Without the permission, the tap opens the overlay settings for a result instead of
		// showing the dialog.
		Intent asked = shadowOf(act).getNextStartedActivityForResult().intent;
		assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, asked.getAction());
		ShadowSettings.setCanDrawOverlays(true);
		// Returning from settings with the permission now granted must bring up the same info
		// dialog.
		shadowOf(act).receiveResult(asked, Activity.RESULT_OK, null);
		confirm();
	}

	@Test
	public void lockedLevelShowsItsCost() {
		tap(600, R.id.jl_iv_act3);
		// With 600 coins jl_iv_act3 is still locked, and its message names 1000 coins.
		assertEquals("You need 1000 coins to unlock this laser.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
	}

	@Test
	public void allPaidLevelsUnlockedTurnOnFlashOnceCameraIsGranted() {
		LaserSelectActivity act = tap(2500, R.id.jl_iv_act1);
		// No dialog yet, because camera permission is requested first.
		assertNull("camera asked first", ShadowAlertDialog.getLatestAlertDialog());
		assertArrayEquals(new String[] {Manifest.permission.CAMERA},
				shadowOf(act).getLastRequestedPermission().requestedPermissions);
		shadowOf(act.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		// Delivering the granted result is what moves on to the info dialog.
		act.onRequestPermissionsResult(857738832, new String[] {Manifest.permission.CAMERA},
				new int[] {PackageManager.PERMISSION_GRANTED});
		Intent start = confirm();
		assertEquals(0xFFFF0000, start.getIntExtra("bundle.color_ray", 0));
		assertTrue(start.getBooleanExtra("bundle.flash", false));
	}
}
