package com.caltanex.sixthmarketclient.login;

import h.Unit;
import h.e0.c.Function1;
import h.e0.d.Lambda;

/**
 * Consent listener that ignores its result. invoke unboxes, so a null argument throws.
 */
final class NoOpConsentListener extends Lambda implements Function1 {
  public static final NoOpConsentListener INSTANCE = new NoOpConsentListener();

  NoOpConsentListener() {
    super(1);
  }

  public final void accept(boolean p1) {
  }

  @Override
  public Object invoke(Object value) {
    accept((Boolean) value);
    return Unit.INSTANCE;
  }
}
