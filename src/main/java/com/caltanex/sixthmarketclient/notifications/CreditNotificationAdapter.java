/*
 * Binds credit notifications into list rows and pages in more as the end is reached. When the last
 * row binds while nothing is loading and fewer than totalCount items are held, it asks the
 * load-more listener for the next index. addItems appends that page and releases the loading flag,
 * so setLoadMoreListener and setTotalCount must be called before paging can work. Row text is a
 * format looked up in the raw notifications_credits JSON by messageType then message, filled with
 * currency symbol and citizen income. Tapping an unread row tells the host and asks the API to
 * mark it read, and the callback updates the item and redraws its row.
 */
package com.caltanex.sixthmarketclient.notifications;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.caltanex.apilibrary.CaltaNexApi;
import com.caltanex.common.models.c0.NotificationItem;
import com.caltanex.common.models.profile.UserProfile;
import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.callback.ItemIndexListener;
import com.caltanex.sixthmarketclient.util.UiHelper;

import app.dialog.AppUtils;
import app.dialog.IconGlyphs;
import app.dialog.SessionManager;
import app.dialog.listener.NotificationAdapterInterface;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CreditNotificationAdapter extends RecyclerView.Adapter<CreditNotificationAdapter.CreditViewHolder> {
    /**
     * Positions index straight into this list; getItemId returns the position itself, so ids are
     * not stable across inserts.
     */
    private final ArrayList<NotificationItem> items = new ArrayList<>();
    private NotificationAdapterInterface listener;
    private ItemIndexListener loadMoreListener;
    private final Activity activity;
    /**
     * Blocks further page requests from bind. It is set when the posted loadPage runs and cleared
     * only by addItems, so a page that never arrives stops paging.
     */
    private boolean isLoading = false;
    /**
     * While this stays 0 no page is requested, since the item count can never be below it.
     */
    private int totalCount = 0;

    public CreditNotificationAdapter(Activity activity) {
        this.activity = activity;
    }

    private void loadPage(int index) {
        isLoading = true;
        loadMoreListener.onIndexSelected(index);
    }

    public void addItems(List<NotificationItem> items) {
        this.items.addAll(items);
        isLoading = false;
        notifyDataSetChanged();
    }

    /**
     * Empties the rows without a change notice and leaves isLoading and totalCount untouched; the
     * next addItems notifies.
     */
    public void clear() {
        items.clear();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull CreditViewHolder holder, int position) {
        // index equals the item count. Example: with 20 items and totalCount 50, binding
        // position 19 requests index 20. The request is posted to the decor view's handler, so it
        // runs after this bind rather than during it.
        int index = getItemCount();
        // Once position >= count - 1 holds, the position + 3 test holds too, and the index test
        // repeats count < totalCount. A request therefore needs the last row bound, no pending
        // page and fewer items than totalCount.
        if (position >= getItemCount() - 1 &&
                !isLoading &&
                getItemCount() < totalCount &&
                (getItemCount() <= position + 3) &&
                index < totalCount)
            activity.getWindow().getDecorView().getHandler().post(() -> loadPage(index));

        NotificationItem item = items.get(position);
        Context context = holder.rootView.getContext();
        // Parsed on every bind; top-level keys are message types, each mapping message keys to
        // format strings.
        JSONObject json = AppUtils.readJsonResource(holder.rootView.getContext(), R.raw.notifications_credits);

        String messageFormat;
        try {
            // A missing type or key throws JSONException, and the row falls back to two plain %s
            // slots.
            messageFormat = json.getJSONObject(item.messageType).getString(item.message);
        } catch (JSONException e) {
            e.printStackTrace();
            messageFormat = "%s %s";
        }
        // The currency symbol fills the first slot and the income the second, formatted with the
        // app locale.
        holder.messageText.setText(String.format(AppUtils.getAppLocale(),
            UiHelper.getStringOrEmpty(context, messageFormat),
                item.transactionInfo.currencySymbol,
                item.transactionInfo.citizenIncome));

        String formattedDate;
        try {
            // Server dates use yyyy-MM-dd HH:mm:ss; the shown form puts weekday, month and day on
            // one line and the time below.
            @SuppressLint("SimpleDateFormat") SimpleDateFormat nativeDateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", AppUtils.getAppLocale());
            SimpleDateFormat formatterForUser = new SimpleDateFormat("EEE MMM dd\nHH:mm", AppUtils.getAppLocale());
            Date date = nativeDateFormatter.parse(item.createDate.date);
            if (date != null) {
                formattedDate = formatterForUser.format(date);
                holder.dateText.setText(formattedDate);
            }
        } catch(Exception ex){
            // Any failure, including a missing createDate or an unparsable string, blanks the date
            // instead of leaving a recycled row's old text.
            ex.printStackTrace();
            holder.dateText.setText("");
        }

        holder.iconText.setText(String.format("%s", IconGlyphs.creditGlyph));
        // Set on every bind so recycled rows don't keep an old background; isRead 0 gets the
        // border drawable, anything else none.
        holder.backgroundLayout.setBackgroundResource(item.isRead == 0 ? R.drawable.border_notification_read : 0);
    }

    @NonNull
    @Override
    public CreditViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The host context must implement NotificationAdapterInterface or row creation throws; it
        // is kept as listener, which stays null until the first row is created.
        if (!(parent.getContext() instanceof NotificationAdapterInterface)) {
            throw new RuntimeException(parent.getContext().toString() + " must implement NotificationAdapterInterface");
        }
        listener = (NotificationAdapterInterface)parent.getContext();

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_notification_credits, parent, false);
        return new CreditViewHolder(view);
    }

    /**
     * Local only: sets every item read without an API call; an empty list returns without
     * notifying.
     */
    public void markAllRead() {
        if (items.size() <= 0)
            return;

        for (NotificationItem item : items)
            item.isRead = 1;

        notifyDataSetChanged();
    }

    public void setLoadMoreListener(ItemIndexListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public class CreditViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public View rootView;
        public TextView dateText;
        public TextView messageText;
        TextView iconText;
        ConstraintLayout backgroundLayout;

        CreditViewHolder(View view) {
            super(view);
            rootView = view;
            dateText = view.findViewById(R.id.txtNotificationDate);
            messageText = view.findViewById(R.id.txtNotificationMessage);
            backgroundLayout = view.findViewById(R.id.layoutNotificationCredit);
            iconText = view.findViewById(R.id.txtIcon);
            Typeface nativeFont = AppUtils.loadTypeface(view.getContext(), AppUtils.defaultPosition);
            iconText.setTypeface(nativeFont);

            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            d.d.a.c.a.g(view);
            try {
                // A row being removed or laid out again reports NO_POSITION; such clicks are
                // ignored.
                if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                NotificationItem item = items.get(getAdapterPosition());
                // The host hears every click; only unread items trigger the server call.
                listener.onNotificationClicked();

                if (item.isRead == 0) {
                    UserProfile profile = SessionManager.getProfile(rootView.getContext());
                    // The callback receives the captured item rather than a position, since the
                    // list may shift before the reply.
                    CaltaNexApi.getInstance().markNotificationsReadById(rootView.getContext(), profile.userId, item.notificationId,
                            markAsReadResponse -> markAsRead(item, markAsReadResponse));
                }
            } finally {
                d.d.a.c.a.h();
            }
        }

        private void markAsRead(NotificationItem item, JSONObject jsonObject) {
            // No need to check response
            item.isRead = 1;
            // The position is looked up from the item when the callback runs.
            int position = items.indexOf(item);
            // indexOf gives -1 if clear ran before the reply, and then nothing is redrawn.
            if (position >= 0)
                notifyItemChanged(position);
        }
    }

    /**
     * Does nothing until onCreateViewHolder has captured the host.
     */
    void notifyListenerRefresh() {
        if (listener != null)
            listener.refresh();
    }
}
