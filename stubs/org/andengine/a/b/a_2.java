// Stand-in for the AndEngine listener the pause overlay calls (g()) when the player leaves the level.
package org.andengine.a.b;

public interface a_2 {
    void g();
}
