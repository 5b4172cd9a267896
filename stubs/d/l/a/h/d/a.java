// Stand-in for ChatKit's IMessage (com.stfalcon.chatkit.commons.models.IMessage, shortened d.l.a.h.d.a):
// getId(), a() = getText, d() = getUser, c() = getCreatedAt.
package d.l.a.h.d;

import java.util.Date;

public interface a {
    String getId();

    String a();

    b_2 d();

    Date c();
}
