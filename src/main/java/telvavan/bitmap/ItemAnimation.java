/*
 * Scales a view from zero to full size over 300 ms, pivoted at its own centre and easing out.
 */
package telvavan.bitmap;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;

/**
 * Short grow-in for a view being added: it scales from nothing to full size around its centre.
 */
public final class ItemAnimation extends ScaleAnimation {
	private static final long DURATION_MS = 300;
	
	public ItemAnimation() {
		// Pivot values are fractions of the view's own size, so 0.5 is the middle.
		super(0f, 1f, 0f, 1f,
			RELATIVE_TO_SELF, 0.5f,
			RELATIVE_TO_SELF, 0.5f);
		setDuration(DURATION_MS);
		setInterpolator(new DecelerateInterpolator());
	}
}
