/*
 * Lists pending membership requests, showing each requester's name, level and avatar with accept
 * and reject buttons. Button presses and row taps are all forwarded by position to a
 * MemberRequestListener. The adapter keeps the list it is given rather than a copy, so callers
 * change that list and then notify the adapter.
 */
package com.caltanex.sixthmarketclient.groups.detail.info;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.caltanex.common.models.group.MemberRequest;
import com.caltanex.sixthmarketclient.R;

import app.dialog.AppUtils;
import app.dialog.IconGlyphs;
import app.shared.core.callbacks.MemberRequestListener;

import java.util.List;

public class IncomingMemberAdapter extends RecyclerView.Adapter<IncomingMemberAdapter.MemberViewHolder> {
	private List<MemberRequest> members;
	private MemberRequestListener listener;

	public IncomingMemberAdapter(final MemberRequestListener listener, List<MemberRequest> incomingMembers) {
		this.members =
				incomingMembers;
		this.listener = listener;
	}

	@Override
	public int getItemCount() {
		return members.size();
	}

	@Override
	public void onBindViewHolder(MemberViewHolder holder, int position) {
		MemberRequest member = members.get(position);
		holder.nameView.setText(String.format("%s %s", member.user.firstName, member.user.lastName));
		holder.levelIconView.setTypeface(AppUtils.loadTypeface(holder.itemView.getContext(), AppUtils.defaultPosition));
		// The level icon is a glyph character drawn with a typeface loaded on every bind, and the
		// level itself is shown as text.
		holder.levelIconView.setText(String.format("%s", IconGlyphs.glyphLowerX));
		holder.levelView.setText(String.format("%s", member.user.userLevel));
		// Both buttons pass the position captured when the row was bound, while the row tap reads
		// getAdapterPosition at click time, so the two can differ if rows move without being
		// rebound.
		holder.acceptButton.setOnClickListener(view -> {
			acceptMember(position, view);
		});
		holder.rejectButton.setOnClickListener(view -> {
			rejectMember(position, view);
		});
		// circleCrop draws the avatar as a circle; loading into a recycled view replaces any
		// earlier Glide request for that view.
		Glide.with(holder.itemView).load(member.user.profileImageThumb)
				.apply(new RequestOptions().circleCrop()).into(holder.avatarView);
	}

	private void acceptMember(int position, View view) {
		listener.handleRequest(position, true);
	}

	private void rejectMember(int position, View view) {
		listener.handleRequest(position, false);
	}

	@Override
	public MemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.list_item_group_incoming_member, parent, false);
		return new MemberViewHolder(view);
	}

	/**
	 * Looks up the row's views once, when the holder is created. A tap on the row outside the
	 * buttons reports its current adapter position.
	 */
	class MemberViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		ImageView avatarView;
		View memberLayout;
		TextView nameView;
		Button acceptButton;
		Button rejectButton;
		TextView levelIconView, levelView;

		MemberViewHolder(View view) {
			super(view);
			nameView = view.findViewById(R.id.txtFriendName);
			avatarView = view.findViewById(R.id.imgFriendAvatar);
			levelView = view.findViewById(R.id.txtUserLevel);
			levelIconView = view.findViewById(R.id.imgUserLevel);
			memberLayout = view.findViewById(R.id.layoutGroupMember);
			acceptButton = view.findViewById(R.id.btnAcceptFriend);
			rejectButton = view.findViewById(R.id.btnRejectFriend);
			view.setOnClickListener(this);
		}

		@Override
		public void onClick(View view) {
			// getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the row is being
			// removed or updates are pending, and that value is passed on unchanged.
			listener.onRequestClicked(getAdapterPosition());
		}
	}
}
