// Stand-in for PickiT's callbacks (com.hbisoft.pickit.PickiTCallbacks, shortened d.h.a.d_2):
// a(percent) = progress, b() = copy started, c(...) = finished, d() = Uri returned as is.
package d.h.a;

public interface d_2 {
    void a(int percent);

    void b();

    void c(String path, boolean wasDriveFile, boolean wasUnknownProvider, boolean wasSuccessful, String reason);

    void d();
}
