package app.dialog.listener;

/**
 * Actions on a club member: open the member, or remove them.
 */
public interface MemberActionListener {
    void onMemberClicked(int userId);

    void onDeleteRequested(int position);
}
