/*
 * Starts and stops a repeating vibration. A static flag keeps repeated starts during one touch
 * from restarting the pattern.
 */
package jalnobex.laser;

import android.content.Context;
import android.os.Vibrator;

/**
 * Vibrates in a repeating pattern while a finger is down.
 */
public class VibrationHelper {
	/** Off 0 ms, on 80 ms, off 40 ms, repeated from the start. */
	private static final long[] PATTERN = {0, 80, 40};
	private static boolean vibrating = false;

	/** Starts the pattern; touch moves call this again, which leaves a running pattern alone. */
	public static synchronized void startVibration(Context context) {
		if (vibrating)
			return;
		Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		if (vibrator == null)
			return;
		// Repeat index 0 restarts the pattern from its first entry until cancel.
		vibrator.vibrate(PATTERN, 0);
		vibrating = true;
	}

	public static synchronized void stopVibration(Context context) {
		Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		if (vibrator != null)
			vibrator.cancel();
		// Cleared even when there is no vibrator, so the next start tries again.
		vibrating = false;
	}
}
