// Stand-in backend: the calls of the cart, checkout, addresses and payment pages.
package standin.backend;

final class CartRoutes {
    private CartRoutes() {
    }

    static void install(Backend b) {
        Store s = b.store;
    }
}
