// Stand-in for the AndEngine alpha modifier: moves the entity's alpha from one value to another
// over a duration in seconds.
package org.andengine.c.a;

public class a_2 implements org.andengine.c.a_2.Modifier {
    private final float duration;
    private final float from;
    private final float to;
    private float elapsed;

    public a_2(float duration, float from, float to) {
        this.duration = duration;
        this.from = from;
        this.to = to;
    }

    @Override
    public boolean update(org.andengine.c.a_2 entity, float seconds) {
        elapsed += seconds;
        float done = duration <= 0.0f ? 1.0f : Math.min(1.0f, elapsed / duration);
        entity.h(from + (to - from) * done);
        return done >= 1.0f;
    }
}
