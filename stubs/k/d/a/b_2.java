// Stand-in for the SDK the application starts with an app id (k.d.a.b_2, unidentified): a(appId) stores
// the id; nothing else is started.
package k.d.a;

public final class b_2 {
    private static volatile String appId;

    private b_2() {
    }

    public static void a(String id) {
        appId = id;
    }
}
