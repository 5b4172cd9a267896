/*
 * Builds and shows the app's modal dialogs, a bottom-sheet status card and snackbars as static
 * calls that share no state. Each AlertDialog method inflates a layout, renders the message from
 * HTML, fills or hides the image, creates the dialog with a transparent window background, and
 * routes each button click through a traced* wrapper to a small handler. That handler forwards the
 * dialog, and the input views where there are any, to the caller's callback. No AlertDialog button
 * handler dismisses the dialog itself, so closing it is the callback's job, and most of these
 * dialogs are non-cancelable. Most show methods skip showing when the host activity is finishing.
 */
package app.dialog;

import com.caltanex.sixthmarketclient.ViewIds;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;

import java.lang.ref.WeakReference;

import app.dialog.callback.ButtonCallback;
import app.dialog.callback.SelectionCallback;
import app.dialog.callback.SingleButtonCallback;
import app.dialog.callback.TextInputCallback;

public class DialogHelper {
  /**
   * Shows a non-cancelable message dialog with two caller-labelled buttons: the primary one calls
   * listener.onPositive and the secondary one calls listener.onNegative, each with the still-open
   * dialog.
   */
  public static void showTwoButtonDialog(
      Context context,
      String message,
      String positiveText,
      String negativeText,
      final Integer imageId,
      final ButtonCallback listener) {
    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View view = inflater.inflate(LayoutIds.messageDialog, null);
    AlertDialog.Builder builder = new AlertDialog.Builder(context);

    TextView mText = (TextView) view.findViewById(ViewIds.message);
    mText.setMovementMethod(new ScrollingMovementMethod());
    ImageView mImage = (ImageView) view.findViewById(ViewIds.image);

    Button pbutton = (Button) view.findViewById(ViewIds.primaryButton);
    Button nbutton = (Button) view.findViewById(ViewIds.secondaryButton);
    pbutton.setText(positiveText);
    nbutton.setText(negativeText);
    // The message is parsed as HTML, so tags such as b or a are rendered, and the
    // LinkMovementMethod set next makes links in it tappable.
    mText.setText(Html.fromHtml(message));
    mText.setMovementMethod(LinkMovementMethod.getInstance());

    // A null imageId makes the image INVISIBLE, which keeps its space in the layout;
    // showOneButtonDialog uses GONE instead, which collapses it.
    if (imageId == null) {
      mImage.setVisibility(View.INVISIBLE);
    } else {
      mImage.setImageResource(imageId);
    }

    builder.setView(view);
    // Listeners are attached only after create so each lambda can capture the final alertDialog
    // and hand it to the callback.
    final AlertDialog alertDialog = builder.create();
    pbutton.setOnClickListener(v -> tracedFirePrimaryAction(listener, alertDialog, v));
    nbutton.setOnClickListener(v -> tracedFireSecondaryAction(listener, alertDialog, v));
    // The transparent window background lets the inflated layout's own background show in place of
    // the dialog window's default one.
    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    // Back and outside taps do nothing, so a listener that never dismisses leaves the dialog on
    // screen.
    alertDialog.setCancelable(false);
    // For a FragmentActivity that is finishing, the dialog is built but never shown and no
    // callback can fire; any other Context type shows it unconditionally.
    if (context instanceof FragmentActivity) {
      FragmentActivity activity = (FragmentActivity) context;
      if (!activity.isFinishing()) {
        alertDialog.show();
      }
    } else {
      alertDialog.show();
    }
  }

  /**
   * Uses the same message layout as showTwoButtonDialog with the secondary button removed; the
   * single button calls listener.onConfirm with the open dialog.
   */
  public static void showOneButtonDialog(
      Context context, String message, String positiveText, final Integer imageId, final SingleButtonCallback listener) {
    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View view = inflater.inflate(LayoutIds.messageDialog, null);
    AlertDialog.Builder builder = new AlertDialog.Builder(context);

    TextView mText = (TextView) view.findViewById(ViewIds.message);
    mText.setMovementMethod(new ScrollingMovementMethod());
    ImageView mImage = (ImageView) view.findViewById(ViewIds.image);
    Button button = (Button) view.findViewById(ViewIds.primaryButton);
    button.setText(positiveText);
    ((Button) view.findViewById(ViewIds.secondaryButton)).setVisibility(Button.GONE);

    mText.setText(Html.fromHtml(message));

    mText.setMovementMethod(LinkMovementMethod.getInstance());

    if (imageId == null) {
      mImage.setVisibility(View.GONE);
    } else {
      mImage.setImageResource(imageId);
    }

    builder.setView(view);
    final AlertDialog alertDialog = builder.create();
    button.setOnClickListener(v -> tracedInvokeSingleAction(listener, alertDialog, v));
    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    alertDialog.setCancelable(false);
    if (context instanceof FragmentActivity) {
      FragmentActivity activity = (FragmentActivity) context;
      if (!activity.isFinishing()) {
        alertDialog.show();
      }
    } else {
      alertDialog.show();
    }
  }

  /**
   * Shows a cancelable text-entry dialog in which both buttons hand the dialog and the EditText to
   * their callback, so the caller reads the typed text and decides whether to dismiss. Button
   * labels are not set here, so they come from the editDialog layout.
   */
  public static void showEditDialog(
      FragmentActivity activity,
      String message,
      String hint,
      String edit_hint,
      Integer image,
      final TextInputCallback positiveCallback,
      final TextInputCallback negativeCallback) {
    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    View view = activity.getLayoutInflater().inflate(LayoutIds.editDialog, null);

    EditText editText = (EditText) view.findViewById(ViewIds.input);
    // edit_hint is the placeholder inside the input field, while hint is rendered as HTML into the
    // subMessage view below.
    editText.setHint(edit_hint);

    TextView mText = (TextView) view.findViewById(ViewIds.message);
    TextView mTitle = (TextView) view.findViewById(ViewIds.subMessage);
    ImageView mImage = (ImageView) view.findViewById(ViewIds.image);

    Button pbutton = (Button) view.findViewById(ViewIds.primaryButton);
    Button nbutton = (Button) view.findViewById(ViewIds.secondaryButton);

    mText.setText(Html.fromHtml(message));
    mText.setMovementMethod(LinkMovementMethod.getInstance());

    if (image == null) {
      mImage.setVisibility(View.INVISIBLE);
    } else {
      mImage.setImageResource(image);
    }

    mTitle.setText(Html.fromHtml(hint));
    mTitle.setMovementMethod(LinkMovementMethod.getInstance());

    builder.setView(view);
    final AlertDialog alertDialog = builder.create();
    pbutton.setOnClickListener(v -> tracedSubmitText(positiveCallback, alertDialog, editText, v));
    nbutton.setOnClickListener(v -> tracedCancelText(negativeCallback, alertDialog, editText, v));
    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    // Unlike the other AlertDialogs this one is cancelable: back or an outside tap closes it
    // without calling either callback.
    alertDialog.setCancelable(true);

    if (!activity.isFinishing()) {
      alertDialog.show();
    }
  }

  /**
   * Shows a non-cancelable input dialog with a submit button and a second action button, both
   * labelled by the caller. Submit goes through clearErrorAndSubmit to submitCallback; the action
   * button goes straight to actionCallback, leaving any error on the field in place.
   */
  public static void showInputActionDialog(
      FragmentActivity activity,
      String message,
      String subMessage,
      String actionLabel,
      String inputHint,
      Integer image,
      String submitLabel,
      final TextInputCallback submitCallback,
      final TextInputCallback actionCallback) {
    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    View view = activity.getLayoutInflater().inflate(LayoutIds.inputActionDialog, null);

    EditText editText = (EditText) view.findViewById(ViewIds.input);
    editText.setHint(inputHint);

    TextView mText = (TextView) view.findViewById(ViewIds.message);
    TextView mTitle = (TextView) view.findViewById(ViewIds.subMessage);
    Button actionButton = (Button) view.findViewById(ViewIds.actionButton);
    actionButton.setText(actionLabel);
    ImageView mImage = (ImageView) view.findViewById(ViewIds.image);
    Button submitButton = (Button) view.findViewById(ViewIds.primaryButton);
    submitButton.setText(submitLabel);

    mText.setText(Html.fromHtml(message));
    mText.setMovementMethod(LinkMovementMethod.getInstance());

    if (image == null) {
      mImage.setVisibility(View.INVISIBLE);
    } else {
      mImage.setImageResource(image);
    }

    mTitle.setText(Html.fromHtml(subMessage));
    mTitle.setMovementMethod(LinkMovementMethod.getInstance());

    builder.setView(view);
    final AlertDialog alertDialog = builder.create();
    submitButton.setOnClickListener(v -> tracedClearErrorAndSubmit(editText, submitCallback, alertDialog, v));
    actionButton.setOnClickListener(v -> tracedConfirmText(actionCallback, alertDialog, editText, v));
    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    alertDialog.setCancelable(false);

    if (!activity.isFinishing()) {
      alertDialog.show();
    }
  }

  /**
   * Shows a name field plus a spinner. The primary button passes the dialog, the EditText and the
   * spinner's selected item as text to positiveCallback.onSelection; the secondary button passes
   * only the dialog and the EditText to negativeCallback.
   */
  public static void showSelectionDialog(
      FragmentActivity activity,
      String selectionTitle,
      String nameTitle,
      Integer selectionImage,
      String positiveContent,
      String negativeContent,
      final SelectionCallback positiveCallback,
      final TextInputCallback negativeCallback) {
    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    View view = activity.getLayoutInflater().inflate(LayoutIds.selectionDialog, null);

    EditText editText = (EditText) view.findViewById(ViewIds.nameInput);
    editText.setHint(nameTitle);

    TextView textTitle = (TextView) view.findViewById(ViewIds.message);
    Spinner spinner = (Spinner) view.findViewById(ViewIds.spinner);
    // The dialog starts with the spinner's first entry selected each time it is built.
    spinner.setSelection(0);
    ImageView mImage = (ImageView) view.findViewById(ViewIds.image);
    Button pbutton = (Button) view.findViewById(ViewIds.primaryButton);
    Button nbutton = (Button) view.findViewById(ViewIds.secondaryButton);
    pbutton.setText(positiveContent);
    nbutton.setText((negativeContent));
    // TextUtils.isEmpty is true for both null and "", so either value hides the secondary button;
    // for example, negativeContent "Skip" shows it labelled Skip.
    if (TextUtils.isEmpty(negativeContent)) {
      nbutton.setVisibility(View.GONE);
    } else {
      nbutton.setVisibility(View.VISIBLE);
    }

    textTitle.setText(Html.fromHtml(selectionTitle));
    textTitle.setMovementMethod(LinkMovementMethod.getInstance());

    // selectionImage is unboxed here, so a null value throws NullPointerException; this method has
    // no hidden-image branch like the others.
    mImage.setImageResource(selectionImage);

    builder.setView(view);
    final AlertDialog alertDialog = builder.create();
    pbutton.setOnClickListener(v -> tracedSubmitWithSelection(positiveCallback, alertDialog, editText, spinner, v));
    nbutton.setOnClickListener(v -> tracedSaveText(negativeCallback, alertDialog, editText, v));
    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    alertDialog.setCancelable(false);

    if (!activity.isFinishing()) {
      alertDialog.show();
    }
  }

  /**
   * Shows a LENGTH_LONG snackbar with no action, its background recoloured to the
   * snackbarBackground color.
   */
  public static void showSnackbar(View view, String text) {
    Snackbar snackbar = Snackbar.make(view, text, Snackbar.LENGTH_LONG);
    snackbar.getView().setBackgroundColor(view.getResources().getColor(ColorIds.snackbarBackground));
    snackbar.show();
  }

  /**
   * Shows a LENGTH_INDEFINITE snackbar, which stays until it is dismissed, for example by its
   * action. The text may wrap to five lines, and both text and action are white on the
   * snackbarBackground color.
   */
  public static void showSnackbarWithAction(View view, String text, View.OnClickListener listener) {
    Snackbar snackbar = Snackbar.make(view, text, Snackbar.LENGTH_INDEFINITE);
    snackbar.getView().setBackgroundColor(view.getResources().getColor(ColorIds.snackbarBackground));
    View sbView = snackbar.getView();
    TextView textView = (TextView) sbView.findViewById(ViewIds.snackbarText);
    textView.setMaxLines(5);
    textView.setTextColor(Color.WHITE);
    TextView actionTextView = (TextView) sbView.findViewById(ViewIds.snackbarAction);
    actionTextView.setTextColor(Color.WHITE);
    // The action label comes from StringIds.actionLabel. Its handler dismisses the snackbar and
    // then runs listener with the action view.
    snackbar.setAction(StringIds.actionLabel, v -> tracedDismissSnackbarAndRun(snackbar, listener, v));
    snackbar.show();
  }

  /**
   * Builds the same dialog as showOneButtonDialog, except that a null image is INVISIBLE rather
   * than GONE and show is called with no finishing check, so the context must still be able to
   * display a window.
   */
  public static void showSimpleDialog(Context context, String message, String positiveText, final Integer imageId, final SingleButtonCallback listener) {
    AlertDialog.Builder builder = new AlertDialog.Builder(context);

    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View view = inflater.inflate(LayoutIds.messageDialog, null);

    TextView mText = (TextView) view.findViewById(ViewIds.message);
    mText.setMovementMethod(new ScrollingMovementMethod());
    ImageView mImage = (ImageView) view.findViewById(ViewIds.image);
    Button button = (Button) view.findViewById(ViewIds.primaryButton);
    button.setText(positiveText);
    ((Button) view.findViewById(ViewIds.secondaryButton)).setVisibility(View.GONE);
    mText.setText(Html.fromHtml(message));
    mText.setMovementMethod(LinkMovementMethod.getInstance());
    if (imageId == null) {
      mImage.setVisibility(View.INVISIBLE);
    } else {
      mImage.setImageResource(imageId);
    }

    builder.setView(view);
    final AlertDialog alertDialog = builder.create();
    button.setOnClickListener(v -> tracedFireSingleAction(listener, alertDialog, v));
    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    alertDialog.setCancelable(false);
    alertDialog.show();
  }

  /**
   * Shows a cancelable bottom sheet with a title, a plain-text message and one icon glyph chosen
   * from status; its button dismisses the sheet. Nothing is shown if the activity is already
   * finishing.
   */
  public static void showStatusDialog(AppCompatActivity context, String status, String title, String message) {

    // Every use of the activity below goes through contextReference.get(), and the null and
    // finishing test is repeated before the sheet is created.
    WeakReference<AppCompatActivity> contextReference = new WeakReference<AppCompatActivity>(context);
    if (contextReference.get() != null && !contextReference.get().isFinishing()) {
      LayoutInflater inflater = contextReference.get().getLayoutInflater();
      View view = inflater.inflate(LayoutIds.statusSheet, null);

      TextView mText = (TextView) view.findViewById(ViewIds.message);
      mText.setMovementMethod(new ScrollingMovementMethod());
      TextView mTitle = (TextView) view.findViewById(ViewIds.title);
      TextView iconText = (TextView) view.findViewById(ViewIds.icon);
      Button button = (Button) view.findViewById(ViewIds.primaryButton);

      // Unlike the AlertDialogs, title and message are set as plain text here, not parsed as HTML.
      mText.setText(message);
      mTitle.setText(title);

      // The icon view is given the typeface that LocaleUtils returns for defaultPosition, and the
      // IconGlyphs character is drawn in it.
      iconText.setTypeface(LocaleUtils.getTypeface(contextReference.get(), LocaleUtils.defaultPosition));

      // A status that matches no case keeps defaultIcon. Matching is exact and case-sensitive:
      // "ambassador_DE" and "ambassador_de" both give ambassadorDe, but "Ambassador_de" gives
      // defaultIcon. A null status throws NullPointerException in the switch.
      char icon = IconGlyphs.defaultIcon;
      switch (status) {
        case "daily_login":
          icon = IconGlyphs.dailyLogin;
          break;
        case "weekly_login":
          icon = IconGlyphs.weeklyLogin;
          break;
        case "monthly_login":
          icon = IconGlyphs.monthlyLogin;
          break;
        case "yearly_login":
          icon = IconGlyphs.yearlyLogin;
          break;
        case "ambassador_us_old":
        case "ambassador_US":
        case "ambassador_us":
          icon = IconGlyphs.ambassadorUs;
          break;
        case "ambassador_DE":
        case "ambassador_de":
          icon = IconGlyphs.ambassadorDe;
          break;
        case "ambassador_IT":
        case "ambassador_it":
          icon = IconGlyphs.ambassadorIt;
          break;
        case "extraprofit":
          icon = IconGlyphs.extraProfit;
          break;
        case "citizen":
          icon = IconGlyphs.citizen;
          break;
        case "shopper":
          icon = IconGlyphs.shopper;
          break;
        case "shopper2":
          icon = IconGlyphs.shopper2;
          break;
        case "premium1":
          icon = IconGlyphs.premium1;
          break;
        case "premium5":
          icon = IconGlyphs.premium5;
          break;
        case "premium10":
          icon = IconGlyphs.premium10;
          break;
        case "writer":
          icon = IconGlyphs.writer;
          break;
        case "writer2":
          icon = IconGlyphs.writer2;
          break;
      }
      // Each format call turns a char into a one-character string; the text left in the view is
      // the one from the second call, the glyph chosen above.
      iconText.setText(String.format("%s", IconGlyphs.initialIcon));
      iconText.setText(String.format("%s", icon));

      if (contextReference.get() != null && !contextReference.get().isFinishing()) {
        // Passing true lets back or an outside tap close the sheet as well as the button.
        final BottomSheetDialog mFollowingDialog = createDialog(contextReference.get(), view, true);
        mFollowingDialog.show();
        // The listener is attached after show, and the captured sheet is what the button
        // dismisses.
        button.setOnClickListener(v -> tracedDismissDialog(mFollowingDialog, v));
      }
    }
  }

  /**
   * Wraps view in a new BottomSheetDialog with the given cancelability and returns it unshown; the
   * caller must call show.
   */
  public static BottomSheetDialog createDialog(Context context, View view, boolean isCancelable) {
    BottomSheetDialog dialog = new BottomSheetDialog(context);
    dialog.setContentView(view);
    dialog.setCancelable(isCancelable);
    return dialog;
  }

  // The traced* methods run a click handler between the enter and exit hooks of d.d.a.c.a.

  private static void tracedFireSingleAction(final SingleButtonCallback listener, AlertDialog dialog, View v) {
    // g receives the clicked view before the handler runs. h is called on both the normal and the
    // throwing path, and the Throwable is rethrown unchanged, so a callback's exception still
    // propagates out of the click.
    d.d.a.c.a.g(v);
    try {
      fireSingleAction(listener, dialog, v);
      d.d.a.c.a.h();
    } catch (Throwable e) {
      d.d.a.c.a.h();
      throw e;
    }
  }

  /**
   * Used for the status sheet's button, so the dismissal runs between the hooks.
   */
  private static void tracedDismissDialog(BottomSheetDialog dialog, View v) {
    d.d.a.c.a.g(v);
    try {
      dismissDialog(dialog, v);
      d.d.a.c.a.h();
    } catch (Throwable e) {
      d.d.a.c.a.h();
      throw e;
    }
  }

  /**
   * Handles the primary button of showEditDialog.
   */
  private static void tracedSubmitText(final TextInputCallback positiveCallback, AlertDialog dialog, final EditText editText, View v) {
    d.d.a.c.a.g(v);
    try {
      submitText(positiveCallback, dialog, editText, v);
      d.d.a.c.a.h();
    } catch (Throwable e) {
      d.d.a.c.a.h();
      throw e;
    }
  }

  /**
   * Handles the primary button of showTwoButtonDialog.
   */
  private static void tracedFirePrimaryAction(final ButtonCallback listener, AlertDialog dialog, View v) {
    d.d.a.c.a.g(v);
    try {
      firePrimaryAction(listener, dialog, v);
      d.d.a.c.a.h();
    } catch (Throwable e) {
      d.d.a.c.a.h();
      throw e;
    }
  }

  /**
   * Handles the only button of showOneButtonDialog, and therefore of showAlert and showDialog.
   */
  private static void tracedInvokeSingleAction(final SingleButtonCallback listener, AlertDialog dialog, View v) {
    d.d.a.c.a.g(v);
    try {
      invokeSingleAction(listener, dialog, v);
      d.d.a.c.a.h();
    } catch (Throwable e) {
      d.d.a.c.a.h();
      throw e;
    }
  }

  /**
   * Handles the primary button of showSelectionDialog.
   */
  private static void tracedSubmitWithSelection(
      final SelectionCallback positiveCallback, AlertDialog dialog, final EditText editText, final Spinner spinner, View v) {
    d.d.a.c.a.g(v);
    try {
      submitWithSelection(positiveCallback, dialog, editText, spinner, v);
      d.d.a.c.a.h();
    } catch (Throwable e) {
      d.d.a.c.a.h();
      throw e;
    }
  }

  /**
   * Handles the submit button of showInputActionDialog; its negativeCallback parameter receives
   * that dialog's submitCallback.
   */
  private static void tracedClearErrorAndSubmit(final EditText editText, final TextInputCallback negativeCallback, AlertDialog dialog, View v) {
    d.d.a.c.a.g(v);
    try {
      clearErrorAndSubmit(editText, negativeCallback, dialog, v);
      d.d.a.c.a.h();
    } catch (Throwable e) {
      d.d.a.c.a.h();
      throw e;
    }
  }

  /**
   * Handles the action of showSnackbarWithAction.
   */
  private static void tracedDismissSnackbarAndRun(Snackbar snackbar, View.OnClickListener listener, View v) {
    d.d.a.c.a.g(v);
    try {
      dismissSnackbarAndRun(snackbar, listener, v);
      d.d.a.c.a.h();
    } catch (Throwable e) {
      d.d.a.c.a.h();
      throw e;
    }
  }

  /**
   * Handles the secondary button of showEditDialog.
   */
  private static void tracedCancelText(final TextInputCallback negativeCallback, AlertDialog dialog, final EditText editText, View v) {
    d.d.a.c.a.g(v);
    try {
      cancelText(negativeCallback, dialog, editText, v);
      d.d.a.c.a.h();
    } catch (Throwable e) {
      d.d.a.c.a.h();
      throw e;
    }
  }

  /**
   * Handles the secondary button of showTwoButtonDialog.
   */
  private static void tracedFireSecondaryAction(final ButtonCallback listener, AlertDialog dialog, View v) {
    d.d.a.c.a.g(v);
    try {
      fireSecondaryAction(listener, dialog, v);
      d.d.a.c.a.h();
    } catch (Throwable e) {
      d.d.a.c.a.h();
      throw e;
    }
  }

  /**
   * Handles the secondary button of showSelectionDialog.
   */
  private static void tracedSaveText(final TextInputCallback callback, AlertDialog dialog, final EditText editText, View v) {
    d.d.a.c.a.g(v);
    try {
      saveText(callback, dialog, editText, v);
      d.d.a.c.a.h();
    } catch (Throwable e) {
      d.d.a.c.a.h();
      throw e;
    }
  }

  /**
   * Handles the action button of showInputActionDialog.
   */
  private static void tracedConfirmText(final TextInputCallback callback, AlertDialog dialog, final EditText editText, View v) {
    d.d.a.c.a.g(v);
    try {
      confirmText(callback, dialog, editText, v);
      d.d.a.c.a.h();
    } catch (Throwable e) {
      d.d.a.c.a.h();
      throw e;
    }
  }

  private static void firePrimaryAction(final ButtonCallback listener, AlertDialog dialog, View v) {
    // The dialog is still open here; closing it is up to the listener.
    listener.onPositive(dialog);
  }

  private static void fireSecondaryAction(final ButtonCallback listener, AlertDialog dialog, View v) {
    listener.onNegative(dialog);
  }

  private static void dismissSnackbarAndRun(Snackbar snackbar, View.OnClickListener listener, View v) {
    // The dismiss comes first, so the snackbar is already closing when listener runs, even if
    // listener throws.
    snackbar.dismiss();
    listener.onClick(v);
  }

  private static void invokeSingleAction(final SingleButtonCallback listener, AlertDialog dialog, View v) {
    // Gives the listener the open dialog, exactly as fireSingleAction does for showSimpleDialog.
    listener.onConfirm(dialog);
  }

  private static void fireSingleAction(final SingleButtonCallback listener, AlertDialog dialog, View v) {
    listener.onConfirm(dialog);
  }

  private static void submitWithSelection(
      final SelectionCallback positiveCallback, AlertDialog dialog, final EditText editText, final Spinner spinner, View v) {
    // The toString of the spinner's selected item becomes the selection string. getSelectedItem
    // returns null when nothing is selected, and toString then throws NullPointerException, so the
    // spinner needs at least one entry.
    positiveCallback.onSelection(dialog, editText, spinner.getSelectedItem().toString());
  }

  private static void cancelText(final TextInputCallback negativeCallback, AlertDialog dialog, final EditText editText, View v) {
    // Gives the callback the dialog and the field as they are; the text is read from the EditText
    // by the callback.
    negativeCallback.onText(dialog, editText);
  }

  private static void submitText(final TextInputCallback positiveCallback, AlertDialog dialog, final EditText editText, View v) {
    positiveCallback.onText(dialog, editText);
  }

  private static void confirmText(final TextInputCallback callback, AlertDialog dialog, final EditText editText, View v) {
    callback.onText(dialog, editText);
  }

  private static void clearErrorAndSubmit(final EditText editText, final TextInputCallback negativeCallback, AlertDialog dialog, View v) {
    // Clearing the error first removes any error shown from an earlier attempt, so the callback
    // sees a field with no error and may set a new one.
    editText.setError(null);
    negativeCallback.onText(dialog, editText);
  }

  private static void dismissDialog(BottomSheetDialog dialog, View v) {
    dialog.dismiss();
  }

  private static void saveText(final TextInputCallback callback, AlertDialog dialog, final EditText editText, View v) {
    callback.onText(dialog, editText);
  }

  /**
   * A message with one button; the same dialog as showOneButtonDialog.
   */
  public static void showAlert(
      Context context, String message, String positiveText, final Integer imageId, final SingleButtonCallback listener) {
    showOneButtonDialog(context, message, positiveText, imageId, listener);
  }

  /**
   * A message with one button; the same dialog as showOneButtonDialog.
   */
  public static void showDialog(
      Context context, String message, String positiveText, final Integer imageId, final SingleButtonCallback listener) {
    showOneButtonDialog(context, message, positiveText, imageId, listener);
  }

  /**
   * Asks for a PIN: the same dialog as showInputActionDialog, whose action button sends the code
   * again.
   */
  public static void showPinInputDialog(
      FragmentActivity activity,
      String message,
      String subMessage,
      String actionLabel,
      String inputHint,
      Integer image,
      String submitLabel,
      final TextInputCallback submitCallback,
      final TextInputCallback actionCallback) {
    showInputActionDialog(activity, message, subMessage, actionLabel, inputHint, image, submitLabel, submitCallback, actionCallback);
  }
}
