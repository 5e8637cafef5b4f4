/*
 * Creates the logo entity from resources.logoRegion at (600, 352), calls g(0.0f) on it and
 * registers a timer handler built with 0.2f. When the handler fires, it wraps the shared c_2
 * instance in an o and passes that to the logo's a method. The back key does nothing, and disposal
 * calls N and V on the logo before calling them on the scene.
 */
package com.dalnera.screens;

import android.view.KeyEvent;

import com.dalnera.base.BaseScene;
import com.dalnera.managers.SceneNavigator;

import org.andengine.c.a.o;

public final class LogoScene extends BaseScene {
    private org.andengine.c.e.e_2 logo;

    @Override
    public final void createScene() {
        logo = new org.andengine.c.e.e_2(600.0f, 352.0f, resources.logoRegion, vertexManager) {
            @Override
            protected final void b(org.andengine.opengl.util.c_2 glState, org.andengine.b.a.b_2 drawCamera) {
                super.b(glState, drawCamera);
                glState.c();
            }
        };
        logo.g(0.0f);
        a(new org.andengine.b.b.b.b_2(0.2f, new org.andengine.b.b.b.a_2() {
            @Override
            public final void a(org.andengine.b.b.b.b_2 timerHandler) {
                org.andengine.c.e.e_2 sprite = logo;
                // Lazily create the shared instance
                if (org.andengine.g.g.a.c_2.a == null) {
                    org.andengine.g.g.a.c_2.a = new org.andengine.g.g.a.c_2();
                }
                org.andengine.g.g.a.c_2 shared = org.andengine.g.g.a.c_2.a;
                sprite.a(new o(shared));
            }
        }));
        c(logo);
    }

    @Override
    public final void onBackKeyPressed() {
    }

    @Override
    public final int getSceneType() {
        return SceneNavigator.SceneIds.LOGO;
    }

    @Override
    public final void disposeScene() {
        logo.N();
        logo.V();
        N();
        V();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false leaves every key event unhandled by this scene.
        return false;
    }
}
