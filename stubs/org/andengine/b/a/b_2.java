// Stand-in for the AndEngine Camera: a visible area of a given size around a centre.
package org.andengine.b.a;

public class b_2 {
    private float centerX;
    private float centerY;
    protected float width;
    protected float height;

    /** x, y is the lower left corner. */
    public b_2(float x, float y, float width, float height) {
        this.width = width;
        this.height = height;
        a(x + width / 2.0f, y + height / 2.0f);
    }

    /** Width. */
    public float m() {
        return width;
    }

    /** Height. */
    public float n() {
        return height;
    }

    /** Centres the camera on x, y. */
    public void a(float x, float y) {
        centerX = x;
        centerY = y;
    }

    public float getCenterX() {
        return centerX;
    }

    public float getCenterY() {
        return centerY;
    }
}
