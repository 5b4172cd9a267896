package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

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

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void twoButtonDialogReportsThePrimaryByTheCallersNameAndAnUnhandledButtonCloses() {
        List<String> calls = new ArrayList<>();
        DialogHelper.showTwoButtonDialog(activity, "<b>Delete</b> the card?", "Yes", "No", null, new ButtonCallback() {
            @Override
            public void onConfirm(AlertDialog dialog) {
                calls.add("confirm");
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Delete the card?", text(dialog, ViewIds.message));
        assertEquals("Yes", text(dialog, ViewIds.primaryButton));
        assertEquals("No", text(dialog, ViewIds.secondaryButton));
        assertEquals(View.INVISIBLE, dialog.findViewById(ViewIds.image).getVisibility());

        // The callback decides whether its button closes the dialog.
        dialog.findViewById(ViewIds.primaryButton).performClick();
        assertEquals(List.of("confirm"), calls);
        assertTrue(dialog.isShowing());
        dialog.findViewById(ViewIds.secondaryButton).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(List.of("confirm"), calls);
    }

    @Test
    public void alertHasOneButtonAndStatusSheetShowsTheBadgeGlyph() {
        List<Dialog> confirmed = new ArrayList<>();
        DialogHelper.showAlert(activity, "Saved", "OK", null, confirmed::add);
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, alert.findViewById(ViewIds.secondaryButton).getVisibility());
        assertEquals(View.GONE, alert.findViewById(ViewIds.image).getVisibility());
        alert.findViewById(ViewIds.primaryButton).performClick();
        assertEquals(List.of(alert), confirmed);

        DialogHelper.showStatusDialog(activity, "ambassador_US", "Ambassador", "Well done");
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        assertEquals("Ambassador", text(sheet, ViewIds.title));
        assertEquals("Well done", text(sheet, ViewIds.message));
        TextView icon = sheet.findViewById(ViewIds.icon);
        assertEquals(String.valueOf(IconGlyphs.ambassadorUs), icon.getText().toString());
        assertNotNull(icon.getTypeface());
        sheet.findViewById(ViewIds.primaryButton).performClick();
        assertFalse(sheet.isShowing());

        // A status without its own glyph keeps the default one.
        DialogHelper.showStatusDialog(activity, "unknown_badge", "", "");
        TextView other = ShadowDialog.getLatestDialog().findViewById(ViewIds.icon);
        assertEquals(String.valueOf(IconGlyphs.defaultIcon), other.getText().toString());
    }
}
