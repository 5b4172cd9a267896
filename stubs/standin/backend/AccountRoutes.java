// Stand-in backend: the calls of my account: profile, friends, badges, avatar and invitations.
package standin.backend;

final class AccountRoutes {
    private AccountRoutes() {
    }

    static void install(Backend b) {
        Store s = b.store;
    }
}
