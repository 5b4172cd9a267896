// Stand-in backend: the calls of writing, reading, commenting and rating wall posts.
package standin.backend;

final class PostRoutes {
    private PostRoutes() {
    }

    static void install(Backend b) {
        Store s = b.store;
    }
}
