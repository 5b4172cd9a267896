// Stand-in for Login with Amazon's com.amazon.identity.auth.device.api.authorization.ProfileScope:
// a() and b() are the two profile scopes the app asks for.
package d.a.a.a.a.l.c;

public final class ProfileScope implements Scope {
    private final String name;

    private ProfileScope(String name) {
        this.name = name;
    }

    public static Scope a() {
        return new ProfileScope("profile");
    }

    public static Scope b() {
        return new ProfileScope("profile:user_id");
    }

    @Override
    public String getName() {
        return name;
    }
}
