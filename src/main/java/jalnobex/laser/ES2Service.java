/*
 * Runs a started service that lays a transparent, touch-driven ray overlay over other apps and
 * makes it flicker in and out. onStartCommand reads the extras and forwards a show (1) or stop (0)
 * message to a handler on its own HandlerThread. That handler either goes foreground and calls
 * showOverlay, or calls stopOverlay. showOverlay builds the layout once and starts two threads: a
 * draw thread that advances the ray about every 10 ms and posts redraws to the main looper, and a
 * state thread that posts visibility toggles to a main-looper handler at random delays. The touch
 * listener, both threads and the toggle handler share touchX/touchY, touchDown, lastTouchTime and
 * overlayHidden, and the volatile stopping flag set by stopOverlay ends both thread loops.
 */
package jalnobex.laser;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.support.v4.app.NotificationCompat;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.joke.prank.electric.screen.two.R;

import java.util.Random;

import jalnobex.ray.RayField;
import jalnobex.ray.RayView;

public class ES2Service extends Service {
	
	private Looper serviceLooper;
	private ServiceHandler serviceHandler;
	
	Notification notification = null;
	/**
	 * Keeps its last value when a start arrives with no intent or no extras, so such a start
	 * repeats the previous show or stop choice.
	 */
	private boolean stopRequested = false;
	private int rayColor, soundStream;
	private boolean flashEnabled;
	private CameraFlash flashHelper = null;
	
	/**
	 * Set true while the overlay is touched and false on release; endTouch clears it only when the
	 * flash is enabled.
	 */
	public static boolean rayActive;
	RayView rayView;
	
	@Override
	public void onCreate() 
	{
		super.onCreate();
		HandlerThread thread = new HandlerThread("ES2Service", Process.THREAD_PRIORITY_DEFAULT);
		thread.start();
		
		// Get the HandlerThread's Looper and use it for our Handler 
		serviceLooper = thread.getLooper();
		serviceHandler = new ServiceHandler(this, serviceLooper);
	}
	
	@Override
	public boolean stopService(Intent name) {
		
		
		return super.stopService(name);
	}
	
	@Override
	public void onDestroy() {
		// A destroy without a stop request takes the overlay down and frees the camera too, and
		// ends the start thread.
		stopOverlay();
		if (flashHelper != null)
			flashHelper.close();
		serviceLooper.quit();
		super.onDestroy();
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; the service is driven only through start intents.
		return null;
	}


	/** Handler for service thread */
	private final class ServiceHandler extends Handler 
	{
		final ES2Service service;
		public ServiceHandler(ES2Service service, Looper looper) 
		{
			super(looper);
			this.service = service;
		}
		
		/** Runs in service thread */
		@Override
		public final void handleMessage(Message msg) {
			super.handleMessage(msg);
			// what 1 is sent for every start without the stop flag and what 0 for a stop; both run
			// here, off the main thread, in the order the starts arrived.
			if (msg.what == 1) {
				service.getSystemService(Context.NOTIFICATION_SERVICE);
				Intent intent = new Intent(service, NotificationActivity.class);
				// The request code comes from the current time cast to int, so each start builds a
				// PendingIntent with a new code rather than matching an earlier one.
				PendingIntent pendingIntent = PendingIntent.getActivity(service, (int) System.currentTimeMillis(), intent, 0);

				service.notification = new NotificationCompat.Builder(service)
							.setSmallIcon(R.drawable.ic_launcher)
							.setContentTitle(service.getString(R.string.app_name))
							.setContentText(service.getString(R.string.not_text))
							.setContentIntent(pendingIntent).build();
			
				// Notification id 128 goes foreground before showOverlay starts its threads;
				// stopOverlay later removes it with stopForeground(true).
				service.startForeground(128, service.notification);
				
				service.showOverlay();
			} else if (msg.what == 0) {
				service.stopOverlay();
			}
		}
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) 
	{
		if(intent != null) 
		{
			Bundle extras = intent.getExtras();
			if(extras != null) 
			{
				// Missing keys fall back to no stop, a blue ray and no flash. rayColor is used
				// only when showOverlay builds a new RayView, so a colour sent while the overlay
				// is up has no effect.
				stopRequested = extras.getBoolean("bundle.stop_service", false);
				rayColor  = extras.getInt("bundle.color_ray", Color.BLUE);
				flashEnabled = extras.getBoolean("bundle.flash", false);
				
				System.out.println("ES2Service.readExtras: " + stopRequested + ", " + rayColor + ", " + flashEnabled);
				
				if (flashEnabled) 
				{
					// A later start reuses the flash, so the camera it holds is the one a stop closes.
					try 
					{ if (flashHelper == null) flashHelper = new CameraFlash();  } 
					catch (Exception exc) 
					{ exc.printStackTrace(); }
					
					// If the constructor threw, flashHelper stays null and the flash is skipped
					// rather than failing the start.
					if (flashHelper != null) flashHelper.open();
				}			
				
				// A stop intent that also carries the flash flag first opens the camera above,
				// then closes it here.
				if (stopRequested && flashHelper != null)
				{
					flashHelper.close();
				}
			}
		}
		// With START_STICKY the system may recreate the service with a null intent, which then
		// reuses the stored stopRequested; a stop returns START_NOT_STICKY so it is not recreated.
		int result = START_STICKY;
		if(stopRequested) 
		{
			serviceHandler.sendEmptyMessage(0);
			result = START_NOT_STICKY;
		} else {
			serviceHandler.sendEmptyMessage(1);
		}
		return result;
	}
	
	private static RelativeLayout overlayLayout;
	
	
	
	private synchronized void showOverlay() {
		
		// overlayLayout is static, so this body runs only once until stopOverlay nulls it; further
		// show messages do nothing.
		if(overlayLayout == null) 
		{
			
            // Not focusable and not touch-modal, so keys and touches outside the overlay reach the
            // windows below; these params are reused by every addView in overlayHandler.
            final WindowManager.LayoutParams windowLayoutParams = new WindowManager.LayoutParams(
   	    		WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
   	    		WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
   	    			WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
   	    			PixelFormat.TRANSLUCENT);


			LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			overlayLayout = (RelativeLayout) layoutInflater.inflate(R.layout.es2_service, null);


			SoundPlayer.init(getApplicationContext());
			
			// The ray field is sized in pixels to the default display as it is when the overlay is
			// built.
			Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
			int screenWidth = display.getWidth();
			int screenHeight = display.getHeight();
			
			RayField rayField = new RayField(screenWidth, screenHeight);
			rayField.init();
			
			rayView = new RayView(this, rayField, rayColor);
			rayView.setWillNotDraw(false);
			rayView.setBackgroundColor(Color.TRANSPARENT);
			
			rayView.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View view, MotionEvent event) {
					
					boolean ret = false;
					
					// Release clears rayActive at once, unlike endTouch, which clears it only when
					// the flash is enabled.
					if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
						rayActive = false;
						SoundPlayer.stop(soundStream);
						
						VibrationHelper.stopVibration(getApplicationContext());					
						if (rayView != null)
							rayView.idle = true;	
						view.invalidate();
						redrawHandler.obtainMessage(1, null).sendToTarget();
						ret = true;
						touchDown = false;
					} else if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
						// lastTouchTime drives overlayHandler: a held touch with no event for over
						// 1000 ms is ended, and over 8000 ms idle keeps the overlay shown.
						lastTouchTime = System.currentTimeMillis();
						touchX = event.getX();
						touchY = event.getY();
						
						if (rayView != null)
							rayView.update(touchX, touchY);						
						rayActive = true;
						if (flashHelper != null)
							flashHelper.blink();
						
						// The click sound restarts only on down, not on each move. soundStream
						// keeps what play returned so stop can target it.
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							SoundPlayer.stop(soundStream);
							soundStream = SoundPlayer.play(SoundPlayer.clickSoundId);
						}
						
						VibrationHelper.startVibration(getApplicationContext());
						if (rayView != null)
							rayView.idle = false;
						view.invalidate();
						redrawHandler.obtainMessage(1, null).sendToTarget();
						ret = true;
						touchDown = true;
					}

					return ret;
				}
			});		

			overlayLayout.setBackgroundColor(Color.TRANSPARENT);
			overlayLayout.addView(rayView);			
			
			// Invalidation is posted here on the main looper because the draw thread and the touch
			// listener only send messages to it.
			redrawHandler = new Handler(Looper.getMainLooper()) {

				@Override
				public void handleMessage(Message msg) {
					if (rayView != null)
						rayView.invalidate();
				}

    		};
    		
    		
    		// While the overlay is shown, the ray steps toward the last touch point about every 10
    		// ms, roughly 100 redraws a second. While it is hidden, the loop only calls endTouch
    		// every 100 ms, so sound and vibration stop during a hide.
    		drawThread = new Thread() {

				@Override
				public void run() {
					try {
						while(!stopping) { 
							if (!overlayHidden) {
								if (rayView != null)
									rayView.update(touchX, touchY);
								redrawHandler.obtainMessage(1, null).sendToTarget();
								sleep(10);
							} else {
								endTouch();
								sleep(100);
							}
						}
					} catch (InterruptedException ex) {
						ex.printStackTrace();
					}
				}
    			
    		};
    		
    		drawThread.start();
    		
    		// Shows and hides the overlay in turn while the screen is not touched
    		overlayHandler = new Handler(Looper.getMainLooper()) {

				@Override
				public void handleMessage(Message msg) {
					// Runs under the service lock, so a toggle runs wholly before stopOverlay or after it.
					synchronized (ES2Service.this) {
						// After stopOverlay the layout is gone: a toggle posted meanwhile does nothing.
						if (stopping) return;
						// A held touch never toggles visibility. It is only ended once no event
						// came for over a second, e.g. a finger resting still 1200 ms after its
						// last move.
						if (touchDown) { 
							if (System.currentTimeMillis() - lastTouchTime > 1000) {
								endTouch();
							}
						} else if (System.currentTimeMillis() - lastTouchTime > 8000) {
							if (overlayHidden) {
								WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
								windowManager.addView(overlayLayout, windowLayoutParams);
							
								overlayHidden = false;
							}
						
							endTouch();
						} else {
						
							// Within 8 s of the last touch each message flips visibility, ending
							// any touch before a removal.
							if (overlayHidden) {
								WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
								windowManager.addView(overlayLayout, windowLayoutParams);
							} else {
								endTouch();
								WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
								windowManager.removeView(overlayLayout);
							}
						
							overlayHidden = !overlayHidden;
						}
					}
				}
    			
    		};
    		
    		// Posts overlay toggles at random intervals
    		stateThread = new Thread() {

				@Override
				public void run() {
					try {
						Random random = new Random();
						while(!stopping) { 
							// A touch is not kept alive while the overlay is hidden.
							if (touchDown && overlayHidden) {
								endTouch();
							}
							
							// While hidden, one draw in five (nextInt(5) == 0) waits 3000–3499 ms
							// and the rest wait 500–999 ms; while shown, the wait is 1000–3999 ms.
							// So the overlay mostly reappears within a second and stays up for one
							// to four seconds.
							if (overlayHidden) {
								int rand = random.nextInt(5);
								if (rand == 0) {
									delay = random.nextInt(500) + 3000;
								} else {
									delay = random.nextInt(500) + 500;
								}
							} else {
								delay = random.nextInt(3000) + 1000;
							}
							
							overlayHandler.obtainMessage(1, null).sendToTarget();
							// Once idle for over 8 s the loop posts every 200 ms; overlayHandler
							// keeps the overlay shown in that state, so the faster posting does
							// not make it flicker.
							if (System.currentTimeMillis() - lastTouchTime > 8000) delay = 200;
							sleep(delay);
						}
					} catch (InterruptedException ex) {
						ex.printStackTrace();
					}
				}
    			
    		};
    		
    		stateThread.start();

		}
	}
	
	/**
	 * Stops sound, vibration and ray animation and clears touchDown. It is called from
	 * overlayHandler on the main thread, from both worker threads and from stopOverlay.
	 */
	private void endTouch() {
		SoundPlayer.stop(soundStream);
		
		VibrationHelper.stopVibration(getApplicationContext());					
		if (rayView != null)
			rayView.idle = true;		
		if (flashEnabled)
			rayActive = false;
		touchDown = false;
	}
	
	/**
	 * Starts true because the layout is built but not yet added; the first toggle adds it.
	 */
	boolean overlayHidden = true;
	private Handler redrawHandler;
	private float touchX, touchY;
	boolean touchDown = false;
	long lastTouchTime = 0;
	private Handler overlayHandler;


	private Thread stateThread;
	/**
	 * Written only by stateThread, as its next sleep in milliseconds.
	 */
	long delay = 0;
	private Thread drawThread;
	private volatile boolean stopping = false;

	/**
	 * Runs on the service thread for a stop message and again from onDestroy. The window is
	 * removed only while it is added, since WindowManager.removeView throws for a view it does not
	 * hold.
	 */
	public final synchronized void stopOverlay() 
	{
		endTouch();
		stopping = true;
		// Toggles still queued on the main looper would add or remove the cleared layout.
		if (overlayHandler != null)
			overlayHandler.removeCallbacksAndMessages(null);
		if (!overlayHidden && overlayLayout != null) {
			WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
			windowManager.removeView(overlayLayout);
		}
 		
 		// Nulling the static layout lets a later showOverlay build a fresh overlay; the threads
 		// see stopping and leave their loops after their current sleep.
 		overlayLayout = null;
		rayView = null;
		
		stopForeground(true);
		// With no bound clients, stopSelf leads to onDestroy, whose second stopOverlay finds the
		// layout null and skips the removal.
		stopSelf();
	}
}
