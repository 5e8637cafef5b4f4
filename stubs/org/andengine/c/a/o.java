// Stand-in for an AndEngine entity modifier built from an ease function. What it changes is not
// known from its callers, so it keeps the ease and finishes on its first tick, changing nothing.
package org.andengine.c.a;

public class o implements org.andengine.c.a_2.Modifier {
    public final org.andengine.g.g.a.c_2 ease;

    public o(org.andengine.g.g.a.c_2 ease) {
        this.ease = ease;
    }

    @Override
    public boolean update(org.andengine.c.a_2 entity, float seconds) {
        return true;
    }
}
