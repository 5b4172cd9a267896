// Stand-in for the app's own backend: every host the app calls (the ApiUrls hosts and the hard-coded
// shop, blog, payment, profile and messenger hosts) is served by this one small HTTP server on
// 127.0.0.1, under http://127.0.0.1:PORT/<host>/<path>. It keeps its state in memory (Store) and
// answers each call from that state. ApiUrls.route sends the app here while the system property
// sxc.backend holds root(); start() sets it. Each area's calls are installed by a *Routes class.
package standin.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public final class Backend {
    /** The system property that ApiUrls.route reads (ApiUrls.BACKEND_PROPERTY). */
    public static final String PROPERTY = "sxc.backend";

    /** What a call answers; may throw, which answers 500. */
    public interface Route {
        Reply handle(Request request) throws Exception;
    }

    public final Store store = new Store();
    /** Every call received, as "METHOD host/path", oldest first. */
    public final List<String> calls = new ArrayList<>();
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final HttpServer server;

    private Backend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newCachedThreadPool());
        AuthRoutes.install(this);
        HomeRoutes.install(this);
        RegistrationRoutes.install(this);
        SocialLoginRoutes.install(this);
        ShellRoutes.install(this);
        SettingsRoutes.install(this);
        ShopRoutes.install(this);
        DashboardRoutes.install(this);
        VoucherRoutes.install(this);
        FeedRoutes.install(this);
        PeopleRoutes.install(this);
        PostRoutes.install(this);
        CommentRoutes.install(this);
        AccountRoutes.install(this);
        ClubRoutes.install(this);
        ClubDetailRoutes.install(this);
        ChatRoutes.install(this);
        NotificationRoutes.install(this);
        WalletRoutes.install(this);
        CartRoutes.install(this);
        RefundRoutes.install(this);
        InvoiceRoutes.install(this);
        PaymentPageRoutes.install(this);
        OnlinePayRoutes.install(this);
        BillCheckoutRoutes.install(this);
        OrangeRoutes.install(this);
    }

    /** Starts a server on a free port of 127.0.0.1 and points the app at it. */
    public static Backend start() throws IOException {
        return start(0);
    }

    public static Backend start(int port) throws IOException {
        Backend backend = new Backend(port);
        backend.server.start();
        System.setProperty(PROPERTY, backend.root());
        return backend;
    }

    public void stop() {
        if (root().equals(System.getProperty(PROPERTY))) System.clearProperty(PROPERTY);
        server.stop(0);
    }

    public String root() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /**
     * Installs a call. host is the host name without its region ("prod.marketplace.example" also
     * serves produs.marketplace.example; see Request.service); path is the path after the host,
     * where a segment "*" matches any one segment.
     */
    public void on(String method, String host, String path, Route route) {
        routes.put(method + " " + host + "/" + path, route);
    }

    /** The route installed for a call, or null: for a call whose work includes another call's. */
    Route route(String method, String host, String path) {
        return find(method, host, path);
    }

    private Route find(String method, String service, String path) {
        Route exact = routes.get(method + " " + service + "/" + path);
        if (exact != null) return exact;
        String[] segments = path.split("/", -1);
        // Of the patterns that match, the one with the fewest "*" wins ("img/*" before "*/*").
        Route best = null;
        int bestStars = Integer.MAX_VALUE;
        for (Map.Entry<String, Route> e : routes.entrySet()) {
            String key = e.getKey();
            if (!key.startsWith(method + " " + service + "/")) continue;
            String[] pattern = key.substring(method.length() + service.length() + 2).split("/", -1);
            if (pattern.length != segments.length) continue;
            boolean match = true;
            int stars = 0;
            for (int i = 0; i < pattern.length && match; i++) {
                if (pattern[i].equals("*")) stars++;
                else match = pattern[i].equals(segments[i]);
            }
            if (match && stars < bestStars) {
                best = e.getValue();
                bestStars = stars;
            }
        }
        return best;
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Request request = new Request(exchange.getRequestMethod(), exchange.getRequestURI(),
                    exchange.getRequestHeaders().getFirst("Content-Type"), read(exchange.getRequestBody()));
            synchronized (calls) {
                calls.add(request.method + " " + request.host + "/" + request.path);
            }
            Route route = find(request.method, request.service, request.path);
            if (route == null) {
                System.err.println("stand-in backend: no route for " + request.method + " " + request.host + "/" + request.path);
                reply = Reply.status(404, "{\"message\":\"NOT_FOUND\"}");
            } else {
                synchronized (store) {
                    reply = route.handle(request);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.status(500, "{\"message\":\"ERROR\"}");
        }
        byte[] body = reply.bytes != null ? reply.bytes : reply.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        for (Map.Entry<String, String> h : reply.headers.entrySet()) exchange.getResponseHeaders().set(h.getKey(), h.getValue());
        exchange.sendResponseHeaders(reply.status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
