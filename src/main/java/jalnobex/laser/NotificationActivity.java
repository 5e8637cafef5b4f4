/*
 * Sends ES2Service a stop request and closes at once, never showing a screen.
 */
package jalnobex.laser;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opened from the overlay's notification: asks ES2Service to stop and closes.
 */
public class NotificationActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent(this, ES2Service.class);
		// Flag ES2Service reads as a stop request; startService delivers the intent to the
		// service.
		intent.putExtra("bundle.stop_service", true);
		startService(intent);
		finish();
	}
}
