// Stand-in backend: the calls of reading a post with its comments, commenting and rating.
package standin.backend;

final class CommentRoutes {
    private CommentRoutes() {
    }

    static void install(Backend b) {
        Store s = b.store;
    }
}
