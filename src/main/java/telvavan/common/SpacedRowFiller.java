/*
 * Appends a spaced row of views to a LinearLayout: a weighted space first, then each view followed
 * by another space. Each view starts the grow-in animation as it is added.
 */
package telvavan.common;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;

import java.util.ArrayList;

import telvavan.bitmap.ItemAnimation;

/**
 * Lays out the views of list with equal-weight spaces before, between and after them, so n views
 * get n + 1 spaces. It must run on the UI thread, since it adds views.
 */
public final class SpacedRowFiller implements Runnable {
	
	final Activity activity;
	final LinearLayout layout;
	/**
	 * Raw list; elements are cast to View one by one in run.
	 */
	final ArrayList list;
	final boolean animate;
	
	public SpacedRowFiller(Activity activity, LinearLayout layout,
			ArrayList views) {
		this.activity = activity;
		this.layout = layout;
		this.list = views;
		// Always true for this constructor, so every view animates.
		this.animate = true;
	}

	@Override
	public final void run() {

		// Leading space; with an empty list it is the only child added. Existing children of
		// layout are kept, and the new ones go after them.
		Space s0 = new Space(activity);
		s0.setLayoutParams(WeightLayouts.createWeightedParams());
		layout.addView(s0);

		for (int i = 0 ; i < list.size() ; i++) {
			// Every element must be a View with no parent yet, or the cast or addView throws.
			View b = (View) list.get(i);
			// Replaces earlier layout params so each view keeps its own size and the spaces share
			// what is left.
			b.setLayoutParams( new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			if (animate)
				b.startAnimation(new ItemAnimation());
			
			layout.addView(b);

			Space s = new Space(activity);
			s.setLayoutParams(WeightLayouts.createWeightedParams());
			// Trailing space after each view: two views give space, view, space, view, space,
			// which is five children.
			layout.addView(s);

		}
		layout.invalidate();
		
		
	}
	
	
}
