// Stand-in for the Facebook SDK's com.facebook.AccessToken: there is never a signed-in user here, so the
// current token is null until one is set.
package com.facebook;

public final class AccessToken {
    public static final Companion Companion = new Companion();

    private static AccessToken current;

    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public static final class Companion {
        private Companion() {
        }

        public AccessToken getCurrentAccessToken() {
            return current;
        }

        public void setCurrentAccessToken(AccessToken accessToken) {
            current = accessToken;
        }
    }
}
