/*
 * Immutable pair of pixel dimensions, set once in the constructor.
 */
package telvavan.bitmap;

/**
 * Width and height of an image, in pixels.
 */
public final class ImageSize {
	public final int width;
	public final int height;
	
	public ImageSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
