/*
 * Minigame menu that opens two minigames, the coin store and more apps. Before leaving for a
 * minigame or the store, it saves the activity stack size in stack_activities_size. The back key
 * uses that value to rebuild the stack as the main menu, plus LaserSelectActivity when the size
 * was 2. After a return from the first minigame, which sets from_game, it sets up analytics, ads
 * and sound again.
 */
package jalnobex.laser;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.joke.prank.electric.screen.two.R;
import com.dalnera.GameActivity;

import ads.core.AdHelper;
import app.ads.AdController;
import app.ads.MoreAppsActivity;
import minigame.MinigameTwoActivity;
import telvavan.common.AnalyticsTracker;

public class MinigamesActivity extends LaserActivity {
    private boolean firstLaunch = true;

    @Override
    protected final int getLayoutType() { return 5; }

    @Override
    public final void onShareResult(int req, int res) {

    }

    @Override
    protected final void initViews() {
        // Coming back from the first minigame
        if (preferences.getInt("from_game",0)==1) {
            AnalyticsTracker.getInstance(MinigamesActivity.this);
            AdHelper.init(MinigamesActivity.this, AppConfig.buildConfigTable());
            AdController.showMediumAds(9);
            AdHelper.refresh(MinigamesActivity.this);
            SoundPlayer.init(MinigamesActivity.this);
            preferences.edit().putInt("from_game",0).commit();
        }
        findViewById(R.id.mj_iv_back).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.mj_iv_store).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Saved only when the stack is non-empty; otherwise the previous value stays.
                if (getActivityStack().size()>0)
                    preferences.edit().putInt("stack_activities_size",getActivityStack().size()).commit();
                navigateTo(MinigamesActivity.this, FreeCoinsActivity.class);
            }
        });

        findViewById(R.id.mj_iv_moregames).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) { MoreAppsActivity.open(MinigamesActivity.this); }
        });

        findViewById(R.id.mj_iv_mg1).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (getActivityStack().size()>0)
                    preferences.edit().putInt("stack_activities_size",getActivityStack().size()).commit();
                preferences.edit().putInt("from_game",1).commit();
                startActivityAndFinish(MinigamesActivity.this, GameActivity.class, false);
            }
        });

        findViewById(R.id.mj_iv_mg2).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (getActivityStack().size()>0)
                    preferences.edit().putInt("stack_activities_size",getActivityStack().size()).commit();
                // This minigame does not set from_game, so returning from it skips the setup in
                // initViews.
                startActivityAndFinish(MinigamesActivity.this, MinigameTwoActivity.class, true);
            }
        });

        scoreView = (TextView)findViewById(R.id.mj_tv_ncoins);
        bannerContainer = (LinearLayout)findViewById(R.id.mj_ll_banner);
    }
    @Override
    protected void onStart() {
        super.onStart();
        AdHelper.onStart(this);
    }
    @Override
    public void onBackPressed() {
        if (!AdHelper.handleBackPressed()) {
            // Defaults to 1 when nothing was saved. Example: a saved 2 gives the stack
            // MainMenuActivity then LaserSelectActivity; any other value leaves only
            // MainMenuActivity.
            int originActivity = preferences.getInt("stack_activities_size",1);
            activityStack.clear();
            activityStack.push(MainMenuActivity.class);
            if (originActivity == 2)
                activityStack.push(LaserSelectActivity.class);
            navigateBack(this);
        }
    }
}
