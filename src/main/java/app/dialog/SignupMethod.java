package app.dialog;

/**
 * The sign-up methods, as the ShareChannel values the sign-up screen reads as its login type.
 */
public final class SignupMethod {
    public static final ShareChannel email = ShareChannel.email;
    public static final ShareChannel facebook = ShareChannel.facebook;
    public static final ShareChannel amazon = ShareChannel.amazon;

    private SignupMethod() {
    }
}
