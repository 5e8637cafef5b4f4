// Stand-in for the AndEngine GL state: nothing is drawn, so c() does nothing.
package org.andengine.opengl.util;

public class c_2 {
    public void c() {
    }
}
