/*
 * Holds the state every scene reads, through one lazily created shared instance. GameActivity
 * writes the fields at start, SceneNavigator writes currentLevel, and scenes read them from their
 * constructors onward. The two methods reach the current scene through SceneNavigator and saved
 * progress through MainMenuActivity.
 */
package com.dalnera.managers;

import com.dalnera.GameActivity;
import com.dalnera.base.BaseScene;

import org.andengine.assets.Font;
import org.andengine.assets.Region;
import org.andengine.assets.Sound;

import app.ads.AdController;
import jalnobex.laser.MainMenuActivity;

/**
 * What the scenes of the game share: the activity, the engine and its camera, the graphics and
 * sounds, and the state of play. GameActivity fills it when the game starts.
 */
public final class GameData {
    private static GameData instance;

    public GameActivity activity;
    public int screenWidth;
    public int screenHeight;
    public org.andengine.b.a_2 engine;
    public org.andengine.b.a.a_2 camera;
    public org.andengine.opengl.d.e_2 vbom;
    public Font pauseFont;
    public Region logoRegion;
    public Region menuRegion;
    public Region replayRegion;
    public Region nextRegion;
    public Region soundRegion;
    public Region musicRegion;
    public Sound clickSound;
    public boolean hideToggles;
    public boolean adsEnabled;
    public AdController adController;
    // Levels come 20 to a page: page 0 holds levels 1 to 20.
    public int currentPage;
    public boolean paused;
    // The level being played, from 1.
    public int currentLevel;

    /**
     * Synchronized so concurrent first calls still share one instance. Fields stay at Java
     * defaults until GameActivity sets them.
     */
    public static synchronized GameData instance() {
        if (instance == null) {
            instance = new GameData();
        }
        return instance;
    }

    /**
     * Closes the pause overlay: the current level stops showing scene as its child scene.
     */
    public void setScene(org.andengine.c.c.e_2 scene) {
        // Acts only when scene is the current scene's child; any other scene, or no current scene,
        // leaves everything unchanged.
        BaseScene current = SceneNavigator.instance().getCurrentScene();
        if (current != null && current.getChildScene() == scene) {
            current.clearChildScene();
        }
    }

    /**
     * Records the current level as reached; a new best pays 15 coins.
     */
    public static void saveProgress() {
        GameData game = instance();
        // Needs activity set, which GameActivity does before any level exists; the level number is
        // passed as it stands.
        MainMenuActivity.saveBallLevel(game.activity, game.currentLevel);
    }
}
