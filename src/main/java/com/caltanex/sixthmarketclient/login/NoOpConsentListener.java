/*
 * Shared stateless Function1 that takes the Boolean from checkConsentsThen, ignores it and returns
 * Unit; onCreate passes its INSTANCE when no follow-up is wanted.
 */
package com.caltanex.sixthmarketclient.login;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class NoOpConsentListener extends Lambda implements Function1 {
  public static final NoOpConsentListener INSTANCE = new NoOpConsentListener();

  NoOpConsentListener() {
    super(1);
  }

  public final void accept(boolean value) {
  }

  @Override
  public Object invoke(Object value) {
    accept((Boolean) value);
    return Unit.INSTANCE;
  }
}
