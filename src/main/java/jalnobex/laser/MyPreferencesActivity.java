/*
 * Shows the preference screen from R.xml.prefs and checks each edit of the numberOfCircles
 * preference before it is stored.
 */
package jalnobex.laser;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.widget.Toast;

import com.joke.prank.electric.screen.two.R;

public class MyPreferencesActivity extends PreferenceActivity 
{
	
	/**
	 * Accepts only a non-empty string of digits: "12" is saved, while "", "-3" or "1a" shows a
	 * toast and returns false, so the old value stays. No upper bound is applied.
	 */
	Preference.OnPreferenceChangeListener numberListener = new Preference.OnPreferenceChangeListener() {
        public boolean onPreferenceChange(Preference preference, Object newValue) 
        {
        	boolean ok = false;
        	
            if (newValue != null 
            		&& newValue.toString().length()>0 
            		&& newValue.toString().matches("\\d*")) 
            {
            	ok = true;
            } 
            else 
            {
                Toast toast = Toast.makeText(MyPreferencesActivity.this, "Invalid Input", Toast.LENGTH_SHORT);
            	toast.show();
            }
        	
            return ok;
        }
	};
	
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.prefs);
        
        // get a reference to the number preference
        PreferenceScreen prefScreen = this.getPreferenceScreen();
        // The key must exist in R.xml.prefs; otherwise findPreference returns null and the next
        // line throws.
        Preference nbrPref = prefScreen.findPreference("numberOfCircles");

        nbrPref.setOnPreferenceChangeListener(numberListener);
    }
}
