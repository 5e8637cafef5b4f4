// Stand-in for the AndEngine Scene: an entity with touch areas, update handlers (timers) and a
// child scene shown over it; ticking it ticks all of them.
package org.andengine.c.c;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class e_2 extends org.andengine.c.a_2 {
    /** Two flags the pause overlay switches (aJ off, aK on); kept, read by nothing here. */
    public boolean aJ = true;
    public boolean aK = false;

    private final List<d_2> touchAreas = new ArrayList<d_2>();
    private final List<org.andengine.b.b.b.b_2> updateHandlers = new ArrayList<org.andengine.b.b.b.b_2>();
    private e_2 childScene;

    /** Registers a touch area. */
    public void a(d_2 touchArea) {
        touchAreas.add(touchArea);
    }

    /** Registers an update handler. */
    public void a(org.andengine.b.b.b.b_2 updateHandler) {
        updateHandlers.add(updateHandler);
    }

    public List<d_2> getTouchAreas() {
        return Collections.unmodifiableList(touchAreas);
    }

    public void setChildScene(e_2 scene) {
        childScene = scene;
    }

    public e_2 getChildScene() {
        return childScene;
    }

    public void clearChildScene() {
        childScene = null;
    }

    @Override
    public void update(float seconds) {
        super.update(seconds);
        for (org.andengine.b.b.b.b_2 handler : new ArrayList<org.andengine.b.b.b.b_2>(updateHandlers)) {
            handler.update(seconds);
        }
        if (childScene != null) {
            childScene.update(seconds);
        }
    }
}
