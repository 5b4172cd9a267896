/*
 * Keeps its own copy of the channel list, rebinds it in full on each setChannels, and binds each
 * channel to a two-line platform row; a tap reports the channel's url to the listener.
 */
package com.caltanex.sixthmarketclient.messages;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.caltanex.common.models.b0.ChannelInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of ChannelListActivity: each channel's name over its newest message; a tap opens the
 * channel.
 */
public final class ChannelListAdapter extends RecyclerView.Adapter<ChannelListAdapter.ChannelViewHolder> {

    public interface OnChannelClickListener {
        void onChannelClick(String channelUrl);
    }

    private final List<ChannelInfo> channels = new ArrayList<>();
    private final OnChannelClickListener listener;

    public ChannelListAdapter(OnChannelClickListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the contents rather than keeping the caller's list; null empties the adapter.
     * notifyDataSetChanged redraws every row, since no diff is computed.
     */
    public void setChannels(List<ChannelInfo> list) {
        channels.clear();
        if (list != null) {
            channels.addAll(list);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ChannelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_2, parent, false);
        return new ChannelViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ChannelViewHolder holder, int position) {
        ChannelInfo channel = channels.get(position);
        holder.nameView.setText(channel.getName());
        // A channel with no last message gets an empty second line, so a recycled row never keeps
        // another channel's text.
        holder.lastMessageView.setText(channel.getLastMessage() == null ? "" : channel.getLastMessage());
        // The lambda captures this channel, replacing any listener from the row's earlier binding.
        holder.itemView.setOnClickListener(v -> listener.onChannelClick(channel.getChannelUrl()));
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }

    static final class ChannelViewHolder extends RecyclerView.ViewHolder {
        final TextView nameView;
        final TextView lastMessageView;

        ChannelViewHolder(View itemView) {
            super(itemView);
            // text1 and text2 are the two TextViews of simple_list_item_2, inflated in
            // onCreateViewHolder.
            nameView = itemView.findViewById(android.R.id.text1);
            lastMessageView = itemView.findViewById(android.R.id.text2);
        }
    }
}
