// Stand-in backend: the calls of the settings screens: password reset, devices.
package standin.backend;

final class SettingsRoutes {
    private SettingsRoutes() {
    }

    static void install(Backend b) {
    }
}
