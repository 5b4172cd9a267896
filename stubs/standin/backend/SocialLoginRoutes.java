// Stand-in backend: the calls of logging in and registering with a Facebook or Amazon account.
package standin.backend;

final class SocialLoginRoutes {
    private SocialLoginRoutes() {
    }

    static void install(Backend b) {
    }
}
