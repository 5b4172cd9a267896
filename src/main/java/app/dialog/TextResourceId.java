package app.dialog;

import com.caltanex.sixthmarketclient.R;

public final class TextResourceId {
    /**
     * Refers to R.id.text, so the value follows the generated resource table.
     */
    public static final int resourceId = R.id.text;
}
