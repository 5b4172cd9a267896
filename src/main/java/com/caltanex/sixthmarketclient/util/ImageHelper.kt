package com.caltanex.sixthmarketclient.util

import android.widget.ImageView

/**
 * Passes image URLs on to the given loader. A null or blank URL loads nothing, so the view keeps
 * what it shows; any other URL is handed on without surrounding whitespace.
 */
object ImageHelper {

    @JvmStatic
    fun loadImage(url: String?, view: ImageView, loader: (String, ImageView) -> Unit) {
        if (url.isNullOrBlank()) return
        loader(url.trim(), view)
    }
}
