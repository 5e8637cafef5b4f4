/*
 * Tracks the one scene shown and swaps it on the engine. loadLevel and showLevel write the level
 * number into GameData before the level scene is built.
 */
package com.dalnera.managers;

import com.dalnera.base.BaseScene;
import com.dalnera.screens.LevelController;
import com.dalnera.screens.LogoScene;

/**
 * Shows the scenes of the game on the engine. It keeps the scene shown and disposes the one it
 * replaces.
 */
public final class SceneNavigator {

    /**
     * Values returned by getSceneType.
     */
    public static final class SceneIds {
        public static final int LOGO = 0;
        public static final int LEVEL = 1;
    }

    private static SceneNavigator instance;

    /**
     * Null until the first show, so callers check for null.
     */
    private BaseScene currentScene;

    public static synchronized SceneNavigator instance() {
        if (instance == null) {
            instance = new SceneNavigator();
        }
        return instance;
    }

    public BaseScene getCurrentScene() {
        return currentScene;
    }

    public LogoScene showLogo(org.andengine.b.a_2 engine) {
        LogoScene logo = new LogoScene();
        show(engine, logo);
        return logo;
    }

    /**
     * Shows level n; GameData.currentLevel becomes n.
     */
    public void loadLevel(org.andengine.b.a_2 engine, int n) {
        // Set before the LevelController is built, because its createScene runs from the
        // constructor and reads currentLevel.
        GameData.instance().currentLevel = n;
        show(engine, new LevelController());
    }

    /**
     * Shows the level after the current one.
     */
    public void showLevel(org.andengine.b.a_2 engine) {
        // From level 5 this loads 6; no upper bound is applied here.
        loadLevel(engine, GameData.instance().currentLevel + 1);
    }

    private void show(org.andengine.b.a_2 engine, BaseScene scene) {
        BaseScene previous = currentScene;
        // The new scene becomes current and is shown before the old one is disposed. The identity
        // check keeps a scene that is shown again from being disposed.
        currentScene = scene;
        engine.setScene(scene);
        if (previous != null && previous != scene) {
            previous.disposeScene();
        }
    }
}
