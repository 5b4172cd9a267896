/*
 * Collects a new community group's name, description, two spinner choices and an optional picture,
 * creates the group through CommunityApi and hands it back to the calling screen. A picture from
 * the media picker arrives through the observed ProfilePhotoViewModel result. It is shown
 * circle-cropped and leaves a file path in picturePath, either at once or after the view model
 * saves the bitmap. Create is enabled only while the confirm checkbox is ticked. On success an
 * optional image upload follows, then the activity finishes with RESULT_OK and the group under
 * "GROUP_WALL"; on error the button returns and a snackbar explains.
 */
package com.caltanex.sixthmarketclient.groups;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.gson.Gson;
import com.caltanex.apilibrary.CommunityApi;
import com.caltanex.common.models.profile.UserProfile;
import com.caltanex.common.models.w.GroupImages;
import com.caltanex.common.models.w.GroupSummary;
import com.caltanex.sixthmarketclient.MediaPickerActivity;
import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.ViewIds;
import com.caltanex.sixthmarketclient.account.photo.ProfilePhotoViewModel;
import com.caltanex.sixthmarketclient.media.PictureResult;
import com.caltanex.sixthmarketclient.util.UiHelper;
import com.caltanex.sixthmarketclient.widget.SxcProgressFullScreenView;

import app.dialog.DialogHelper;
import app.dialog.PreferencesStore;
import app.listeners.ApiCallback;
import app.locale.Resource;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public final class CreateGroupActivity extends MediaPickerActivity {
    /**
     * Empty holder with no members; it exists only so the class exposes a static Companion
     * instance.
     */
    public static final Companion Companion = new CreateGroupActivity.Companion(null);

    /**
     * Read from PreferencesStore in onCreate; submitGroup and the image upload send its userId.
     */
    private UserProfile user;
    private ProfilePhotoViewModel pictureViewModel;
    /**
     * Local path of the group picture, set in onPictureLoaded or later by PicturePathCallback; an
     * empty or null value makes submitGroup skip the image upload.
     */
    private String picturePath;
    /**
     * Maps a view id to its looked-up View so findCachedViewById searches the layout only once per
     * id.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap();

    /**
     * These static accessors give the anonymous ApiCallback in submitGroup access to the private
     * fields.
     */
    public static final String getPicturePath(CreateGroupActivity activity) {
        return activity.picturePath;
    }

    public static final UserProfile getUser(CreateGroupActivity activity) {
        return activity.user;
    }

    public static final void setPicturePath(CreateGroupActivity activity, String picturePath) {
        activity.picturePath = picturePath;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        d.d.a.c.a.i(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_group);
        // The view model is bound to this activity, so the observer below lives only as long as
        // the activity's lifecycle.
        pictureViewModel = new ViewModelProvider(this).get(ProfilePhotoViewModel.class);
        pictureViewModel.getProfileResult().observe(this, result -> onPictureLoaded(result));
        // Loaded before initViews so the user is in place before any click can reach submitGroup.
        user = PreferencesStore.getUser(this);
        initViews();
    }

    private final void initViews() {
        setSupportActionBar((Toolbar) findCachedViewById(ViewIds.toolbar));
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayShowHomeEnabled(true);
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        ((ImageView) findCachedViewById(ViewIds.infoButton)).setOnClickListener(view -> onInfoClicked(this, view));
        ((ImageView) findCachedViewById(ViewIds.groupPicture)).setOnClickListener(view -> onPictureClicked(this, view));
        ((Button) findCachedViewById(ViewIds.createButton)).setOnClickListener(view -> onCreateClicked(this, view));
        ((CheckBox) findCachedViewById(ViewIds.confirmCheckBox)).setOnCheckedChangeListener(
                (button, isChecked) -> onConfirmCheckedChanged(this, button, isChecked));
        ((Button) findCachedViewById(ViewIds.createButton)).setEnabled(((CheckBox) findCachedViewById(ViewIds.confirmCheckBox)).isChecked());
    }

    private static final void onInfoClicked(CreateGroupActivity activity, View view) {
        d.d.a.c.a.g(view);
        // The call after g runs on both the normal and the throwing path; on failure the throwable
        // is rethrown unchanged.
        try {
            activity.showInfoDialog();
            d.d.a.c.a.h();
        } catch (Throwable e) {
            d.d.a.c.a.h();
            throw e;
        }
    }

    private static final void onPictureClicked(CreateGroupActivity activity, View view) {
        d.d.a.c.a.g(view);
        try {
            activity.showImageSourceDialog();
            d.d.a.c.a.h();
        } catch (Throwable e) {
            d.d.a.c.a.h();
            throw e;
        }
    }

    private static final void onCreateClicked(CreateGroupActivity activity, View view) {
        d.d.a.c.a.g(view);
        try {
            activity.submitGroup(view);
            d.d.a.c.a.h();
        } catch (Throwable e) {
            d.d.a.c.a.h();
            throw e;
        }
    }

    /**
     * The state is read from the checkbox itself rather than from isChecked. Both give the same value.
     */
    private static final void onConfirmCheckedChanged(CreateGroupActivity activity, CompoundButton compoundButton, boolean isChecked) {
        ((Button) activity.findCachedViewById(ViewIds.createButton)).setEnabled(((CheckBox) activity.findCachedViewById(ViewIds.confirmCheckBox)).isChecked());
    }

    private final void onPictureLoaded(Resource<PictureResult> result) {
        PictureResult picture = result.take();
        // When take() yields null, nothing changes: the picture view and picturePath keep their
        // previous state.
        if (picture != null) {
            ((RequestBuilder) Glide.with(this).load(picture.getBitmap()).circleCrop()).into((ImageView) findCachedViewById(ViewIds.groupPicture));
            File file = picture.getFile();
            if (file != null) {
                // The picker already produced a file, so its path is used directly and nothing is
                // saved.
                this.picturePath = file.getPath();
            } else {
                // No file yet: save the bitmap and keep the resulting path
                pictureViewModel.saveBitmap(picture.getBitmap(), "group_pic.jpg", new PicturePathCallback());
            }
        }
    }

    private final void showInfoDialog() {
        DialogHelper.showOneButtonDialog(this, getString(R.string.label_create_group_info), getString(R.string.label_ok), null,
                dialog -> dismissDialog(dialog));
    }

    private static final void dismissDialog(androidx.appcompat.app.AlertDialog dialog) {
        dialog.cancel();
    }

    private final void submitGroup(final View view) {
        // Only position 1 sends "1": position 1 gives "1", while position 0 or 2 gives "0". The
        // open spinner follows the same rule.
        boolean closed = ((Spinner) findCachedViewById(ViewIds.closedGroupSpinner)).getSelectedItemPosition() == 1;
        boolean open = ((Spinner) findCachedViewById(ViewIds.openGroupSpinner)).getSelectedItemPosition() == 1;
        ((SxcProgressFullScreenView) findCachedViewById(ViewIds.progressView)).show();
        // 8 is View.GONE, which stops a second tap while the request is pending; onTextReceived
        // restores it with 0 (VISIBLE).
        view.setVisibility(8);
        CommunityApi instance = CommunityApi.getInstance();
        instance.createGroup(this, null, this.user.userId, ((EditText) findCachedViewById(ViewIds.groupNameInput)).getText().toString(), ((EditText) findCachedViewById(ViewIds.groupDescriptionInput)).getText().toString(), closed ? "1" : "0", open ? "1" : "0", new ApiCallback() {
            @Override
            public void onJsonReceived(JSONObject response) {
                // The JSON body is mapped onto GroupSummary; its id is what the image upload
                // attaches the picture to.
                GroupSummary group = new Gson().fromJson(response.toString(), GroupSummary.class);
                String picturePath = CreateGroupActivity.getPicturePath(CreateGroupActivity.this);
                // picturePath is read here, when the create call answers, so a path set by
                // PicturePathCallback in the meantime is still used.
                if (!TextUtils.isEmpty(picturePath)) {
                    CommunityApi communityApi = CommunityApi.getInstance();
                    final CreateGroupActivity createGroupActivity = CreateGroupActivity.this;
                    String userId = CreateGroupActivity.getUser(createGroupActivity).userId;
                    String groupId = group.id;
                    String picturePath2 = CreateGroupActivity.getPicturePath(CreateGroupActivity.this);
                    // The activity finishes only inside the upload callback, so the progress view
                    // stays up until the image call answers.
                    communityApi.uploadGroupImage(createGroupActivity, userId, groupId, picturePath2,
                            images -> groupResult(group, createGroupActivity, images));
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("GROUP_WALL", group);
                // -1 is Activity.RESULT_OK; the caller receives the created group under the
                // "GROUP_WALL" extra.
                CreateGroupActivity.this.setResult(-1, intent);
                CreateGroupActivity.this.finish();
            }

            // Produces the same result as the direct path in onJsonReceived; the uploaded images
            // are received but not placed in the intent.
            private void groupResult(GroupSummary group, CreateGroupActivity activity, GroupImages images) {
                Intent intent = new Intent();
                intent.putExtra("GROUP_WALL", group);
                activity.setResult(-1, intent);
                activity.finish();
            }

            @Override
            public void onTextReceived(String errorMessage) {
                // The message is the backend's error names joined by org.json, each in quotes; the
                // quotes are dropped to look the name up.
                String stringOrNull = UiHelper.Companion.getStringOrNull(CreateGroupActivity.this, errorMessage.replace("\"", ""));
                // showSnackbar receives whatever getStringOrNull returns, which may be null when
                // no string matches the name.
                DialogHelper.showSnackbar(view, stringOrNull);
                ((SxcProgressFullScreenView) CreateGroupActivity.this.findCachedViewById(ViewIds.progressView)).hide();
                view.setVisibility(0);
            }
        });
    }

    /**
     * Found views are cached by id; a null lookup is not stored, so a later call with that id
     * searches the layout again.
     */
    public View findCachedViewById(int id) {
        View view;
        Map<Integer, View> map = this.viewCache;
        View cached = map.get(Integer.valueOf(id));
        if (cached == null) {
            View findViewById = findViewById(id);
            if (findViewById != null) {
                map.put(Integer.valueOf(id), findViewById);
                view = findViewById;
                return view;
            }
            view = null;
            return view;
        }
        return cached;
    }

    /**
     * Each lifecycle override below makes its own static call first and then hands over to the
     * superclass method.
     */
    @Override
    protected void onDestroy() {
        d.d.a.c.a.k(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        d.d.a.c.a.v(this);
        super.onPause();
    }

    @Override
    protected void onPostCreate(Bundle bundle) {
        d.d.a.c.a.w(this);
        super.onPostCreate(bundle);
    }

    @Override
    protected void onPostResume() {
        d.d.a.c.a.x(this);
        super.onPostResume();
    }

    @Override
    protected void onRestart() {
        d.d.a.c.a.A(this);
        super.onRestart();
    }

    @Override
    protected void onResume() {
        d.d.a.c.a.B(this);
        super.onResume();
    }

    @Override
    protected void onStart() {
        d.d.a.c.a.C(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        d.d.a.c.a.D(this);
        super.onStop();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up in the action bar behaves like Back; returning true marks the navigation as handled.
        onBackPressed();
        return true;
    }

    /**
     * Given to saveBitmap as a Kotlin one-argument function; it writes the saved file's path into
     * the outer activity's picturePath.
     */
    private final class PicturePathCallback extends Lambda<Unit> implements Function1<File, Unit> {
        PicturePathCallback() {
            super(1);
        }

        @Override
        public Unit invoke(File file) {
            savePicture(file);
            return Unit.INSTANCE;
        }

        public final void savePicture(File picFile) {
            picturePath = picFile.getPath();
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
