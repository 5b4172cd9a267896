package app.dialog;

import com.caltanex.sixthmarketclient.R;

/**
 * Color resource ids read by name.
 */
public final class ColorIds {
    /** Background of the snackbars shown by DialogHelper; their text is white. */
    public static final int snackbarBackground = R.color.snackbarBackground;

    private ColorIds() {
    }
}
