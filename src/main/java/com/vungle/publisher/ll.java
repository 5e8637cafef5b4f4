package com.vungle.publisher;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * A {@link MembersInjector} that sets field {@code a} of {@link li.a_2} to a {@link Provider} of {@link li}.
 */
public final class ll implements MembersInjector {

  public static MembersInjector<li.a_2> a(Provider<li> provider) {
    return new ll(provider);
  }

  private final Provider<li> b;

  public ll(Provider<li> b) {
    assert b != null;
    this.b = b;
  }

  /**
   * A null instance throws. Otherwise the provider itself is stored, so no li is created here.
   */
  public final void a(li.a_2 instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }

    instance.a = b;
  }

  @Override
  public final void injectMembers(Object obj) {
    // Any object that is not a li.a_2 fails the cast with ClassCastException.
    a((li.a_2) obj);
  }
}
