/*
 * Collects a channel name and picture and sends friend ids to the host activity. Typing writes the
 * text into the activity-scoped FriendViewModel, and its channelName observer enables or disables
 * the fab. The view model's avatar LiveData supplies the image drawn on the picture button. The
 * host must implement FriendSelectionListener2, which receives both the picture request and the id
 * array when the fab is pressed.
 */
package com.caltanex.sixthmarketclient.messages.create;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.caltanex.common.models.profile.UserProfile;
import com.caltanex.common.models.profile2.LevelRanking;
import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.MediaPickerActivity;

import app.dialog.SessionManager;
import app.listeners.FriendSelectionListener;
import app.core.common.listeners.FriendSelectionListener2;
import app.paging.source.UserPageSourceFactory;
import app.core.viewmodel.FriendViewModel;

import java.util.List;

public class ChannelInfoFragment extends Fragment implements FriendSelectionListener, TextWatcher {

    private ImageView avatarView;
    private FriendSelectionListener2 listener;
    private UserProfile user;
    private MediaPickerActivity activity;
    private FriendViewModel viewModel;
    private FloatingActionButton fab;

    /**
     * Throws at attach unless the host implements FriendSelectionListener2. The fab and picture
     * handlers call that listener without a null check, and onDetach clears it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FriendSelectionListener2) {
            listener = (FriendSelectionListener2) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_channel_info, container, false);

        fab = view.findViewById(R.id.fab);
        fab.setOnClickListener(this::submitSelectedFriends);
        // pick picture
        view.findViewById(R.id.btnAddPicture).setOnClickListener(this::requestPicture);
        // The picture button is also the avatar target, so showChannelImage draws the chosen
        // bitmap on the control the user tapped.
        avatarView = view.findViewById(R.id.btnAddPicture);

        TextView channelName = view.findViewById(R.id.txtChannelName);
        channelName.addTextChangedListener(this);

        user = SessionManager.getProfile(view.getContext());
        activity = (MediaPickerActivity) getActivity();
        UserPageSourceFactory factory = new UserPageSourceFactory(this.requireActivity().getApplication(), "", user.userId, user.userId);
        // Because the view model is scoped to the activity, this fragment gets the same
        // FriendViewModel as its sibling fragments. The factory only runs when no instance exists
        // yet.
        viewModel = new ViewModelProvider(this.requireActivity(), factory).get(FriendViewModel.class);
        // These observers are bound to the view lifecycle, so they re-deliver the latest image and
        // name when the view is recreated, which restores the picture and the fab state.
        viewModel.avatar.observe(getViewLifecycleOwner(), this::showChannelImage);
        viewModel.channelName.observe(getViewLifecycleOwner(), this::updateFabState);

        RecyclerView recyclerView = view.findViewById(R.id.recyclerViewFriends);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        // With selected=false, the in-package adapter shows full names and ignores taps, so this
        // list does not call onFriendSelected.
        FriendListAdapter adapter = new FriendListAdapter(viewModel.getFriends(), false);
        recyclerView.setAdapter(adapter);

        return view;
    }

    /**
     * Null or empty names disable the fab with the light accent tint. For example, "" gives a
     * disabled fab, while "x" gives an enabled fab with colorAccent.
     */
    private void updateFabState(String s) {
        boolean enabled = !TextUtils.isEmpty(s);
        fab.setEnabled(enabled);
        fab.setBackgroundTintList(getResources().getColorStateList(enabled ? R.color.colorAccent : R.color.colorAccentLight));
    }

    public void onDetach() {
        super.onDetach();
        listener = null;
    }


    @Override
    public void onFriendSelected(int position) {

    }

    /**
     * Sends the userId of every entry that getFriends() returns, in list order. For example, ids 7
     * and 9 become {7, 9}, and an empty list sends an empty array.
     */
    private void submitSelectedFriends(View unused) {
        List<LevelRanking> list = viewModel.getFriends();
        int[] ids = new int[list.size()];
        for (int i = 0; i < list.size(); i++) {
            ids[i] = list.get(i).userId;
        }
        listener.onFriendsSelected(ids);
    }

    private void requestPicture(View unused) {
        listener.onPictureRequested();
    }

    private void showChannelImage(Bitmap bitmap) {
        Glide.with(requireContext())
                .load(bitmap)
                .apply(new RequestOptions().centerInside().circleCrop())
                .into(avatarView);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Every edit goes through channelName, whose observer updates the fab, so the button state
        // follows each change to the text.
        viewModel.channelName.setValue(s.toString());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
