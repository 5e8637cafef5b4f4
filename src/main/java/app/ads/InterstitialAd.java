/*
 * Downloads an ad image and shares it through a static cache that holds one instance per config
 * id. Callers get an instance from obtain and raise or lower its reference count. The first raise
 * starts a background download, which records the image size and then builds a scaled drawable and
 * an ImageView for whichever sizes were given. When the count falls back to zero, the bitmaps are
 * recycled and the state is cleared, so the next raise downloads again. showInterstitial hands the
 * bytes and texts to a separate activity.
 */
package app.ads;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import telvavan.bitmap.BitmapLoader;
import telvavan.bitmap.ImageScaler;
import telvavan.bitmap.ImageSize;
import telvavan.common.AppUtils;

public final class InterstitialAd {
	/**
	 * Created lazily under obtain's class lock and searched linearly by config id.
	 */
	private static ArrayList<InterstitialAd> cache = null;
	
	// Immutable fields:
	private Activity activity;
	protected AdConfig config;
	private int firstWidth, firstHeight;	// if >0, creates a scaled drawable for this width/height
	private int secondWidth, secondHeight;	// if >0, creates an ImageView for this width/height
	
	// Mutable fields:
	protected volatile boolean loaded = false;
	protected volatile boolean loading = false;
	private ImageSize imageSize;
	private byte[] imageData;
	private BitmapDrawable originalDrawable;
	private BitmapDrawable scaledDrawable;
	protected ImageView imageView;
	
	private int refCount = 0;
			
	/**
	 * Returns the cached ad whose config id matches, keeping its original config and sizes; if it
	 * has already loaded, any missing drawable or view is built for the sizes given here. With no
	 * match, a new ad is added only when createIfNotExists is true; otherwise the result is null.
	 * A new ad does not download until its count is raised.
	 */
	protected static synchronized InterstitialAd obtain(Activity activity, AdConfig config, int firstWidth, int firstHeight, int secondWidth, int secondHeight, boolean createIfNotExists) {
		if (cache == null) { cache = new ArrayList<InterstitialAd>(); }
		
		for (InterstitialAd ad : cache) {
			if (ad.config.id.equals(config.id)) {
				if (
					firstWidth > 0 && firstHeight > 0 &&
					ad.loaded && !ad.loading &&
					ad.scaledDrawable == null
				) {
					ad.getScaledDrawable(activity, firstWidth, firstHeight);
				}
				if (
					secondWidth > 0 && secondHeight > 0 &&
					ad.loaded && !ad.loading &&
					ad.imageView == null
				) {
					ad.createView(activity, secondWidth, secondHeight);
				}
				return ad;
			}
		}		
		InterstitialAd returned = null;
		if (createIfNotExists) {
			returned = new InterstitialAd(activity, config, firstWidth, firstHeight, secondWidth, secondHeight);
			cache.add(returned);
		}
		return returned;
	}
	
	private InterstitialAd(Activity activity, AdConfig config, int firstWidth, int firstHeight, int secondWidth, int secondHeight) {
		this.activity = activity;
		this.config = config;
		this.firstWidth = firstWidth;
		this.firstHeight = firstHeight;
		this.secondWidth = secondWidth;
		this.secondHeight = secondHeight;
	}
	
	protected final synchronized void adjustRefCount(int amount) {
		updateRefCount(amount);
	}
	
	/**
	 * Only +1 and -1 change the count. Any call that leaves the count at zero runs the cleanup
	 * below.
	 */
	private synchronized void updateRefCount(int amount) {
		// Never allow imbalanced calls to push it below zero:
		if (amount == -1 && refCount <= 0) { return; }
		
		// Only the step from zero starts a download, and load itself refuses to run while loading
		// or loaded.
		if (amount == 1 && refCount == 0) {
			startLoading();
		}
		
		if (amount == 1) { refCount++; }
		else if (amount == -1) { refCount--; }
				
		// The fields are nulled before their bitmaps are recycled. Clearing loaded and loading
		// lets the next first reference download afresh.
		if (refCount == 0) {
			imageView = null;
			BitmapDrawable oldScaled = this.scaledDrawable;
			BitmapDrawable oldOriginal = this.originalDrawable;
			this.scaledDrawable = null;
			this.originalDrawable = null;
			if (
				oldScaled != null &&
				oldScaled.getBitmap() != null &&
				!oldScaled.getBitmap().isRecycled()
			) {
				oldScaled.getBitmap().recycle();
			}
			if (
				oldOriginal != null &&
				oldOriginal.getBitmap() != null &&
				!oldOriginal.getBitmap().isRecycled()
			) {
				oldOriginal.getBitmap().recycle();
			}
			imageView = null;
			imageData = null;
			loaded = false;
			loading = false;
		}
		
		if (refCount < 0) {
			View b = null;
			b.invalidate();
		}
	}
	
	private synchronized void startLoading() {
		// load() blocks until the download ends, so it must run off the calling thread.
		Thread t = new Thread() { public final void run() {
			load();
		}};
		t.start();
	}
	
	protected final void load() {
		// Prevents repeated or overlapping downloads. Only this check holds the lock, so the
		// download does not keep the UI thread waiting on it.
		synchronized (this) {
			if (loading || loaded) { return; }
			
			loading = true;
			loaded = false;
		}
		{
			InputStream input = null; 
			try {
				// The config id is used both as the download URL and as the cache key in obtain.
				URL url = new URL(config.id);
				URLConnection con = url.openConnection();
				con.setConnectTimeout(30*1000);
				con.setReadTimeout(60*1000);
				input = con.getInputStream();
				imageData = AppUtils.readXorStream(input, null);
				// On a null result, loaded stays false and the finally block clears loading, so a
				// later start retries.
				if (imageData == null) { return; }
				
				// Decode only the bounds to learn the image dimensions
				BitmapFactory.Options options = new BitmapFactory.Options();
				// Decoding only the bounds allocates no bitmap; bytes that cannot be decoded leave
				// non-positive sizes, which the next check rejects.
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeByteArray(imageData, 0, imageData.length, options);
				imageSize = new ImageSize(options.outWidth, options.outHeight);
				if (imageSize == null || imageSize.width <= 0 || imageSize.height <= 0) { return; }
				
				// Set before building the view, because createView returns early unless loaded is
				// true.
				loaded = true;
				
				if (firstWidth > 0 && firstHeight > 0) {
					this.getScaledDrawable(activity, firstWidth, firstHeight);
				}
				if (secondWidth > 0 && secondHeight > 0) {
					this.createView(activity, secondWidth, secondHeight);
				}
				loading = false;

			} catch (MalformedURLException e) { e.printStackTrace();
			} catch (IOException e) { e.printStackTrace();
			} finally {
				// A failed download ends loading too, so a later load tries again.
				loading = false;
				if (input!=null) 
					try { input.close();
					} catch (IOException e2) { e2.printStackTrace(); }
			}			
		}
	}
	
	/**
	 * The bytes are decoded once at the first requested size, and that drawable is returned to
	 * every later caller whatever size they ask for. Before loading completes, this returns the
	 * current field, which may be null.
	 */
	protected final synchronized BitmapDrawable getScaledDrawable(Activity activity, int width, int height) {
		if (	this.activity == null || width <= 0 || height <= 0
			|| !loaded || loading) { return this.scaledDrawable; }
		
		if (imageData == null) { return this.scaledDrawable; }
		if (this.scaledDrawable == null) {
			this.scaledDrawable = new BitmapDrawable(
				activity.getResources(),
				BitmapLoader.decodeScaled(imageData, width, height)				
			);
		}
		return this.scaledDrawable;
	}
	
	/**
	 * The runnable runs on the UI thread after this method has returned and released the lock, so
	 * its field writes happen outside the lock.
	 */
	private synchronized void createView(final Activity activity, final int width, final int height) {
		if (
			activity == null || width <= 0 || height <= 0
			|| !this.loaded || imageData == null || this.imageView != null
		) { return; }
		
		activity.runOnUiThread(new Runnable() { public final void run() {
			DisplayMetrics m = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(m);
			int screenWidth = m.widthPixels, screenHeight = m.heightPixels;
			ImageScaler s = new ImageScaler(screenWidth, screenHeight, screenWidth, screenHeight);		
			// An original bitmap that is still usable is reused instead of decoding imageData
			// again.
			if (
				originalDrawable != null &&
				originalDrawable.getBitmap() != null &&
				!originalDrawable.getBitmap().isRecycled()
			) {
				imageView = ImageScaler.placeImageView(
					activity, 0, 0, width, height,
					originalDrawable, null,
					(int)s.offsetX, (int)s.offsetY, s.scale
				);
			}
			else {
				ArrayList<BitmapDrawable> holder = new ArrayList<BitmapDrawable>();
				// If the bytes were released in the meantime, no view is made and a new download
				// starts.
				if (imageData == null) { imageView = null; startLoading(); return; }
				imageView = s.addScaledImage(activity, 0, 0, width, height, imageData, null, holder);
				// The holder receives any drawable that addScaledImage created; it is kept for
				// reuse and for recycling at zero count.
				if (holder.size() > 0) { originalDrawable = holder.get(0); }
			}
			
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					AppUtils.openInPlayStore(activity, config.gpurlPrefix + config.gpurlSuffix);
				}});
		}});
	}
	
	/**
	 * Does nothing until the image has loaded. The extras w, h, image, text and gpurl carry the
	 * dimensions, raw bytes, localized text and store link.
	 */
	protected final synchronized void showInterstitial(Activity activity) {
		if (!loaded) { return; }
		if (activity == null) { return; }
		Intent intent = new Intent(activity, InterstActivity.class);
		intent.putExtra("w", imageSize.width);
		intent.putExtra("h", imageSize.height);
		intent.putExtra("image", imageData);
		intent.putExtra("text", config.localize());
		intent.putExtra("gpurl", config.gpurlPrefix + config.gpurlSuffix);
		activity.startActivity(intent);
	}
}
