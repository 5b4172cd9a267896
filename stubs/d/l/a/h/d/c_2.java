// Stand-in for ChatKit's MessageContentType (com.stfalcon.chatkit.commons.models.MessageContentType,
// shortened d.l.a.h.d.c_2), a marker for messages with content other than text; a = MessageContentType.Image
// with b() = getImageUrl.
package d.l.a.h.d;

public interface c_2 {
    interface a extends c_2 {
        String b();
    }
}
