// Stand-in for GlideSlider's com.glide.slider.library.indicators.PagerIndicator: only its visibility
// values are used.
package com.glide.slider.library.indicators;

public final class PagerIndicator {
    private PagerIndicator() {
    }

    public enum IndicatorVisibility {
        Visible, Invisible
    }
}
