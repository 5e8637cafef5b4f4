// Stand-in for the AndEngine TouchEvent: made with a MotionEvent action; e() is down, f() is up.
package org.andengine.e.b;

import android.view.MotionEvent;

public class a_2 {
    private final int action;

    public a_2(int action) {
        this.action = action;
    }

    public boolean e() {
        return action == MotionEvent.ACTION_DOWN;
    }

    public boolean f() {
        return action == MotionEvent.ACTION_UP;
    }
}
