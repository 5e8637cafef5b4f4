/*
 * Checks the change listener on the numberOfCircles preference: a value made only of digits is
 * accepted without a toast, while an empty string or a decimal is refused, and each refusal shows
 * an "Invalid Input" toast.
 */
package jalnobex.laser;

import static org.junit.Assert.*;

import android.preference.Preference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyPreferencesActivityTest {
	@Test
	public void acceptsOnlyDigits() {
		MyPreferencesActivity a = Robolectric.buildActivity(MyPreferencesActivity.class).setup().get();
		Preference p = a.getPreferenceScreen().findPreference("numberOfCircles");
		Preference.OnPreferenceChangeListener l = p.getOnPreferenceChangeListener();
		assertTrue(l.onPreferenceChange(p, "12"));
		assertEquals(0, ShadowToast.shownToastCount());
		// Empty input is refused, so a value needs at least one digit.
		assertFalse(l.onPreferenceChange(p, ""));
		assertFalse(l.onPreferenceChange(p, "1.5"));
		// Two refusals give two toasts; the count was still zero after "12" was accepted.
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals("Invalid Input", ShadowToast.getTextOfLatestToast());
	}
}
