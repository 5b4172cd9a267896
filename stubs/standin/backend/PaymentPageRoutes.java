// Stand-in backend: the calls of the hosted payment pages (EzPay, Monei, PayHub, Stripe), payment results and ratings.
package standin.backend;

final class PaymentPageRoutes {
    private PaymentPageRoutes() {
    }

    static void install(Backend b) {
        Store s = b.store;
    }
}
