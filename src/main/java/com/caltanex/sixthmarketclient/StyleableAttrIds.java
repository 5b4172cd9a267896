package com.caltanex.sixthmarketclient;

/**
 * Styleable attribute sets read by name. signup_points_view holds, in this order, the points
 * shown, the current step and the points of the progress (widget/SignupPointsView reads them by
 * index 0, 1 and 2).
 */
public final class StyleableAttrIds {
    public static final int[] signup_points_view = R.styleable.SignupPointsView;

    private StyleableAttrIds() {
    }
}
