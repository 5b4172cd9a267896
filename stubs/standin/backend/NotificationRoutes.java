// Stand-in backend: the calls of the notification lists, friend requests and invitations.
package standin.backend;

final class NotificationRoutes {
    private NotificationRoutes() {
    }

    static void install(Backend b) {
        Store s = b.store;
    }
}
