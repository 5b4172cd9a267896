// Stand-in for ChatKit's com.stfalcon.chatkit.commons.ImageLoader: the app loads images into views.
package com.stfalcon.chatkit.commons;

import android.widget.ImageView;

public interface ImageLoader {
    void loadImage(ImageView imageView, String url, Object payload);
}
