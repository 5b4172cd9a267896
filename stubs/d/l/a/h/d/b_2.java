// Stand-in for ChatKit's IUser (com.stfalcon.chatkit.commons.models.IUser, shortened d.l.a.h.d.b_2): the
// adapter compares getId() with the sender id to tell outgoing messages from incoming ones.
package d.l.a.h.d;

public interface b_2 {
    String getId();
}
