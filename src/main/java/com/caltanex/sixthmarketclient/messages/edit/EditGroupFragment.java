/*
 * Settings screen for a group channel: changing the channel picture, leaving the channel, clearing
 * its history, adding members and muting. It uses the activity-scoped ChannelViewModel, shared
 * with the other channel screens, and ProfilePhotoViewModel for picked pictures. Each tap goes
 * through a tracer wrapper into a small handler that opens a dialog, navigates, or calls the view
 * model. A picked picture is shown right away and sent as the channel image; if it has no file, it
 * is first written to one. When the view model reports that the user left, the activity finishes
 * with RESULT_OK.
 */
package com.caltanex.sixthmarketclient.messages.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.caltanex.sixthmarketclient.MediaPickerActivity;
import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.ViewIds;
import com.caltanex.sixthmarketclient.account.photo.ProfilePhotoViewModel;
import com.caltanex.sixthmarketclient.media.PictureResult;
import com.caltanex.sixthmarketclient.messages.chat.ChannelViewModel;
import com.caltanex.sixthmarketclient.util.UiHelper;

import app.dialog.DialogHelper;
import app.locale.Resource;
import app.tracking.agent.callback.ActivityTracer;

import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public final class EditGroupFragment extends Fragment {

    @NotNull
    public static final EditGroupFragment.Companion Companion = new EditGroupFragment.Companion( null );
    /**
     * Set in onViewCreated and used when navigating to the add member screen.
     */
    private NavController navController;

    private ChannelViewModel channelViewModel;

    private ProfilePhotoViewModel pictureViewModel;

    /**
     * Maps view id to the view found under getView(); onDestroyView empties it so views from a
     * destroyed hierarchy are not reused.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    private boolean isVisible = true;

    public EditGroupFragment() {
        super();
    }

    private final void setupClickListeners() {
        // Asks the view model to load the channel details each time the view is created, before
        // any listener is bound.
        this.channelViewModel.loadChannelInfo();
        ImageView channelImage = ( ImageView ) this.findCachedView( ViewIds.channelImage );
        // Tapping the channel image reaches handleImageClick through onBackClicked and opens the
        // picker's image source dialog.
        channelImage.setOnClickListener( ( view ) -> onBackClicked( this, view ) );

        Button leaveButton = ( Button ) this.findCachedView( ViewIds.leaveButton );
        leaveButton.setOnClickListener( ( view ) -> onLeaveClicked( this, view ) );

        Button clearButton = ( Button ) this.findCachedView( ViewIds.clearHistoryButton );
        clearButton.setOnClickListener( ( view ) -> onClearClicked( this, view ) );

        LinearLayout addMemberLayout = ( LinearLayout ) this.findCachedView( ViewIds.addMemberLayout );
        addMemberLayout.setOnClickListener( ( view ) -> onAddMemberClicked( this, view ) );

        SwitchCompat muteSwitch = ( SwitchCompat ) this.findCachedView( ViewIds.muteSwitch );
        // A click listener rather than a checked-change listener, so only user taps toggle mute,
        // not calls to setChecked from code.
        muteSwitch.setOnClickListener( ( view ) -> onMuteClicked( this, view ) );
    }

    /**
     * Precondition: the host activity is a MediaPickerActivity; any other host makes the cast
     * throw ClassCastException.
     */
    private static final void handleImageClick( EditGroupFragment fragment, View view ) {
        ( ( MediaPickerActivity ) fragment.requireActivity() ).showImageSourceDialog();
    }

    private static final void handleLeaveClick( EditGroupFragment fragment, View view ) {
        fragment.showLeaveChannelDialog();
    }

    private static final void handleClearClick( EditGroupFragment fragment, View view ) {
        fragment.showClearHistoryDialog();
    }

    private static final void handleAddMemberClick( EditGroupFragment fragment, View view ) {
        // Navigates by destination id through the controller found in onViewCreated.
        fragment.navController.navigate( R.id.editChannelAddMemberFragment );
    }

    private static final void handleMuteClick( EditGroupFragment fragment, View view ) {
        fragment.channelViewModel.toggleMute();
    }

    /**
     * this::leaveChannel is bound now but runs only when OK is pressed, after the dialog has been
     * dismissed.
     */
    private final void showLeaveChannelDialog() {
        // OK leaves the channel; see LeaveChannelListener.
        DialogHelper.showTwoButtonDialog( this.getContext(), this.getString( R.string.sxcmessenger_dialog_leave_channel ), this.getString( R.string.label_ok ), this.getString( R.string.label_cancel ), R.drawable.ic_alert, new LeaveChannelListener( this::leaveChannel ) );
    }

    /** Once the server took the user out, the chat closes and the channel list is reloaded. */
    private final void leaveChannel() {
        // The callback gets whether the leave worked; on false nothing changes on screen.
        // getActivity is checked because the fragment may be detached by the time the result
        // arrives.
        this.channelViewModel.leaveChannel( left -> {
            if ( left && this.getActivity() != null ) {
                // RESULT_OK with an empty intent tells the activity that started this one that the
                // channel was left.
                this.getActivity().setResult( android.app.Activity.RESULT_OK, new android.content.Intent() );
                this.getActivity().finish();
            }
        } );
    }

    private final void showClearHistoryDialog() {
        // The method reference captures the current channelViewModel; clearHistory runs only after
        // OK, and cancel only dismisses the dialog.
        DialogHelper.showTwoButtonDialog( this.getContext(), this.getString( R.string.sxcmessenger_dialog_clear_history ), this.getString( R.string.label_ok ), this.getString( R.string.label_cancel ), R.drawable.ic_alert, new ClearHistoryListener( this.channelViewModel::clearHistory ) );
    }

    private final void onSaveResult( Resource<Boolean> result ) {
        // Boolean.TRUE.equals treats null data as false without unboxing, so a result with no data
        // never shows the dialog.
        if ( Boolean.TRUE.equals( result.getData() ) ) {
            UiHelper.Companion.showErrorDialog( this.getContext(), null, null );
        }

    }

    private final void onChannelImageChanged( Resource<PictureResult> result ) {
        // Results that carry no picture are ignored.
        PictureResult picture = result.getData();
        if ( picture != null ) {
            Bitmap pic = picture.getBitmap();
            // centerInside then circleCrop fits the bitmap and clips it to a circle; if the load
            // fails, the round button background is shown instead.
            Glide.with( this.requireContext() ).load( pic ).apply( new RequestOptions().centerInside().circleCrop() ).error( R.drawable.background_button_circle_no_padding )
                    .into( ( ImageView ) this.findCachedView( ViewIds.channelImage ) );
            File file = picture.getFile();
            // handled records which path ran: Unit when a file was present and setChannelImage was
            // called, null when the bitmap still has to be saved.
            Unit handled;
            if ( file != null ) {
                this.channelViewModel.setChannelImage( file );
                handled = Unit.INSTANCE;
            } else {
                handled = null;
            }

            // Without a file the bitmap is saved first and then set as the channel image.
            if ( handled == null ) {
                // The file name is fixed, so every save of a channel picture uses the same name;
                // onChannelImageSaved then passes the saved file to setChannelImage.
                this.pictureViewModel.saveBitmap( pic, "channel_image.jpg", ( picFile ) -> onChannelImageSaved( this, picFile ) );
            }
        }

    }

    /**
     * Returns Unit.INSTANCE to match the Kotlin function type of the save callback.
     */
    private static final Unit onChannelImageSaved( EditGroupFragment fragment, File picFile ) {
        fragment.channelViewModel.setChannelImage( picFile );
        return Unit.INSTANCE;
    }

    private static final void onBackClicked( EditGroupFragment fragment, View v ) {
        // Each on*Clicked wrapper pairs enter and exit around its handler, with exit in finally so
        // it runs even if the handler throws.
        ActivityTracer.enter( v );
        try {
            handleImageClick( fragment, v );
        } finally {
            ActivityTracer.exit();
        }

    }

    private static void onLeaveClicked( EditGroupFragment fragment, View v ) {
        ActivityTracer.enter( v );
        try {
            handleLeaveClick( fragment, v );
        } finally {
            ActivityTracer.exit();
        }

    }

    private static void onClearClicked( EditGroupFragment fragment, View v ) {
        ActivityTracer.enter( v );
        try {
            handleClearClick( fragment, v );
        } finally {
            ActivityTracer.exit();
        }

    }

    private static void onAddMemberClicked( EditGroupFragment fragment, View v ) {
        ActivityTracer.enter( v );
        try {
            handleAddMemberClick( fragment, v );
        } finally {
            ActivityTracer.exit();
        }

    }

    private static void onMuteClicked( EditGroupFragment fragment, View v ) {
        ActivityTracer.enter( v );
        try {
            handleMuteClick( fragment, v );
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
    public void onAttach( @NotNull Context context ) {
        super.onAttach( context );
    }

    @Override
    public void onCreate( @Nullable Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        FragmentActivity activity = this.requireActivity();
        // Both view models come from the activity's store, so the channel state and picked
        // pictures are shared with other fragments of the same activity.
        this.channelViewModel = new ViewModelProvider( activity ).get( ChannelViewModel.class );
        activity = this.requireActivity();
        this.pictureViewModel = new ViewModelProvider( activity ).get( ProfilePhotoViewModel.class );
    }

    @Nullable
    @Override
    public View onCreateView( @NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState ) {
        return inflater.inflate( R.layout.fragment_edit_group, container, false );
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Empties the cache so a recreated view is looked up again, not served from the old
        // hierarchy.
        this.clearViewCache();
    }

    @Override
    public void onViewCreated( @NotNull View view, @Nullable Bundle savedInstanceState ) {
        super.onViewCreated( view, savedInstanceState );
        // requireView throws if there is no view; here it returns the same view that was passed
        // in.
        View root = this.requireView();
        this.navController = Navigation.findNavController( root );

        // Observers are bound to the view lifecycle, so they are removed when the view is
        // destroyed and are not added twice when it is recreated.
        this.pictureViewModel.getProfileResult().observe( this.getViewLifecycleOwner(), result -> this.onChannelImageChanged( result ) );

        this.channelViewModel.getSaveResult().observe( this.getViewLifecycleOwner(), result -> this.onSaveResult( result ) );
        // Listeners are bound here rather than in onCreate because findCachedView needs the view
        // to exist.
        this.setupClickListeners();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion( DefaultConstructorMarker constructorMarker ) {
            this();
        }
    }
}
