package com.caltanex.apilibrary;

/**
 * The wallet screens' name for the backend client; every call is CaltaNexApi's.
 */
public class MarketApi extends CaltaNexApi {

    private static MarketApi instance;

    private MarketApi() {}

    /**
     * Lazily creates the single instance, checking null again inside the lock as CaltaNexApi does.
     */
    public static MarketApi getInstance() {
        if (instance == null) {
            synchronized (MarketApi.class) {
                if (instance == null) {
                    instance = new MarketApi();
                }
            }
        }
        return instance;
    }
}
