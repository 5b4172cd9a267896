/*
 * Shows an array of Badge values as RecyclerView rows, inflating the large or the normal row
 * layout depending on the flag passed to the constructor. onCreateViewHolder stores the row's
 * Context in a field, and onBindViewHolder later reads it to look up the badge label, so binding
 * relies on a holder having been created first. Each bind sets four things: a glyph from an icon
 * font chosen by badge name, the earn date, a count shown only above one, and a label string built
 * from the name.
 */
package com.caltanex.sixthmarketclient;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caltanex.common.models.profile2.Badge;
import com.caltanex.sixthmarketclient.util.UiHelper;

import app.dialog.AppUtils;
import app.dialog.IconGlyphs;

import java.text.SimpleDateFormat;

public class BadgeAdapter extends RecyclerView.Adapter<BadgeAdapter.BadgeViewHolder> {

    /**
     * Set in onCreateViewHolder and read by onBindViewHolder for the label lookup, so it holds the
     * Context of the last inflated row.
     */
    private Context context;
    private final Badge[] badges;
    /**
     * True selects list_item_badge_large, false selects list_item_badge, for every row of this
     * adapter.
     */
    private final boolean large;

    public BadgeAdapter(Badge[] badges, boolean large) {
        this.badges = badges;
        this.large = large;
    }

    class BadgeViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView dateView;
        TextView iconView;
        TextView countView;

        BadgeViewHolder(View view) {
            super(view);
            this.nameView = view.findViewById(R.id.txtBadgeName);
            // findViewById returns null when the inflated layout has no such id, which is why
            // binding checks dateView and countView before using them.
            this.dateView = view.findViewById(R.id.txtBadgeDate);
            this.iconView = view.findViewById(R.id.txtBadgeIcon);
            this.countView = view.findViewById(R.id.txtBadgeCount);
        }
    }

    @Override
    public void onBindViewHolder(BadgeViewHolder holder, int position) {
        final Badge badge = this.badges[position];

        // The typeface is set again on each bind because the icon is drawn as a single character
        // of this font rather than as an image.
        holder.iconView.setTypeface(AppUtils.loadTypeface(holder.itemView.getContext(), AppUtils.defaultPosition));

        // Any name not listed below keeps this default glyph. badgeName must be non-null, since a
        // switch on a null String throws NullPointerException.
        char iconId = IconGlyphs.badgeDefault;
        // String matching is case-sensitive, so each case spelling that should map to a glyph is
        // listed separately, as with ambassador_IT and ambassador_it.
        switch (badge.badgeName) {
            case "ambassador_IT":
            case "ambassador_it":
                iconId = IconGlyphs.badgeAmbassadorIt;
                break;
            case "ambassador_DE":
            case "ambassador_de":
                iconId = IconGlyphs.badgeAmbassadorDe;
                break;
            case "ambassador_US":
            case "ambassador_us_old":
            case "ambassador_us":
                iconId = IconGlyphs.badgeAmbassadorUs;
                break;
            case "citizen":
                iconId = IconGlyphs.badgeCitizen;
                break;
            case "shopper":
                iconId = IconGlyphs.badgeShopper;
                break;
            case "shopper2":
                iconId = IconGlyphs.badgeShopper2;
                break;
            case "writer":
                iconId = IconGlyphs.badgeWriter;
                break;
            case "writer2":
                iconId = IconGlyphs.badgeWriter2;
                break;
            case "extraprofit":
                iconId = IconGlyphs.badgeExtraProfit;
                break;
            case "daily_login":
                iconId = IconGlyphs.badgeDailyLogin;
                break;
            case "weekly_login":
                iconId = IconGlyphs.badgeWeeklyLogin;
                break;
            case "monthly_login":
                iconId = IconGlyphs.badgeMonthlyLogin;
                break;
            case "yearly_login":
                iconId = IconGlyphs.badgeYearlyLogin;
                break;
            case "premium1":
                iconId = IconGlyphs.badgePremium1;
                break;
            case "premium5":
                iconId = IconGlyphs.badgePremium5;
                break;
            case "premium10":
                iconId = IconGlyphs.badgePremium10;
                break;
        }
        // Formatting the char with %s gives a one-character string holding the glyph.
        holder.iconView.setText(String.format("%s", iconId));

        // The pattern gives an abbreviated month name, a two-digit day and a four-digit year, with
        // month names in the app locale.
        SimpleDateFormat format = new SimpleDateFormat("MMM dd, yyyy", AppUtils.getAppLocale());

        // A missing earnDate writes an empty string instead of skipping, so a recycled row does
        // not keep the date of the badge it showed before.
        if (holder.dateView != null)
            holder.dateView.setText(badge.earnDate != null ? format.format(badge.earnDate) : "");

        // The count appears only above one, e.g. "3" shows "x 3" while "1" or an empty count shows
        // nothing. A count that is not a whole number makes Integer.parseInt throw
        // NumberFormatException.
        if (holder.countView != null)
            holder.countView.setText(!TextUtils.isEmpty(badge.badgeCount) && Integer.parseInt(badge.badgeCount) > 1
                    ? String.format("x %s", badge.badgeCount) : "");

        // The resource key is "badge_" followed by the name, e.g. badge_writer2. What is returned
        // when no such string exists is up to UiHelper.getStringOrKey.
        String badgeLabel = UiHelper.getStringOrKey(context, String.format("%s_%s", "badge", badge.badgeName));
        holder.nameView.setText(badgeLabel);
    }

    @Override
    public BadgeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself, while parent still
        // supplies the layout params.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(large ? R.layout.list_item_badge_large : R.layout.list_item_badge, parent, false);
        context = view.getContext();

        return new BadgeViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // The row count is the array length, so the array must not be null.
        return this.badges.length;
    }
}
