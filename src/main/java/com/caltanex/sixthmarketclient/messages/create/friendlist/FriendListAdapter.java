/*
 * Binds a paged list of LevelRanking entries to compact friend rows. Each row shows the full name,
 * a circle-cropped avatar, and a check mark when the entry is in the selection list given at
 * construction. New pages arrive through refresh, and the LevelRanking diff callback decides which
 * rows rebind. Rows whose user has isOrange equal to 1 are drawn opaque and pass taps to the
 * listener as adapter positions; every other row is drawn at half opacity and ignores taps. The
 * selection list is read on each bind, so after it changes the owner must notify the adapter for
 * the check marks to update.
 */
package com.caltanex.sixthmarketclient.messages.create.friendlist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.paging.PagedList;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.caltanex.common.models.profile2.LevelRanking;
import com.caltanex.sixthmarketclient.R;

import app.listeners.FriendSelectionListener;
import app.tracking.agent.callback.ActivityTracer;

import java.util.List;

public class FriendListAdapter extends PagedListAdapter<LevelRanking, FriendListAdapter.FriendViewHolder> {

    private FriendSelectionListener listener;
    /**
     * Selection list held by reference from the caller; it is matched with List.contains, which
     * relies on LevelRanking.equals.
     */
    private List<LevelRanking> friends;

    public FriendListAdapter( FriendSelectionListener listener, List<LevelRanking> friends ) {
        // The diff callback lets the adapter compare the old and new pages, so only changed rows
        // rebind.
        super( LevelRanking.DIFF_CALLBACK );
        this.listener = listener;
        this.friends = friends;
    }

    /** Shows a new page list of friends. */
    public void refresh( PagedList<LevelRanking> list ) {
        // Hands the new list to the adapter, which diffs it against the one shown before.
        submitList( list );
    }

    @Override
    public void onBindViewHolder( @NonNull FriendViewHolder holder, int position ) {
        LevelRanking item = getItem( position );
        // Same rule as in onClick: isOrange 1 gives full opacity and any other value gives 0.5, so
        // rows that cannot be picked look dimmed.
        holder.nameView.setAlpha( ( int ) item.userInfo.isOrange == 1 ? 1.0f : 0.5f );
        holder.avatarView.setAlpha( ( int ) item.userInfo.isOrange == 1 ? 1.0f : 0.5f );
        // The %s pattern joins both parts with one space; a null part is printed as the word null.
        holder.nameView.setText( String.format( "%s %s", item.userInfo.firstName, item.userInfo.lastName ) );


        // Set on every bind, not only for selected rows, because a recycled holder keeps the
        // visibility of the row it showed before.
        int visibleFlag = friends.contains( item ) ? View.VISIBLE : View.GONE;
        holder.selectedView.setVisibility( visibleFlag );

        // Loading through the item view ties the request to that view; a new into() on a reused
        // ImageView replaces its earlier pending load.
        Glide.with( holder.itemView )
                .load( item.userInfo.profileImageThumb )
                .apply( new RequestOptions().circleCrop() )
                .into( holder.avatarView );
    }

    @NonNull
    @Override
    public FriendViewHolder onCreateViewHolder( @NonNull ViewGroup parent, int viewType ) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the XML layout params apply.
        View view = LayoutInflater.from( parent.getContext() ).inflate( R.layout.list_item_friend_compact, parent, false );

        return new FriendViewHolder( view );
    }

    class FriendViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView avatarView;
        TextView nameView;
        TextView levelBadgeView;
        TextView levelTextView;
        ImageView selectedView;

        FriendViewHolder( @NonNull View itemView ) {
            super( itemView );

            // Views are looked up once per holder and reused on every bind.
            nameView = itemView.findViewById( R.id.txtFriendName );
            avatarView = itemView.findViewById( R.id.imgFriendAvatar );
            levelTextView = itemView.findViewById( R.id.txtUserLevel );
            levelBadgeView = itemView.findViewById( R.id.imgUserLevel );
            selectedView = itemView.findViewById( R.id.imgFriendSelected );

            itemView.setOnClickListener( this );
        }

        @Override
        public void onClick( View view ) {
            // enter and exit are paired, with exit in finally so it runs even if the listener
            // throws.
            ActivityTracer.enter( view );
            try {
                // NO_POSITION comes back while the row is being removed or before layout catches
                // up with a data change; such taps are dropped.
                int position = getAdapterPosition();
                if ( position != RecyclerView.NO_POSITION && getItem( position ).userInfo.isOrange == 1 ) {
                    // The listener gets the adapter position, not the item, so it must resolve the
                    // position against the same list.
                    listener.onFriendSelected( position );
                }
            } finally {
                ActivityTracer.exit();
            }
        }
    }
}
