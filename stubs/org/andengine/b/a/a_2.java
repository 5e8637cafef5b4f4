// Stand-in for the AndEngine camera the game uses: a camera with a rotation, a followed entity (p),
// an attached layer and a setting (o) that the pause overlay resets.
package org.andengine.b.a;

public class a_2 extends b_2 {
    /** A value of this camera, set by c(float). */
    public static final class Setting {
        public float value;

        public void c(float value) {
            this.value = value;
        }
    }

    public final Setting o = new Setting();
    /** The entity the camera follows, if any. */
    public org.andengine.c.a_2 p;
    public float rotation;
    public org.andengine.b.a.a.a_2 layer;

    public a_2(float x, float y, float width, float height) {
        super(x, y, width, height);
    }

    /** Sets the rotation and the size. */
    public void a(float rotation, float width, float height) {
        this.rotation = rotation;
        this.width = width;
        this.height = height;
    }

    /** Attaches a layer to the camera, or none. */
    public void a(org.andengine.b.a.a.a_2 layer) {
        this.layer = layer;
    }
}
