/*
 * Gives typed access to the shop fragment's views: a range seek bar, a switch, three spinners, a
 * search view, a recycler view and two containers. It either inflates fragment_shop or binds an
 * existing root. bind looks each view up by ID in a fixed order and stops at the first absent one,
 * throwing with its resource name. Otherwise the private constructor stores all ten views together
 * with the root.
 */
package com.caltanex.sixthmarketclient.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.jaygoo.widget.RangeSeekBar;
import com.caltanex.sixthmarketclient.R;

public final class ShopFragmentBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RangeSeekBar creditSeekBar;

    @NonNull
    public final SwitchCompat creditSwitch;

    /**
     * Looked up under the ID cv and typed as a LinearLayout.
     */
    @NonNull
    public final LinearLayout cardView;

    @NonNull
    public final LinearLayoutCompat layoutSpinnerSearch;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final Spinner spinnerCategories;

    @NonNull
    public final Spinner spinnerCountry;

    @NonNull
    public final Spinner spinnerSort;

    @NonNull
    public final SearchView searchCard;

    @NonNull
    public final ConstraintLayout welcomeCreditsContainer;

    private ShopFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull RangeSeekBar creditSeekBar,
            @NonNull SwitchCompat creditSwitch, @NonNull LinearLayout cardView,
            @NonNull LinearLayoutCompat layoutSpinnerSearch, @NonNull RecyclerView recyclerView,
            @NonNull Spinner spinnerCategories, @NonNull Spinner spinnerCountry, @NonNull Spinner spinnerSort,
            @NonNull SearchView searchCard, @NonNull ConstraintLayout welcomeCreditsContainer) {
        this.rootView = rootView;
        this.creditSeekBar = creditSeekBar;
        this.creditSwitch = creditSwitch;
        this.cardView = cardView;
        this.layoutSpinnerSearch = layoutSpinnerSearch;
        this.recyclerView = recyclerView;
        this.spinnerCategories = spinnerCategories;
        this.spinnerCountry = spinnerCountry;
        this.spinnerSort = spinnerSort;
        this.searchCard = searchCard;
        this.welcomeCreditsContainer = welcomeCreditsContainer;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the root that bind stored.
        return rootView;
    }

    @NonNull
    public static ShopFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is passed only so the inflater can build layout parameters. The root is added
        // by hand below, so attachToParent with a null parent throws NullPointerException.
        View root = inflater.inflate(R.layout.fragment_shop, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ShopFragmentBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in declaration order, and each one sets id before searching. After a break,
        // id therefore names the first view that wasn't found, even if later ones are also absent.
        missingId: {
            id = R.id.credit_seekbar;
            RangeSeekBar creditSeekBar = rootView.findViewById(id);
            if (creditSeekBar == null) {
                break missingId;
            }

            id = R.id.credit_switch;
            SwitchCompat creditSwitch = rootView.findViewById(id);
            if (creditSwitch == null) {
                break missingId;
            }

            id = R.id.cv;
            LinearLayout cardView = rootView.findViewById(id);
            if (cardView == null) {
                break missingId;
            }

            id = R.id.layoutSpinnerSearch;
            LinearLayoutCompat layoutSpinnerSearch = rootView.findViewById(id);
            if (layoutSpinnerSearch == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.spinnerCategories;
            Spinner spinnerCategories = rootView.findViewById(id);
            if (spinnerCategories == null) {
                break missingId;
            }

            id = R.id.spinnerCountry;
            Spinner spinnerCountry = rootView.findViewById(id);
            if (spinnerCountry == null) {
                break missingId;
            }

            id = R.id.spinnerSort;
            Spinner spinnerSort = rootView.findViewById(id);
            if (spinnerSort == null) {
                break missingId;
            }

            id = R.id.txtSearchCard;
            SearchView searchCard = rootView.findViewById(id);
            if (searchCard == null) {
                break missingId;
            }

            id = R.id.welcome_credits_container;
            ConstraintLayout welcomeCreditsContainer = rootView.findViewById(id);
            if (welcomeCreditsContainer == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout, or this cast throws ClassCastException after
            // every lookup has already succeeded.
            return new ShopFragmentBinding((ConstraintLayout) rootView, creditSeekBar, creditSwitch, cardView,
                    layoutSpinnerSearch, recyclerView, spinnerCategories, spinnerCountry, spinnerSort, searchCard,
                    welcomeCreditsContainer);
        }
        // Resolves the absent ID to its resource name for the message, so the error shows a layout
        // entry name rather than a raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
