/*
 * Builds a pause overlay as one layer sized to the camera, holding a background rectangle of the
 * game's screen size, the pause label and five buttons. Back, replay and next act when event.f()
 * is true and play the click sound when event.e() is true. Back stops the level and may show an
 * ad, replay reloads the same level, and next saves progress before calling
 * SceneNavigator.showLevel. The sound and music buttons only play the click, and both return true
 * for every event.
 */
package com.dalnera.screens;

import com.joke.prank.electric.screen.two.R;
import com.dalnera.managers.GameData;
import com.dalnera.managers.SceneNavigator;

public final class PauseScene extends org.andengine.c.c.e_2 {
    /**
     * Package-private state that the button handlers read when a button is tapped.
     */
    int levelNumber;
    org.andengine.b.a.a_2 camera;
    GameData game;
    LevelController controller;
    org.andengine.b.a_2 engine;
    org.andengine.a.b.a_2 closeListener;
    private org.andengine.opengl.d.e_2 vertexManager;

    public PauseScene(org.andengine.b.a.a_2 camera, GameData gameData, org.andengine.opengl.d.e_2 vertexBufferObjectManager, LevelController levelController, org.andengine.b.a_2 engine, int levelNumber, org.andengine.a.b.a_2 closeTipEventListener) {
        this.camera = camera;
        game = gameData;
        vertexManager = vertexBufferObjectManager;
        controller = levelController;
        this.engine = engine;
        this.levelNumber = levelNumber;
        aJ = false;
        org.andengine.c.a_2 layer = new org.andengine.c.a_2();
        layer.b(camera.m(), camera.n());
        layer.h(0.0f);
        org.andengine.c.b.b_2 backgroundRectangle = new org.andengine.c.b.b_2(0.0f, 0.0f, gameData.screenWidth, gameData.screenHeight, vertexBufferObjectManager);
        backgroundRectangle.a(org.andengine.g.a.c.a_2.b);
        backgroundRectangle.h(0.5f);
        layer.c(backgroundRectangle);
        layer.c(new org.andengine.c.f.b_2(0.0f, 0.0f, gameData.pauseFont, gameData.activity.getString(R.string.pause), vertexBufferObjectManager));
        // Back runs in this order: set the scene, stop the level, call camera.o.c(0.0f), notify
        // closeListener, then show an ad if game.adsEnabled. Any exception from showAd is caught,
        // so the back action still completes.
        org.andengine.c.e.c_2 backButton = new org.andengine.c.e.c_2(-200.0f, -250.0f, gameData.menuRegion, vertexManager) {
            @Override
            public final boolean a(org.andengine.e.b.a_2 event, float x, float y) {
                super.a(event, x, y);
                if (event.f()) {
                    game.setScene(PauseScene.this);
                    controller.stopLevel();
                    camera.o.c(0.0f);
                    // closeListener is assigned only at the end of the constructor and read at tap
                    // time; it stays null if none was passed.
                    if (closeListener != null) {
                        closeListener.g();
                    }
                    if (game.adsEnabled) {
                        try {
                            game.adController.showAd();
                        } catch (Exception ignored) {
                        }
                    }
                } else if (event.e() && game.clickSound != null) {
                    game.clickSound.e();
                }
                return super.a(event, x, y);
            }
        };
        org.andengine.c.e.c_2 replayButton = new org.andengine.c.e.c_2(0.0f, -250.0f, gameData.replayRegion, vertexManager) {
            @Override
            public final boolean a(org.andengine.e.b.a_2 event, float x, float y) {
                super.a(event, x, y);
                if (event.f()) {
                    // Replay calls camera.a(0, 1200, 704), clears p and calls a(600, 352), then
                    // restarts the level, unpauses and reloads the same levelNumber.
                    camera.a(0.0f, 1200.0f, 704.0f);
                    camera.p = null;
                    camera.a(600.0f, 352.0f);
                    controller.restartLevel();
                    game.setScene(PauseScene.this);
                    game.paused = false;
                    SceneNavigator.instance().loadLevel(engine, levelNumber);
                } else if (event.e() && game.clickSound != null) {
                    game.clickSound.e();
                }
                return super.a(event, x, y);
            }
        };
        org.andengine.c.e.c_2 nextButton = new org.andengine.c.e.c_2(200.0f, -250.0f, gameData.nextRegion, vertexManager) {
            @Override
            public final boolean a(org.andengine.e.b.a_2 event, float x, float y) {
                super.a(event, x, y);
                if (event.f()) {
                    // Next does the same camera reset as replay, with a(null) called first and
                    // (600, 240) in place of (600, 352).
                    camera.a((org.andengine.b.a.a.a_2) null);
                    camera.a(0.0f, 1200.0f, 704.0f);
                    camera.p = null;
                    camera.a(600.0f, 240.0f);
                    // Pages hold 20 levels: levels 1 to 20 give page 0, and level 21 gives
                    // (21-1)/20 = 1.
                    game.currentPage = (levelNumber - 1) / 20;
                    GameData.instance();
                    // Progress is saved before the level restarts and the scene changes.
                    GameData.saveProgress();
                    controller.restartLevel();
                    game.setScene(PauseScene.this);
                    game.paused = false;
                    SceneNavigator.instance().showLevel(engine);
                } else if (event.e() && game.clickSound != null) {
                    game.clickSound.e();
                }
                return super.a(event, x, y);
            }
        };
        float soundX = -120.0f;
        float musicX = 0.0f;
        // Hidden toggles are moved off-screen
        if (game.hideToggles) {
            soundX = -1000.0f;
            musicX = -1000.0f;
        }
        org.andengine.c.e.c_2 sound = new org.andengine.c.e.c_2(soundX, 250.0f, gameData.soundRegion, vertexManager) {
            boolean pressed = false;

            @Override
            public final boolean a(org.andengine.e.b.a_2 event, float x, float y) {
                super.a(event, x, y);
                if (event.e()) {
                    if (game.clickSound != null) {
                        GameData.instance().clickSound.e();
                    }
                    pressed = true;
                } else if (event.f() && pressed) {
                }
                return true;
            }
        };
        org.andengine.c.e.c_2 music = new org.andengine.c.e.c_2(musicX, 250.0f, gameData.musicRegion, vertexManager) {
            boolean pressed = false;

            @Override
            public final boolean a(org.andengine.e.b.a_2 event, float x, float y) {
                super.a(event, x, y);
                if (event.e()) {
                    if (game.clickSound != null) {
                        GameData.instance().clickSound.e();
                    }
                    pressed = true;
                } else if (event.f() && pressed) {
                }
                return true;
            }
        };
        sound.g(0.6f);
        music.g(0.6f);
        layer.c(sound);
        layer.c(music);
        // Each of the five buttons is both registered through a(...) and added to the layer.
        a((org.andengine.c.c.d_2) sound);
        a((org.andengine.c.c.d_2) music);
        a((org.andengine.c.c.d_2) backButton);
        a((org.andengine.c.c.d_2) replayButton);
        a((org.andengine.c.c.d_2) nextButton);
        layer.c(backButton);
        layer.c(replayButton);
        layer.c(nextButton);
        aK = true;
        c(layer);
        layer.a(new org.andengine.c.a.a_2(1.0f, 0.0f, 1.0f));
        closeListener = closeTipEventListener;
    }
}
