/*
 * Lists the user's friends and lets a single tap pick one friend, sending that friend's id
 * straight to the host activity. A separate button navigates to the group-selection screen. The
 * list data comes from the activity-scoped FriendViewModel, whose friends LiveData refreshes the
 * adapter. Taps arrive back here through onFriendSelected because the adapter is given this
 * fragment as its listener.
 */
package com.caltanex.sixthmarketclient.messages.create;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.caltanex.common.models.profile.UserProfile;
import com.caltanex.common.models.profile2.LevelRanking;
import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.MediaPickerActivity;
import com.caltanex.sixthmarketclient.messages.create.friendlist.FriendListAdapter;

import app.dialog.SessionManager;
import app.listeners.FriendSelectionListener;
import app.core.common.listeners.FriendSelectionListener2;
import app.paging.source.UserPageSourceFactory;
import app.core.viewmodel.FriendViewModel;

public class CreateChannelFragment extends Fragment implements FriendSelectionListener {

    private UserProfile user;
    private MediaPickerActivity activity;
    private FriendSelectionListener2 listener;
    private FriendViewModel viewModel;

    public CreateChannelFragment() {
    }

    @Override
    public void onFriendSelected(@IntRange(from = 0) int position) {
        // Looks the friend up in the current friends value, so position must be a valid index into
        // the list last delivered to the adapter. The host gets a one-element array, for example
        // {42} for userId 42.
        LevelRanking friend = viewModel.friends.getValue().get(position);
        listener.onFriendsSelected(new int[]{friend.userId});

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_create_channel, container, false);
        user = SessionManager.getProfile(view.getContext());
        activity = (MediaPickerActivity) getActivity();
        View createGroupChannel = view.findViewById(R.id.btnCreateGroupChannel);
        // Uses the NavController that owns this view, so the group fragment opens in the same
        // activity and obtains the same FriendViewModel.
        createGroupChannel.setOnClickListener(v -> Navigation.findNavController(view).navigate(R.id.createGroupChannelFragment));


        UserPageSourceFactory factory = new UserPageSourceFactory(this.requireActivity().getApplication(), "", user.userId, user.userId);

        // The factory is used only when the activity has no FriendViewModel yet. Otherwise the
        // existing instance, with its friend list, is returned.
        viewModel = new ViewModelProvider(this.requireActivity(), factory).get(FriendViewModel.class);

        FriendListAdapter adapter = new FriendListAdapter(this, viewModel.getFriends());

        RecyclerView recyclerView = view.findViewById(R.id.recyclerViewFriends);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        // listen to friend list updates
        viewModel.friends.observe(getViewLifecycleOwner(), adapter::refresh);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws at attach if the host lacks FriendSelectionListener2, because onFriendSelected
        // calls the listener without a check.
        if (context instanceof FriendSelectionListener2) {
            listener = (FriendSelectionListener2) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnCreateChannelListener");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
