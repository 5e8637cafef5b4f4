/*
 * Base for the game's scenes. The constructor fills resources and vertexManager from GameData,
 * then calls createScene. Subclasses therefore run createScene before their own field
 * initialisers, and GameData must be filled before any scene is built.
 */
package com.dalnera.base;

import android.view.KeyEvent;

import com.dalnera.managers.GameData;

/**
 * A scene of the game. The constructor takes the shared GameData and its vertex manager, then
 * builds the scene through createScene.
 */
public abstract class BaseScene extends org.andengine.c.c.e_2 {
    protected final GameData resources;
    protected final org.andengine.opengl.d.e_2 vertexManager;

    public BaseScene() {
        resources = GameData.instance();
        vertexManager = resources.vbom;
        createScene();
    }

    public abstract void createScene();

    public abstract void onBackKeyPressed();

    public abstract int getSceneType();

    public abstract void disposeScene();

    public abstract boolean onKeyDown(int keyCode, KeyEvent event);
}
