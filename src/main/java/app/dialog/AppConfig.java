package app.dialog;

import com.caltanex.sixthmarketclient.R;

/**
 * App-wide constants: the icon font that draws the glyphs of IconGlyphs.
 */
public class AppConfig {
    public static final int DEFAULT_VALUE = R.font.icon_font;
}
