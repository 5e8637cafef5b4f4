// Stand-in for the AndEngine texture region a sprite shows; nothing is drawn, so it holds nothing.
package org.andengine.assets;

public class Region {
}
