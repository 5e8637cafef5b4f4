/*
 * Holds the screen size and picks the six edge points that RayView draws its rays from. init must
 * run before drawing, or every start stays at 0, 0.
 */
package jalnobex.ray;

import java.util.Random;

/**
 * Geometry of the rays: the screen size and the points on its edges where the rays start.
 */
public class RayField {
	static final int RAY_COUNT = 6;

	final int width;
	final int height;
	final float[] startX = new float[RAY_COUNT];
	final float[] startY = new float[RAY_COUNT];

	public RayField(int width, int height) {
		this.width = width;
		this.height = height;
	}

	/**
	 * Places each ray start at a random point of a screen edge, taking the four edges in turn
	 * (top, right, bottom, left).
	 */
	public void init() {
		Random random = new Random();
		for (int i = 0; i < RAY_COUNT; i++) {
			float along = random.nextFloat();
			// Edges go by i % 4, so with six rays indices 4 and 5 land on top and right again. Top
			// and right get two rays each, bottom and left one each.
			switch (i % 4) {
			case 0:
				startX[i] = along * width;
				startY[i] = 0;
				break;
			case 1:
				startX[i] = width;
				startY[i] = along * height;
				break;
			case 2:
				startX[i] = along * width;
				startY[i] = height;
				break;
			default:
				startX[i] = 0;
				startY[i] = along * height;
				break;
			}
		}
	}
}
