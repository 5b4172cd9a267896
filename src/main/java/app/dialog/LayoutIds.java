package app.dialog;

import com.caltanex.sixthmarketclient.R;

/**
 * Layouts that DialogHelper inflates for its dialogs and its status bottom sheet.
 */
public final class LayoutIds {

    public static final int messageDialog = R.layout.dialog_message;
    public static final int editDialog = R.layout.dialog_edit;
    public static final int inputActionDialog = R.layout.dialog_input_action;
    public static final int selectionDialog = R.layout.dialog_selection;
    public static final int statusSheet = R.layout.sheet_status;

    private LayoutIds() {
    }
}
