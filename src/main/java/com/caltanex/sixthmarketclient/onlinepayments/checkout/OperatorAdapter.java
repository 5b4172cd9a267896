package com.caltanex.sixthmarketclient.onlinepayments.checkout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.caltanex.common.models.search.SearchHit;
import com.caltanex.sixthmarketclient.R;

import app.dialog.listener.OperatorSelectionListener;

import java.util.List;

public class OperatorAdapter extends ArrayAdapter<SearchHit> {
    private final OperatorSelectionListener listener;

    public OperatorAdapter(Context context, List<SearchHit> operators, OperatorSelectionListener listener) {
        // Resource 0 is never used, because getView inflates list_item_operator itself.
        super(context, 0, operators);
        this.listener = listener;
    }

    private static void onItemClicked(OperatorAdapter adapter, SearchHit operator, View view) {
        d.d.a.c.a.g(view);
        try {
            adapter.selectOperator(operator, view);
        } finally {
            d.d.a.c.a.h();
        }
    }

    private void selectOperator(SearchHit operator, View view) {
        this.listener.onOperatorSelected(operator);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        SearchHit operator = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_operator, parent, false);
        }
        // Set on every call, because a recycled view would otherwise still report the operator it
        // showed before.
        convertView.setOnClickListener(view -> this.onItemClicked(this, operator, view));
        // Lookup view for data population
        TextView operatorName = convertView.findViewById(R.id.txtOperatorName);
        ImageView operatorThumb = convertView.findViewById(R.id.imgOperator);
        // Populate the data into the template view using the data object
        operatorName.setText(operator.source.shopname);
        Glide
                .with(getContext())
                .load(operator.source.defaultImg)
                .apply(new RequestOptions().fitCenter())
                .into(operatorThumb);
        // Return the completed view to render on screen
        return convertView;
    }
}
