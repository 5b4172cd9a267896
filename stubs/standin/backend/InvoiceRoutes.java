// Stand-in backend: the calls of invoices, receipts, purchased top-ups, paid bills and billing addresses.
package standin.backend;

final class InvoiceRoutes {
    private InvoiceRoutes() {
    }

    static void install(Backend b) {
        Store s = b.store;
    }
}
