// Stand-in for the AndEngine Engine: holds the current scene and, once started, updates it on the
// main looper about every 16 ms with the elapsed seconds. It draws nothing.
package org.andengine.b;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public class a_2 {
    private static final long FRAME_MILLIS = 16;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private org.andengine.c.c.e_2 scene;
    private boolean running;
    private long lastFrame;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            long now = SystemClock.uptimeMillis();
            float seconds = (now - lastFrame) / 1000.0f;
            lastFrame = now;
            if (scene != null) {
                scene.update(seconds);
            }
            if (running) {
                handler.postDelayed(this, FRAME_MILLIS);
            }
        }
    };

    public void setScene(org.andengine.c.c.e_2 scene) {
        this.scene = scene;
    }

    public void start() {
        if (running) {
            return;
        }
        running = true;
        lastFrame = SystemClock.uptimeMillis();
        handler.postDelayed(frame, FRAME_MILLIS);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(frame);
    }
}
