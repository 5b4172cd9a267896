// Stand-in backend: the calls of the refund area: refundable purchases and refund requests.
package standin.backend;

final class RefundRoutes {
    private RefundRoutes() {
    }

    static void install(Backend b) {
        Store s = b.store;
    }
}
