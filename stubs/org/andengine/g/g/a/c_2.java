// Stand-in for an AndEngine ease function, shared through the static field a.
package org.andengine.g.g.a;

public class c_2 {
    public static c_2 a;
}
