// Stand-in backend: the calls of browsing, creating and joining clubs, and inviting to them.
package standin.backend;

final class ClubRoutes {
    private ClubRoutes() {
    }

    static void install(Backend b) {
        Store s = b.store;
    }
}
