package com.caltanex.sixthmarketclient.shop;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.caltanex.common.models.selection.SelectableItem;
import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.util.UiHelper;

import app.core.util.listener.FilterActions;
import app.tracking.android.callback.CallbackTracer;

import java.util.List;

/**
 * FilterListAdapter shows selectable filters.
 * Selections are forwarded to the filter callback.
 */
public class FilterListAdapter extends ArrayAdapter<SelectableItem> {

    /**
     * FilterViewHolder holds the views of a filter row:
     * a name, an icon and a check mark.
     */
    static class FilterViewHolder {
        TextView nameView;
        ImageView iconView;
        ImageView checkView;
    }

    private final List<SelectableItem> items;
    private final FilterActions filterActions;

    /**
     * Constructor of the object.
     *
     * @param context used to inflate the rows
     * @param items the filters to show
     * @param filterActions is the callback used to manage filter selection
     */
    public FilterListAdapter(Context context, List<SelectableItem> items, FilterActions filterActions) {
        // Resource 0 is used because getView inflates its own layout.
        super(context, 0, items);

        this.items = items;
        this.filterActions = filterActions;
    }

    /**
     * Click entry point wrapped by the callback tracer.
     */
    private static void onFilterItemClick(FilterListAdapter adapter, int position, View view) {
        CallbackTracer.onClickEnter(view);

        try {
            adapter.onFilterSelected(position, view);
        } finally {
            CallbackTracer.onClickExit();
        }
    }

    /**
     * Forwards the selected filter to the callback and refreshes the list.
     *
     * @param position is the index of the filter
     */
    private void onFilterSelected(int position, View view) {
        filterActions.onFilterSelected(position);

        // Redraws so the check marks show the selection the callback has just changed.
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (items != null) {
            SelectableItem item = items.get(position);

            FilterViewHolder holder;
            View itemView;

            if (convertView == null) {
                holder = new FilterViewHolder();

                itemView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_filter, parent, false);
                holder.nameView = itemView.findViewById(R.id.txtFilterName);
                holder.iconView = itemView.findViewById(R.id.txtFilterIcon);
                holder.checkView = itemView.findViewById(R.id.imgChecked);

                // The holder is stored as the tag so recycled rows skip the view lookups.
                itemView.setTag(holder);
            } else {
                holder = (FilterViewHolder) convertView.getTag();
                itemView = convertView;
            }

            holder.checkView.setVisibility(item.isChecked() ? View.VISIBLE : View.GONE);
            // The icon row is hidden and no load runs when the icon string is null or empty.
            holder.iconView.setVisibility(TextUtils.isEmpty(item.getIcon()) ? View.GONE : View.VISIBLE);

            if (!TextUtils.isEmpty(item.getIcon())) {
                Glide.with(itemView)
                        .load(item.getIcon())
                        .into(holder.iconView);
            }

            String categoryName = UiHelper.getStringOrNull(getContext(), item.getName());

            holder.nameView.setText(categoryName);
            // The listener is set again on every bind because a recycled row may now show a
            // different position.
            itemView.setOnClickListener((v) -> onFilterItemClick(this, position, v));

            return itemView;
        }

        return convertView;
    }
}
