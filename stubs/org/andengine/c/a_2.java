// Stand-in for the AndEngine Entity: keeps its state (parent, children, position, size, alpha, scale,
// registered modifiers) and ticks its modifiers and children; it draws nothing.
package org.andengine.c;

import java.util.ArrayList;
import java.util.List;

public class a_2 {

    /** An entity modifier: changes its entity as time passes; returns true once it is finished. */
    public interface Modifier {
        boolean update(a_2 entity, float seconds);
    }

    public a_2 parent;
    public final List<a_2> children = new ArrayList<a_2>();
    public final List<Modifier> modifiers = new ArrayList<Modifier>();
    public float x;
    public float y;
    public float width;
    public float height;
    public float alpha = 1.0f;
    public float scale = 1.0f;
    public boolean disposed;

    public a_2() {
    }

    public a_2(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /** Sets the size. */
    public void b(float width, float height) {
        this.width = width;
        this.height = height;
    }

    /** Sets the alpha. */
    public void h(float alpha) {
        this.alpha = alpha;
    }

    /** Sets the scale. */
    public void g(float scale) {
        this.scale = scale;
    }

    /** Attaches a child. */
    public void c(a_2 child) {
        if (child.parent != null) {
            child.parent.children.remove(child);
        }
        child.parent = this;
        children.add(child);
    }

    /** Registers a modifier. */
    public void a(Modifier modifier) {
        modifiers.add(modifier);
    }

    /** Detaches this entity from its parent. */
    public void N() {
        if (parent != null) {
            parent.children.remove(this);
            parent = null;
        }
    }

    /** Disposes this entity. */
    public void V() {
        disposed = true;
    }

    /** Draw hook; nothing is drawn. */
    protected void b(org.andengine.opengl.util.c_2 glState, org.andengine.b.a.b_2 camera) {
    }

    /** Ticks the modifiers (finished ones are dropped) and then the children. */
    public void update(float seconds) {
        for (Modifier modifier : new ArrayList<Modifier>(modifiers)) {
            if (modifier.update(this, seconds)) {
                modifiers.remove(modifier);
            }
        }
        for (a_2 child : new ArrayList<a_2>(children)) {
            child.update(seconds);
        }
    }
}
