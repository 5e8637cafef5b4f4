// Stand-in for the AndEngine Text: an entity holding a string in a font; it draws nothing.
package org.andengine.c.f;

import org.andengine.assets.Font;

public class b_2 extends org.andengine.c.a_2 {
    public final Font font;
    public final String text;

    /**
     * vertexManager is ignored here, unlike AndEngine, which builds the vertex buffer with it.
     */
    public b_2(float x, float y, Font font, String text, org.andengine.opengl.d.e_2 vertexManager) {
        super(x, y);
        this.font = font;
        this.text = text;
    }
}
