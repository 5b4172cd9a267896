/*
 * Adds members to a channel using the activity-scoped ChannelViewModel, which it shares with the
 * other channel screens. Once the view exists, it observes the friends paging data and the empty
 * flag, then builds both list adapters from the view model's friend list. Selecting a friend
 * toggles it in the view model and redraws both lists. The confirm button asks the view model to
 * add the members, then pops this screen on success or shows an error dialog on failure. Views are
 * found by id through a cache that is emptied when the view is destroyed.
 */
package com.caltanex.sixthmarketclient.messages.edit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.caltanex.common.models.profile2.LevelRanking;
import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.ViewIds;
import com.caltanex.sixthmarketclient.messages.chat.ChannelViewModel;
import com.caltanex.sixthmarketclient.messages.create.FriendListAdapter;
import com.caltanex.sixthmarketclient.util.UiHelper;

import app.listeners.FriendSelectionListener;
import app.tracking.agent.callback.ActivityTracer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class AddMemberFragment extends Fragment implements FriendSelectionListener {

    private ChannelViewModel channelViewModel;

    private NavController navController;

    private FriendListAdapter tagAdapter;

    private SelectedFriendsAdapter friendsAdapter;

    /**
     * Maps view id to the view found under getView(); entries belong only to the current view
     * hierarchy, which is why onDestroyView clears it.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    public AddMemberFragment() {
        super();
    }

    private final void setupViews() {
        FloatingActionButton confirmButton = ( FloatingActionButton ) this.findCachedView( ViewIds.confirmFab );
        // Taps go through onConfirmClicked so the tracer wraps the add request.
        confirmButton.setOnClickListener( ( view ) -> onConfirmClicked( this, view ) );
        ( ( RecyclerView ) this.findCachedView( ViewIds.friendsRecycler ) ).setHasFixedSize( true );

        // Both adapters are built from the view model's friend list, and onFriendSelected tells
        // each of them to redraw after a toggle.
        List<LevelRanking> friends = this.channelViewModel.getFriends();
        this.friendsAdapter = new SelectedFriendsAdapter( friends, this );
        RecyclerView friendsList = ( RecyclerView ) this.findCachedView( ViewIds.friendsRecycler );
        friendsList.setAdapter( this.friendsAdapter );

        friends = this.channelViewModel.getFriends();
        this.tagAdapter = new FriendListAdapter( friends, true );
        ( ( RecyclerView ) this.findCachedView( ViewIds.tagsRecycler ) ).setAdapter( this.tagAdapter );
    }

    private static final void confirmAddMembers( AddMemberFragment fragment, View view ) {
        // The view model calls back with true when the members were updated and false otherwise.
        fragment.channelViewModel.addMembers( ( updated ) -> handleSaveResult( fragment, updated ) );
    }

    private static final void handleSaveResult( AddMemberFragment fragment, boolean updated ) {
        if ( updated ) {
            // On success this screen is popped, returning to the previous destination on the
            // navigation back stack.
            fragment.navController.popBackStack();
        } else {
            // On failure the screen stays open, so the selection can be confirmed again.
            UiHelper.Companion.showErrorDialog( fragment.getContext(), null, null );
        }

    }

    private static void onConfirmClicked( AddMemberFragment fragment, View view ) {
        ActivityTracer.enter( view );
        try {
            confirmAddMembers( fragment, view );
        } finally {
            ActivityTracer.exit();
        }

    }

    /**
     * Each paged list from the view model replaces the content of the selected friends list.
     */
    private static final void onFriendUpdated( AddMemberFragment fragment, PagedList<LevelRanking> friends ) {
        fragment.friendsAdapter.submitList( friends );
    }

    private static final void onEmptyStateChanged( AddMemberFragment fragment, Boolean isEmpty ) {
        fragment.updateEmptyState( isEmpty );
    }

    private final void updateEmptyState( boolean isEmpty ) {
        TextView emptyView = ( TextView ) this.findCachedView( ViewIds.emptyText );
        // The empty text is shown only while the view model reports an empty state.
        emptyView.setVisibility( isEmpty ? View.VISIBLE : View.GONE );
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
    public void onFriendSelected( int position ) {
        // The view model toggles first, so both adapters redraw from the updated state.
        // notifyItemChanged redraws only that position in the selected list, while
        // notifyDataSetChanged redraws every row of the tag list.
        this.channelViewModel.toggleFriend( position );
        this.friendsAdapter.notifyItemChanged( position );
        this.tagAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate( @Nullable Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        FragmentActivity activity = this.requireActivity();
        // Scoped to the activity, so this screen gets the same ChannelViewModel instance as the
        // other fragments of that activity.
        this.channelViewModel = new ViewModelProvider( activity ).get( ChannelViewModel.class );
    }

    @Nullable
    @Override
    public View onCreateView( @NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState ) {
        return inflater.inflate( R.layout.fragment_add_member, container, false );
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops references to the destroyed view hierarchy, so a recreated view is looked up anew.
        this.clearViewCache();
    }

    @Override
    public void onViewCreated( @NotNull View view, @Nullable Bundle savedInstanceState ) {
        super.onViewCreated( view, savedInstanceState );
        // The controller is found from the view, so it is only available from this point on.
        this.navController = Navigation.findNavController( view );

        // LiveData delivers to observers only once the view lifecycle has started, which is after
        // this method returns, so friendsAdapter already exists when onFriendUpdated first runs.
        // The view lifecycle owner also removes these observers when the view is destroyed.
        this.channelViewModel.getFriendsLiveData().observe( this.getViewLifecycleOwner(), friends -> onFriendUpdated( this, friends ) );

        this.channelViewModel.getEmptyState().observe( this.getViewLifecycleOwner(), isEmpty -> onEmptyStateChanged( this, isEmpty ) );

        this.setupViews();
    }
}
