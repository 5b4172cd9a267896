package com.caltanex.apilibrary;

/**
 * The notification and user-search screens' name for the backend client; every call is
 * CaltaNexApi's.
 */
public class ApiClient extends CaltaNexApi {

    private static ApiClient instance;

    private ApiClient() {}

    /**
     * Lazily creates the single instance, checking null again inside the lock as CaltaNexApi does.
     */
    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }
}
