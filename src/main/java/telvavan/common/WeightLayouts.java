package telvavan.common;

import android.widget.LinearLayout;

/**
 * Width 0 with weight 1 makes a horizontal LinearLayout split spare width equally among such
 * children; height is 1 pixel.
 */
public final class WeightLayouts {

	/**
	 * Set de parámetros para linear layouts con pesos de distribución automática
	 * @return LayoutParams para LinearLayout
	 */
	public static LinearLayout.LayoutParams createWeightedParams() {
		// width,height,weight
		return new LinearLayout.LayoutParams(0, 1, 1.0f);
	}
	
	
}
