/*
 * Static wrapper around one SoundPool. init loads the click once, and play loops a sound until
 * stop is called with the stream id that play returned.
 */
package jalnobex.laser;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.joke.prank.electric.screen.two.R;

/**
 * The click sound of the rays, played in a loop while a finger is down.
 */
public class SoundPlayer {
	public static int clickSoundId;
	private static SoundPool soundPool;

	/** Builds the SoundPool and loads the click once per process. */
	public static synchronized void init(Context context) {
		if (soundPool != null)
			return;
		// At most four streams play at once.
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		// Uses the application context, so the pool does not hold the caller's context.
		clickSoundId = soundPool.load(context.getApplicationContext(), R.raw.click, 1);
	}

	/** Plays the sound looping until stop; returns its stream id (0 when it could not play). */
	public static int play(int soundId) {
		if (soundPool == null)
			return 0;
		// Loop -1 repeats until stop is called; before init this returns 0.
		return soundPool.play(soundId, 1f, 1f, 1, -1, 1f);
	}

	public static void stop(int streamId) {
		if (soundPool != null)
			soundPool.stop(streamId);
	}
}
