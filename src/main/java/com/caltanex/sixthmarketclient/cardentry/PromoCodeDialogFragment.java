/*
 * Takes a promo code in a full-screen dialog and passes it to a listener when OK is pressed. A
 * text watcher on the input removes leading and trailing blanks as the user types, writes the
 * trimmed text back and moves the cursor to the end. submit reads the input again, ignores an
 * empty field and otherwise calls the listener and dismisses; cancel only dismisses. binding comes
 * from onCreateView and must exist before onViewCreated wires the watcher and the buttons.
 */
package com.caltanex.sixthmarketclient.cardentry;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.caltanex.sixthmarketclient.binding.PromoCodeDialogBinding;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Full-screen dialog to capture promo code input.
 */
public final class PromoCodeDialogFragment extends FullScreenDialogFragment {

    public static final Companion Companion = new Companion(null);

    private PromoCodeDialogBinding binding;
    /**
     * Optional and read at click time, so it can be set any time before OK is pressed.
     */
    private OnPromoCodeListener listener;
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    public static final class Companion {
        private Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final PromoCodeDialogFragment create() {
            return new PromoCodeDialogFragment();
        }
    }

    public interface OnPromoCodeListener {
        void onPromoCodeEntered(String code);
    }

    public static final PromoCodeDialogFragment newInstance() {
        return Companion.create();
    }

    @Override
    public void clearViewCache() {
        viewCache.clear();
    }

    public final void setListener(OnPromoCodeListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        binding = PromoCodeDialogBinding.inflate(inflater, container, false);
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(inflater, container, false)");
        LinearLayout root = binding.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "mBinding.root");
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);

        binding.inputPromoCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String input = binding.inputPromoCode.getText().toString();
                // Trimming runs only when the text contains a space; leading tabs or other control
                // characters on their own do not trigger it.
                if (StringsKt.contains(input, " ", false)) {
                    // Trim accidental spaces
                    int startIndex = 0;
                    // The loop scans from the front until it finds a character above code 32, then
                    // scans from the back, with startFound switching which end charAt reads.
                    // Example: "  AB C " stops at start 2 and end 5 and gives "AB C"; inner spaces
                    // stay.
                    int endIndex = input.length() - 1;
                    boolean startFound = false;
                    while (startIndex <= endIndex) {
                        boolean isWhitespace = Intrinsics.compare(
                                input.charAt(!startFound ? startIndex : endIndex), 32) <= 0;
                        if (!startFound) {
                            if (!isWhitespace) {
                                startFound = true;
                            } else {
                                startIndex++;
                            }
                        } else if (!isWhitespace) {
                            break;
                        } else {
                            endIndex--;
                        }
                    }
                    // For an all-blank input such as "   ", startIndex passes endIndex (3 against
                    // 2), and the result is empty.
                    String trimmed = input.subSequence(startIndex, endIndex + 1).toString();
                    // Setting unchanged text would call this listener again without end
                    if (!trimmed.equals(input)) {
                        binding.inputPromoCode.setText(trimmed);
                        // Puts the cursor after the last character of the trimmed text.
                        binding.inputPromoCode.setSelection(trimmed.length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        binding.cancelButton.setOnClickListener(v -> cancel(this, v));
        binding.okButton.setOnClickListener(v -> submit(this, v));
    }

    private static final void cancel(PromoCodeDialogFragment fragment, View v) {
        fragment.dismiss();
    }

    /**
     * The code is sent as typed, without trimming here. An empty field does nothing and leaves the
     * dialog open. The listener may be unset and runs before dismiss.
     */
    private static final void submit(PromoCodeDialogFragment fragment, View v) {
        String code = fragment.binding.inputPromoCode.getText().toString();
        if (code.length() > 0) {
            OnPromoCodeListener onPromoCodeListener = fragment.listener;
            if (onPromoCodeListener != null) {
                onPromoCodeListener.onPromoCodeEntered(code);
            }
            fragment.dismiss();
        }
    }
}
