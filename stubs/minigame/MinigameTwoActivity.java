// Stand-in for the second minigame, which is not in this source: a plain screen naming it; Back
// opens the minigames list again.
package minigame;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import jalnobex.laser.BaseActivity;
import jalnobex.laser.MinigamesActivity;

public class MinigameTwoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView name = new TextView(this);
        name.setText("Minigame 2");
        name.setGravity(Gravity.CENTER);
        setContentView(name);
    }

    @Override
    public void onBackPressed() {
        BaseActivity.startActivityAndFinish(this, MinigamesActivity.class, true);
    }
}
