/*
 * Checks that the injector ll.a builds for a provider stores that provider in target.a. It also
 * checks that a new ll rejects a null target with NullPointerException and a String with
 * ClassCastException.
 */
package com.vungle.publisher;

import static org.junit.Assert.*;

import javax.inject.Provider;
import org.junit.Test;

public class llTest {
    @Test
    public void injectsProviderAndRejectsOthers() {
        Provider<li> p = li::new;
        li.a_2 target = new li.a_2();
        ll.a(p).injectMembers(target);
        assertSame(p, target.a);
        assertThrows(NullPointerException.class, () -> new ll(p).injectMembers(null));
        assertThrows(ClassCastException.class, () -> new ll(p).injectMembers("x"));
    }
}
