// Stand-in backend: the calls of the online payments hub: bill payments and mobile top-ups.
package standin.backend;

final class OnlinePayRoutes {
    private OnlinePayRoutes() {
    }

    static void install(Backend b) {
        Store s = b.store;
    }
}
