/*
 * Fills the GameData singleton with the activity, engine, camera, assets and starting state before
 * any scene is built, because scenes read it from their constructors. SceneNavigator then shows
 * the logo scene, and a timer attached to it loads the first level. Key presses go to the scene
 * SceneNavigator holds as current, and onDestroy stops the engine.
 */
package com.dalnera;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;

import com.dalnera.base.BaseScene;
import com.dalnera.managers.GameData;
import com.dalnera.managers.SceneNavigator;
import com.dalnera.screens.LogoScene;

import org.andengine.assets.Font;
import org.andengine.assets.Region;
import org.andengine.assets.Sound;

import app.ads.AdController;

/**
 * The start of the first minigame: fills GameData, shows the logo and, after LOGO_SECONDS of
 * engine time, the level after the best one saved. Back goes to the scene shown.
 */
public class GameActivity extends Activity {
    /**
     * Fixed world size in units, used for the camera and GameData's screen size.
     */
    public static final int WIDTH = 1200;
    public static final int HEIGHT = 704;
    public static final float LOGO_SECONDS = 2.0f;
    // Written by MainMenuActivity.saveBallLevel.
    private static final String BEST_LEVEL_KEY = "max_nivel_bolas";

    private org.andengine.b.a_2 engine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The engine draws nothing.
        setContentView(new View(this));
        // Level after the saved best: with nothing saved this is 0 + 1 = 1, and a best of 23 gives
        // 24.
        final int firstLevel = PreferenceManager.getDefaultSharedPreferences(this).getInt(BEST_LEVEL_KEY, 0) + 1;

        engine = new org.andengine.b.a_2();
        GameData game = GameData.instance();
        game.activity = this;
        game.screenWidth = WIDTH;
        game.screenHeight = HEIGHT;
        game.engine = engine;
        // Centred on 600, 352.
        game.camera = new org.andengine.b.a.a_2(0.0f, 0.0f, WIDTH, HEIGHT);
        game.vbom = new org.andengine.opengl.d.e_2();
        game.pauseFont = new Font();
        game.logoRegion = new Region();
        game.menuRegion = new Region();
        game.replayRegion = new Region();
        game.nextRegion = new Region();
        game.soundRegion = new Region();
        game.musicRegion = new Region();
        game.clickSound = new Sound();
        // The sound and music toggles change nothing in this game.
        game.hideToggles = true;
        game.adsEnabled = true;
        game.adController = new AdController(this);
        // Page of firstLevel at 20 per page: level 24 gives (24 - 1) / 20 = 1, and level 20 gives
        // 0.
        game.currentPage = (firstLevel - 1) / 20;
        game.paused = false;
        // Stays 0 until loadLevel sets it to firstLevel when the timer fires.
        game.currentLevel = 0;

        LogoScene logo = SceneNavigator.instance().showLogo(engine);
        logo.a(new org.andengine.b.b.b.b_2(LOGO_SECONDS, new org.andengine.b.b.b.a_2() {
            @Override
            public void a(org.andengine.b.b.b.b_2 timer) {
                // firstLevel is final so this callback can capture it.
                SceneNavigator.instance().loadLevel(engine, firstLevel);
            }
        }));
        engine.start();
    }

    @Override
    public void onBackPressed() {
        BaseScene scene = SceneNavigator.instance().getCurrentScene();
        if (scene != null) {
            scene.onBackKeyPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here and routed to the scene's onBackKeyPressed, so a scene's
        // onKeyDown never receives it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        BaseScene scene = SceneNavigator.instance().getCurrentScene();
        // A scene returning false lets the activity's default handling run.
        if (scene != null && scene.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The engine is stopped before the activity runs its own teardown.
        engine.stop();
        super.onDestroy();
    }
}
