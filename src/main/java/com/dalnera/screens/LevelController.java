/*
 * One level scene. createScene, run from BaseScene's constructor, fixes the level number from
 * GameData and puts it on screen as text. Back toggles a pause child scene and GameData's paused
 * flag. restartLevel and stopLevel end play, and disposeScene releases the text and the scene when
 * SceneNavigator replaces it.
 */
package com.dalnera.screens;

import android.view.KeyEvent;

import com.dalnera.base.BaseScene;
import com.dalnera.managers.SceneNavigator;

import jalnobex.laser.BaseActivity;
import jalnobex.laser.MinigamesActivity;

/**
 * A level of the first minigame, the one GameData.currentLevel names when it is built
 * (SceneNavigator.loadLevel sets it). It shows its number. Back pauses it with PauseScene.
 */
public final class LevelController extends BaseScene {
    // No initial values: createScene sets these from the BaseScene constructor, before the
    // initialisers of this class would run.
    private int levelNumber;
    /**
     * True from creation until restartLevel or stopLevel runs.
     */
    private boolean playing;
    private org.andengine.c.f.b_2 numberText;

    @Override
    public final void createScene() {
        // Copied once, so later changes to GameData.currentLevel do not change this level.
        levelNumber = resources.currentLevel;
        // 600, 352 is the middle of the 1200 x 704 world set in GameActivity.
        numberText = new org.andengine.c.f.b_2(600.0f, 352.0f, resources.pauseFont, String.valueOf(levelNumber), vertexManager);
        c(numberText);
        playing = true;
    }

    public int getLevelNumber() {
        return levelNumber;
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * Shows the pause overlay over the level; Back while it shows closes it.
     */
    @Override
    public final void onBackKeyPressed() {
        // A child present is the pause overlay, and setScene clears it because it is exactly that
        // child.
        if (getChildScene() != null) {
            resources.setScene(getChildScene());
            resources.paused = false;
            return;
        }
        resources.paused = true;
        // Back therefore toggles: the first press sets paused and adds the overlay, the second
        // removes it and clears paused.
        setChildScene(new PauseScene(resources.camera, resources, vertexManager, this, resources.engine, levelNumber, null));
    }

    /**
     * Ends the play of this level; the caller loads the next one.
     */
    public void restartLevel() {
        playing = false;
    }

    /**
     * Ends the play and leaves the game for the minigames list, which re-initialises itself
     * because its from_game flag was set before the game started.
     */
    public void stopLevel() {
        // playing is cleared before leaving, so the flag already reads false during the switch.
        restartLevel();
        BaseActivity.startActivityAndFinish(resources.activity, MinigamesActivity.class, true);
    }

    @Override
    public final int getSceneType() {
        return SceneNavigator.SceneIds.LEVEL;
    }

    @Override
    public final void disposeScene() {
        // The text is released first, then this scene itself, through its inherited members.
        numberText.N();
        numberText.V();
        N();
        V();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Always false, so GameActivity falls through to the activity's default key handling.
        return false;
    }
}
