package app.dialog.ui.tagging;

import android.content.Context;
import com.caltanex.common.models.Friend;

/**
 * The taggable text field's lists report the friend picked or removed.
 */
public interface MemberSelectListener {
    Context getContext();

    void onMemberSelected(Friend friend);

    void onMemberRemoved(Friend friend);
}
