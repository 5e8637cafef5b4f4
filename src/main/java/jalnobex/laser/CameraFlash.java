/*
 * Holds the device camera between open and close and drives its flash through camera parameters.
 * blink runs a background thread that polls three static touch flags and toggles the torch until
 * all of them are false. Every method that touches camera or blinkThread locks this object, so a
 * torch change never meets a camera being released.
 */
package jalnobex.laser;

import android.hardware.Camera;

import java.util.List;

/**
 * The camera's flash used as a torch. open() and close() bracket the time the camera is held;
 * blink() flashes it while one of the screens is touched.
 */
public class CameraFlash {
	private Camera camera;
	private Thread blinkThread;

	/** Takes the camera; on failure it stays null and the flash does nothing. */
	public synchronized void open() {
		// A second open while the camera is held does nothing.
		if (camera != null)
			return;
		try {
			camera = Camera.open();
			// Many devices light the torch only while a preview runs.
			if (camera != null)
				camera.startPreview();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Turns the torch off and releases the camera. */
	public synchronized void close() {
		// The torch goes off while the camera is still held; setTorch does nothing once camera is
		// null.
		setTorch(false);
		if (camera != null) {
			try {
				camera.stopPreview();
			} catch (Exception e) {
				e.printStackTrace();
			}
			camera.release();
			camera = null;
		}
	}

	/**
	 * Starts a thread that toggles the torch every 100 ms while a screen is touched, then turns it
	 * off. Does nothing while such a thread runs.
	 */
	public synchronized void blink() {
		if (blinkThread != null)
			return;
		blinkThread = new Thread() {
			@Override
			public void run() {
				boolean on = false;
				// keepBlinking is checked about every 100 ms. An interrupt only cuts one sleep
				// short, and the loop goes on.
				while (keepBlinking()) {
					on = !on;
					setTorch(on);
					try {
						sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				// Leaves the torch off whichever phase the loop ended in.
				setTorch(false);
			}
		};
		blinkThread.start();
	}

	/** Whether a touch is still held; if not, the blinking thread counts as ended. */
	private synchronized boolean keepBlinking() {
		if (LaserScreen.touchActive || ES2Service.rayActive || ShareRayActivity.shareActive)
			return true;
		// Cleared under the lock in the same call that ends the loop, so a later blink starts a
		// new thread.
		blinkThread = null;
		return false;
	}

	private synchronized void setTorch(boolean on) {
		if (camera == null)
			return;
		try {
			Camera.Parameters parameters = camera.getParameters();
			if (parameters == null)
				return;
			List<String> modes = parameters.getSupportedFlashModes();
			// Devices without torch mode leave the flash untouched.
			if (modes == null || !modes.contains(Camera.Parameters.FLASH_MODE_TORCH))
				return;
			parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
			camera.setParameters(parameters);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
