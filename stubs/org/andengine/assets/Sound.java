// Stand-in for the AndEngine sound: e() plays it; nothing is heard, each play is counted.
package org.andengine.assets;

public class Sound {
    public int plays;

    public void e() {
        plays++;
    }
}
