/*
 * Collects the views of the fragment_home layout into typed fields, so the fragment can reach each
 * one without repeated id lookups. inflate creates the view tree and passes it to bind, which also
 * works on a tree created elsewhere. bind checks each of the 32 required views in turn and throws
 * on the first missing one. Otherwise it builds a holder whose fields are all final, together with
 * the root. Nothing is cached or shared between instances: each inflate or bind call returns a new
 * object tied to its own tree.
 */
package com.caltanex.sixthmarketclient.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.widget.UserInfoCardView;
import com.caltanex.sixthmarketclient.widget.WalletBalanceView;

/**
 * Binding generato per fragment_home.xml.
 */
public final class FragmentHomeBinding {

    /**
     * Private and reached only through getRoot; it is always the object bind was given, cast to
     * ConstraintLayout.
     */
    private final ConstraintLayout rootView;
    /**
     * Holds the AdView found under id adView. publisherAdContainer holds the FrameLayout whose id
     * is publisherAdView. Field names and ids cross here, so check the id before changing either
     * one.
     */
    public final com.google.android.gms.ads.AdView publisherAdView;
    public final Button welcomeCreditButton;
    public final CardView extraProfitCard;
    /**
     * Typed as plain View, so any widget class with id headerBackground is accepted.
     */
    public final View headerBackground;
    public final ImageView pagamenoImage;
    public final ImageView ricaricaCellImage;
    public final TextView bestsellersLabel;
    public final TextView blogLabel;
    public final TextView categoriesLabel;
    public final TextView dailyEarningsLabel;
    public final TextView extraProfitLabel;
    public final TextView myCardsLabel;
    public final TextView myWalletLabel;
    public final TextView onlinePaymentsLabel;
    public final TextView savedLabel;
    /**
     * Must be a Button even though its id is labelShowAll.
     */
    public final Button showAllButton;
    public final LinearLayout onlinePaymentsLayout;
    public final FrameLayout publisherAdContainer;
    public final RecyclerView bestsellersRecycler;
    public final RecyclerView blogRecycler;
    public final RecyclerView categoriesRecycler;
    public final RecyclerView myCardsRecycler;

    public final ConstraintLayout tachimeterLayout;
    public final TextView textView33;
    public final TextView citizenIncomeText;
    public final TextView daysLeftText;
    public final TextView tachimeterMaxText;
    public final TextView tachimeterMinText;
    public final TextView tachimeterNowText;
    public final UserInfoCardView userInfoView;
    public final WalletBalanceView walletBalanceView;
    public final LinearLayout welcomeCreditsContainer;

    /**
     * Takes 33 positional arguments with long runs of one type (ten TextViews in a row, four
     * RecyclerViews). A change of order in bind still compiles but binds a field to another view,
     * so this list and the call in bind must stay in step.
     */
    private FragmentHomeBinding(
            ConstraintLayout rootView,
            com.google.android.gms.ads.AdView adView,
            Button welcomeCreditButton,
            CardView extraProfitCard,
            View headerBackground,
            ImageView pagamenoImage,
            ImageView ricaricaCellImage,
            TextView bestsellersLabel,
            TextView blogLabel,
            TextView categoriesLabel,
            TextView dailyEarningsLabel,
            TextView extraProfitLabel,
            TextView myCardsLabel,
            TextView myWalletLabel,
            TextView onlinePaymentsLabel,
            TextView savedLabel,
            Button showAllButton,
            LinearLayout onlinePaymentsLayout,
            FrameLayout publisherAdContainer,
            RecyclerView bestsellersRecycler,
            RecyclerView blogRecycler,
            RecyclerView categoriesRecycler,
            RecyclerView myCardsRecycler,
            ConstraintLayout tachimeterLayout,
            TextView textView33,
            TextView citizenIncomeText,
            TextView daysLeftText,
            TextView tachimeterMaxText,
            TextView tachimeterMinText,
            TextView tachimeterNowText,
            UserInfoCardView userInfoView,
            WalletBalanceView walletBalanceView,
            LinearLayout welcomeCreditsContainer) {
        this.rootView = rootView;
        // The parameter is named adView but is stored in publisherAdView.
        this.publisherAdView = adView;
        this.welcomeCreditButton = welcomeCreditButton;
        this.extraProfitCard = extraProfitCard;
        this.headerBackground = headerBackground;
        this.pagamenoImage = pagamenoImage;
        this.ricaricaCellImage = ricaricaCellImage;
        this.bestsellersLabel = bestsellersLabel;
        this.blogLabel = blogLabel;
        this.categoriesLabel = categoriesLabel;
        this.dailyEarningsLabel = dailyEarningsLabel;
        this.extraProfitLabel = extraProfitLabel;
        this.myCardsLabel = myCardsLabel;
        this.myWalletLabel = myWalletLabel;
        this.onlinePaymentsLabel = onlinePaymentsLabel;
        this.savedLabel = savedLabel;
        this.showAllButton = showAllButton;
        this.onlinePaymentsLayout = onlinePaymentsLayout;
        this.publisherAdContainer = publisherAdContainer;
        this.bestsellersRecycler = bestsellersRecycler;
        this.blogRecycler = blogRecycler;
        this.categoriesRecycler = categoriesRecycler;
        this.myCardsRecycler = myCardsRecycler;
        this.tachimeterLayout = tachimeterLayout;
        this.textView33 = textView33;
        this.citizenIncomeText = citizenIncomeText;
        this.daysLeftText = daysLeftText;
        this.tachimeterMaxText = tachimeterMaxText;
        this.tachimeterMinText = tachimeterMinText;
        this.tachimeterNowText = tachimeterNowText;
        this.userInfoView = userInfoView;
        this.walletBalanceView = walletBalanceView;
        this.welcomeCreditsContainer = welcomeCreditsContainer;
    }

    /**
     * This is the only factory that takes an inflater; there is no overload without a parent. Pass
     * a null parent with attachToParent false when there is no container.
     */
    public static FragmentHomeBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent) {
        // Inflated without attaching, so bind gets the layout's own root, while a non-null parent
        // still supplies layout params. attachToParent true with a null parent fails at addView
        // with a NullPointerException.
        View root = inflater.inflate(R.layout.fragment_home, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Uses findViewById, which searches the whole subtree, so a view nested at any depth passes
     * its check. If an id is repeated, whichever match findViewById returns first is bound. Checks
     * run in the listed order starting with adView, so only the first missing view is ever
     * reported.
     */
    public static FragmentHomeBinding bind(View rootView) {
        // Holds the id being reported, only so each failing branch can pass it to missingId.
        int id;

        com.google.android.gms.ads.AdView adView =
                rootView.findViewById(R.id.adView);
        if (adView == null) {
            id = R.id.adView;
            throw missingId(rootView, id);
        }

        // If a view is found but its class differs from the declared local type, it fails with a
        // ClassCastException at this assignment, not with the missing-id message.
        Button welcomeCreditButton =
                rootView.findViewById(R.id.btn_welcome_credit);
        if (welcomeCreditButton == null) {
            id = R.id.btn_welcome_credit;
            throw missingId(rootView, id);
        }

        CardView extraProfitCard =
                rootView.findViewById(R.id.cvExtraProfit);
        if (extraProfitCard == null) {
            id = R.id.cvExtraProfit;
            throw missingId(rootView, id);
        }

        View headerBackground =
                rootView.findViewById(R.id.headerBackground);
        if (headerBackground == null) {
            id = R.id.headerBackground;
            throw missingId(rootView, id);
        }

        ImageView pagamenoImage =
                rootView.findViewById(R.id.imgPagameno);
        if (pagamenoImage == null) {
            id = R.id.imgPagameno;
            throw missingId(rootView, id);
        }

        ImageView ricaricaCellImage =
                rootView.findViewById(R.id.imgRicaricaCell);
        if (ricaricaCellImage == null) {
            id = R.id.imgRicaricaCell;
            throw missingId(rootView, id);
        }

        TextView bestsellersLabel =
                rootView.findViewById(R.id.labelBestsellers);
        if (bestsellersLabel == null) {
            id = R.id.labelBestsellers;
            throw missingId(rootView, id);
        }

        TextView blogLabel =
                rootView.findViewById(R.id.labelBlog);
        if (blogLabel == null) {
            id = R.id.labelBlog;
            throw missingId(rootView, id);
        }

        TextView categoriesLabel =
                rootView.findViewById(R.id.labelCategories);
        if (categoriesLabel == null) {
            id = R.id.labelCategories;
            throw missingId(rootView, id);
        }

        TextView dailyEarningsLabel =
                rootView.findViewById(R.id.labelDailyEarnings);
        if (dailyEarningsLabel == null) {
            id = R.id.labelDailyEarnings;
            throw missingId(rootView, id);
        }

        TextView extraProfitLabel =
                rootView.findViewById(R.id.labelExtraProfit);
        if (extraProfitLabel == null) {
            id = R.id.labelExtraProfit;
            throw missingId(rootView, id);
        }

        TextView myCardsLabel =
                rootView.findViewById(R.id.labelMyCards);
        if (myCardsLabel == null) {
            id = R.id.labelMyCards;
            throw missingId(rootView, id);
        }

        TextView myWalletLabel =
                rootView.findViewById(R.id.labelMyWallet);
        if (myWalletLabel == null) {
            id = R.id.labelMyWallet;
            throw missingId(rootView, id);
        }

        TextView onlinePaymentsLabel =
                rootView.findViewById(R.id.labelOnlinePayments);
        if (onlinePaymentsLabel == null) {
            id = R.id.labelOnlinePayments;
            throw missingId(rootView, id);
        }

        TextView savedLabel =
                rootView.findViewById(R.id.labelSaved);
        if (savedLabel == null) {
            id = R.id.labelSaved;
            throw missingId(rootView, id);
        }

        Button showAllButton =
                rootView.findViewById(R.id.labelShowAll);
        if (showAllButton == null) {
            id = R.id.labelShowAll;
            throw missingId(rootView, id);
        }

        LinearLayout onlinePaymentsLayout =
                rootView.findViewById(R.id.layoutOnlinePayments);
        if (onlinePaymentsLayout == null) {
            id = R.id.layoutOnlinePayments;
            throw missingId(rootView, id);
        }

        // The id publisherAdView names this FrameLayout container, not the AdView bound earlier.
        FrameLayout publisherAdContainer =
                rootView.findViewById(R.id.publisherAdView);
        if (publisherAdContainer == null) {
            id = R.id.publisherAdView;
            throw missingId(rootView, id);
        }

        RecyclerView bestsellersRecycler =
                rootView.findViewById(R.id.recyclerBestsellers);
        if (bestsellersRecycler == null) {
            id = R.id.recyclerBestsellers;
            throw missingId(rootView, id);
        }

        RecyclerView blogRecycler =
                rootView.findViewById(R.id.recyclerBlog);
        if (blogRecycler == null) {
            id = R.id.recyclerBlog;
            throw missingId(rootView, id);
        }

        RecyclerView categoriesRecycler =
                rootView.findViewById(R.id.recyclerCategories);
        if (categoriesRecycler == null) {
            id = R.id.recyclerCategories;
            throw missingId(rootView, id);
        }

        RecyclerView myCardsRecycler =
                rootView.findViewById(R.id.recyclerViewMyCards);
        if (myCardsRecycler == null) {
            id = R.id.recyclerViewMyCards;
            throw missingId(rootView, id);
        }

        // Each tachimeter view is looked up on its own from the root, so this code does not
        // require the three tachimeter texts to sit inside tachimeterLayout.
        ConstraintLayout tachimeterLayout =
                rootView.findViewById(R.id.tachimeterLayout);
        if (tachimeterLayout == null) {
            id = R.id.tachimeterLayout;
            throw missingId(rootView, id);
        }

        TextView textView33 =
                rootView.findViewById(R.id.textView33);
        if (textView33 == null) {
            id = R.id.textView33;
            throw missingId(rootView, id);
        }

        TextView citizenIncomeText =
                rootView.findViewById(R.id.txtCitizenIncome);
        if (citizenIncomeText == null) {
            id = R.id.txtCitizenIncome;
            throw missingId(rootView, id);
        }

        TextView daysLeftText =
                rootView.findViewById(R.id.txtDaysLeft);
        if (daysLeftText == null) {
            id = R.id.txtDaysLeft;
            throw missingId(rootView, id);
        }

        TextView tachimeterMaxText =
                rootView.findViewById(R.id.txtTachimeterMax);
        if (tachimeterMaxText == null) {
            id = R.id.txtTachimeterMax;
            throw missingId(rootView, id);
        }

        TextView tachimeterMinText =
                rootView.findViewById(R.id.txtTachimeterMin);
        if (tachimeterMinText == null) {
            id = R.id.txtTachimeterMin;
            throw missingId(rootView, id);
        }

        TextView tachimeterNowText =
                rootView.findViewById(R.id.txtTachimeterNow);
        if (tachimeterNowText == null) {
            id = R.id.txtTachimeterNow;
            throw missingId(rootView, id);
        }

        // Only the id and the class UserInfoCardView are checked here; the same holds for
        // WalletBalanceView below.
        UserInfoCardView userInfoView =
                rootView.findViewById(R.id.userInfoView);
        if (userInfoView == null) {
            id = R.id.userInfoView;
            throw missingId(rootView, id);
        }

        WalletBalanceView walletBalanceView =
                rootView.findViewById(R.id.walletBalanceView);
        if (walletBalanceView == null) {
            id = R.id.walletBalanceView;
            throw missingId(rootView, id);
        }

        LinearLayout welcomeCreditsContainer =
                rootView.findViewById(R.id.welcome_credits_container);
        if (welcomeCreditsContainer == null) {
            id = R.id.welcome_credits_container;
            throw missingId(rootView, id);
        }

        // The root itself is never looked up by id. It must be a ConstraintLayout, or this cast
        // throws ClassCastException after all 32 lookups have succeeded.
        return new FragmentHomeBinding(
                (ConstraintLayout) rootView,
                adView,
                welcomeCreditButton,
                extraProfitCard,
                headerBackground,
                pagamenoImage,
                ricaricaCellImage,
                bestsellersLabel,
                blogLabel,
                categoriesLabel,
                dailyEarningsLabel,
                extraProfitLabel,
                myCardsLabel,
                myWalletLabel,
                onlinePaymentsLabel,
                savedLabel,
                showAllButton,
                onlinePaymentsLayout,
                publisherAdContainer,
                bestsellersRecycler,
                blogRecycler,
                categoriesRecycler,
                myCardsRecycler,
                tachimeterLayout,
                textView33,
                citizenIncomeText,
                daysLeftText,
                tachimeterMaxText,
                tachimeterMinText,
                tachimeterNowText,
                userInfoView,
                walletBalanceView,
                welcomeCreditsContainer
        );
    }

    /**
     * Returns the exception so the caller can throw it. If the root's resources do not know id,
     * getResourceName throws Resources.NotFoundException first, and that replaces the missing-view
     * error.
     */
    private static NullPointerException missingId(View rootView, int id) {
        // Gives the full name in package:type/entry form, for example
        // com.caltanex.sixthmarketclient:id/adView, so the message points at the layout id
        // and not a bare integer.
        String resourceName = rootView.getResources().getResourceName(id);
        return new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Returns the view bind received, the top of the tree for the caller to display.
     */
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
