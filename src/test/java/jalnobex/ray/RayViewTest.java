/*
 * Draws a RayView in LEGACY graphics mode, where the shadow canvas records each drawn path and its
 * paint instead of pixels. An idle view draws nothing; once idle is off, it draws
 * RayField.RAY_COUNT paths, each running from a point on the edge of the 300 by 500 field to the
 * last point passed to update, in the view's colour.
 */
package jalnobex.ray;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowPath;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class RayViewTest {
	@Test
	public void raysRunFromEdgePointsToTheTouchPointAndIdleDrawsNothing() {
		RayField field = new RayField(300, 500);
		field.init();
		RayView view = new RayView(RuntimeEnvironment.getApplication(), field, Color.RED);
		// (120, 200) is the touch point that every ray must end at.
		view.update(120, 200);
		Canvas canvas = new Canvas(Bitmap.createBitmap(300, 500, Bitmap.Config.ARGB_8888));
		view.draw(canvas);
		ShadowCanvas shadow = Shadow.extract(canvas);
		// The view starts idle, so this first draw records no paths.
		assertEquals("idle draws nothing", 0, shadow.getPathPaintHistoryCount());
		view.idle = false;
		view.draw(canvas);
		// Both draws use the same canvas and the first one added nothing, so every recorded path
		// comes from the second draw.
		assertEquals(RayField.RAY_COUNT, shadow.getPathPaintHistoryCount());
		for (int i = 0; i < RayField.RAY_COUNT; i++) {
			float sx = field.startX[i], sy = field.startY[i];
			// A start point counts as on the edge when x is 0 or 300, or y is 0 or 500.
			assertTrue("start on an edge", sx == 0 || sx == 300 || sy == 0 || sy == 500);
			// A path may have points in between; only the first point (MOVE_TO the start) and the
			// last (LINE_TO the touch point) are fixed.
			List<ShadowPath.Point> p = Shadow.<ShadowPath>extract(shadow.getDrawnPath(i)).getPoints();
			assertEquals(new ShadowPath.Point(sx, sy, ShadowPath.Point.Type.MOVE_TO), p.get(0));
			assertEquals(new ShadowPath.Point(120, 200, ShadowPath.Point.Type.LINE_TO), p.get(p.size() - 1));
			assertEquals(Color.RED, shadow.getDrawnPathPaint(i).getColor());
		}
	}
}
