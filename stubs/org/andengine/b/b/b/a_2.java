// Stand-in for the AndEngine timer callback: called once its timer's time has passed.
package org.andengine.b.b.b;

public interface a_2 {
    void a(b_2 timer);
}
