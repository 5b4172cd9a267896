// Stand-in backend: the calls of the shop: shop search, categories, welcome credits.
package standin.backend;

final class ShopRoutes {
    private ShopRoutes() {
    }

    static void install(Backend b) {
    }
}
