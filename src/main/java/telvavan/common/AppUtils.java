package telvavan.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import telvavan.common.res.R;

/**
 * Static helpers. The only shared state is the dismiss listener.
 */
public final class AppUtils {


	/*
	 * Reads the stream into an xored byte array loaded in memory
	 */
	public static byte[] readXorStream(InputStream is, byte[] xorkey) {
		
		  ByteArrayOutputStream bo = new ByteArrayOutputStream();
	      byte[] buffer = null;
	       
	      try {
			
			  buffer = new byte [1024] ;
		      int read = 0 ;
		      // xorc survives across reads, so the key continues where the previous buffer
		      // stopped. Example: with a 3-byte key and a full 1024-byte first read, the second
		      // read starts at key index 1024 % 3 = 1.
		      int xorc = 0;
		      while ((read = is.read(buffer )) != -1 ) {
		    	if (xorkey != null ) {
		    		for (int i = 0 ; i < read; i++)
		    		{ if (xorc == xorkey.length)
		    			xorc = 0;

		    		  buffer[i] = (byte) (buffer[i] ^ xorkey[xorc++]);
		    		}
		    	
		    	}
		    	  
		        bo.write(buffer, 0 , read);
		      }
		      bo.flush();
		      bo.close();
		      
		      buffer = bo.toByteArray();
	      }
	    	  catch (IOException e)
		      {
			      
	    		  try {
					is.close();
				} catch (Exception e1) {
				}
	    		  
	    		  try {
	    		  bo.close();
	    		  } catch (Exception e2)
					
	    		  {}
	    		  
			      e.printStackTrace();
			      return null;
		      }
	      return buffer;
	      
	
	}

	/**
	 * Dice si una aplicación está instalada
	 * @param context
	 * @param uri
	 * @return
	 */
	public static boolean isPackageInstalled(Context context, String uri) {
		// NameNotFoundException is the only not-installed signal; any other failure propagates.
		boolean installed = false;
		PackageManager pm = context.getPackageManager();
		try {
			pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
			installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}
		return installed;
	}

	/**
	 * @param context
	 * @param subj
	 * @param msg
	 */
	public static void shareApp(Context context, String subj, String msg) {
	
		Intent i = buildShareIntent(context, subj, msg);
		if (i != null)
			context.startActivity(i);
			
	}
	
	
	/**
	 * @param context
	 * @param subj
	 * @param message
	 */
	private static Intent buildShareIntent(Context context, String subj, String message) {
		
		Intent i;
		
		try {
			i = new Intent(Intent.ACTION_SEND);
			i.setType("text/plain");
			i.putExtra(Intent.EXTRA_SUBJECT,subj );
			
			// Text layout is a blank line, the message, a blank line, then the store link for this
			// app's package.
			String sAux = "\n" + message + "\n\n";
	
			sAux = sAux + "https://play.google.com/store/apps/details?id=" + context.getPackageName() + " \n\n";
	       
	       
	       i.putExtra(Intent.EXTRA_TEXT, sAux);
		} catch (Exception e)
		{
			// Any failure yields null, and shareApp then starts nothing.
			i = null;
		}
	    

	    
	    return i;
	}
	
	
	/**
	 * Devuelve los packages instalados en el sistema.
	 * @param context
	 * @return
	 */
	public static ArrayList<String> getInstalledPackages(Context context){
	    PackageManager pMgr = context.getPackageManager();

	    // Flag 0 asks for bare PackageInfo; only packageName is read.
	    List<PackageInfo> pInfos = pMgr.getInstalledPackages(0);

	    ArrayList<String> untaggedPackages = new ArrayList<String>();
	    
	    for (PackageInfo packageInfo : pInfos) {

	                untaggedPackages.add(packageInfo.packageName);
	    }
	    return untaggedPackages;
	}

	
	/**
	 * Abre la ficha de la Play Store de la aplicacion dada
	 * @param context
	 * @param packageName
	 */
	public static void openInPlayStore(Context context, String packageName) {
		
		
		// The market: scheme needs a store app. Without one, the https page is opened instead.
		Uri uri = Uri.parse("market://details?id=" + packageName);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		try {
		    context.startActivity(intent);
		} catch (ActivityNotFoundException anf) {
		    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
		}
		
	}
	
	/**
	 * Abre la ficha del fabricante en la Play Store
	 * @param activity
	 * @param accountname
	 */
	public static void openDeveloperPage(Context activity, String accountname) {
		
		Uri uri = Uri.parse("market://developer?id=" + accountname);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		try {
		    activity.startActivity(intent);
		} catch (ActivityNotFoundException anf) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=" + accountname)));
		}

	}

	
	private static AlertDialog buildDialog(Activity act, boolean dissmisible, String title, String message, String okbuttontext, String nobuttontext,
		  OnClickListener okbuttonlistener,  OnClickListener nobuttonlistener)
		{

		AlertDialog.Builder mod = new AlertDialog.Builder(act);

		mod.setTitle(title);
		mod.setMessage(message);

		// When false, back and outside taps do not close the dialog.
		mod.setCancelable(dissmisible);


		
		// A null text leaves that button out; a null listener makes the button only dismiss.
		if (okbuttontext != null)
		{
			if (okbuttonlistener == null)
				okbuttonlistener = dismissListener;
			
			mod.setPositiveButton(okbuttontext, okbuttonlistener);
				
		}

		if (nobuttontext != null)
		{
			if (nobuttonlistener == null)
				nobuttonlistener = dismissListener;
			
			mod.setNegativeButton(nobuttontext, nobuttonlistener);
		}

		return mod.create();
		
		} 

	private static final DialogInterface.OnClickListener 
		dismissListener = new DialogInterface.OnClickListener ()
		{
	      public void onClick (DialogInterface dialog, int which)
	      {
	               dialog.dismiss ();
	      }
		};

	/**
	 * Crea un AlertDialog con botón de una respuesta
	 * @param activity
	 * @param dissmisible
	 * @param title
	 * @param message
	 * @param okbuttontext Válido si encendemos buttons
	 * @param okbuttonlistener Válido si encendemos buttons
	 * @return
	 */
	public static AlertDialog createDialog(Activity activity, boolean dissmisible,
			 String title, String message, String okbuttontext, 
			 OnClickListener okbuttonlistener) {
	
		return buildDialog(activity, dissmisible, title, message, okbuttontext, null, okbuttonlistener, null);
		
	}
	



	/**
	 * Crea un AlertDialog con botones de dos respuestas
	 * @param activity
	 * @param title
	 * @param message
	 * @param okbuttontext Válido si encendemos okbutton
	 * @param nobuttontext Válido si encendemos nobutton
	 * @param okbuttonlistener Válido si encendemos okbutton
	 * @param nobuttonlistener Válido si encendemos nobutton
	 * @return
	 */
	public static AlertDialog createDialog(Activity activity,
				   String title, String message, String okbuttontext, String nobuttontext,
				   OnClickListener okbuttonlistener,  OnClickListener nobuttonlistener) {
		
		// The two-button form is never cancelable.
		return buildDialog(activity, false, title, message, okbuttontext, nobuttontext, okbuttonlistener, nobuttonlistener);
		
	}


	/**
	 * Crea un AlertDialog con botones de tres respuestas; el tercero es el neutral
	 */
	public static AlertDialog createDialog(Activity activity,
				   String title, String message, String okbuttontext, String nobuttontext, String neutralbuttontext,
				   OnClickListener okbuttonlistener,  OnClickListener nobuttonlistener, OnClickListener neutralbuttonlistener) {

		AlertDialog dialog = buildDialog(activity, false, title, message, okbuttontext, nobuttontext, okbuttonlistener, nobuttonlistener);
		if (neutralbuttontext != null)
			dialog.setButton(AlertDialog.BUTTON_NEUTRAL, neutralbuttontext,
					neutralbuttonlistener == null ? dismissListener : neutralbuttonlistener);
		return dialog;
	}


	/**
	 * Muestra la notificación de las monedas
	 * @param activity
	 * @param reward
	 */
	public static void showCoinsToast(final Activity activity, final float reward) {

		// La cantidad se muestra como entero
		final boolean integerAmount = true;

		// Posts to the UI thread, so callers may be on any thread. Failures inside are swallowed
		// and then no toast appears.
		activity.runOnUiThread(new Runnable() {
			

			public void run() {
	            try {
	            	
        	       LayoutInflater inflater = (LayoutInflater)activity
        	                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        	        View img = inflater.inflate(
        	                                R.layout.reward_coin_layout, null);
        	        TextView tv = (TextView)img.findViewById(R.id.reward_tv_title);
        	        
        	        String text = activity.getString(R.string.reward_coins);
        	        // The amount is truncated to an int before display, so 49.9 shows as 49.
        	        text = text.replace("7588483", integerAmount ? ""+(int)reward : "" + reward);

        	        tv.setText(text);
        	        
        	       
        	        Toast t = new Toast(activity);
        	        t.setGravity(Gravity.TOP |Gravity.CENTER_HORIZONTAL, 0, 0);
        	        t.setDuration(Toast.LENGTH_LONG);
        	        t.setView(img);
        	        t.show();
	            } catch (Exception e)
	            {
	            	
	            }
			}
	   });	
	}
	
	/**
	 * Muestra un toast
	 * @param activity
	 * @param msg
	 * @param isShort
	 */
	public static void showToast(final Activity activity, final String msg, final boolean isShort) {

		// Also posted to the UI thread. isShort picks LENGTH_SHORT, otherwise LENGTH_LONG.
		activity.runOnUiThread(new Runnable() {
			
			public void run() {
         try {
				
				Toast.makeText(activity, msg, isShort ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
         }
         catch (Exception e)
         {
        	 
         }
			}
		});	
	}

	/**
	 * Altura de la pantalla en dp
	 * @param context
	 */
	public static int getScreenHeightDp(Context context) {
		final DisplayMetrics metrics = context.getResources()
		        .getDisplayMetrics(); 
		// Pixels divided by density, then rounded. Example: 1920 px at density 3.0 is 640 dp, and
		// 1280 px at 2.625 is 487.6, so 488.
		return Math.round(metrics.heightPixels / metrics.density);
	}
	
	
}
