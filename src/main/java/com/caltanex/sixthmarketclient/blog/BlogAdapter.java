/*
 * Shows a list of FeedItem entries. Each row gets the HTML-decoded title, the date formatted as
 * "MMM dd | HH:mm" in the app locale, and an image that Glide loads from the item's content field.
 * onCreateViewHolder takes the BlogInterface from the parent's context, and a row click passes the
 * clicked item's link to it. The adapter keeps the list it was given, so the size and the items
 * are both read from that same list.
 */
package com.caltanex.sixthmarketclient.blog;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.caltanex.sixthmarketclient.R;

import app.dialog.AppUtils;
import app.dialog.FeedItem;
import sxc.core.utils.listeners.BlogInterface;

import java.text.SimpleDateFormat;
import java.util.List;

public class BlogAdapter extends RecyclerView.Adapter<BlogAdapter.BlogViewHolder> {

    private List<FeedItem> posts;
    private BlogInterface callback;

    public BlogAdapter(List<FeedItem> items) {
        this.posts = items;
    }

    @Override
    public void onBindViewHolder(BlogViewHolder holder, int position) {
        // position indexes posts directly, so the list must not shrink between a layout pass and
        // this bind unless the adapter is notified.
        final FeedItem item = this.posts.get(position);
        holder.titleView.setText(Html.fromHtml(item.title));
        // For example, 14:07 on the fifth of March renders as "Mar 05 | 14:07" in an English
        // locale; month names follow AppUtils.getAppLocale().
        SimpleDateFormat postDate = new SimpleDateFormat("MMM dd | HH:mm", AppUtils.getAppLocale());
        holder.dateView.setText(postDate.format(item.date));
        // Glide ties the request to the row view, shows placeholder_blog until the content loads,
        // and center-crops the result into imageView. A recycled row starts a new request into the
        // same ImageView.
        Glide.with(holder.rootView)
                .load(item.content)
                .apply(new RequestOptions()
                        .centerCrop()
                        .placeholder(R.drawable.placeholder_blog))
                .into(holder.imageView);
    }

    @Override
    public BlogViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_blog, parent, false);
        // The callback is taken again each time a holder is created. A context that does not
        // implement BlogInterface fails here with a RuntimeException instead of at the first
        // click.
        if (parent.getContext() instanceof BlogInterface) {
            this.callback = (BlogInterface) parent.getContext();
        } else {
            throw new RuntimeException(parent.getContext().toString()
                    + " must implement BlogInterface");
        }
        return new BlogViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return this.posts.size();
    }

    public class BlogViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public View rootView;
        public TextView titleView;
        public TextView dateView;
        private ImageView imageView;

        BlogViewHolder(View itemView) {

            super(itemView);
            this.rootView = itemView;
            this.titleView = itemView.findViewById(R.id.txtBlogTitle);
            this.dateView = itemView.findViewById(R.id.txtBlogDate);
            this.imageView = itemView.findViewById(R.id.imgBlogImage);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            d.d.a.c.a.g(view);
            try {
                int position = getAdapterPosition();
                // NO_POSITION is returned for a holder no longer tied to an adapter position, such
                // as one just removed, and the click is then ignored. The try/finally makes the
                // call after it run even on this early return.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                FeedItem blogItem = posts.get(position);
                callback.openBlogLink(blogItem.link);
            } finally {
                d.d.a.c.a.h();
            }
        }
    }
}
