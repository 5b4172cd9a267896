// Stand-in backend: the calls of registering with e-mail and password and the profile wizard.
package standin.backend;

final class RegistrationRoutes {
    private RegistrationRoutes() {
    }

    static void install(Backend b) {
    }
}
