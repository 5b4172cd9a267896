/*
 * Shows a GroupDetails and a favorite flag in a group header: a star icon plus description, name,
 * privacy, rate and open/closed texts. Each setter stores its value, ORs a bit into mDirtyFlags
 * under a lock, and requests a rebind. executeBindings later takes and clears those bits. It
 * recomputes only the strings or drawable whose source bit is set and writes them into the views.
 * The constructor maps the view tree into a 13-slot array, hands the views to the base class, then
 * calls invalidateAll so the first pass fills every view.
 */
package com.caltanex.sixthmarketclient.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.caltanex.common.models.w.GroupDetails;
import com.caltanex.common.models.w.GroupInfo;
import com.caltanex.common.models.w.GroupMembership;
import com.caltanex.common.models.w.SuperAdminInfo;
import com.caltanex.sixthmarketclient.R;

public class GroupDetailBinding4 extends GroupDetailBaseBinding  {

    /**
     * There are no include tags in this layout, so mapBindings receives null for included layouts.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that carry an id but no bind expression get fixed slots 7 to 12. The views with
        // expressions take slots 0 to 6 from the binding tags on the layout.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.htab_header, 7);
        sViewsWithIds.put(R.id.layout_group_header_admin, 8);
        sViewsWithIds.put(R.id.textView34, 9);
        sViewsWithIds.put(R.id.textView37, 10);
        sViewsWithIds.put(R.id.textView38, 11);
        sViewsWithIds.put(R.id.imgGroupDetailShare, 12);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout;

    /**
     * 13 is the array length: slot 0 is the root, 1 to 6 are the bound views, and 7 to 12 are the
     * id-mapped views listed above.
     */
    public GroupDetailBinding4(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private GroupDetailBinding4(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable fields are tracked, which matches
        // onFieldChange returning false. Slot numbers must agree with sViewsWithIds and the layout
        // tags; for example, slot 5 is the favorite icon, slot 8 the header layout and slot 12 the
        // share icon.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            );
        // mapBindings located slots 0 to 6 by their tags. Once a reference is held, each tag is
        // cleared, for the root and the six bound views alike.
        this.favoriteIcon.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.descriptionText.setTag(null);
        this.nameText.setTag(null);
        this.privacyText.setTag(null);
        this.rateText.setTag(null);
        this.openText.setTag(null);
        // setRootTag links this binding to the root view. invalidateAll then replaces the all-ones
        // start value with 0x4 and schedules the first pass.
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public boolean hasPendingBindings() {
        // Any nonzero bit means a rebind is still pending. The lock pairs with the setters and
        // with executeBindings, which also change mDirtyFlags under it.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. Because 0x4 is part of both masks used below (0x5 and
                // 0x6), one pass recomputes the five group texts and the star drawable.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No LiveData or observable field is registered. New data reaches the views only through
        // setGroup, setFavorite or setVariable.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        boolean variableSet = true;
        // The variable is chosen by its BR id. An unknown id returns false and changes nothing; a
        // value of the wrong type fails the cast with ClassCastException.
        if (com.caltanex.sixthmarketclient.BR.group == variableId) {
            setGroup((GroupDetails) variable);
        }
        else if (com.caltanex.sixthmarketclient.BR.favorite == variableId) {
            setFavorite((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setGroup(@Nullable GroupDetails Group) {
        // Sets bit 0x1, which falls under mask 0x5 in executeBindings. The refresh runs later on
        // the rebind requested below, not inside this call.
        this.mGroup = Group;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.caltanex.sixthmarketclient.BR.group);
        super.requestRebind();
    }
    @Override
    public void setFavorite(@Nullable Boolean Favorite) {
        // Bit 0x2 falls only under mask 0x6, so changing the favorite flag reloads the star
        // drawable and leaves the texts alone.
        this.mFavorite = Favorite;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(com.caltanex.sixthmarketclient.BR.favorite);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are read and zeroed in one locked step. A setter that runs during this pass
        // sets fresh bits for the next rebind instead of being cleared by this one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String groupGroupGroupInfoRateString = null;
        java.lang.String groupGroupFirstNameLastName = null;
        java.lang.String groupGroupGroupInfoDescription = null;
        // The variables are read once here, so the whole pass works from these two references even
        // if a setter replaces them meanwhile.
        GroupDetails group = mGroup;
        java.lang.String groupSuperadminInfoFirstName = null;
        android.graphics.drawable.Drawable favoriteIconBooleanSafeUnboxFavoriteDrawableIcStarFavoriteIconBooleanSafeUnboxFavoriteDrawableIcStarInactive = null;
        java.lang.String groupGroupGroupInfoPrivateStringChoosePrivacyTextGetStringChoosePrivacyTextGetStringLabelPrivateChoosePrivacyTextGetStringLabelPublic = null;
        int groupGroupGroupInfoIsPrivateInt0 = 0;
        int groupGroupGroupInfoIsOpenInt0 = 0;
        GroupMembership groupGroup = null;
        java.lang.String openTextGetResourcesGetStringOpenTextGetResourcesGetStringLabelOpenOpenTextGetResourcesGetStringLabelClosed = null;
        java.lang.Integer groupGroupGroupInfoRate = null;
        java.lang.String groupSuperadminInfoLastName = null;
        boolean groupGroupGroupInfoIsPrivateBoolean = false;
        java.lang.Boolean favorite = mFavorite;
        SuperAdminInfo groupSuperadminInfo = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxFavoriteFavorite = false;
        GroupInfo groupGroupGroupInfo = null;
        boolean groupGroupGroupInfoIsOpenBoolean = false;
        java.lang.Integer groupGroupGroupInfoIsPrivate = null;
        java.lang.Integer groupGroupGroupInfoIsOpen = null;

        // Mask 0x5 is the group bit 0x1 plus the invalidate-all bit 0x4. Each nested object is
        // read only when its parent is non-null; a null group, group.group or superadminInfo
        // leaves the strings that depend on it null.
        if ((dirtyFlags & 0x5L) != 0) {

            if (group != null) {
                // read Group.group
                groupGroup = group.group;
                // read Group.superadminInfo
                groupSuperadminInfo = group.superadminInfo;
            }


            if (groupGroup != null) {
                // read Group.group.groupInfo
                groupGroupGroupInfo = groupGroup.groupInfo;
            }


            if (groupSuperadminInfo != null) {
                // read Group.superadminInfo.firstName
                groupSuperadminInfoFirstName = groupSuperadminInfo.firstName;
                // read Group.superadminInfo.lastName
                groupSuperadminInfoLastName = groupSuperadminInfo.lastName;
            }


            if (groupGroupGroupInfo != null) {
                // read Group.group.groupInfo.rate
                groupGroupGroupInfoRate = groupGroupGroupInfo.rate;
                // read Group.group.groupInfo.description
                groupGroupGroupInfoDescription = groupGroupGroupInfo.description;
                // read Group.group.groupInfo.isPrivate
                groupGroupGroupInfoIsPrivate = groupGroupGroupInfo.isPrivate;
                // read Group.group.groupInfo.isOpen
                groupGroupGroupInfoIsOpen = groupGroupGroupInfo.isOpen;
            }

            groupGroupFirstNameLastName = groupSuperadminInfoFirstName + " " + groupSuperadminInfoLastName;

            if ((dirtyFlags & 0x5L) != 0) {
                // rate is a boxed Integer. If it is absent, rateText receives null; otherwise it
                // gets the decimal string, so 4 becomes "4".
                if (groupGroupGroupInfoRate != null) {
                    // read Group.group.groupInfo.rate.toString()
                    groupGroupGroupInfoRateString = groupGroupGroupInfoRate.toString();
                }

            // read Group.group.groupInfo.isPrivate.intValue() safe
            groupGroupGroupInfoIsPrivateInt0 = ViewDataBinding.safeUnbox(groupGroupGroupInfoIsPrivate);
            // read Group.group.groupInfo.isOpen.intValue() safe
            groupGroupGroupInfoIsOpenInt0 = ViewDataBinding.safeUnbox(groupGroupGroupInfoIsOpen);
            // read Group.group.groupInfo.isPrivate.intValue() == 1 ? true : false
            groupGroupGroupInfoIsPrivateBoolean = (groupGroupGroupInfoIsPrivateInt0) == (1);
            // read Group.group.groupInfo.isOpen.intValue() == 1 ? true : false
            groupGroupGroupInfoIsOpenBoolean = (groupGroupGroupInfoIsOpenInt0) == (1);
            // safeUnbox turns a null flag into 0, so only an exact 1 counts as private or open;
            // isPrivate null, 0 or 2 all pick label_public. The 0x8 to 0x40 bits set here change
            // only this pass's local copy and are never written back to mDirtyFlags.
            if ((dirtyFlags & 0x5L) != 0) {
                if (groupGroupGroupInfoIsPrivateBoolean) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            if ((dirtyFlags & 0x5L) != 0) {
                if (groupGroupGroupInfoIsOpenBoolean) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            // read GroupGroupGroupInfoIsPrivate ? @string/label_private : @string/label_public
            groupGroupGroupInfoPrivateStringChoosePrivacyTextGetStringChoosePrivacyTextGetStringLabelPrivateChoosePrivacyTextGetStringLabelPublic = privacyText.getResources().getString(groupGroupGroupInfoIsPrivateBoolean ? R.string.label_private : R.string.label_public);
            // read GroupGroupGroupInfoIsOpen ? @string/label_open : @string/label_closed
            openTextGetResourcesGetStringOpenTextGetResourcesGetStringLabelOpenOpenTextGetResourcesGetStringLabelClosed = groupGroupGroupInfoIsOpenBoolean ? openText.getResources().getString(R.string.label_open) : openText.getResources().getString(R.string.label_closed);
            }
        }
        // Mask 0x6 is the favorite bit 0x2 plus invalidate-all 0x4. A null or false flag gives
        // ic_star_inactive and true gives ic_star, both loaded through AppCompatResources with the
        // icon's context.
        if ((dirtyFlags & 0x6L) != 0) {

                // read safeUnbox(favorite)
                androidxDatabindingViewDataBindingSafeUnboxFavoriteFavorite = ViewDataBinding.safeUnbox(favorite);
            if ((dirtyFlags & 0x6L) != 0) {
                if (androidxDatabindingViewDataBindingSafeUnboxFavoriteFavorite) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }


                // read safeUnbox(favorite) ? @drawable/ic_star : @drawable/ic_star_inactive
                favoriteIconBooleanSafeUnboxFavoriteDrawableIcStarFavoriteIconBooleanSafeUnboxFavoriteDrawableIcStarInactive = androidxDatabindingViewDataBindingSafeUnboxFavoriteFavorite
                    ? androidx.appcompat.content.res.AppCompatResources.getDrawable(favoriteIcon.getContext(), R.drawable.ic_star)
                    : androidx.appcompat.content.res.AppCompatResources.getDrawable(favoriteIcon.getContext(), R.drawable.ic_star_inactive);
        }
        // View writes use the same masks as the reads that feed them. A pass triggered only by
        // setFavorite (0x2) swaps the icon and leaves the five texts as they were.
        if ((dirtyFlags & 0x6L) != 0) {
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.favoriteIcon, favoriteIconBooleanSafeUnboxFavoriteDrawableIcStarFavoriteIconBooleanSafeUnboxFavoriteDrawableIcStarInactive);
        }
        // All five texts come from the group, so they share mask 0x5. A null group sets each of
        // them to null, apart from nameText, which always gets the joined name string.
        if ((dirtyFlags & 0x5L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.descriptionText, groupGroupGroupInfoDescription);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, groupGroupFirstNameLastName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.privacyText, groupGroupGroupInfoPrivateStringChoosePrivacyTextGetStringChoosePrivacyTextGetStringLabelPrivateChoosePrivacyTextGetStringLabelPublic);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.rateText, groupGroupGroupInfoRateString);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.openText, openTextGetResourcesGetStringOpenTextGetResourcesGetStringLabelOpenOpenTextGetResourcesGetStringLabelClosed);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    /* flag mapping
        flag 0 (0x1L): group
        flag 1 (0x2L): favorite
        flag 2 (0x4L): invalidate all
        flag 3 (0x8L): group is not open
        flag 4 (0x10L): group is open
        flag 5 (0x20L): group is not private
        flag 6 (0x40L): group is private
        flag 7 (0x80L): not favorite
        flag 8 (0x100L): favorite
    flag mapping end*/
}
