// Stand-in backend: the calls of the main screen's first load (devices, badges, home widgets, counts, blog, cart).
package standin.backend;

final class HomeRoutes {
    private HomeRoutes() {
    }

    static void install(Backend b) {
    }
}
