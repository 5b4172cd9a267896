package app.listeners;

import com.caltanex.common.models.BasicUserInfo;

/**
 * Has two abstract methods, so a lambda cannot implement this interface.
 */
public interface MemberSelectListener {
    void onMember(BasicUserInfo selectedMember);
    void onNameChanged(BasicUserInfo editMember);
}
