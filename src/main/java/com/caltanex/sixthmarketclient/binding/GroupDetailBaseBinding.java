/*
 * Declares what a group detail screen binds: a GroupDetails value, a nullable Boolean favorite
 * flag, and final references to the header, icon and text views. A subclass finds those views in
 * the inflated layout and passes them to the protected constructor. It also implements the two
 * setters, which store a value and schedule a view refresh.
 */
package com.caltanex.sixthmarketclient.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.caltanex.common.models.w.GroupDetails;

public abstract class GroupDetailBaseBinding extends ViewDataBinding {    
    /**
     * The subclass's setGroup writes this and its executeBindings reads it. A null value is
     * allowed and leaves the group-derived texts null.
     */
    @Bindable
    protected GroupDetails mGroup;
    /**
     * Boxed so null is allowed. The subclass unboxes it with null treated as false, which shows
     * the inactive star.
     */
    @Bindable
    protected Boolean mFavorite;
    public final ImageView htabHeaderIcon;
    public final ImageView favoriteIcon;
    public final LinearLayout headerLayout;
    public final TextView descriptionText;
    public final TextView nameText;
    public final TextView rateText;
    public final ImageView shareIcon;
    public final TextView privacyText;
    public final TextView openText;
    public final TextView headerTitleText;
    public final TextView headerSubtitleText;
    public final TextView headerAdminText;

    /**
     * The view parameters come in a different order from the field declarations; for example,
     * shareIcon is third here. Subclasses must therefore pass views by position in exactly this
     * signature's order. Each one is stored once into a final field.
     */
    protected GroupDetailBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView htabHeaderIcon, ImageView favoriteIcon, ImageView shareIcon, LinearLayout headerLayout,
        TextView headerTitleText, TextView headerSubtitleText, TextView headerAdminText, TextView descriptionText, TextView nameText, TextView privacyText,
        TextView rateText, TextView openText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.htabHeaderIcon = htabHeaderIcon;
        this.favoriteIcon = favoriteIcon;
        this.headerLayout = headerLayout;
        this.headerTitleText = headerTitleText;
        this.headerSubtitleText = headerSubtitleText;
        this.headerAdminText = headerAdminText;
        this.descriptionText = descriptionText;
        this.nameText = nameText;
        this.privacyText = privacyText;
        this.rateText = rateText;
        this.shareIcon = shareIcon;
        this.openText = openText;
    }
    /**
     * Left abstract so each subclass decides which dirty bit a new value sets and when the rebind
     * runs.
     */
    public abstract void setGroup(@Nullable GroupDetails group);
    public abstract void setFavorite(@Nullable Boolean favorite);
}
