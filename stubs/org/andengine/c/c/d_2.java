// Stand-in for the AndEngine touch area interface: receives a touch at x, y.
package org.andengine.c.c;

public interface d_2 {
    boolean a(org.andengine.e.b.a_2 event, float x, float y);
}
