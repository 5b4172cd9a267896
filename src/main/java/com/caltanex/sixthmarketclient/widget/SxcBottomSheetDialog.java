package com.caltanex.sixthmarketclient.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.ViewIds;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

/**
 * A bottom sheet with an icon, a title and two buttons, inflated from dialog_sxc_bottom_sheet.
 * Callers fill it through the setters after construction.
 */
public final class SxcBottomSheetDialog extends BottomSheetDialog {
    public static final Companion Companion = new Companion(null);

    
    public SxcBottomSheetDialog(Context context, boolean cancelable) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        setContentView(View.inflate(context, R.layout.dialog_sxc_bottom_sheet, null));
        // cancelable is passed to setCancelable. False keeps the back key from dismissing the dialog.
        setCancelable(cancelable);
    }

    public final void setIconVisible(boolean visible) {
        ((ImageView) findViewById(ViewIds.iconImage)).setVisibility(visible ? 0 : 8);
    }

    /**
     * textResId is a string resource id. A later call replaces the text and the click handler. The click
     * only runs onClick, so onClick must dismiss the dialog if it should close.
     */
    public final void setPrimaryButton(int textResId, final Function0<Unit> onClick) {
        Intrinsics.checkNotNullParameter(onClick, "onClick");
        Button button = (Button) findViewById(ViewIds.primaryButton);
        button.setText(textResId);
        button.setOnClickListener(new View.OnClickListener() { 
            @Override 
            public final void onClick(View view) {
                SxcBottomSheetDialog.onPrimaryButtonClick(onClick, view);
            }
        });
    }

    /**
     * Same rules as setPrimaryButton, applied to the secondary button.
     */
    public final void setSecondaryButton(int textResId, final Function0<Unit> onClick) {
        Intrinsics.checkNotNullParameter(onClick, "onClick");
        Button button = (Button) findViewById(ViewIds.secondaryButton);
        button.setText(textResId);
        button.setOnClickListener(new View.OnClickListener() { 
            @Override 
            public final void onClick(View view) {
                SxcBottomSheetDialog.onSecondaryButtonClick(onClick, view);
            }
        });
    }

    /**
     * textResId is a string resource id for the title.
     */
    public final void setTitleText(int textResId) {
        ((TextView) findViewById(ViewIds.titleText)).setText(textResId);
    }

    // The following wrappers report the click to the tracing callbacks around the listener call.
    private static void onPrimaryButtonClick(Function0 onClick, View view) {
        // g runs before the callback and h runs in finally, so the pair stays matched even if
        // onClick throws.
        d.d.a.c.a.g(view);
        try {
            invokePrimaryClick(onClick, view);
        } finally {
            d.d.a.c.a.h();
        }
    }

    private static void onSecondaryButtonClick(Function0 onClick, View view) {
        d.d.a.c.a.g(view);
        try {
            invokeSecondaryClick(onClick, view);
        } finally {
            d.d.a.c.a.h();
        }
    }

    private static void invokePrimaryClick(Function0 onClick, View view) {
        Intrinsics.checkNotNullParameter(onClick, "$onClick");
        onClick.invoke();
    }

    private static void invokeSecondaryClick(Function0 onClick, View view) {
        Intrinsics.checkNotNullParameter(onClick, "$onClick");
        onClick.invoke();
    }

    /**
     * Has no members. The marker overload only forwards to the private constructor.
     */
    public static final class Companion {
        private Companion() {
        }

        public  Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
