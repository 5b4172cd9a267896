// Stand-in for ChatKit's com.stfalcon.chatkit.messages.MessagesListAdapter: holds the messages, newest
// first, and binds each with the holder MessageHolders picks; long-press selects messages when selection
// mode is on; clicks go to the registered listeners; scrolling near the end asks for more.
package com.stfalcon.chatkit.messages;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.stfalcon.chatkit.commons.ImageLoader;
import com.stfalcon.chatkit.commons.ViewHolder;
import com.stfalcon.chatkit.utils.DateFormatter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import d.l.a.h.d.a;

public class MessagesListAdapter<MESSAGE extends a> extends RecyclerView.Adapter<ViewHolder> {
    private final String senderId;
    private final MessageHolders holders;
    private final ImageLoader imageLoader;
    private final List<MESSAGE> items = new ArrayList<>();
    private final Set<String> selectedIds = new HashSet<>();
    private final List<ViewClick<MESSAGE>> viewClickListeners = new ArrayList<>();
    private SelectionListener selectionListener;
    private OnLoadMoreListener loadMoreListener;
    private OnMessageClickListener<MESSAGE> messageClickListener;
    private DateFormatter.Formatter dateHeadersFormatter;

    public interface SelectionListener {
        void onSelectionChanged(int count);
    }

    public interface OnLoadMoreListener {
        void onLoadMore(int page, int totalItemsCount);
    }

    public interface OnMessageClickListener<MESSAGE extends a> {
        void onMessageClick(MESSAGE message);
    }

    public interface OnMessageViewClickListener<MESSAGE extends a> {
        void onMessageViewClick(View view, MESSAGE message);
    }

    private static final class ViewClick<MESSAGE extends a> {
        final int viewId;
        final OnMessageViewClickListener<MESSAGE> listener;

        ViewClick(int viewId, OnMessageViewClickListener<MESSAGE> listener) {
            this.viewId = viewId;
            this.listener = listener;
        }
    }

    public MessagesListAdapter(String senderId, MessageHolders holders, ImageLoader imageLoader) {
        this.senderId = senderId;
        this.holders = holders;
        this.imageLoader = imageLoader;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return holders.getViewType(items.get(position), senderId);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return holders.createViewHolder(parent, viewType, imageLoader);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final MESSAGE message = items.get(position);
        if (holder instanceof MessageHolders.BaseMessageViewHolder) {
            ((MessageHolders.BaseMessageViewHolder<MESSAGE>) holder).isSelected = selectedIds.contains(message.getId());
        }
        holder.itemView.setSelected(selectedIds.contains(message.getId()));
        holder.itemView.setOnClickListener(v -> {
            if (selectionListener != null && !selectedIds.isEmpty()) {
                toggleSelection(message);
            } else if (messageClickListener != null) {
                messageClickListener.onMessageClick(message);
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            if (selectionListener == null) {
                return false;
            }
            toggleSelection(message);
            return true;
        });
        for (ViewClick<MESSAGE> click : viewClickListeners) {
            View view = holder.itemView.findViewById(click.viewId);
            if (view != null) {
                view.setOnClickListener(v -> click.listener.onMessageViewClick(v, message));
            }
        }
        ((ViewHolder<MESSAGE>) holder).onBind(message);
        if (loadMoreListener != null && position == items.size() - 1) {
            loadMoreListener.onLoadMore(items.size() / 20 + 1, items.size());
        }
    }

    private void toggleSelection(MESSAGE message) {
        if (!selectedIds.remove(message.getId())) {
            selectedIds.add(message.getId());
        }
        notifyDataSetChanged();
        selectionListener.onSelectionChanged(selectedIds.size());
    }

    /** Adds a new message at the bottom of the chat (position 0 of the reversed list). */
    public void addToStart(MESSAGE message, boolean scroll) {
        // The scroll argument is ignored in this stub; ChatKit's adapter scrolls to the newest
        // message when it is true, and may insert a date header as well.
        items.add(0, message);
        notifyItemInserted(0);
    }

    /** Adds older messages after the ones held; reverse turns the given order around first. */
    public void addToEnd(List<MESSAGE> messages, boolean reverse) {
        List<MESSAGE> added = new ArrayList<>(messages);
        if (reverse) {
            java.util.Collections.reverse(added);
        }
        int start = items.size();
        items.addAll(added);
        notifyItemRangeInserted(start, added.size());
    }

    public void clear() {
        items.clear();
        selectedIds.clear();
        notifyDataSetChanged();
    }

    public void enableSelectionMode(SelectionListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("SelectionListener must not be null");
        }
        selectionListener = listener;
    }

    public ArrayList<MESSAGE> getSelectedMessages() {
        ArrayList<MESSAGE> selected = new ArrayList<>();
        for (MESSAGE message : items) {
            if (selectedIds.contains(message.getId())) {
                selected.add(message);
            }
        }
        return selected;
    }

    public void unselectAllItems() {
        selectedIds.clear();
        notifyDataSetChanged();
        if (selectionListener != null) {
            selectionListener.onSelectionChanged(0);
        }
    }

    public void registerViewClickListener(int viewId, OnMessageViewClickListener<MESSAGE> listener) {
        viewClickListeners.add(new ViewClick<>(viewId, listener));
    }

    public void setLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setDateHeadersFormatter(DateFormatter.Formatter formatter) {
        // This stub never adds date headers, so the formatter is kept but never read; ChatKit's
        // adapter inserts a header before each new day and formats it with this formatter.
        dateHeadersFormatter = formatter;
    }

    public void setOnMessageClickListener(OnMessageClickListener<MESSAGE> listener) {
        messageClickListener = listener;
    }
}
