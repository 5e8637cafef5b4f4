package telvavan.bitmap;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

/**
 * Calcula los parámetros de escalado de manera que una pantalla con una imagen asociada, en el margen mínimo necesario,
 * se vea igual en cualquier resolución
 * Assume no stretching
 */
public final class ImageScaler {

	
	// Publicos porque podremos usarlos casi ya para lo que queramos
	public float scale;
	/**
	 * Only one offset is set by the constructor; the other stays 0.
	 */
	public float offsetX = 0f;
	public float offsetY = 0f;
	
	private float designWidth;
	private float designHeight;
	private float targetWidth;
	private float targetHeight;
	private float designRatio;
	private float targetRatio;
	
	
	private float scaledDesignWidth;
	private float scaledDesignHeight;

	
	
	/**
	 * Fits the design area inside the target without stretching and centres it. The tighter axis
	 * sets the scale, and the other axis gets a bar of offsetX or offsetY on each side. Example:
	 * design 800x480 in a 1280x720 target has ratio 1.78 > 1.67, so scale = 720/480 = 1.5 and
	 * offsetX = (1280 - 1200)/2 = 40. Both heights must be non-zero.
	 */
	public ImageScaler(float designWidth, float designHeight, float targetWidth, float targetHeight) {
		
		this.designWidth = designWidth;
		this.designHeight = designHeight;
		this.targetWidth = targetWidth;
		this.targetHeight = targetHeight;
		
		designRatio = this.designWidth / this.designHeight;
		targetRatio = this.targetWidth / this.targetHeight;

	    if (targetRatio > designRatio)
		{
	    	scale = this.targetHeight / this.designHeight;
	    	offsetX = (targetWidth - scale * designWidth)/2f;
		} else if (targetRatio < designRatio)
		{
	    	scale = this.targetWidth / this.designWidth;
	    	offsetY = (targetHeight - scale * designHeight)/2f;			
		} else
		{
			// keep aspect
			scale = targetWidth / designWidth;
		}
		
	    scaledDesignWidth = scale * designWidth;
	    scaledDesignHeight =  scale * designHeight;

	    
	    
	}
	
   /**
    * Añade una imagen escalada con los parámetros que indicó el constructor.
    * El tamaño se especifica en píxeles de diseño. El resto del clipping es global
    * @param act La actividad que usa este interfaz
    * @param left Coordenada izquierda calculada como si se usara la resolución original esperada por diseño.
    * @param top Coordenada superior calculada como si se usara la resolución original esperada por diseño.
    * @param dmW Anchura esperada en el diseño
    * @param dmH Altura esperada en el diseño
    * @param resbytes byte array con la imagen asociada
    * @param rl El relative layout en el que se añadirá. Si es null sólo se devuelve
    * @param bmdrawables Lista donde se añadirán los drawable asignados para la imagen. Así se gestiona
    * por si se quisiera usar la imagen y realizar un posterior acceso o un posterior reciclado
    * @return
    */
	public final ImageView addScaledImage(Activity act, int left, int top, int dmW, int dmH, byte[] resbytes, RelativeLayout rl, ArrayList<BitmapDrawable> bmdrawables) {
		final int asignedWidth;
		final int asignedHeight;

		// Offsets are truncated to whole pixels.
		int window_left = (int) offsetX;
		int window_top = (int) offsetY;
		
		asignedWidth = (int) (dmW * scale);
		asignedHeight = (int) (dmH * scale);
    	
		// The bitmap is decoded at its on-screen size, so the FIT_XY view barely rescales it.
		Bitmap b = BitmapLoader.decodeScaled(resbytes,  asignedWidth, asignedHeight);
		
		final BitmapDrawable bmd = new BitmapDrawable(act.getResources(), b);
		// Drawables are collected so the caller can reuse or recycle them later.
		if (bmdrawables != null)
			bmdrawables.add(bmd);		

		return  placeImageView( act,  left,  top,  dmW,  dmH, bmd, rl, window_left, window_top, scale);
	}

	public final ImageView addResourceImage(Activity act, int left, int top, int w,
			int h, int raw_id, RelativeLayout rl, ArrayList<BitmapDrawable> bmdrawables) {

		int window_left = (int) offsetX;
		int window_top = (int) offsetY;
		int asignedWidth = (int)(w * scale);
		int asignedHeight = (int) (h*scale);
		
		// If the raw resource fails to load the bitmap is null. The view is still placed, with an
		// empty drawable.
		final BitmapDrawable bmd = new BitmapDrawable(act.getResources(),
				BitmapLoader.loadRawResource(act.getResources(), raw_id, asignedWidth, asignedHeight));
		if (bmdrawables != null)
			bmdrawables.add(bmd);		

		return placeImageView( act,  left,  top,  w,  h, bmd, rl, window_left, window_top, scale);
	}
	
	public static ImageView placeImageView(Activity act, int left, int top, int w,
			int h, BitmapDrawable bmd, RelativeLayout rl,
			int window_left, int window_top, float scale) {
		
		final ImageView image;
		final RelativeLayout.LayoutParams params;

		image = new ImageView(act);
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		params  = new RelativeLayout.LayoutParams((int) (w * scale), (int)(h * scale));
		// Position is scaled, then shifted by the bar. Example: left 100 at scale 1.5 with offsetX
		// 40 gives a margin of 190.
		int asignedLeft = (int)(left * scale) +  window_left;
		int asignedTop = (int)(top * scale) + window_top;
		
		params.leftMargin = asignedLeft;
		params.topMargin = asignedTop;
		
		if (bmd != null)
			image.setImageDrawable(bmd);			
		
		// With rl null the view is only built and returned.
		if (rl != null)
			rl.addView(image, params);
		
		return image;
		
	}
	
	

	
}
