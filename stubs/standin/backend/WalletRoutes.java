// Stand-in backend: the calls of the wallet: credits, cards, family box, SXC card and ticket.
package standin.backend;

final class WalletRoutes {
    private WalletRoutes() {
    }

    static void install(Backend b) {
        Store s = b.store;
    }
}
