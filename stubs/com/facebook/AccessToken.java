// Stand-in for the Facebook SDK's com.facebook.AccessToken: a local token string for the account that
// logged in, with the permissions granted. The current token is null until a log-in sets it.
package com.facebook;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public final class AccessToken {
    public static final Companion Companion = new Companion();

    private static AccessToken current;

    private final String token;
    private final String userId;
    private final Set<String> permissions;

    public AccessToken(String token, String userId, Iterable<String> permissions) {
        this.token = token;
        this.userId = userId;
        Set<String> granted = new LinkedHashSet<>();
        if (permissions != null) for (String p : permissions) granted.add(p);
        this.permissions = Collections.unmodifiableSet(granted);
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public Set<String> getPermissions() {
        return permissions;
    }

    public static final class Companion {
        private Companion() {
        }

        public AccessToken getCurrentAccessToken() {
            synchronized (AccessToken.class) {
                return current;
            }
        }

        public void setCurrentAccessToken(AccessToken accessToken) {
            synchronized (AccessToken.class) {
                current = accessToken;
            }
        }
    }
}
