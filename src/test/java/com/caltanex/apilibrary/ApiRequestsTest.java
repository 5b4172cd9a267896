package com.caltanex.apilibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import app.dialog.PreferencesStore;
import app.dialog.SessionManager;
import app.dialog.callbacks.ApiCallback;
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

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Volley calls against a local server that ApiUrls.route points every host at. */
@RunWith(RobolectricTestRunner.class)
public class ApiRequestsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private HttpServer server;
    /** Answers by path: status and body. */
    private final Map<String, Object[]> answers = new ConcurrentHashMap<>();
    /** "METHOD path?query Origin" of every call received. */
    private final List<String> received = new CopyOnWriteArrayList<>();
    private final List<Object> delivered = new CopyOnWriteArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            received.add(exchange.getRequestMethod() + " " + exchange.getRequestURI()
                    + " " + exchange.getRequestHeaders().getFirst("Origin"));
            Object[] answer = answers.getOrDefault(exchange.getRequestURI().getPath(), new Object[] {404, "none"});
            byte[] body = ((String) answer[1]).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders((Integer) answer[0], body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty(ApiUrls.BACKEND_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @After
    public void stopServer() {
        System.clearProperty(ApiUrls.BACKEND_PROPERTY);
        server.stop(0);
        PreferencesStore.setProfile(context, null);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("no answer delivered");
            Thread.sleep(20);
        }
    }

    private final JsonCallback json = response -> delivered.add(response.toString());

    @Test
    public void answersAndErrorsReachTheCallback() throws Exception {
        answers.put("/prod.marketplace.example/api/ok", new Object[] {200, "{\"message\":\"SUCCESS\",\"data\":1}"});
        ApiRequests.getJson(context, "https://prod.marketplace.example/api/ok", json);
        waitFor(() -> delivered.size() == 1);
        assertEquals("{\"message\":\"SUCCESS\",\"data\":1}", delivered.get(0));
        assertEquals("GET /prod.marketplace.example/api/ok https://www.marketplace.example/", received.get(0));

        // A failed call still answers through onSuccess, as message ERROR with the body as data.
        answers.put("/prod.marketplace.example/api/fail", new Object[] {500, "server down"});
        ApiRequests.getJson(context, "https://prod.marketplace.example/api/fail", json);
        waitFor(() -> delivered.size() == 2);
        JSONObject error = new JSONObject((String) delivered.get(1));
        assertEquals("ERROR", error.getString("message"));
        assertEquals("server down", error.getString("data"));

        // An ApiCallback that writes only onFailure gets the error of a DELETE.
        ApiRequests.sendSimpleRequest(context, "https://prod.marketplace.example/api/gone", new ApiCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                delivered.add("unexpected success");
            }

            @Override
            public void onFailure(String errorMessage) {
                delivered.add("failure: " + errorMessage);
            }
        });
        waitFor(() -> delivered.size() == 3);
        assertEquals("failure: none", delivered.get(2));
        assertEquals("DELETE /prod.marketplace.example/api/gone null", received.get(2));
    }

    @Test
    public void invalidGrantEndsTheSessionWithoutAnAnswer() throws Exception {
        UserProfile profile = new UserProfile();
        profile.userId = "42";
        PreferencesStore.setProfile(context, profile);
        PreferencesStore.setAccessToken(context, "expired");
        answers.put("/prod.marketplace.example/api/me", new Object[] {200, "{\"error\":\"invalid_grant\"}"});

        ApiRequests.getJson(context, "https://prod.marketplace.example/api/me", json);
        waitFor(() -> SessionManager.getAccessToken(context).isEmpty());
        assertNull(SessionManager.getProfile(context));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(delivered.isEmpty());
    }

    @Test
    public void sharedClientsSendTheStoredTokenToTheUsHost() throws Exception {
        assertSame(MarketApi.getInstance(), MarketApi.getInstance());
        assertSame(CoreApi.getInstance(), CoreApi.getInstance());
        assertSame(ApiClient.getInstance(), ApiClient.getInstance());
        assertSame(PostApi.getInstance(), PostApi.getInstance());

        UserProfile profile = new UserProfile();
        profile.country = "us";
        PreferencesStore.setProfile(context, profile);
        PreferencesStore.setAccessToken(context, "tok");
        answers.put("/produs.marketplace.example/api/getnewbadges", new Object[] {200, "{\"message\":\"SUCCESS\"}"});

        MarketApi.getInstance().getBadges(context, "7", json);
        waitFor(() -> delivered.size() == 1);
        assertEquals("POST /produs.marketplace.example/api/getnewbadges?access_token=tok&session_id=7"
                + " https://www.marketplace.example/", received.get(0));
        assertEquals("{\"message\":\"SUCCESS\"}", delivered.get(0));
    }
}
