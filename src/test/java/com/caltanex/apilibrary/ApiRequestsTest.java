/*
 * Runs ApiRequests.getJson against a JDK HttpServer on the loopback address, whose port is written
 * into the ApiUrls.BACKEND_PROPERTY system property before each test. The handler answers each
 * request path from the answers map with 200, and any other path with 404 and the body none.
 * Answers are delivered off the test thread, so waitFor keeps idling the Robolectric main looper
 * until the JsonCallback has recorded them in delivered. The second test checks that an
 * invalid_grant body ends the session and is not delivered.
 */
package com.caltanex.apilibrary;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.content.Context;
import android.os.Looper;
import app.dialog.PreferencesStore;
import app.dialog.SessionManager;
import app.dialog.callbacks.JsonCallback;
import com.caltanex.common.models.profile.UserProfile;
import com.sun.net.httpserver.HttpServer;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The Volley calls, answered by a local server that ApiUrls.route points every host at. Volley's
 * HurlStack cannot be loaded on the JVM without org.apache.http (httpcore and httpclient 4.x, not
 * on the test class path yet), so these tests are skipped until those jars are.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiRequestsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The keys carry the requested host as their first path segment, which is how the rerouted
     * URLs reach this server.
     */
    private final Map<String, String> answers = new ConcurrentHashMap<>();  // path -> body; else 404 "none"
    /**
     * A thread-safe list, because waitFor reads it on the test thread while answers may still be
     * arriving.
     */
    private final List<String> delivered = new CopyOnWriteArrayList<>();
    private final JsonCallback json = response -> delivered.add(response.toString());
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below for the property, and
        // a backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String answer = answers.get(exchange.getRequestURI().getPath());
            byte[] body = (answer == null ? "none" : answer).getBytes(StandardCharsets.UTF_8);
            // The length must match the bytes written, because sendResponseHeaders fixes the
            // response length up front.
            exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // The property is set before any request, so every URL ApiUrls builds points at this
        // server.
        System.setProperty(ApiUrls.BACKEND_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @After
    public void stopServer() {
        // Clearing the property lets other tests build their normal URLs, and the profile is
        // cleared because the second test saves one.
        System.clearProperty(ApiUrls.BACKEND_PROPERTY);
        if (server != null) server.stop(0);
        PreferencesStore.setProfile(context, null);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The deadline is ten seconds away. Each pass idles the main looper before checking, so
        // answers posted there are delivered first, and then sleeps 20 ms.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("no answer delivered");
            Thread.sleep(20);
        }
    }

    @Test
    public void answersAndErrorsReachTheCallback() throws Exception {
        answers.put("/prod.marketplace.example/api/ok", "{\"message\":\"SUCCESS\"}");
        ApiRequests.getJson(context, "https://prod.marketplace.example/api/ok", json);
        waitFor(() -> delivered.size() == 1);
        assertEquals("{\"message\":\"SUCCESS\"}", delivered.get(0));

        // A failed call still answers through onSuccess: message ERROR, the error body as data.
        ApiRequests.getJson(context, "https://prod.marketplace.example/api/missing", json);
        waitFor(() -> delivered.size() == 2);
        // The 404 arrives through the success path with message ERROR and the raw body none as
        // data.
        assertEquals("{\"message\":\"ERROR\",\"data\":\"none\"}", delivered.get(1));
    }

    @Test
    public void invalidGrantEndsTheSessionWithoutAnAnswer() throws Exception {
        UserProfile profile = new UserProfile();
        profile.userId = "42";
        PreferencesStore.setProfile(context, profile);
        PreferencesStore.setAccessToken(context, "expired");
        answers.put("/prod.marketplace.example/api/me", "{\"error\":\"invalid_grant\"}");

        ApiRequests.getJson(context, "https://prod.marketplace.example/api/me", json);
        // Nothing reaches delivered in this case, so the test waits for the token to turn empty,
        // which happens once the session has ended.
        waitFor(() -> SessionManager.getAccessToken(context).isEmpty());
        assertNull(SessionManager.getProfile(context));
        assertTrue(delivered.isEmpty());
    }
}
