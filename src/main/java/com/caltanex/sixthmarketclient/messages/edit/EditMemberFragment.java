/*
 * Screen for a single channel member, offering removal and mute, backed by the activity-scoped
 * ChannelViewModel shared with the other channel screens. When the view is created, it asks the
 * view model to load channel info and binds the buttons. Each tap goes through a tracer wrapper
 * into a handler that calls the view model. The cancel handler has an empty body, so that tap is
 * only traced. Views are found by id through a cache that is emptied when the view is destroyed.
 */
package com.caltanex.sixthmarketclient.messages.edit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.ViewIds;
import com.caltanex.sixthmarketclient.messages.chat.ChannelViewModel;

import app.tracking.agent.callback.ActivityTracer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.LinkedHashMap;
import java.util.Map;

public final class EditMemberFragment extends Fragment {

    private ChannelViewModel channelViewModel;

    private NavController navController;

    /**
     * Maps view id to the view found under getView(); valid only for the current view hierarchy.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    public EditMemberFragment() {
        super();
    }

    private final void setupViews() {
        // Loads channel info each time the view is created, before the buttons are bound.
        channelViewModel.loadChannelInfo();
        Button removeButton = ( Button ) this.findCachedView( ViewIds.removeMemberButton );
        // removeMember takes no argument, so which member is removed is held by the view model,
        // not passed from this screen.
        removeButton.setOnClickListener( ( view ) -> onRemoveClicked( this, view ) );

        SwitchCompat muteSwitch = ( SwitchCompat ) this.findCachedView( ViewIds.muteSwitch );
        // A click listener, so only user taps toggle mute, not calls to setChecked from code.
        muteSwitch.setOnClickListener( ( view ) -> onMuteToggled( this, view ) );

        Button cancelButton = ( Button ) this.findCachedView( ViewIds.clearHistoryButton );
        // This lambda captures no fragment because the handler does not use one.
        cancelButton.setOnClickListener( ( view ) -> onCancelClicked( view ) );
    }

    private static final void handleRemoveClick( EditMemberFragment fragment, View view ) {
        fragment.channelViewModel.removeMember();
    }

    private static final void handleMuteClick( EditMemberFragment fragment, View view ) {
        fragment.channelViewModel.toggleMute();
    }

    private static final void handleCancelClick( View view ) {
        // Intentionally does nothing.
    }

    private static void onRemoveClicked( EditMemberFragment fragment, View v ) {
        // enter and exit are paired, with exit in finally so it runs even if the handler throws.
        ActivityTracer.enter( v );
        try {
            handleRemoveClick( fragment, v );
        } finally {
            ActivityTracer.exit();
        }

    }

    private static void onMuteToggled( EditMemberFragment fragment, View v ) {
        ActivityTracer.enter( v );
        try {
            handleMuteClick( fragment, v );
        } finally {
            ActivityTracer.exit();
        }

    }

    private static void onCancelClicked( View v ) {
        ActivityTracer.enter( v );
        try {
            handleCancelClick( v );
        } finally {
            ActivityTracer.exit();
        }

    }

    public void clearViewCache() {
        this.viewCache.clear();
    }

    @Nullable
    public View findCachedView( int viewId ) {
        Map<Integer, View> cache = this.viewCache;
        View view = cache.get( viewId );
        if ( view == null ) {
            View root = this.getView();
            if ( root != null ) {
                view = root.findViewById( viewId );
                if ( view != null ) {
                    cache.put( viewId, view );
                    return view;
                }
            }

            view = null;
        }

        return view;
    }

    @Override
    public void onCreate( @Nullable Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        FragmentActivity activity = this.requireActivity();
        // Scoped to the activity, so this screen shares one ChannelViewModel instance with the
        // other channel fragments of that activity.
        this.channelViewModel = new ViewModelProvider( activity ).get( ChannelViewModel.class );
    }

    @Nullable
    @Override
    public View onCreateView( @NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState ) {
        return inflater.inflate( R.layout.fragment_edit_member, container, false );
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears views of the destroyed hierarchy so a recreated view is looked up anew.
        this.clearViewCache();
    }

    @Override
    public void onViewCreated( @NotNull View view, @Nullable Bundle savedInstanceState ) {
        super.onViewCreated( view, savedInstanceState );
        // findNavController walks up from the view to the navigation host, so it needs the view to
        // be attached under one.
        this.navController = Navigation.findNavController( view );
        // Buttons are bound only once the view exists, since findCachedView returns null before
        // that.
        this.setupViews();
    }
}
