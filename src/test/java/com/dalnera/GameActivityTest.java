/*
 * Tests the game screen from launch. A logo scene comes first, then the level after the stored
 * best. A back press toggles the pause scene, and the pause buttons replay, advance or leave for
 * the minigames. Game state lives in singletons and static prefs fields, so each test clears them
 * by reflection first. Most steps go through press, which opens the pause scene and touches one of
 * its areas: 2 leaves, 3 replays, 4 moves on.
 */
package com.dalnera;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import app.rewards.CoinRewardActivity;
import com.dalnera.managers.GameData;
import com.dalnera.managers.SceneNavigator;
import com.dalnera.screens.LevelController;
import com.dalnera.screens.LogoScene;
import com.dalnera.screens.PauseScene;
import java.time.Duration;
import jalnobex.laser.MainMenuActivity;
import jalnobex.laser.MinigamesActivity;
import org.andengine.c.a.o;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    private SharedPreferences prefs;
    private GameActivity act;

    @Before
    public void reset() throws Exception {
        // Nulling these static fields makes the next call build fresh instances rather than reuse
        // ones from an earlier test.
        for (Class<?> c : new Class<?>[] {GameData.class, SceneNavigator.class})
            set(c, "instance");
        set(CoinRewardActivity.class, "prefs");
        set(MainMenuActivity.class, "prefs");
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private static void set(Class<?> c, String f) throws Exception {
        java.lang.reflect.Field fd = c.getDeclaredField(f);
        fd.setAccessible(true);
        fd.set(null, null);
    }

    private LevelController start(int best) {
        // Coins start at 100 so that each payment shows up as a rise above it.
        prefs.edit().putInt("max_nivel_bolas", best).putInt("n_monedas", 100).commit();
        act = Robolectric.buildActivity(GameActivity.class).setup().get();
        // Idling 3 s of main looper time lets the logo scene hand over to the level.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return level();
    }

    private static LevelController level() {
        return (LevelController) SceneNavigator.instance().getCurrentScene();
    }

    // Back in the level, then touch pause button i; returns the pause scene.
    private PauseScene press(int i) {
        LevelController lv = level();
        // Back on a running level opens the pause scene as its child scene; this must happen
        // before that scene's touch areas can be read.
        act.onBackPressed();
        PauseScene pause = (PauseScene) lv.getChildScene();
        // Delivers an up event at 0, 0 straight to touch area i, with no hit testing.
        pause.getTouchAreas().get(i).a(new org.andengine.e.b.a_2(MotionEvent.ACTION_UP), 0, 0);
        return pause;
    }

    @Test
    public void showsLogoThenLevelAfterBest() {
        prefs.edit().putInt("max_nivel_bolas", 4).commit();
        act = Robolectric.buildActivity(GameActivity.class).setup().get();
        LogoScene logo = (LogoScene) SceneNavigator.instance().getCurrentScene();
        org.andengine.c.a_2 sprite = logo.children.get(0);
        assertEquals(600f, sprite.x, 0);
        assertEquals(352f, sprite.y, 0);
        assertEquals(0f, sprite.scale, 0);
        // At 0.15 s the sprite has no modifier yet; by 0.25 s in total, one of type o has been
        // added.
        logo.update(0.15f);
        assertTrue(sprite.modifiers.isEmpty());
        logo.update(0.1f);
        assertTrue(sprite.modifiers.get(0) instanceof o);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The level shown is one past the stored best: 4 + 1 = 5.
        assertEquals(5, level().getLevelNumber());
    }

    @Test
    public void backPausesAndReplayReloads() {
        LevelController lv = start(4);
        act.onBackPressed();
        assertTrue(lv.getChildScene() instanceof PauseScene);
        assertTrue(GameData.instance().paused);
        act.onBackPressed();
        assertNull(lv.getChildScene());
        assertFalse(GameData.instance().paused);
        press(3);
        // Replay builds a new level controller with the same number and stops the old one.
        assertNotSame(lv, level());
        assertEquals(5, level().getLevelNumber());
        assertFalse(lv.isPlaying());
        assertNull(lv.getChildScene());
        assertFalse(GameData.instance().paused);
    }

    @Test
    public void nextRecordsLevelAndLoadsNext() {
        start(19);
        press(4);
        assertEquals(0, GameData.instance().currentPage);
        // Finishing level 20 as a new best pays 15, taking coins from 100 to 115, and stores 20 as
        // the best; level 21 follows.
        assertEquals(115, prefs.getInt("n_monedas", 0));
        assertEquals(20, prefs.getInt("max_nivel_bolas", 0));
        assertEquals(21, level().getLevelNumber());
        assertFalse(GameData.instance().paused);
        press(4);
        assertEquals(1, GameData.instance().currentPage);
        assertEquals(130, prefs.getInt("n_monedas", 0));
        // With the best raised to 30, finishing level 22 is not a new best. Coins stay at 130, the
        // best stays 30, and level 23 loads.
        prefs.edit().putInt("max_nivel_bolas", 30).commit();
        press(4);
        assertEquals(130, prefs.getInt("n_monedas", 0));
        assertEquals(30, prefs.getInt("max_nivel_bolas", 0));
        assertEquals(23, level().getLevelNumber());
    }

    @Test
    public void backLeavesForMinigames() {
        LevelController lv = start(0);
        press(2);
        assertFalse(lv.isPlaying());
        assertTrue(act.isFinishing());
        Intent i = shadowOf(act).getNextStartedActivity();
        assertEquals(MinigamesActivity.class.getName(), i.getComponent().getClassName());
        // Set after leaving, so the check below sees MinigamesActivity reset the flag to 0 when it
        // launches.
        prefs.edit().putInt("from_game", 1).commit();
        Robolectric.buildActivity(MinigamesActivity.class, i).setup();
        assertEquals(0, prefs.getInt("from_game", -1));
    }
}
