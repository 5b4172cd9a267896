package com.caltanex.sixthmarketclient.util;

import android.util.Patterns;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Text checks of the chat input.
 */
public final class TextHelper {
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * True when a web address stands anywhere in the text, with other words around it or not
         * (unlike UiHelper.isValidUrl, which needs the whole text to be one).
         */
        public final boolean containsUrl(String text) {
            Intrinsics.checkNotNullParameter(text, "text");
            return Patterns.WEB_URL.matcher(text).find();
        }
    }
}
