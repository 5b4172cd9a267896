package app.listeners;

import com.caltanex.common.models.BasicUserInfo;

/**
 * onMemberRemoved is the one abstract method, so a lambda may implement it.
 */
public interface MemberSelectListener {
    default void onMemberAdded(BasicUserInfo selectedMember) {
    }

    // The post editor reports an added member as onMemberSelected.
    default void onMemberSelected(BasicUserInfo selectedMember) {
        onMemberAdded(selectedMember);
    }

    void onMemberRemoved(BasicUserInfo editMember);
}
