// Stand-in backend: the calls of chat channels and their messages.
package standin.backend;

final class ChatRoutes {
    private ChatRoutes() {
    }

    static void install(Backend b) {
        Store s = b.store;
    }
}
