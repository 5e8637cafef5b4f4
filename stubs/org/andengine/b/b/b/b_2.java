// Stand-in for the AndEngine timer handler: an update handler that calls its callback once the
// given seconds have passed.
package org.andengine.b.b.b;

public class b_2 {
    private final float seconds;
    private final a_2 callback;
    private float elapsed;
    private boolean fired;

    public b_2(float seconds, a_2 callback) {
        this.seconds = seconds;
        this.callback = callback;
    }

    public void update(float seconds) {
        if (fired) {
            return;
        }
        elapsed += seconds;
        if (elapsed >= this.seconds) {
            fired = true;
            callback.a(this);
        }
    }
}
