// Stand-in backend: the calls of paying a bill or a top-up: premium bundles and payment orders.
package standin.backend;

final class BillCheckoutRoutes {
    private BillCheckoutRoutes() {
    }

    static void install(Backend b) {
        Store s = b.store;
    }
}
