package app.rewards;

import ads.core.AdHelper;
import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import app.ads.AdController;
import app.ads.MoreAppsPanel;
import com.google.android.gms.analytics.GoogleAnalytics;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import telvavan.common.AnalyticsTracker;
import telvavan.common.AppUtils;
import telvavan.common.res.R;
import telvavan.lists.ListMath;
import telvavan.lists.TextLists;

/**
 * Keeps a coin balance in the default shared preferences. It pays coinsPerApp for each announced
 * app found installed that is not yet on the downloaded list.
 */
public class CoinRewardActivity extends Activity {


	
	// Keys de los preferences
	private static SharedPreferences prefs;
	public static String coinsKey = "n_monedas";
	
	private static String downloadedAppsKey = "nuestras_apps_descargadas";
	private static String announcedAppsKey = "nuestras_apps_anunciadas";

	
	// devuelve el importe en monedas regalado por descargar cada app
	public static int coinsPerApp = 200;
	
	
	@Override
	protected void onStart() {
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
		AdHelper.onStart(this);
		
		super.onStart();
		
	}
	
	

	
	@Override
	protected void onResume() {
		
    	// Runs on every resume, so returning from the store after an install credits the coins
    	// straight away.
    	checkNewInstalledApps(this);
    	MoreAppsPanel.fillMoreApps(this);
    	AdHelper.onResume(this);
		super.onResume();
	}


	@Override
	protected void onPause() {
		
		AdHelper.onPause(this);
		super.onPause();
	}

	@Override
	protected void onStop() {

		GoogleAnalytics.getInstance(this).reportActivityStop(this);
		AdHelper.onStop(this);
		super.onStop();
	}

     
	@Override
	protected void onDestroy() {

		AdHelper.onDestroy(this);
		super.onDestroy();
	}


	/**
	 * Inicializa los shared preferences
	 */
	private static void initPrefs(Activity activity) {

		// Cached once for the process. Default preferences are app-wide, so the first activity
		// passed serves every later call.
		if (prefs == null )
			prefs = PreferenceManager.getDefaultSharedPreferences(activity);
	}

	
	
	/**
	 * Guarda las monedas en prefs y envía el total a analytics
	 * @param activity
	 * @param coins
	 */
	private synchronized static void saveCoins(Activity activity, int coins) {

		initPrefs(activity);
		if (prefs != null)
			prefs.edit().putInt(coinsKey, coins).commit();


		// codigo de medicion
		AnalyticsTracker tracker = AnalyticsTracker.getInstance(activity);
		if (tracker != null )
			tracker.sendEvent("total_coins", getCoins(activity) + "", "", 1);




	}


	
	public synchronized static int addCoins(Activity activity, int coins) {

		initPrefs(activity);
		// Only the local key is increased, and the returned total leaves out the Play Games count
		// that getCoins adds. A negative amount subtracts.
		int c = prefs.getInt(coinsKey, 0) + coins;
		saveCoins(activity, c);
		return c;
	}



	public static int getCoins(Activity activity) {

		SharedPreferences play_prefs = activity.getSharedPreferences("play_games", Activity.MODE_PRIVATE);

		initPrefs(activity);

		int coins_gp = play_prefs.getInt("coinsCollectedGP", 0);
		// Sum of two stores: coinsCollectedGP in the "play_games" file plus the local key. Either
		// one missing counts as 0.
		return coins_gp + prefs.getInt(coinsKey, 0);
	}



	/**
	 * Devuelve las apps ya anunciadas
	 * @param activity
	 * @return
	 */
	private synchronized static ArrayList<String> getAnnouncedApps(Activity activity) {
		
		initPrefs(activity);
		// Devolvemos la lista de apps ya anunciadas
		

		ArrayList<String> announcedApps = AdController.getMediumIds();
		if (announcedApps == null)
			announcedApps = new ArrayList<String>();
		

		// Stored ids are merged in and written back, so the announced set only grows. An app stays
		// announced even after its ad id is gone.
		announcedApps.addAll(TextLists.split(prefs.getString(announcedAppsKey, ""), ","));
		
		// Para eliminar elementos duplicados
		HashSet<String> hs = new HashSet<String>();
		hs.addAll(announcedApps);
		announcedApps.clear();
		announcedApps.addAll(hs);

		
		prefs.edit().putString(
				announcedAppsKey, TextLists.join(announcedApps, ",")).commit();
		
		
		return announcedApps;
	}
	
	
	/**
	 * Devuelve las que ya figuran como descargadas
	 * @param activity
	 * @return
	 */
	private synchronized static ArrayList<String> getDownloadedApps(Activity activity) {
		
		initPrefs(activity);
		// Devolvemos la lista de apps ya descargadas y que dan monedas
		

		return  new ArrayList<String>(TextLists.split(prefs.getString(
			downloadedAppsKey, ""), ","));

	}
	
	
	/**
	 * Guarda las descargadas y que dan monedas
	 * @param activity
	 * @param downloaded
	 */
	private synchronized static void saveDownloadedApps(Activity activity,
			ArrayList<String> downloaded) {
		
		initPrefs(activity);

		prefs.edit().putString(
			downloadedAppsKey, TextLists.join(downloaded, ",")).commit();

	}
	
	
		
	
	/**
	 * Comprueba si se han instalado apps anunciadas y, si hay nuevas, entrega monedas por cada una
	 * @param activity
	 */
	static private synchronized void checkNewInstalledApps(Activity activity) {
		
		// Obtenemos lista de las instaladas
		ArrayList<String> installedApps = AppUtils.getInstalledPackages(activity);
		
		// Obtenemos lista de las anunciadas.
		// Son las ya consultadas. Se consideran sumadas aunque se desinstalen luego
		ArrayList<String> announcedApps = getAnnouncedApps(activity);
		
		// Obtenemos lista de las descargadas
		// Son las que dan monedas y además ya descargadas
		// Si se desinstala una, nos la quitan
		ArrayList<String> downloadedApps =  getDownloadedApps(activity);
		
		
		// Las descargadas que siguen instaladas
		List<String> di = ListMath.intersection(installedApps, downloadedApps);
		// Las anunciadas que están instaladas
		List<String> ia = ListMath.intersection(installedApps, announcedApps);
        
		// Esta es la nueva lista de apps descargadas omitiendo las ya desinstaladas
		downloadedApps =new ArrayList<String>(di);                                // Esto es un nuevo objeto

		
		// primero guardamos las descargadas nuevas
		saveDownloadedApps(activity, downloadedApps);
		

				
		// The pruned list is already saved at this point. Apps uninstalled since the last check
		// stay removed even when nothing new is paid.
		Set<String> s = new HashSet<String>();
		s.addAll(ia);
		s.addAll(downloadedApps);
		
		// Todas las anunciadas instaladas y las descargadas
		ArrayList<String> newpackages = new ArrayList<String>(s);
		
		
		// Newcomers are installed announced apps missing from the pruned downloaded list. Example:
		// 2 downloaded apps still installed and 3 announced apps installed, 1 shared with them,
		// give a union of 4, so earned = 200 * (4 - 2) = 400. An app that is uninstalled and then
		// reinstalled is paid again.
		if (downloadedApps.size() < newpackages.size()) {
	
			int earned = coinsPerApp * (newpackages.size() - downloadedApps.size());
			
			addCoins(activity, earned);
			
			// pues grabamos las descargadas
			saveDownloadedApps(activity, newpackages);
			
			AppUtils.showCoinsToast(activity, earned);
			
			String msg = activity.getString(R.string.moreapps_you_got_coins);
			// Every occurrence of this literal in the resource text becomes the amount. Without it
			// the message shows no number.
			msg = msg.replace("7588483", String.valueOf(earned));
			AppUtils.showToast(activity, msg, false);			
		}
		
	}
	
	/**
	 * Entrega una pizca de monedas
	 * @param activity
	 * @param text 
	 */
	public static synchronized void giveReward(Activity activity, String text) {

		
		// Fixed reward, independent of coinsPerApp.
		int c = 50;
		
		CoinRewardActivity.addCoins(activity, c);
		AppUtils.showCoinsToast(activity, c);
		String msg = text.replace("7588483", String.valueOf(c));
		AppUtils.showToast(activity, msg, false);
	}

	
	
}
