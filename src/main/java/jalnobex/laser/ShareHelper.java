/*
 * Sends a plain-text share to one named app per call. Each share is started for a result with a
 * request code fixed per app, so the result handler can tell Twitter (88401), Facebook (88402) and
 * Google+ (88403) shares apart.
 */
package jalnobex.laser;

import android.app.Activity;
import android.content.Intent;

import telvavan.common.AppUtils;

/**
 * Shares a text through one installed app. Each share is started for a result, so
 * BaseActivity.onActivityResult reports it to the listener by its request code.
 */
public final class ShareHelper {

	public interface ShareListener {
		void onShareResult(int status, int requestCode);
	}

	final Activity activity;
	final ShareListener listener;

	public ShareHelper(Activity activity, ShareListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	public boolean isAppInstalled(String packageName) {
		return AppUtils.isPackageInstalled(activity, packageName);
	}

	public void shareToFacebook(String subject, String text) {
		share("com.facebook.katana", subject, text, 88402);
	}

	public void shareToTwitter(String subject, String text) {
		share("com.twitter.android", subject, text, 88401);
	}

	public void shareToGooglePlus(String text, String callToAction, String packageName) {
		// Google+ gets no subject; the text, the call to action and the store link for packageName
		// are joined into one body.
		share("com.google.android.apps.plus", null, text + "\n" + callToAction
				+ " https://play.google.com/store/apps/details?id=" + packageName, 88403);
	}

	private void share(String packageName, String subject, String text, int requestCode) {
		Intent i = new Intent(Intent.ACTION_SEND);
		i.setType("text/plain");
		// Only the named app can take the intent, so it must be installed. With no matching
		// activity, startActivityForResult throws ActivityNotFoundException.
		i.setPackage(packageName);
		// A null subject leaves the extra out.
		if (subject != null)
			i.putExtra(Intent.EXTRA_SUBJECT, subject);
		i.putExtra(Intent.EXTRA_TEXT, text);
		activity.startActivityForResult(i, requestCode);
	}
}
