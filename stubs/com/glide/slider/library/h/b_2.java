// Stand-in for GlideSlider's DefaultSliderView (com.glide.slider.library.slidertypes.DefaultSliderView,
// shortened com.glide.slider.library.h.b_2): a slide that is just its image.
package com.glide.slider.library.h;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class b_2 extends a {
    public b_2(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        // Builds a bare ImageView with no progress bar, whatever j was given, unlike the library's
        // layout with a loading bar.
        ImageView image = new ImageView(getContext());
        image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        bindImage(image, image);
        return image;
    }
}
