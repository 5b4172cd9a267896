/*
 * Builds and drives a side drawer whose views all live in the host activity's layout; setUp finds
 * them by id, wires their clicks and fills the name label. The menu list shows either a social
 * menu from showMainMenu (eight fixed entries) or a wallet menu from showWalletMenu (ten entries,
 * or five in a US locale). Each switch builds a fresh menuItems list and adapter, and onItemClick
 * reads the chosen item from that same list. Item and invite clicks go to the
 * NavigationDrawerCallback taken in onAttach and cleared in onDetach. setUp must run before any
 * click, closeDrawer() or isDrawerOpen(), since all of them use the fields it fills.
 */
package com.caltanex.sixthmarketclient.drawer;

import android.content.Context;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.caltanex.common.models.profile.UserProfile;
import com.caltanex.common.models.u.MenuItem2;
import com.caltanex.sixthmarketclient.R;

import app.dialog.AppUtils;
import app.dialog.IconGlyphs;
import app.dialog.NavigationTarget;
import app.dialog.callbacks.NavigationDrawerCallback;

import java.util.ArrayList;
import java.util.List;

/*
 * Fragment for the navigation drawer.
 * This fragment takes as an argument an instance of the AppCompatActivity
 * that contains this fragment, the resource id of the view where the drawer is rendered,
 * an instance of DrawerLayout used to display the toolbar drawer,
 * an instance of UserProfile
 * All the other stuff is handled internally.
 * The fragment communicates the user interaction with an interface called
 * NavigationDrawerCallback, which has to be implemented by the activity that hosts
 * this fragment.
 */
public class NavigationDrawerFragment extends Fragment implements AdapterView.OnItemClickListener {

    // An instance of AppCompatActivity
    private AppCompatActivity activity;
    // A list of menu items shown in the drawer.
    List<MenuItem2> menuItems = new ArrayList<>();
    /**
     * This is the view found by the fragmentId given to setUp. closeDrawer() closes the drawer by
     * this view, while isDrawerOpen() and toggleDrawer() work by Gravity.END.
     */
    private View drawerView;
    private DrawerLayout drawerLayout;
    // A reference to the button that switches the drawer to the social menu
    private Button socialButton;
    // A reference to the button that switches the drawer to the wallet menu
    private Button walletButton;
    /**
     * Found in the activity. Its adapter is replaced on each menu switch rather than updated.
     */
    private ListView menuList;
    private NavigationDrawerCallback callback;
    private DrawerMenuAdapter menuAdapter;

    // Click handlers wrap the actual action between the tracer's enter and exit calls
    private static void handleInviteClick(NavigationDrawerFragment fragment, View v) {
        d.d.a.c.a.g(v);
        try {
            fragment.onInviteRequested(v);
        } finally {
            d.d.a.c.a.h();
        }
    }

    private static void handleCloseClick(NavigationDrawerFragment fragment, View v) {
        d.d.a.c.a.g(v);
        try {
            fragment.onCloseRequested(v);
        } finally {
            d.d.a.c.a.h();
        }
    }

    private static void handleWalletClick(NavigationDrawerFragment fragment, View v) {
        d.d.a.c.a.g(v);
        try {
            fragment.showWalletMenu(v);
        } finally {
            d.d.a.c.a.h();
        }
    }

    private static void handleSocialClick(NavigationDrawerFragment fragment, View v) {
        d.d.a.c.a.g(v);
        try {
            fragment.showMainMenu(v);
        } finally {
            d.d.a.c.a.h();
        }
    }

    private static void handleMenuClick(NavigationDrawerFragment fragment, View v) {
        d.d.a.c.a.g(v);
        try {
            fragment.toggleDrawer(v);
        } finally {
            d.d.a.c.a.h();
        }
    }

    /*
     * Switch the drawer to display the wallet menu
     */
    private void showWalletMenu(View v) {

        // The chosen tab gets the accent background and primary text color, and the other tab goes
        // grey with dark text; showMainMenu applies the reverse.
        walletButton.setBackgroundResource(R.drawable.background_accent);
        walletButton.setTextColor(activity.getResources().getColor(R.color.colorPrimaryText));
        socialButton.setBackgroundResource(R.color.colorGrey);
        socialButton.setTextColor(activity.getResources().getColor(R.color.colorPrimaryDark));
        // A new list rather than a cleared one, so the adapter built over the previous list stays
        // untouched until it is replaced below.
        menuItems = new ArrayList<>();
        menuItems.add(new MenuItem2(NavigationTarget.NAV_WALLET, activity.getString(R.string.label_my_credits), IconGlyphs.glyphC));
        // Outside a US locale the list holds all ten entries. In a US locale the three guarded
        // blocks drop five of them (balance, ticket, family box, refund and support), leaving
        // five.
        if (!AppUtils.isUsLocale(this.activity)) {
            menuItems.add(new MenuItem2(NavigationTarget.NAV_SXCACCOUNT, activity.getString(R.string.label_balance), IconGlyphs.glyphD));
            menuItems.add(new MenuItem2(NavigationTarget.NAV_TICKET, activity.getString(R.string.label_sxc_ticket), IconGlyphs.glyphL));
        }
        menuItems.add(new MenuItem2(NavigationTarget.NAV_MY_CARDS, activity.getString(R.string.label_my_cards), IconGlyphs.glyphE));
        menuItems.add(new MenuItem2(NavigationTarget.NAV_MY_BILLINGS, activity.getString(R.string.label_my_invoices), IconGlyphs.glyphK));
        menuItems.add(new MenuItem2(NavigationTarget.NAV_ORANGE, activity.getString(R.string.label_orange), IconGlyphs.glyphI));
        if (!AppUtils.isUsLocale(this.activity)) {
            menuItems.add(new MenuItem2(NavigationTarget.NAV_INCOMING_CREDITS, activity.getString(R.string.label_family_box), IconGlyphs.glyphN));
        }
        // This label and the refund label use the fragment's own getString, which requires the
        // fragment to be attached to a context; the other labels go through the activity.
        menuItems.add(new MenuItem2(NavigationTarget.NAV_SETTINGS, getString(R.string.label_settings), IconGlyphs.glyphJ));
        if (!AppUtils.isUsLocale(this.activity)) {
            menuItems.add(new MenuItem2(NavigationTarget.NAV_REFUND, getString(R.string.refund_area_label), IconGlyphs.glyphO));
            menuItems.add(new MenuItem2(NavigationTarget.NAV_SUPPORT, activity.getString(R.string.label_support), IconGlyphs.glyphLowerW));
        }
        menuAdapter = new DrawerMenuAdapter(this.activity, menuItems);
        menuList.setAdapter(menuAdapter);
    }

    /*
     * Switch the drawer to display the profile menu
    */
    private void showMainMenu(View v) {

        socialButton.setBackgroundResource(R.drawable.background_accent);
        socialButton.setTextColor(activity.getResources().getColor(R.color.colorPrimaryText));
        walletButton.setBackgroundResource(R.color.colorGrey);
        walletButton.setTextColor(activity.getResources().getColor(R.color.colorPrimaryDark));
        // Always eight entries, with no locale checks. NAV_SETTINGS and NAV_SUPPORT appear in both
        // menus.
        menuItems = new ArrayList<>();
        menuItems.add(new MenuItem2(NavigationTarget.NAV_PROFILE, activity.getString(R.string.label_profile), IconGlyphs.glyphG));
        menuItems.add(new MenuItem2(NavigationTarget.NAV_BADGE, activity.getString(R.string.label_badges), IconGlyphs.glyphLowerX));
        menuItems.add(new MenuItem2(NavigationTarget.NAV_FRIENDS, activity.getString(R.string.label_friends), IconGlyphs.glyphLowerQ));
        menuItems.add(new MenuItem2(NavigationTarget.NAV_INVITED_FRIENDS, activity.getString(R.string.label_invited_friends), IconGlyphs.glyphLowerR));
        menuItems.add(new MenuItem2(NavigationTarget.NAV_GROUPS, activity.getString(R.string.label_clubs), IconGlyphs.glyphLowerB));
        menuItems.add(new MenuItem2(NavigationTarget.NAV_MY_ACCOUNT, activity.getString(R.string.label_my_account), IconGlyphs.glyphB));
        menuItems.add(new MenuItem2(NavigationTarget.NAV_SETTINGS, activity.getString(R.string.label_settings), IconGlyphs.glyphJ));
        menuItems.add(new MenuItem2(NavigationTarget.NAV_SUPPORT, activity.getString(R.string.label_support), IconGlyphs.glyphLowerW));
        menuAdapter = new DrawerMenuAdapter(this.activity, this.menuItems);
        menuList.setAdapter(menuAdapter);
    }

    /*
     * Open the Invite area
     */
    private void onInviteRequested(View v) {

        // Relies on the callback set in onAttach; after onDetach it is null.
        this.callback.openInvite();
    }

    /*
     * Close the drawer.
     */
    public void closeDrawer() {
        this.drawerLayout.closeDrawer(drawerView);
    }

    /*
     * Returns true if the drawer is currently open, false otherwise
     */
    public boolean isDrawerOpen() {

        // Checks only the drawer on the end edge, the same one toggleDrawer() opens and closes.
        return this.drawerLayout.isDrawerOpen(Gravity.END);
    }

    /*
     * Entry point of this fragment
     */
    public void setUp(AppCompatActivity activity, int fragmentId, DrawerLayout drawerLayout, UserProfile profile) {

        // Every view is looked up in the activity, not in the view returned by onCreateView, so
        // they must already be in the activity's hierarchy when this runs.
        this.activity = activity;
        this.drawerView = this.activity.findViewById(fragmentId);
        this.drawerLayout = drawerLayout;
        Button inviteButton = this.activity.findViewById(R.id.btnDrawerInviteFriends);
        inviteButton.setText(this.activity.getString(R.string.label_invite_friends));
        inviteButton.setOnClickListener(v -> handleInviteClick(this, v));

        ImageButton closeButton = this.activity.findViewById(R.id.btnCloseDrawer);
        closeButton.setOnClickListener(v -> handleCloseClick(this, v));

        TextView nameLabel = this.activity.findViewById(R.id.txtDrawerName);
        // Joins the first and last name with one space; a null name part prints as "null".
        nameLabel.setText(String.format("%s %s", profile.firstname, profile.lastname));
        // The first adapter wraps the initial empty list, and showMainMenu below replaces it with
        // the social menu.
        this.menuAdapter = new DrawerMenuAdapter(this.activity, this.menuItems);
        this.menuList =  this.activity.findViewById(R.id.listViewMenu);
        this.menuList.setOnItemClickListener(this);
        this.menuList.setAdapter(this.menuAdapter);
        this.socialButton =  this.activity.findViewById(R.id.btnDrawerSocial);
        this.walletButton = this.activity.findViewById(R.id.btnDrawerWallet);
        this.walletButton.setOnClickListener(v -> handleWalletClick(this, v));
        this.socialButton.setOnClickListener(v -> handleSocialClick(this, v));
        // This call must come after both tab buttons and menuList are looked up, because
        // showMainMenu dereferences them. It also marks the social tab as selected.
        this.showMainMenu(this.socialButton);

        Drawable lineToArrow = ContextCompat.getDrawable(this.activity, R.drawable.ic_menu_lines_to_arrow);
        // Both drawables must be AnimatedVectorDrawable instances, or these casts throw
        // ClassCastException.
        final AnimatedVectorDrawable animatedLineToArrow = (AnimatedVectorDrawable) lineToArrow;
        Drawable arrowToLine = ContextCompat.getDrawable(this.activity, R.drawable.ic_menu_arrow_to_lines);
        final AnimatedVectorDrawable animatedArrowToLine = (AnimatedVectorDrawable) arrowToLine;
        final ImageButton menuButton = (ImageButton) this.activity.findViewById(R.id.btnMenu);
        // The button starts by showing the arrow-to-lines drawable, without starting its
        // animation.
        menuButton.setImageDrawable(animatedArrowToLine);
        menuButton.setOnClickListener(v -> handleMenuClick(this, v));
        // Only onDrawerStateChanged does anything; the other three callbacks are empty.
        this.drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {

            @Override
            public void onDrawerOpened(View drawerView) {

            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

                // 2: the drawer is settling
                if (newState == 2) {

                    AnimatedVectorDrawable animationDrawable;

                    // The open check runs as settling begins, so the animation is chosen by
                    // whether the drawer reports open at that moment: open plays arrow-to-lines,
                    // otherwise lines-to-arrow.
                    if (isDrawerOpen()) {

                        menuButton.setImageDrawable(animatedArrowToLine);
                        animationDrawable = animatedArrowToLine;
                    } else {

                        menuButton.setImageDrawable(animatedLineToArrow);
                        animationDrawable = animatedLineToArrow;
                    }

                    // Starts the drawable just set, so each settle plays a full transition.
                    animationDrawable.start();
                }
            }
        });

    }

    private void toggleDrawer(View v) {

        // If the end drawer is open, a click closes it; otherwise the click opens it.
        if (isDrawerOpen()) {

            this.drawerLayout.closeDrawer(Gravity.END);
        } else {

            this.drawerLayout.openDrawer(Gravity.END);
        }
    }

    private void onCloseRequested(View v) {

        this.closeDrawer();
    }

    public NavigationDrawerFragment() {}

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        // Declares that this fragment takes part in the host's options menu.
        this.setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Context context) {

        super.onAttach(context);
        // A host that does not implement NavigationDrawerCallback fails at attach time with a
        // RuntimeException.
        if (context instanceof  NavigationDrawerCallback) {

            this.callback = (NavigationDrawerCallback) context;
        } else {

            throw new RuntimeException(context.toString()
                    + " must implement NavigationDrawerCallback");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.layout_drawer, container, false);
    }

    @Override
    public void onDetach() {

        super.onDetach();
        // The reference to the host is dropped here, so any item or invite click after this point
        // would meet a null callback.
        this.callback = null;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

        d.d.a.c.a.l(view, position);
        try {

            // The drawer is closed before the host hears of the selection. The position is read
            // against the current menuItems, which backs the adapter on screen.
            closeDrawer();
            callback.onMenuItemSelected(this.menuItems.get(position));
        } finally {
            d.d.a.c.a.m();
        }
    }
}
