/*
 * update builds jagged ray paths from RayField's start points to a touch point, and onDraw draws
 * them. update builds a whole new array and publishes it with one write to a volatile field, so
 * onDraw sees either the old set or the new one. Nothing here requests a redraw; the caller must
 * invalidate, and idle hides everything.
 */
package jalnobex.ray;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import java.util.Random;

/**
 * Draws the rays of a RayField as jagged lines from their start points to the touch point. update
 * may run on another thread: it builds new paths and swaps them in at once.
 */
public class RayView extends View {
	/**
	 * Twelve segments give eleven displaced inner points between the fixed ends.
	 */
	private static final int SEGMENTS = 12;

	/** While true nothing is drawn. */
	public boolean idle = true;

	private final RayField field;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Random random = new Random();
	private volatile Path[] rays;

	public RayView(Context context, RayField field, int colour) {
		super(context);
		this.field = field;
		paint.setColor(colour);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		// Integer thickness: a 1080 x 1920 field gives 1080 / 160 = 6 px, and small fields get at
		// least 2.
		paint.setStrokeWidth(Math.max(2, Math.min(field.width, field.height) / 160));
	}

	/**
	 * Rebuilds every ray from its start point to (x, y); each inner point is moved sideways by up
	 * to a tenth of the ray's length.
	 */
	public void update(float x, float y) {
		Path[] paths = new Path[RayField.RAY_COUNT];
		for (int i = 0; i < paths.length; i++) {
			float sx = field.startX[i];
			float sy = field.startY[i];
			float dx = x - sx;
			float dy = y - sy;
			float length = (float) Math.sqrt(dx * dx + dy * dy);
			// Unit vector across the ray.
			float nx = length == 0 ? 0 : -dy / length;
			float ny = length == 0 ? 0 : dx / length;
			Path path = new Path();
			path.moveTo(sx, sy);
			for (int s = 1; s < SEGMENTS; s++) {
				float t = (float) s / SEGMENTS;
				// The offset lies in [-length/10, length/10), so a 500 px ray bends up to 50 px
				// either way.
				float offset = (random.nextFloat() * 2 - 1) * length / 10;
				path.lineTo(sx + dx * t + nx * offset, sy + dy * t + ny * offset);
			}
			path.lineTo(x, y);
			paths[i] = path;
		}
		rays = paths;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Read once, so the loop uses one consistent array.
		Path[] paths = rays;
		if (idle || paths == null)
			return;
		for (Path path : paths)
			canvas.drawPath(path, paint);
	}
}
