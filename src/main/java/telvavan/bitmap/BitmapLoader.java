package telvavan.bitmap;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import java.io.InputStream;
import telvavan.common.AppUtils;

/**
 * Permite cargar mapas de bits redimensionados al tamaño solicitado
 *
 */
public final class BitmapLoader {
	
	/**
	 * Picks the largest power of two that keeps both halved sides above the request. Example: a
	 * 2000x1000 image with a 300x200 request has halves of 1000x500. The loop goes 1 to 2 to 4,
	 * then 250 is not above 300, so the result is 4 and the decode is about 500x250. Requests at
	 * or above the image size give 1.
	 */
	private static int calculateSampleSize(BitmapFactory.Options options,
        int reqWidth, int reqHeight) {
	
		final int hfin = options.outHeight;
		final int wfin = options.outWidth;
	
		int inSampleSize = 1;
	
	    if (hfin > reqHeight || wfin > reqWidth) {
	
	        final int halfHeight = hfin / 2;
	        final int halfWidth = wfin / 2;
	
	        // Calculate the largest inSampleSize value that is a power of 2 and keeps both
	        // height and width larger than the requested height and width.
	        while ((halfHeight / inSampleSize) > reqHeight
	                && (halfWidth / inSampleSize) > reqWidth) {
	            inSampleSize *= 2;
	        }
	    }
	
	    return inSampleSize;
	}

	public static Bitmap decodeScaled(byte[] resbytes, int newwidth, int newheight) {
		
			// la hacemos a lo bruto. Estirar.
			final BitmapFactory.Options options = new BitmapFactory.Options();
		    // The first pass reads only outWidth and outHeight without allocating pixels, which
		    // the sample size needs.
		    options.inJustDecodeBounds = true;
		    BitmapFactory.decodeByteArray(resbytes, 0, resbytes.length, options);
		    
		    // Calcule un tamaño inSampleSize que sea una potencia de 2 del tamaño original
		    // para disminuir el tamaño del mapa de bits en memoria.
		    options.inSampleSize = calculateSampleSize(options, newwidth, newheight);
		
		    // Construya un mapa de bits.
		    options.inJustDecodeBounds = false;
	
		    
	
		    // The sampled bitmap is then stretched to exactly newwidth x newheight, ignoring the
		    // aspect ratio.
		    Bitmap decoded = BitmapFactory.decodeByteArray(resbytes, 0, resbytes.length, options);
		    
		    // Ahora escalamos la imagen
	
		    Bitmap b = Bitmap.createScaledBitmap(decoded, newwidth, newheight, false);
		    

		    // createScaledBitmap can return the same instance when the size already matches, so
		    // only a distinct intermediate is recycled.
		    if (decoded != null && decoded != b)
		    	if (!decoded.isRecycled())
		    		decoded.recycle();
		    
			return b;
	
			
			
	}
	
	
	/**
	 * Load a bitmap from res/raw/ into a bitmap with the specified width and height.
	 * @param r
	 * @param id
	 * @param newwidth
	 * @param newheight
	 * @return
	 */
	public static Bitmap loadRawResource(Resources r, int id, int newwidth, int
		newheight) {
		byte[] resbytes = null;

		Bitmap b = null;
		
		
	    try {
			InputStream png = r.openRawResource(id);
	    	// A null key leaves the bytes unchanged.
	    	resbytes = AppUtils.readXorStream(png, null);
	    	// A negative width means a full-size decode. A null from readXorStream makes the
	    	// decode throw, which the catch turns into a null result.
	    	if (newwidth < 0 )
	    		b = decodeBytes(resbytes);
	    	else
	    		b = decodeScaled(resbytes, newwidth, newheight);
			 
			
	    } catch (Exception e)
	    {
	    	e.printStackTrace();
	    }
	    
	    
	    return b;
	}
	
	private static Bitmap decodeBytes(byte[] resbytes) {
	    return BitmapFactory.decodeByteArray(resbytes, 0, resbytes.length, null);
	}

	public static Bitmap loadAssetBitmap(Resources res, String file, byte[] xorkey) {
		// Sizes of -1 select a full-size decode.
		return loadAssetBitmap(res, file, xorkey, -1, -1);
	}
	
	/**
	 * 
	 * @param res
	 * @param file
	 * @param xorkey
	 * @param newwidth
	 * @param newheight
	 * @return
	 */
	public static Bitmap loadAssetBitmap(Resources res, String file, byte[] xorkey, int newwidth, int newheight) {
		
		final AssetManager assets = res.getAssets();
		
		Bitmap b = null;
		
		
		byte[] resbytes = null;
		
	    try {
			InputStream png = assets.open(file);
			resbytes = AppUtils.readXorStream(png,xorkey);
			if (newwidth < 0)
				b = decodeBytes(resbytes);
			else
				b = decodeScaled(resbytes, newwidth, newheight);
	
	    } catch (Exception e)
	    {
	    	e.printStackTrace();
	    }
	    
	    return b;
	    
	}
	
}
