package app.dialog;

import com.caltanex.sixthmarketclient.R;

/**
 * Theme of the DatePickerDialog opened by app.ui.dialog.DatePickerFragment.
 */
public final class ResourceIdC {
    public static final int resourceId = R.style.DatePickerDialogTheme;

    private ResourceIdC() {
    }
}
