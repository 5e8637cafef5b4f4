// Stand-in for the AndEngine Sprite: an entity showing a texture region; it draws nothing.
package org.andengine.c.e;

import org.andengine.assets.Region;

public class e_2 extends org.andengine.c.a_2 {
    public final Region region;

    /**
     * vertexManager is ignored here, unlike AndEngine, which builds the vertex buffer with it.
     */
    public e_2(float x, float y, Region region, org.andengine.opengl.d.e_2 vertexManager) {
        super(x, y);
        this.region = region;
    }
}
