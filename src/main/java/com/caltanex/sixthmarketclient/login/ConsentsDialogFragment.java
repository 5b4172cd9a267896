/*
 * Shows a consent dialog that cannot be cancelled and builds its checkboxes from remote config. On
 * view creation it fetches the config and parses the JSON string under "checkbox_registration". It
 * then adds one row per item, using either the registration list or the update list, sorted. Each
 * toggle goes through updateCheckboxes, which keeps the confirm button enabled only while every
 * mandatory item is checked. Confirm dismisses the dialog and passes a JsonObject of key to 1 or 0
 * to the callback. Views are looked up through an id-keyed cache that onDestroyView empties.
 */
package com.caltanex.sixthmarketclient.login;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.TextViewCompat;
import androidx.fragment.app.DialogFragment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.caltanex.common.models.a0.CheckboxItem;
import com.caltanex.common.models.a0.CheckboxRegistration;
import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.RemoteConfigRepository;
import com.caltanex.sixthmarketclient.ViewIds;
import com.caltanex.sixthmarketclient.util.ExtensionsKt;
import com.caltanex.sixthmarketclient.util.UiHelper;
import com.caltanex.sixthmarketclient.widget.SxcProgressFullScreenView;

import app.dialog.DialogHelper;
import shared.core.util.callback.ConsentsCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class ConsentsDialogFragment extends DialogFragment {

  /**
   * Used by the fragment manager to recreate the dialog after rotation or process restore. Such an
   * instance has no callback, so it closes itself in onCreate.
   */
  public ConsentsDialogFragment() {
    this("", "", false, null);
  }

  public ConsentsDialogFragment(
      @NonNull final String text,
      @NonNull final String title,
      final boolean update,
      @NonNull final ConsentsCallback callback) {
    this.message = text;
    this.title = title;
    isUpdate = update;
    this.callback = callback;

    // Back presses and outside taps do not close the dialog, so only the confirm button or the
    // error dialog's button can dismiss it.
    setCancelable(false);
  }

  private final String message;
  private final String title;
  private final boolean isUpdate;
  private final ConsentsCallback callback;

  private CheckboxRegistration checkboxRegistration;
  /**
   * Stays empty until the config loads, so both loops over it do nothing before then.
   */
  private List<CheckboxItem> checkboxes = new ArrayList<>();
  /**
   * Holds one member per item key. Gson's add replaces an existing member, so the values written
   * on confirm overwrite the defaults set on load.
   */
  private final JsonObject answers = new JsonObject();

  /**
   * Records the new state on every item with the matching key, then scans for any mandatory item
   * still unchecked. For example, with mandatory A and optional B, checking only A enables
   * confirm, and unchecking A disables it again whatever B is.
   */
  private void updateCheckboxes(final boolean isChecked, final String key) {
    for (CheckboxItem checkbox : checkboxes) {
      if (Objects.equals(checkbox.getKey(), key)) {
        checkbox.setChecked(isChecked);
      }
    }

    boolean allGood = true;
    for (CheckboxItem checkbox : checkboxes) {
      if (checkbox.isMandatory() && !checkbox.isChecked()) {
        allGood = false;
        break;
      }
    }

    findViewCached(ViewIds.confirmButton).setEnabled(allGood);
  }

  /**
   * Maps a view id to its view. It must be emptied when the view hierarchy is destroyed, or
   * lookups would return views from the old layout.
   */
  public Map<Integer, View> views = new LinkedHashMap<>();

  public void clearViews() {
    views.clear();
  }

  /**
   * Returns the cached view, or searches the current root and caches only a non-null hit. With no
   * root yet, or after destruction, it returns null and caches nothing, so a later call retries.
   */
  @Nullable
  public View findViewCached(int id) {
    View view = views.get(id);
    if (view == null) {
      View root = getView();
      if (root == null) {
        return null;
      }
      view = root.findViewById(id);
      if (view != null) {
        views.put(id, view);
      }
    }
    return view;
  }

  @Override
  public void onCreate(@Nullable final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (callback == null) {
      dismissAllowingStateLoss();
    }
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
    // A transparent window background removes the default dialog frame, leaving only what the
    // layout draws.
    if (getDialog() != null && getDialog().getWindow() != null) {
      final Window window = getDialog().getWindow();
      window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
    return inflater.inflate(R.layout.dialog_consents, container);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    clearViews();
  }

  @Override
  public void onStart() {
    super.onStart();
    // Runs after super.onStart, so the dialog window exists and the default dialog size is
    // replaced by the full display width and full height.
    final int dialogWidth = (int) getResources().getDisplayMetrics().widthPixels;
    final int dialogHeight = ViewGroup.LayoutParams.MATCH_PARENT;
    Objects.requireNonNull(getDialog())
        .getWindow()
        .setLayout(dialogWidth, dialogHeight);
  }

  @Override
  public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    ((SxcProgressFullScreenView) findViewCached(ViewIds.progressView)).show();
    ExtensionsKt.setHtmlText((TextView) findViewCached(ViewIds.titleText), title);

    final RemoteConfigRepository firebaseUtils = new RemoteConfigRepository();
    firebaseUtils.fetchConfig(task -> {
      if (task.isSuccessful()) {
        final Type listType = new TypeToken<CheckboxRegistration>() {
        }.getType();
        checkboxRegistration =
            new Gson().fromJson(firebaseUtils
                .getConfig()
                .getString("checkbox_registration"), listType);

        // Every key in the registration list defaults to 1, even in update mode. When the update
        // list is shown, keys not in it are still sent as 1 on confirm.
        for (CheckboxItem model : checkboxRegistration.getCheckboxRegistration()) {
          // setup answers object
          answers.add(model.getKey(), new Gson().toJsonTree(1));
        }

        checkboxes = isUpdate ? checkboxRegistration.getCheckboxRegistrationUpdate() : checkboxRegistration.getCheckboxRegistration();
        // Uses CheckboxItem's own natural ordering; rows are then added at their sorted index.
        checkboxes.sort(Comparator.naturalOrder());

        final int checkBoxesCount = checkboxes.size();
        for (int index = 0; index < checkBoxesCount; ++index) {
          final CheckboxItem item = checkboxes.get(index);

          // Each row is inflated without a parent and given the accent tint. Its checkbox listener
          // reports this item's key to updateCheckboxes on every toggle.
          View row = View.inflate(getContext(), R.layout.layout_ckeckbox, null);

          ColorStateList colorStateList = androidx.core.content.ContextCompat.getColorStateList(
                  requireContext(), R.color.colorAccent);
          ((CheckBox) row.findViewById(ViewIds.checkbox)).setButtonTintList(colorStateList);

          // A row whose item has no label keeps the layout's default text. LinkMovementMethod
          // makes links in the HTML label tappable.
          String label = item.getLokalise();
          if (label != null) {
            String resolvedLabel =
                UiHelper.Companion.resolveString(getContext(), label);
            ExtensionsKt.setHtmlText((TextView) row.findViewById(ViewIds.checkboxLabel),
                resolvedLabel);
            ((TextView) row.findViewById(ViewIds.checkboxLabel)).setMovementMethod(
                    LinkMovementMethod.getInstance());
          }

          ((LinearLayout) findViewCached(ViewIds.checkboxContainer)).addView(row, index,
                  new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                          ViewGroup.LayoutParams.WRAP_CONTENT));

          ((CheckBox) row.findViewById(ViewIds.checkbox))
              .setOnCheckedChangeListener(
                  (buttonView, isChecked) ->
                      updateCheckboxes(isChecked, item.getKey()));
        }

        // The intro text is added only for a non-empty message. It goes in at index 0, above the
        // rows already added. The padding values are raw pixels.
        if (message.length() > 0) {
          final TextView textView = new TextView(getContext());
          TextViewCompat.setTextAppearance(textView, R.style.dark_blue_grey_regular_14);
          ExtensionsKt.setHtmlText(textView, message);
          Linkify.addLinks(textView, Linkify.ALL);
          textView.setPadding((int) 16.0f, (int) 16.0f, (int) 16.0f, (int) 0.0f);
          ((LinearLayout) findViewCached(ViewIds.checkboxContainer)).addView(
              textView,
              0,
              new ViewGroup.LayoutParams(
                  ViewGroup.LayoutParams.MATCH_PARENT,
                  ViewGroup.LayoutParams.WRAP_CONTENT)
          );
        }
        ((SxcProgressFullScreenView) findViewCached(ViewIds.progressView)).hide();
      } else {
        // On a failed fetch, the button hides the progress view, dismisses this dialog and then
        // the error dialog; the callback is never called.
        DialogHelper.showOneButtonDialog(
            getContext(),
            getString(R.string.error_general),
            getString(R.string.label_ok),
            R.drawable.ic_alert,
            dialog -> {
              ((SxcProgressFullScreenView) findViewCached(ViewIds.progressView)).hide();
              Objects.requireNonNull(this.getDialog()).dismiss();
              dialog.dismiss();
            });
      }
    });

    // Dismisses first, then writes 1 or 0 for each displayed item, then calls the callback. For
    // example, A checked and B unchecked gives {"A":1,"B":0}, plus any load-time defaults for keys
    // not shown.
    findViewCached(ViewIds.confirmButton).setOnClickListener(v -> {
      d.d.a.c.a.g(v);
      try {
        Objects.requireNonNull(this.getDialog()).dismiss();

        for (CheckboxItem model : checkboxes) {
          answers.add(
              model.getKey(), new Gson().toJsonTree(model.isChecked() ? 1 : 0));
        }

        callback.onConsentsSubmitted(answers);
      } finally {
        d.d.a.c.a.h();
      }
    });
  }
}
