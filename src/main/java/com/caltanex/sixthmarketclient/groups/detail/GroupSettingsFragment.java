/*
 * Shows a group's editable settings and membership tools, driven by an activity-scoped
 * GroupDetailViewModel and a ProfilePhotoViewModel. onCreate reads the user and group ids from the
 * arguments and builds both view models. onViewCreated then subscribes to their LiveData streams
 * with the view lifecycle and wires the click and text listeners, so screen updates come from
 * observers and user actions are forwarded to the view model. The superadmin stream decides which
 * half of the screen is visible and whether the bottom button leaves or deletes the group. Views
 * are looked up through a per-view cache that is emptied in onDestroyView.
 */
package com.caltanex.sixthmarketclient.groups.detail;

import android.app.Application;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.caltanex.apilibrary.CommunityApi;
import com.caltanex.common.models.w.GroupDetails;
import com.caltanex.common.models.w.User;
import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.ViewIds;
import com.caltanex.sixthmarketclient.account.photo.ProfilePhotoViewModel;
import com.caltanex.sixthmarketclient.groups.FriendAdapter;
import com.caltanex.sixthmarketclient.groups.detail.info.GroupDetailViewModel;
import com.caltanex.sixthmarketclient.groups.detail.info.GroupDetailViewModelFactory;
import com.caltanex.sixthmarketclient.groups.detail.info.TagListAdapter;
import com.caltanex.sixthmarketclient.media.PictureResult;
import com.caltanex.sixthmarketclient.util.ExtensionsKt;

import app.dialog.AppUtils;
import app.dialog.DialogHelper;
import app.dialog.GroupAction;
import app.locale.Resource;
import app.listeners.ButtonCallback;
import app.listeners.FriendSearchHandler;

import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements FriendSearchHandler so FriendAdapter rows can send approve and reject taps back here,
 * where both become toggleSelectedMember calls.
 */
public final class GroupSettingsFragment extends Fragment implements FriendSearchHandler {
  /**
   * Holds buildInstance, which newInstance delegates to.
   */
  public static final Companion Companion = new Companion(null);

  /**
   * Maps view ids to views found under getView(). Only successful lookups are stored, and
   * onDestroyView clears the map so views of a destroyed hierarchy are never returned.
   */
  public Map<Integer, View> viewCache = new LinkedHashMap<>();

  /**
   * Assigned in onCreate; every read goes through an Intrinsics check that throws
   * UninitializedPropertyAccessException if it is still null.
   */
  private GroupDetailViewModel viewModel;

  /**
   * Also assigned in onCreate, from the activity's default ViewModelProvider, so other users of
   * the same activity get the same instance and its picture results.
   */
  private ProfilePhotoViewModel pictureViewModel;

  /**
   * Required argument read in onCreate; it is passed to the view model factory and to each
   * FriendAdapter built for the member list.
   */
  private String userId;

  // Gives the anonymous callbacks access to the view model field.
  public static final GroupDetailViewModel getViewModel(GroupSettingsFragment fragment) {
    return fragment.viewModel;
  }

  /**
   * Attaches the click handlers and the search watcher. It is called once at the end of
   * onViewCreated, because findViewCached can only find these views after the layout has been
   * inflated.
   */
  private final void bindListeners() {

    ((Button) findViewCached(ViewIds.buttonInvite)).setOnClickListener((View view) -> {
      d.d.a.c.a.g(view);
      try {
        GroupSettingsFragment.onInviteClicked(GroupSettingsFragment.this, view);
      } finally {
        d.d.a.c.a.h();
      }
    });

    ((Button) findViewCached(ViewIds.buttonSave)).setOnClickListener((View view) -> {
      d.d.a.c.a.g(view);
      try {
        GroupSettingsFragment.onSaveClicked(GroupSettingsFragment.this, view);
      } finally {
        d.d.a.c.a.h();
      }
    });

    ((ImageView) findViewCached(ViewIds.imageGroup)).setOnClickListener((View view) -> {
      d.d.a.c.a.g(view);
      try {
        GroupSettingsFragment.onImageClicked(GroupSettingsFragment.this, view);
      } finally {
        d.d.a.c.a.h();
      }
    });

    ((SwitchCompat) findViewCached(ViewIds.switchNotifications)).setOnClickListener((View view) -> {
      d.d.a.c.a.g(view);
      try {
        GroupSettingsFragment.onNotificationSwitchClicked(GroupSettingsFragment.this, view);
      } finally {
        d.d.a.c.a.h();
      }
    });

    ((EditText) findViewCached(ViewIds.editSearchMembers)).addTextChangedListener(new TextWatcher() {
      // Each keystroke sends the whole current text to searchMembers, so typing "ab" makes two
      // calls, first with "a" and then with "ab". Clearing the field from the selected-members
      // observer also arrives here, with an empty string.
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        Intrinsics.checkNotNullParameter(s, "s");
        GroupDetailViewModel groupDetailViewModel = GroupSettingsFragment.getViewModel(GroupSettingsFragment.this);
        if (groupDetailViewModel == null) {
          Intrinsics.throwUninitializedPropertyAccessException("viewModel");
          groupDetailViewModel = null;
        }
        groupDetailViewModel.searchMembers(s.toString());
      }

      @Override
      public void afterTextChanged(Editable s) {
        Intrinsics.checkNotNullParameter(s, "s");
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        Intrinsics.checkNotNullParameter(s, "s");
      }
    });
  }



  /**
   * The invite button calls submitRoleChange, which passes only the chosen role value to
   * inviteMembers.
   */
  private static final void onInviteClicked(GroupSettingsFragment fragment, View view) {
    fragment.submitRoleChange();
  }



  private static final void onSaveClicked(GroupSettingsFragment fragment, View view) {
    fragment.submitGroupChanges();
  }



  /**
   * Tapping the group image only asks the view model to show its dialog.
   */
  private static final void onImageClicked(GroupSettingsFragment fragment, View view) {
    GroupDetailViewModel groupDetailViewModel = fragment.viewModel;
    if (groupDetailViewModel == null) {
      Intrinsics.throwUninitializedPropertyAccessException("viewModel");
      groupDetailViewModel = null;
    }
    groupDetailViewModel.showDialog();
  }



  /**
   * isChecked is read after the click has already toggled the switch, so the new state is sent.
   * Because this is a click listener, the observer's programmatic setChecked does not reach it.
   */
  private static final void onNotificationSwitchClicked(GroupSettingsFragment fragment, View view) {
    Intrinsics.checkNotNullParameter((View)view, "v");
    GroupDetailViewModel groupDetailViewModel = fragment.viewModel;
    if (groupDetailViewModel == null) {
      Intrinsics.throwUninitializedPropertyAccessException("viewModel");
      groupDetailViewModel = null;
    }
    groupDetailViewModel.setNotificationEnabled(((SwitchCompat)view).isChecked());
  }






  /**
   * Switches between the superadmin layout (edit and invite sections, delete button) and the
   * member layout (notification switch, exit button). The button's listener is replaced on every
   * call, so only the action matching the latest state is bound.
   */
  private final void updateLeaveDeleteButton(boolean isSuperAdmin) {

    if (!isSuperAdmin) {
      GroupDetailViewModel groupDetailViewModel = this.viewModel;
      if (groupDetailViewModel == null) {
        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        groupDetailViewModel = null;
      }
      // Only the non-superadmin path asks the view model to check membership.
      groupDetailViewModel.checkMembership();
      ((LinearLayout) findViewCached(ViewIds.layoutGroupEdit)).setVisibility(View.GONE);
      ((LinearLayout) findViewCached(ViewIds.layoutMemberInvite)).setVisibility(View.GONE);
      ((SwitchCompat) findViewCached(ViewIds.switchNotifications)).setVisibility(View.VISIBLE);
      ((Button) findViewCached(ViewIds.buttonLeaveOrDelete)).setText(getString(R.string.label_exit_group));
      ((Button) findViewCached(ViewIds.buttonLeaveOrDelete)).setOnClickListener((View view) -> {
        d.d.a.c.a.g(view);
        try {
          GroupSettingsFragment.onLeaveClicked(GroupSettingsFragment.this, view);
        } finally {
          d.d.a.c.a.h();
        }
      });
    } else {
      ((LinearLayout) findViewCached(ViewIds.layoutGroupEdit)).setVisibility(View.VISIBLE);
      ((LinearLayout) findViewCached(ViewIds.layoutMemberInvite)).setVisibility(View.VISIBLE);
      ((SwitchCompat) findViewCached(ViewIds.switchNotifications)).setVisibility(View.GONE);
      ((Button) findViewCached(ViewIds.buttonLeaveOrDelete)).setText(getString(R.string.label_delete_group));
      ((Button) findViewCached(ViewIds.buttonLeaveOrDelete)).setOnClickListener((View view) -> {
        d.d.a.c.a.g(view);
        try {
          GroupSettingsFragment.onDeleteClicked(GroupSettingsFragment.this, view);
        } finally {
          d.d.a.c.a.h();
        }
      });
    }
  }



  private static final void onLeaveClicked(GroupSettingsFragment fragment, View view) {
    fragment.confirmLeaveGroup();
  }



  private static final void onDeleteClicked(GroupSettingsFragment fragment, View view) {
    fragment.confirmDeleteGroup();
  }

  /**
   * Delegates to Companion.buildInstance, which rejects a null userId or groupId.
   */
  public static final GroupSettingsFragment newInstance(String userId, String groupId) {
    return Companion.buildInstance(userId, groupId);
  }

  /**
   * Shows a two-button confirm dialog. The onDialogDismissed callback closes it and then sends
   * GroupAction.leave to the view model.
   */
  private final void confirmLeaveGroup() {
    DialogHelper.showTwoButtonDialog(
        this.getContext(),
        this.getString(R.string.alert_leave_group),
        this.getString(R.string.label_ok),
        this.getString(R.string.label_cancel),
        R.drawable.ic_alert,
        new ButtonCallback() {
          @Override
          public void onDialogShown(AlertDialog dialog) {
            Intrinsics.checkNotNullParameter(dialog, "dialog");
            dialog.dismiss();
          }

          @Override
          public void onDialogDismissed(AlertDialog dialog) {
            Intrinsics.checkNotNullParameter(dialog, "dialog");
            dialog.dismiss();
            GroupDetailViewModel groupDetailViewModel = GroupSettingsFragment.getViewModel(GroupSettingsFragment.this);
            if (groupDetailViewModel == null) {
              Intrinsics.throwUninitializedPropertyAccessException("viewModel");
              groupDetailViewModel = null;
            }
            groupDetailViewModel.updateGroup(GroupAction.leave);
          }
        }
    );
  }

  /**
   * Follows the same dialog flow as confirmLeaveGroup, but the dismissed callback sends
   * GroupAction.delete.
   */
  private final void confirmDeleteGroup() {
    DialogHelper.showTwoButtonDialog(
        this.getContext(),
        this.getString(R.string.alert_delete_group),
        this.getString(R.string.label_ok),
        this.getString(R.string.label_cancel),
        R.drawable.ic_alert,
        new ButtonCallback() {
          @Override
          public void onDialogShown(AlertDialog dialog) {
            Intrinsics.checkNotNullParameter(dialog, "dialog");
            dialog.dismiss();
          }

          @Override
          public void onDialogDismissed(AlertDialog dialog) {
            Intrinsics.checkNotNullParameter(dialog, "dialog");
            dialog.dismiss();
            GroupDetailViewModel groupDetailViewModel = GroupSettingsFragment.getViewModel(GroupSettingsFragment.this);
            if (groupDetailViewModel == null) {
              Intrinsics.throwUninitializedPropertyAccessException("viewModel");
              groupDetailViewModel = null;
            }
            groupDetailViewModel.updateGroup(GroupAction.delete);
          }
        }
    );
  }

  /**
   * Handles each picture result: the bitmap is shown in the group image at once, then uploaded. If
   * the result already carries a file, that file's path is uploaded. Otherwise the bitmap is first
   * saved as "new_group_pic.jpg" and the saved file's path is uploaded from the callback. When
   * take() yields null, nothing happens.
   */
  private final void loadGroupPicture(Resource<PictureResult> result) {
    // Records whether the file branch ran; if it stays null, the save-then-upload branch is taken.
    Unit unit = null;
    PictureResult picture = result.take();
    if (picture != null) {
      {
        Glide.with(this)
            .load(picture.getBitmap())
            .apply(new RequestOptions().centerCrop())
            .error(R.drawable.placeholder_image_error)
            .into(
                (ImageView) findViewCached(ViewIds.imageGroup)
            );

        File file = picture.getFile();
        if (file != null) {
          {
            GroupDetailViewModel groupDetailViewModel = this.viewModel;
            if (groupDetailViewModel == null) {
              Intrinsics.throwUninitializedPropertyAccessException("viewModel");
              groupDetailViewModel = null;
            }
            groupDetailViewModel.uploadGroupImage(file.getPath());

            unit = Unit.INSTANCE;
          }
        }
        if (unit == null) {
          {
            ProfilePhotoViewModel profilePhotoViewModel = this.pictureViewModel;
            if (profilePhotoViewModel == null) {
              Intrinsics.throwUninitializedPropertyAccessException("pictureViewModel");
              profilePhotoViewModel = null;
            }
            profilePhotoViewModel.saveBitmap(picture.getBitmap(), "new_group_pic.jpg",

                (File picFile) -> {
                  Intrinsics.checkNotNullParameter(picFile, "picFile");
                  GroupDetailViewModel groupDetailViewModel = GroupSettingsFragment.getViewModel(GroupSettingsFragment.this);
                  if (groupDetailViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    groupDetailViewModel = null;
                  }
                  groupDetailViewModel.uploadGroupImage(picFile.getPath());
                  return Unit.INSTANCE;
                }
            );
          }
        }
      }
    }
  }

  /**
   * Fills the form from one GroupDetails emission. It runs again on every later emission, which
   * overwrites any unsaved edits in the name and description fields.
   */
  private final void populateGroupDetails(GroupDetails groupDetail) {

    // A null anywhere in group.groupInfo.groupImages is caught here and logged, and only the
    // picture is skipped.
    try {
      String imageUrl = groupDetail.group.groupInfo.groupImages.image800;

      Glide.with(this)
          .load(imageUrl)
          .apply(new RequestOptions().centerCrop())
          .error(R.drawable.placeholder_image_error)
          .into(
              (ImageView) findViewCached(ViewIds.imageGroup)
          );

    } catch (NullPointerException e) {
      timber.log.Timber.e(e, "Error while getting Group image uri.");
    }

    ((EditText) findViewCached(ViewIds.editGroupName)).setText(groupDetail.group.groupInfo.name);
    ((EditText) findViewCached(ViewIds.editGroupDescription)).setText(groupDetail.group.groupInfo.description);

    // The role spinner is given the fixed value "ROLE_MEMBER" rather than anything from the group.
    // Its value array, group_role_value, is the same one submitRoleChange indexes.
    AppUtils.populateSpinner(
        getContext(),
        (Spinner) findViewCached(ViewIds.spinnerRole),
        R.array.group_role,
        R.array.group_role_value,
        R.id.textViewSpinner,
        R.layout.spinner_dropdown,
        "ROLE_MEMBER"
    );

    // Type and privacy pass the group's booleans as text, so an isOpen of true becomes "true".
    AppUtils.populateSpinner(
        getActivity(),
        (Spinner) findViewCached(ViewIds.spinnerType),
        R.array.group_type,
        R.array.group_type_value,
        R.id.textViewSpinner,
        R.layout.spinner_dropdown,
        String.valueOf(groupDetail.group.groupInfo.isOpen)
    );

    AppUtils.populateSpinner(
        getActivity(),
        (Spinner) findViewCached(ViewIds.spinnerPrivacy),
        R.array.group_privacy,
        R.array.group_privacy_value,
        R.id.textViewSpinner,
        R.layout.spinner_dropdown,
        String.valueOf(groupDetail.group.groupInfo.isPrivate)
    );
  }

  /**
   * Builds the update from the current form. Privacy and type are sent as the selected positions
   * in text form, so the first entry of each spinner gives "0".
   */
  private final void submitGroupChanges() {
    GroupSettingsFragment.GroupUpdateRequest groupUpdateRequest = new GroupUpdateRequest(
        ExtensionsKt.getTextString(((EditText) findViewCached(ViewIds.editGroupName))),
        ExtensionsKt.getTextString(((EditText) findViewCached(ViewIds.editGroupDescription))),
        String.valueOf(((Spinner) findViewCached(ViewIds.spinnerPrivacy)).getSelectedItemPosition()),
        String.valueOf(((Spinner) findViewCached(ViewIds.spinnerType)).getSelectedItemPosition())
    );
    GroupDetailViewModel groupDetailViewModel = this.viewModel;
    if (groupDetailViewModel == null) {
      Intrinsics.throwUninitializedPropertyAccessException("viewModel");
      groupDetailViewModel = null;
    }
    groupDetailViewModel.updateGroupInfo(groupUpdateRequest);
  }

  /**
   * Maps the role spinner's position to its value; for example, position 1 picks the second entry
   * of group_role_value. This relies on the spinner listing that array in order, since a position
   * outside it, including -1 for no selection, would throw ArrayIndexOutOfBoundsException.
   */
  private final void submitRoleChange() {
    String[] stringArray = this.requireContext().getResources().getStringArray(R.array.group_role_value);
    Intrinsics.checkNotNullExpressionValue(stringArray, "requireContext().resourc\u2026R.array.group_role_value)");
    String[] arrStr = stringArray;
    GroupDetailViewModel groupDetailViewModel = this.viewModel;
    if (groupDetailViewModel == null) {
      Intrinsics.throwUninitializedPropertyAccessException("viewModel");
      groupDetailViewModel = null;
    }
    groupDetailViewModel.inviteMembers(arrStr[((Spinner) findViewCached(ViewIds.spinnerRole)).getSelectedItemPosition()]);
  }

  /**
   * Called from FriendAdapter rows. This method passes true and rejectMember passes false for the
   * same member toggle.
   */
  @Override
  public void approveMember(User member) {
    Intrinsics.checkNotNullParameter(member, "member");
    GroupDetailViewModel groupDetailViewModel = this.viewModel;
    if (groupDetailViewModel == null) {
      Intrinsics.throwUninitializedPropertyAccessException("viewModel");
      groupDetailViewModel = null;
    }
    groupDetailViewModel.toggleSelectedMember(member, true);
  }

  @Override
  public void rejectMember(User member) {
    Intrinsics.checkNotNullParameter(member, "member");
    GroupDetailViewModel groupDetailViewModel = this.viewModel;
    if (groupDetailViewModel == null) {
      Intrinsics.throwUninitializedPropertyAccessException("viewModel");
      groupDetailViewModel = null;
    }
    groupDetailViewModel.toggleSelectedMember(member, false);
  }

  /**
   * Reads the arguments written by buildInstance. user_id_bundle_key must be present or
   * checkNotNull throws, while the group id is handed to the factory unchecked, so it can be null
   * here.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle bundle = this.requireArguments();
    String userId = bundle.getString("user_id_bundle_key");
    Intrinsics.checkNotNull(userId);
    Intrinsics.checkNotNullExpressionValue(userId, "it.getString(USER_ID_BUNDLE_KEY)!!");
    this.userId = userId;
    String groupId = bundle.getString("group_id_bundle_key");
    FragmentActivity activity = this.requireActivity();
    Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
    Application application = this.requireActivity().getApplication();
    CommunityApi communityApi = CommunityApi.getInstance();
    String mUserId = this.userId;
    if (mUserId == null) {
      Intrinsics.throwUninitializedPropertyAccessException("userId");
      mUserId = null;
    }
    GroupDetailViewModelFactory viewModelFactory = new GroupDetailViewModelFactory(
        application, communityApi, mUserId, groupId);
    // Scoping to the activity means that, once this instance exists, other fragments of the same
    // activity asking with the activity as owner receive it too, as IncomingMembersFragment does
    // without a factory.
    viewModel = new ViewModelProvider(activity, viewModelFactory)
        .get(GroupDetailViewModel.class);
    FragmentActivity pictureActivity = this.requireActivity();
    Intrinsics.checkNotNullExpressionValue(pictureActivity, "requireActivity()");
    this.pictureViewModel = new ViewModelProvider(pictureActivity).get(ProfilePhotoViewModel.class);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    Intrinsics.checkNotNullParameter(inflater, "inflater");
    // attachToRoot is false because the fragment manager adds the returned view to the container
    // itself.
    return inflater.inflate(R.layout.fragment_group_settings, container, false);
  }

  /**
   * Emptying the cache with the view means a recreated view is looked up fresh instead of through
   * entries for the old one.
   */
  @Override
  public void onDestroyView() {
    super.onDestroyView();
    this.clearViewCache();
  }

  /**
   * Every stream is observed with getViewLifecycleOwner(), so the observers stop at onDestroyView
   * and are added again, not doubled, when the view is recreated.
   */
  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    Intrinsics.checkNotNullParameter(view, "view");
    super.onViewCreated(view, savedInstanceState);
    GroupDetailViewModel groupDetailViewModel = this.viewModel;
    if (groupDetailViewModel == null) {
      Intrinsics.throwUninitializedPropertyAccessException("viewModel");
      groupDetailViewModel = null;
    }
    groupDetailViewModel.getGroupData().observe(this.getViewLifecycleOwner(), (GroupDetails groupDetail) -> {
      Intrinsics.checkNotNullExpressionValue(groupDetail, "groupDetail");
      GroupSettingsFragment.this.populateGroupDetails(groupDetail);
    });

    groupDetailViewModel = this.viewModel;
    if (groupDetailViewModel == null) {
      Intrinsics.throwUninitializedPropertyAccessException("viewModel");
      groupDetailViewModel = null;
    }
    // The membership stream sets the notification switch's checked state. setChecked does not fire
    // the click listener, so this never echoes back to setNotificationEnabled.
    groupDetailViewModel.getMembershipStatus().observe(this.getViewLifecycleOwner(), (Boolean checked) -> {
      SwitchCompat notificationSwitch = (SwitchCompat) GroupSettingsFragment.this.findViewCached(ViewIds.switchNotifications);
      Intrinsics.checkNotNullExpressionValue(checked, "checked");
      notificationSwitch.setChecked(checked);
    });

    ProfilePhotoViewModel profilePhotoViewModel = this.pictureViewModel;
    if (profilePhotoViewModel == null) {
      Intrinsics.throwUninitializedPropertyAccessException("pictureViewModel");
      profilePhotoViewModel = null;
    }
    // Every picture result published by the shared ProfilePhotoViewModel while this view exists
    // goes through loadGroupPicture.
    profilePhotoViewModel.getProfileResult().observe(this.getViewLifecycleOwner(), (Resource<PictureResult> resource) -> {
      loadGroupPicture(resource);
    });

    groupDetailViewModel = this.viewModel;
    if (groupDetailViewModel == null) {
      Intrinsics.throwUninitializedPropertyAccessException("viewModel");
      groupDetailViewModel = null;
    }
    groupDetailViewModel.getSuperAdminState().observe(this.getViewLifecycleOwner(), (Boolean superAdmin) -> {
      this.updateLeaveDeleteButton(superAdmin);
    });

    groupDetailViewModel = this.viewModel;
    if (groupDetailViewModel == null) {
      Intrinsics.throwUninitializedPropertyAccessException("viewModel");
      groupDetailViewModel = null;
    }
    // Each emission builds a new FriendAdapter, and the list is hidden when it is empty; for
    // example, zero members gives GONE.
    groupDetailViewModel.getGroupMembers().observe(this.getViewLifecycleOwner(), (List<User> members) -> {
      FragmentActivity activity = this.getActivity();
      String userId = this.userId;
      if (userId == null) {
        Intrinsics.throwUninitializedPropertyAccessException("userId");
        userId = null;
      }
      FriendAdapter friendAdapter = new FriendAdapter(activity, members, userId, this);
      ((ListView) this.findViewCached(ViewIds.listMembers)).setAdapter(friendAdapter);
      ((ListView) this.findViewCached(ViewIds.listMembers)).setVisibility(members.isEmpty() ? View.GONE : View.VISIBLE);
    });

    groupDetailViewModel = this.viewModel;
    if (groupDetailViewModel == null) {
      Intrinsics.throwUninitializedPropertyAccessException("viewModel");
      groupDetailViewModel = null;
    }
    // Clearing the search box fires the TextWatcher, which sends an empty search. The tag row is
    // hidden when nothing is selected, and otherwise it gets a fresh TagListAdapter.
    groupDetailViewModel.getSelectedMembers().observe(this.getViewLifecycleOwner(), (List<User> selected) -> {
      ((EditText) this.findViewCached(ViewIds.editSearchMembers)).setText(null);
      if (selected.isEmpty()) {
        ((RecyclerView) this.findViewCached(ViewIds.recyclerSelectedMembers)).setVisibility(View.GONE);
      } else {
        TagListAdapter tagListAdapter = new TagListAdapter(selected, this);
        ((RecyclerView) this.findViewCached(ViewIds.recyclerSelectedMembers)).setAdapter(tagListAdapter);
        ((RecyclerView) this.findViewCached(ViewIds.recyclerSelectedMembers)).setVisibility(View.VISIBLE);
      }
    });

    this.bindListeners();
  }

  public void clearViewCache() {
    this.viewCache.clear();
  }

  /**
   * Returns the cached view, or else searches the current root view and caches a hit. It returns
   * null when getView() is null (before onCreateView or after onDestroyView) or when the id is not
   * in the layout. Misses are not cached, so the next call searches again.
   */
  public View findViewCached(int viewId) {
    View view = this.viewCache.get(viewId);
    if (view == null) {
      View root = this.getView();
      if (root != null) {
        view = root.findViewById(viewId);
        if (view == null) {
          return null;
        }

        this.viewCache.put(viewId, view);
        return view;
      }

      view = null;
    }

    return view;
  }



  public static final class Companion {
    private Companion() {
    }

    /**
     * Both ids must be non-null. The bundle keys must match the ones onCreate reads back, or the
     * user id check there throws.
     */
    public final GroupSettingsFragment buildInstance(String userId, String groupId) {
      Intrinsics.checkNotNullParameter(userId, "userId");
      Intrinsics.checkNotNullParameter(groupId, "groupId");
      GroupSettingsFragment fragment = new GroupSettingsFragment();
      Bundle bundle = new Bundle();
      bundle.putString("user_id_bundle_key", userId);
      bundle.putString("group_id_bundle_key", groupId);
      fragment.setArguments(bundle);
      return fragment;
    }

    /**
     * Takes an ignored marker argument and only chains to the private constructor.
     */
    public Companion(DefaultConstructorMarker $constructor_marker) {
      this();
    }
  }

  /**
   * Immutable holder for one settings update; all four values are checked non-null at
   * construction.
   */
  public static final class GroupUpdateRequest {
    private final String name;
    private final String description;
    private final String privacy;
    private final String type;

    public GroupUpdateRequest(String name, String description, String privacy, String type) {
      Intrinsics.checkNotNullParameter(name, "name");
      Intrinsics.checkNotNullParameter(description, "description");
      Intrinsics.checkNotNullParameter(privacy, "privacy");
      Intrinsics.checkNotNullParameter(type, "type");
      this.name = name;
      this.description = description;
      this.privacy = privacy;
      this.type = type;
    }

    public final String getDescription() {
      return this.description;
    }

    public final String getName() {
      return this.name;
    }

    public final String getPrivacy() {
      return this.privacy;
    }

    public final String getType() {
      return this.type;
    }
  }
}
