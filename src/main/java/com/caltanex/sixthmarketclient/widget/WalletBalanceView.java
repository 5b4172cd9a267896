/*
 * Dashboard of four cards, credits, points, balance and ticket, each with a text value and an
 * optional click callback, inflated from view_wallet_balance. The constructor wires each card's
 * click to a static wrapper that brackets the call between d.d.a.c.a.g and d.d.a.c.a.h. The
 * wrapper passes the click to an invoker that reads the callback field at click time. A callback
 * set after construction therefore still runs, and a null field makes the click do nothing. Value
 * and visibility setters reach the children through findCachedView.
 */
package com.caltanex.sixthmarketclient.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.ViewIds;
import com.caltanex.sixthmarketclient.util.ExtensionsKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import java.util.LinkedHashMap;
import java.util.Map;

public final class WalletBalanceView extends ConstraintLayout {
    /**
     * Maps a view id to the child found for it; only found views are stored, so a missing id is
     * searched again each time.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap();

    /**
     * Null until setOnCreditsClickListener is called; a credits click while it is null does
     * nothing.
     */
    private Function0<Unit> creditsClickListener;

    /**
     * Null until setOnPointsClickListener is called; a points click while it is null does nothing.
     */
    private Function0<Unit> pointsClickListener;

    /**
     * Null until setOnBalanceClickListener is called; a balance click while it is null does
     * nothing.
     */
    private Function0<Unit> balanceClickListener;

    /**
     * Null until setOnTicketClickListener is called; a ticket click while it is null does nothing.
     */
    private Function0<Unit> ticketClickListener;

    
    public WalletBalanceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    
    public WalletBalanceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        
        Intrinsics.checkNotNullParameter(context, "context");
        LayoutInflater.from(context).inflate(R.layout.view_wallet_balance, this, true);
        // Wiring must follow the inflate call, because findCachedView only finds children the
        // inflate added.
        setupClickListeners();
    }

    /**
     * Each card's listener holds the view itself, not the callback, which is why later changes to
     * the callback fields still take effect.
     */
    private final void setupClickListeners() {
        ((CardView) findCachedView(ViewIds.creditsCard)).setOnClickListener(new View.OnClickListener() { 
            @Override 
            public final void onClick(View view) {
                WalletBalanceView.onCreditsCardClick(WalletBalanceView.this, view);
            }
        });
        ((CardView) findCachedView(ViewIds.pointsCard)).setOnClickListener(new View.OnClickListener() { 
            @Override 
            public final void onClick(View view) {
                WalletBalanceView.onPointsCardClick(WalletBalanceView.this, view);
            }
        });
        ((CardView) findCachedView(ViewIds.balanceCard)).setOnClickListener(new View.OnClickListener() { 
            @Override 
            public final void onClick(View view) {
                WalletBalanceView.onBalanceCardClick(WalletBalanceView.this, view);
            }
        });
        ((CardView) findCachedView(ViewIds.ticketCard)).setOnClickListener(new View.OnClickListener() { 
            @Override 
            public final void onClick(View view) {
                WalletBalanceView.onTicketCardClick(WalletBalanceView.this, view);
            }
        });
    }

    // The following wrappers report the click to the tracing callbacks around the listener call.
    private static void onCreditsCardClick(WalletBalanceView walletBalanceView, View view) {
        d.d.a.c.a.g(view);
        // The finally block makes the closing call run even when the callback throws, so each
        // opening call is matched by one closing call.
        try {
            invokeCreditsListener(walletBalanceView, view);
        } finally {
            d.d.a.c.a.h();
        }
    }

    private static void onPointsCardClick(WalletBalanceView walletBalanceView, View view) {
        d.d.a.c.a.g(view);
        try {
            invokePointsListener(walletBalanceView, view);
        } finally {
            d.d.a.c.a.h();
        }
    }

    private static void onBalanceCardClick(WalletBalanceView walletBalanceView, View view) {
        d.d.a.c.a.g(view);
        try {
            invokeBalanceListener(walletBalanceView, view);
        } finally {
            d.d.a.c.a.h();
        }
    }

    private static void onTicketCardClick(WalletBalanceView walletBalanceView, View view) {
        d.d.a.c.a.g(view);
        try {
            invokeTicketListener(walletBalanceView, view);
        } finally {
            d.d.a.c.a.h();
        }
    }

    /**
     * Reads the field when the click happens; e.g. after setOnCreditsClickListener(f) on a built
     * view, a click runs f, and after setting null, a click runs nothing.
     */
    private static void invokeCreditsListener(WalletBalanceView walletBalanceView, View view) {
        Function0<Unit> listener = walletBalanceView.creditsClickListener;
        if (listener != null) {
            listener.invoke();
        }
    }

    private static void invokePointsListener(WalletBalanceView walletBalanceView, View view) {
        Function0<Unit> listener = walletBalanceView.pointsClickListener;
        if (listener != null) {
            listener.invoke();
        }
    }

    private static void invokeBalanceListener(WalletBalanceView walletBalanceView, View view) {
        Function0<Unit> listener = walletBalanceView.balanceClickListener;
        if (listener != null) {
            listener.invoke();
        }
    }

    private static void invokeTicketListener(WalletBalanceView walletBalanceView, View view) {
        Function0<Unit> listener = walletBalanceView.ticketClickListener;
        if (listener != null) {
            listener.invoke();
        }
    }

    // Looks up a child view by id and keeps found views for later calls.
    public View findCachedView(int id) {
        Map cache = this.viewCache;
        View view = (View) cache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            if (view == null) {
                 return null;
            }
            cache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    public final String getBalance() {
        // Returns the text currently shown in the balance child; no value is kept apart from the
        // view.
        return ExtensionsKt.getTextString((TextView) findCachedView(ViewIds.balanceText));
    }

    public final String getCredits() {
        return ExtensionsKt.getTextString((TextView) findCachedView(ViewIds.creditsText));
    }

    public final Function0<Unit> getOnBalanceClickListener() {
        return this.balanceClickListener;
    }

    /**
     * May return null when no callback has been set.
     */
    public final Function0<Unit> getOnCreditsClickListener() {
        return this.creditsClickListener;
    }

    public final Function0<Unit> getOnPointsClickListener() {
        return this.pointsClickListener;
    }

    public final Function0<Unit> getOnTicketClickListener() {
        return this.ticketClickListener;
    }

    public final String getPoints() {
        return ExtensionsKt.getTextString((TextView) findCachedView(ViewIds.pointsText));
    }

    public final String getTicket() {
        return ExtensionsKt.getTextString((TextView) findCachedView(ViewIds.ticketText));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Applies only in the layout editor: full parent width, a fixed 178 dp height and 8 dp
        // padding on every side. In the running app the layout params are left as given.
        if (isInEditMode()) {
            getLayoutParams().width = -1;
            getLayoutParams().height = (int) ExtensionsKt.dpToPx(178.0f);
            int padding = (int) ExtensionsKt.dpToPx(8.0f);
            setPadding(padding, padding, padding, padding);
        }
    }

    public final void setBalance(String value) {
        Intrinsics.checkNotNullParameter(value, "value");
        ((TextView) findCachedView(ViewIds.balanceText)).setText(value);
    }

    public final void setCredits(String value) {
        Intrinsics.checkNotNullParameter(value, "value");
        ((TextView) findCachedView(ViewIds.creditsText)).setText(value);
    }

    /**
     * Passing null removes the callback, and balance clicks then do nothing.
     */
    public final void setOnBalanceClickListener(Function0<Unit> listener) {
        this.balanceClickListener = listener;
    }

    public final void setOnCreditsClickListener(Function0<Unit> listener) {
        this.creditsClickListener = listener;
    }

    public final void setOnPointsClickListener(Function0<Unit> listener) {
        this.pointsClickListener = listener;
    }

    public final void setOnTicketClickListener(Function0<Unit> listener) {
        this.ticketClickListener = listener;
    }

    public final void setPoints(String value) {
        Intrinsics.checkNotNullParameter(value, "value");
        ((TextView) findCachedView(ViewIds.pointsText)).setText(value);
    }

    /**
     * false hides the whole points card with GONE (8), so it takes no space and cannot be clicked;
     * true shows it with VISIBLE (0).
     */
    public final void setPointsVisible(boolean visible) {
        ((CardView) findCachedView(ViewIds.pointsCard)).setVisibility(visible ? 0 : 8);
    }

    public final void setTicket(String value) {
        Intrinsics.checkNotNullParameter(value, "value");
        ((TextView) findCachedView(ViewIds.ticketText)).setText(value);
    }

    /**
     * Same as setPointsVisible, but for the ticket card and its click callback.
     */
    public final void setTicketVisible(boolean visible) {
        ((CardView) findCachedView(ViewIds.ticketCard)).setVisibility(visible ? 0 : 8);
    }
}
