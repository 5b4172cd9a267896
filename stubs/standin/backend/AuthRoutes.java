// Stand-in backend: the geo lookup and the calls of logging in, registering and loading the profile.
package standin.backend;

final class AuthRoutes {
    private AuthRoutes() {
    }

    static void install(Backend b) {
        // Country detection: the answer's x-country header, or the body text of the fallback.
        b.on("POST", "prod.shop.example", "webapi/topsellingvouchers",
                r -> Reply.json(new com.google.gson.JsonArray()).header("x-country", b.store.country));
        b.on("POST", "prod.shop.example", "cd", r -> Reply.text(b.store.country, "text/plain"));
    }
}
