// Stand-in backend: the calls of a club's wall, posts, comments, settings and members.
package standin.backend;

final class ClubDetailRoutes {
    private ClubDetailRoutes() {
    }

    static void install(Backend b) {
        Store s = b.store;
    }
}
