/*
 * Shows a full-screen dialog whose message is picked from an integer direction, and reports a
 * press of the confirm button to an optional listener before closing. Companion.newInstance stores
 * the direction both in a field and in the arguments bundle. onCreateView inflates the binding,
 * and onViewCreated, which needs that binding, reads the direction back, sets the text and wires
 * the button. setListener can be called any time before the button is pressed, because confirm
 * reads the field only on the click.
 */
package com.caltanex.sixthmarketclient.cardentry;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.binding.CountryErrorDialogBinding;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Shows a message explaining why an option is not available, chosen by the direction.
 */
public final class AvailabilityDialogFragment extends FullScreenDialogFragment {

    public static final Companion Companion = new Companion(null);

    private CountryErrorDialogBinding binding;
    /**
     * Fallback for the "direction" argument, read only when getArguments() returns null or lacks
     * the key.
     */
    private int direction;
    /**
     * Not kept in the arguments, so a recreated instance has no listener until setListener is
     * called again, and confirm then just dismisses.
     */
    private OnConfirmListener listener;
    /**
     * Separate from the base class map of the same name; the overridden clearViewCache clears this
     * one.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    public static final class Companion {
        private Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * direction is kept in a field and in the arguments, so it survives recreation; an
         * instance built any other way keeps 0 and shows not_available.
         */
        public final AvailabilityDialogFragment newInstance(int direction) {
            AvailabilityDialogFragment dialog = new AvailabilityDialogFragment();
            dialog.direction = direction;
            Bundle args = new Bundle();
            args.putInt("direction", direction);
            dialog.setArguments(args);
            return dialog;
        }
    }

    public interface OnConfirmListener {
        void onConfirm();
    }

    @Override
    public void clearViewCache() {
        viewCache.clear();
    }

    public final void setListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        binding = CountryErrorDialogBinding.inflate(inflater, container, false);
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
        CountryErrorDialogBinding mBinding = binding;
        // Throws if onCreateView has not yet set binding, so the text and button below are never
        // reached without it.
        if (mBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
            mBinding = null;
        }
        TextView textView = mBinding.contentText;
        Bundle args = getArguments();
        // The argument wins over the field: arguments holding 2 give 2 even if the field is 0,
        // while missing arguments fall back to the field.
        int argDirection = args != null ? args.getInt("direction", direction) : direction;
        // Mapping: 0 gives not_available, 1 gives from_us_to_eu, 2 gives from_eu_to_us, and any
        // other value, such as 3 or -1, gives not_available_country.
        textView.setText(argDirection != 0 ?
                (argDirection != 1 ?
                        (argDirection != 2 ?
                                R.string.not_available_country :
                                R.string.from_eu_to_us) :
                        R.string.from_us_to_eu) :
                R.string.not_available
        );
        CountryErrorDialogBinding dialogBinding = binding;
        if (dialogBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
            dialogBinding = null;
        }
        dialogBinding.confirmButton.setOnClickListener(v -> confirm(this, v));
    }

    /**
     * The listener runs first, while the dialog is still showing; dismiss follows whether or not a
     * listener is set.
     */
    private static final void confirm(AvailabilityDialogFragment fragment, View v) {
        OnConfirmListener onConfirmListener = fragment.listener;
        if (onConfirmListener != null) {
            onConfirmListener.onConfirm();
        }
        fragment.dismiss();
    }
}
