// Stand-in for the AndEngine layer a camera carries over the scene; the game only clears it.
package org.andengine.b.a.a;

public class a_2 {
}
