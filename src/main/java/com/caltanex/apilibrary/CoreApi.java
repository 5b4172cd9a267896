package com.caltanex.apilibrary;

/**
 * The voucher screen's name for the backend client; every call is CaltaNexApi's.
 */
public class CoreApi extends CaltaNexApi {

    private static CoreApi instance;

    private CoreApi() {}

    /**
     * Lazily creates the single instance, checking null again inside the lock as CaltaNexApi does.
     */
    public static CoreApi getInstance() {
        if (instance == null) {
            synchronized (CoreApi.class) {
                if (instance == null) {
                    instance = new CoreApi();
                }
            }
        }
        return instance;
    }
}
