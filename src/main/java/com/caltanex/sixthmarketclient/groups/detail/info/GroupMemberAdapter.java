package com.caltanex.sixthmarketclient.groups.detail.info;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import androidx.paging.PagedListAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.caltanex.common.models.w.GroupRole;
import com.caltanex.common.models.w.Member;
import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.util.UiHelper;

import app.dialog.IconGlyphs;
import app.dialog.LocaleUtils;
import app.dialog.UserRole;
import app.dialog.listener.MemberActionListener;

/**
 * Adapter for a group's member list. The viewer's membership, fixed at construction, decides which
 * rows offer the more menu.
 */
public class GroupMemberAdapter extends PagedListAdapter<Member, GroupMemberAdapter.MemberViewHolder> {

    /**
     * Id of the only popup entry. handleMenuItem matches on it, so both places must use this
     * constant.
     */
    private final int DELETE_MENU_ID = 35;

    private final MemberActionListener listener;
    private final GroupRole currentMembership;

    /**
     * A null membership makes canManageMember false for every row, so no more button is ever
     * shown.
     */
    public GroupMemberAdapter(MemberActionListener listener, GroupRole membership) {
        super(Member.DIFF_CALLBACK);
        this.listener = listener;
        currentMembership = membership;
    }

    /**
     * A superadmin may manage members and admins, and an admin only plain members. Nobody manages
     * a superadmin, and a member with a null role is never manageable.
     */
    private boolean canManageMember(Member member) {
        // gestisce i permessi nelle azioni menu per i membri del gruppo
        if (currentMembership != null && currentMembership.role.equals(UserRole.ROLE_SUPERADMIN)) {
            if (member.role != null && member.role.equals(UserRole.ROLE_MEMBER)) return true;
            if (member.role != null && member.role.equals(UserRole.ROLE_ADMIN)) return true;
        }
        if (currentMembership != null && currentMembership.role.equals(UserRole.ROLE_ADMIN)) {
            if (member.role != null && member.role.equals(UserRole.ROLE_MEMBER)) return true;
        }
        return false;
    }

    @NonNull
    @Override
    public MemberViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_group_member, parent, false);
        return new MemberViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(@NonNull MemberViewHolder holder, final int position) {
        Context context = holder.itemView.getContext();

        // prendo il membro corrente della lista
        final Member member = getItem(position);

        // imposto il nome del membro
        holder.nameView.setText(String.format("%s %s", member.firstName, member.lastName));

        // imposto il livello del membro
        boolean isMemberAdmin = false;
        // Both flags stay false when member.role is null, so such a row gets no border.
        boolean isMemberSuperAdmin = false;
        // The level icon is a text glyph, so the glyph typeface must be set before the text.
        holder.levelIconView.setTypeface(LocaleUtils.loadTypeface(holder.itemView.getContext(), LocaleUtils.defaultPosition));
        holder.levelIconView.setText(String.format("%s", IconGlyphs.glyphLowerX));
        holder.levelView.setText(member.userLevel);

        // imposto il ruolo del membro
        if (member.role != null) {
            holder.roleView.setText(UiHelper.getStringOrNull(context, member.role.toString()));
            isMemberAdmin = member.role.equals(UserRole.ROLE_ADMIN);
            isMemberSuperAdmin = member.role.equals(UserRole.ROLE_SUPERADMIN);
        } else {
            holder.roleView.setText(null);
        }

        // se il membro è admin o superadmin, imposta un bordo arancione
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // View.setForeground exists only from API 23 (M). On older releases the admin border
            // is simply not drawn.
            Drawable borderDrawable = ResourcesCompat.getDrawable(
                    context.getResources(),
                    R.drawable.border_orange,
                    null);
            boolean isAdmin = isMemberAdmin || isMemberSuperAdmin;
            // Setting null matters because a recycled holder may still carry the border from an
            // admin row.
            holder.layoutView.setForeground(isAdmin ? borderDrawable : null);
        }

        // imposta il pulsante in base ai permessi
        holder.moreButton.setVisibility(canManageMember(member) ? View.VISIBLE : View.INVISIBLE);
        // The listener is set again on every bind; the delete callback reads the holder's current
        // adapter position when the menu item is chosen.
        holder.moreButton.setOnClickListener(v -> onMoreClicked(context, holder, position, v));

        // carica l'avatar del membro
        Glide.with(holder.itemView)
                .load(member.profileImageThumb)
                .apply(new RequestOptions().centerCrop())
                .into(holder.avatarView);
    }

    // gestisce il click sul menu "more"
    private void onMoreClicked(Context context, MemberViewHolder holder, int position, View v) {
        showMemberMenu(context, holder, position, v);
    }

    // restituisce l'azione in base all'elemento selezionato del menu
    private boolean onMenuItemSelected(int position, MenuItem menuItem) {
        return handleMenuItem(menuItem, position);
    }

    // gestisce il menu contestuale per il membro
    private void showMemberMenu(Context context, MemberViewHolder holder, final int position, View view) {
        // A new menu is built on each click, anchored to this row's more button.
        final PopupMenu popupMenu = new PopupMenu(context, holder.moreButton);
        popupMenu.getMenu().add(Menu.NONE, DELETE_MENU_ID, 0, context.getString(R.string.label_delete));

        // click sulle voci menu
        popupMenu.setOnMenuItemClickListener(
                (MenuItem menuItem) -> holder.getAdapterPosition() != RecyclerView.NO_POSITION
                        && onMenuItemSelected(holder.getAdapterPosition(), menuItem));

        popupMenu.show();
    }

    // gestisce gli elementi menu in base all'ID
    private boolean handleMenuItem(MenuItem menuItem, int position) {
        // Always returns false. Only the delete id reaches the listener, with the position
        // read when the item was chosen.
        final int itemId = menuItem.getItemId();

        if (itemId == DELETE_MENU_ID) listener.onDeleteRequested(position);

        return false;
    }

    // holder delle viste di un membro del gruppo
    class MemberViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView nameView;
        ImageView avatarView;
        TextView levelView;
        TextView levelIconView;
        TextView roleView;
        View layoutView;
        ImageButton moreButton;

        MemberViewHolder(View itemView) {
            super(itemView);

            // collegamento alle viste
            nameView = itemView.findViewById(R.id.txtFriendName);
            avatarView = itemView.findViewById(R.id.imgFriendAvatar);
            levelView = itemView.findViewById(R.id.txtUserLevel);
            levelIconView = itemView.findViewById(R.id.imgUserLevel);
            roleView = itemView.findViewById(R.id.txtMemberRole);
            layoutView = itemView.findViewById(R.id.layoutGroupMember);
            moreButton = itemView.findViewById(R.id.btnShowMore);

            // A tap anywhere on the row reports the member through listener.onMemberClicked.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // member.userId must hold a decimal integer, because Integer.parseInt throws
            // NumberFormatException otherwise.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            final Member member = GroupMemberAdapter.this.getCurrentList().get(getAdapterPosition());
            GroupMemberAdapter.this.listener.onMemberClicked(Integer.parseInt(member.userId));
        }
    }
}
