/*
 * Lets the user build a selection of several friends before moving on to channel details. Tapping
 * a row in the full friend list toggles that friend in the activity-scoped FriendViewModel. A
 * second list, built from the same view-model data, shows the selection. An empty-state label
 * follows the view model's isEmpty flag. The fab navigates to the channel info screen, which reads
 * the same view model.
 */
package com.caltanex.sixthmarketclient.messages.create;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caltanex.common.models.profile.UserProfile;
import com.caltanex.sixthmarketclient.R;

import app.dialog.SessionManager;
import app.listeners.FriendSelectionListener;
import app.paging.source.UserPageSourceFactory;
import app.core.viewmodel.FriendViewModel;

public class CreateGroupChannelFragment extends Fragment implements FriendSelectionListener {

    private UserProfile user;
    private FriendViewModel viewModel;
    private View rootView;
    /**
     * Two different adapter classes share the name FriendListAdapter. This field uses the
     * friendlist package class, which takes a listener. selectedFriendsAdapter uses the
     * same-package class, which does not take one.
     */
    private com.caltanex.sixthmarketclient.messages.create.friendlist.FriendListAdapter friendsAdapter;
    private FriendListAdapter selectedFriendsAdapter;

    public CreateGroupChannelFragment() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_create_group_channel, container, false);
        user = SessionManager.getProfile(rootView.getContext());

        rootView.findViewById(R.id.fab).setOnClickListener(this::navigateToChannelInfo);

        TextView emptyView = rootView.findViewById(R.id.emptyView);
        emptyView.setText(getString(R.string.label_no_friends));

        RecyclerView recyclerView = rootView.findViewById(R.id.recyclerViewFriends);
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        UserPageSourceFactory factory = new UserPageSourceFactory(this.requireActivity().getApplication(), "", user.userId, user.userId);
        viewModel = new ViewModelProvider(this.requireActivity(), factory).get(FriendViewModel.class);

        friendsAdapter = new com.caltanex.sixthmarketclient.messages.create.friendlist.FriendListAdapter(this, viewModel.getFriends());
        viewModel.friends.observe(getViewLifecycleOwner(), friendsAdapter::refresh);
        viewModel.isEmpty.observe(getViewLifecycleOwner(), this::updateEmptyState);
        recyclerView.setAdapter(friendsAdapter);

        RecyclerView selectedFriends = rootView.findViewById(R.id.listViewSelectedFriends);
        selectedFriendsAdapter = new FriendListAdapter(viewModel.getFriends(), true);
        selectedFriends.setAdapter(selectedFriendsAdapter);

        return rootView;
    }

    /**
     * This only runs while the view exists, because the observer is tied to the view lifecycle
     * owner, so getView() is available here. A value of true shows the label; false sets GONE so
     * the label takes no space.
     */
    private void updateEmptyState(Boolean userList) {
        View emptyView = getView().findViewById(R.id.emptyView);
        emptyView.setVisibility(userList ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onFriendSelected(int position) {
        // Toggles the state in the view model first so both adapters bind the new value. The full
        // list redraws only the tapped row, while the selected list is rebound entirely because it
        // is not told which of its rows changed.
        viewModel.toggleSelection(position);
        friendsAdapter.notifyItemChanged(position);
        selectedFriendsAdapter.notifyDataSetChanged();
    }

    private void navigateToChannelInfo(View view) {
        Navigation.findNavController(rootView).navigate(R.id.channelInfoFragment);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
