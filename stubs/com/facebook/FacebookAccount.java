// Not a class of the Facebook SDK: the Facebook account signed in on this phone (the one the Facebook
// app would offer), which the stand-in LoginManager logs in and the stand-in "me" request describes.
// It starts as a local account; a test may set another one, or none, in which case a log-in ends
// cancelled, as when the user closes the Facebook dialog. email may be null (no e-mail on the account).
package com.facebook;

public final class FacebookAccount {
    private static FacebookAccount signedIn =
            new FacebookAccount("100000000000001", "local.user@marketplace.example", "Local", "User");

    public final String id;
    public final String email;
    public final String firstName;
    public final String lastName;

    public FacebookAccount(String id, String email, String firstName, String lastName) {
        this.id = id;
        this.email = email;
        this.firstName = firstName;
        this.lastName = lastName;
    }

    /** The account signed in on this phone, or null. */
    public static synchronized FacebookAccount getSignedIn() {
        return signedIn;
    }

    public static synchronized void setSignedIn(FacebookAccount account) {
        signedIn = account;
    }
}
