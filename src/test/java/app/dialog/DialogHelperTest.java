/*
 * Drives DialogHelper's dialogs inside a Robolectric activity and reads their views by the ids in
 * ViewIds. The two-button dialog shows its HTML message as plain text and sends its primary button
 * to the callback. The alert hides its second button, and the status sheet shows the IconGlyphs
 * character for the badge key it is given. ShadowDialog.getLatestDialog is called right after each
 * show, so each check reads the dialog that was just opened.
 */
package app.dialog;

import static org.junit.Assert.*;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import app.dialog.callback.ButtonCallback;
import com.caltanex.sixthmarketclient.ViewIds;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogHelperTest {
    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    /**
     * Throws if the id is missing from the dialog or is not a TextView.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void twoButtonDialogReportsThePrimaryByTheCallersNameAndAnUnhandledButtonCloses() {
        List<String> calls = new ArrayList<>();
        // The bold tags are markup, so the message view must show only their text. Only onConfirm
        // is overridden, which leaves the secondary button with no handler of its own.
        DialogHelper.showTwoButtonDialog(activity, "<b>Delete</b> the card?", "Yes", "No", null, new ButtonCallback() {
            @Override
            public void onConfirm(AlertDialog dialog) {
                calls.add("confirm");
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Delete the card?", text(dialog, ViewIds.message));
        assertEquals("Yes", text(dialog, ViewIds.primaryButton));
        assertEquals("No", text(dialog, ViewIds.secondaryButton));

        // The callback decides whether its button closes the dialog.
        dialog.findViewById(ViewIds.primaryButton).performClick();
        assertEquals(List.of("confirm"), calls);
        assertTrue(dialog.isShowing());
        // The secondary button has no handler here, yet it still closes the dialog and never calls
        // onConfirm.
        dialog.findViewById(ViewIds.secondaryButton).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(List.of("confirm"), calls);
    }

    @Test
    public void alertHasOneButtonAndStatusSheetShowsTheBadgeGlyph() {
        List<Dialog> confirmed = new ArrayList<>();
        // The confirm listener receives the dialog itself, which confirmed collects so it can be
        // compared below.
        DialogHelper.showAlert(activity, "Saved", "OK", null, confirmed::add);
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, alert.findViewById(ViewIds.secondaryButton).getVisibility());
        alert.findViewById(ViewIds.primaryButton).performClick();
        assertEquals(List.of(alert), confirmed);

        // The badge sheet draws the badge's glyph, closed by its button.
        DialogHelper.showStatusDialog(activity, "ambassador_US", "Ambassador", "Well done");
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals(String.valueOf(IconGlyphs.ambassadorUs), text(sheet, ViewIds.icon));
        sheet.findViewById(ViewIds.primaryButton).performClick();
        assertFalse(sheet.isShowing());
    }
}
