/*
 * Follows the app's own launch chain: launch() builds each activity from the intent that started
 * it and runs the main looper, and the loop keeps launching whatever the shadow application queued
 * until nothing is left. The last activity built is taken to be the one in front. printTexts walks
 * its decor view depth first, and the same decor view is drawn into a bitmap, which the NATIVE
 * graphics mode renders as real pixels.
 */
package jalnobex.laser;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in Robolectric as Android would: the manifest's MAIN/LAUNCHER activity, then each
 * activity it starts, 3 s on the main looper. Prints the activity in front and its texts and saves
 * target/start.png. Kept out of the plain test run; run it with `mvn -q test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The intent names the manifest's MAIN/LAUNCHER activity; without one it is null and
		// launch() throws.
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity front = launch(intent);
		// Three seconds of looper time let delayed starts fire, such as the splash's switch to the
		// menu, before the queue is read.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		// Each launch can queue more activities, so the loop ends only when a launch starts none.
		while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
			front = launch(intent);
		}
		System.out.println("Activity in front: " + front.getClass().getName());
		View root = front.getWindow().getDecorView();
		printTexts(root);
		// The size comes from the laid-out decor view; a width or height of zero would make
		// createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and the target folder must already exist,
		// or the stream cannot be opened.
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen saved to target/start.png");
	}

	private static Activity launch(Intent intent) throws ClassNotFoundException {
		// asSubclass throws ClassCastException if the named class is not an Activity.
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// The intent is handed to the activity so that it sees the same extras and action as a
		// real launch.
		Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private static void printTexts(View view) {
		// Only visible TextViews with text are printed; buttons are TextViews too, so their labels
		// appear.
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
			System.out.println("  text: " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
