// Stand-in for the AndEngine touchable sprite: a sprite that is a touch area; by itself it handles
// no touch.
package org.andengine.c.e;

import org.andengine.assets.Region;

public class c_2 extends e_2 implements org.andengine.c.c.d_2 {

    public c_2(float x, float y, Region region, org.andengine.opengl.d.e_2 vertexManager) {
        super(x, y, region, vertexManager);
    }

    @Override
    public boolean a(org.andengine.e.b.a_2 event, float x, float y) {
        return false;
    }
}
