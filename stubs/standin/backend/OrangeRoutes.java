// Stand-in backend: the calls of the Orange membership: status, promo unlock and plans.
package standin.backend;

final class OrangeRoutes {
    private OrangeRoutes() {
    }

    static void install(Backend b) {
        Store s = b.store;
    }
}
