// Stand-in for the AndEngine Color: red, green and blue from 0 to 1; b is black.
package org.andengine.g.a.c;

public class a_2 {
    public static final a_2 b = new a_2(0.0f, 0.0f, 0.0f);

    public final float red;
    public final float green;
    public final float blue;

    /**
     * No alpha here, unlike the AndEngine Color, which also holds alpha.
     */
    public a_2(float red, float green, float blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
    }
}
