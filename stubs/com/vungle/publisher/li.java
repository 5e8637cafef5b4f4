// Stand-in for the Vungle ad library class li: only what ll injects (a_2's field a).
package com.vungle.publisher;

import javax.inject.Provider;

public class li {

    public static class a_2 {
        public Provider<li> a;
    }
}
