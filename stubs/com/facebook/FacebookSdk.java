// Stand-in for the Facebook SDK's com.facebook.FacebookSdk: keeps the application id; contacts no server.
package com.facebook;

public final class FacebookSdk {
    private static volatile String applicationId;

    private FacebookSdk() {
    }

    public static void setApplicationId(String id) {
        applicationId = id;
    }
}
