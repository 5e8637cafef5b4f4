/*
 * Builds a new table on each call, holding only the app's store id under the key app_id.
 */
package jalnobex.laser;

import java.util.Hashtable;

/**
 * Settings handed to the ad library on start.
 */
public final class AppConfig {

	public static Hashtable<String, String> buildConfigTable() {
		Hashtable<String, String> config = new Hashtable<String, String>();
		// The app's own store id
		config.put("app_id", "com.joke.prank.electric.screen.two");
		return config;
	}
}
