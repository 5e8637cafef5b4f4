// Stand-in for the AndEngine font a text is written in; nothing is drawn, so it holds nothing.
package org.andengine.assets;

public class Font {
}
