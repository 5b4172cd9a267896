// Stand-in backend: the calls of the main screen's shell: push token, drawer, log out, notifications.
package standin.backend;

final class ShellRoutes {
    private ShellRoutes() {
    }

    static void install(Backend b) {
    }
}
