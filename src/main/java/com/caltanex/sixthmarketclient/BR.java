/*
 * Integer ids for the bindable variables. A binding's setVariable compares the id it receives
 * against these, as CheckoutSummaryBinding does for five of them.
 */
package com.caltanex.sixthmarketclient;

public class BR {
  /**
   * Id 0 is the one notifyPropertyChanged uses to mean that every property changed.
   */
  public static final int _all = 0;

  public static final int clickHandler = 1;

  public static final int count = 2;

  public static final int enabledState = 3;

  public static final int favorite = 4;

  public static final int flagOne = 5;

  public static final int flagTwo = 6;

  public static final int group = 7;

  public static final int item = 8;

  public static final int label = 9;

  public static final int model = 10;

  public static final int paymentMethod = 11;

  public static final int text = 12;

  public static final int viewModel = 13;
}
