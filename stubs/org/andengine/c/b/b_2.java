// Stand-in for the AndEngine Rectangle: an entity of a given size and colour; it draws nothing.
package org.andengine.c.b;

public class b_2 extends org.andengine.c.a_2 {
    public org.andengine.g.a.c.a_2 color;

    /**
     * vertexManager is ignored here, unlike AndEngine, which builds the vertex buffer with it.
     */
    public b_2(float x, float y, float width, float height, org.andengine.opengl.d.e_2 vertexManager) {
        super(x, y);
        b(width, height);
    }

    /** Sets the colour. */
    public void a(org.andengine.g.a.c.a_2 color) {
        this.color = color;
    }
}
