/*
 * Holds one lazily created SessionApi bound to a base URL; it declares no request methods of its
 * own.
 */
package com.caltanex.apilibrary;

public class SessionApi extends ApiUrls {

    private static volatile SessionApi instance = null;
    private String baseUrl;

    private SessionApi(String url) {
        baseUrl = url;
    }

    /**
     * Only the first call's baseUrlParam is stored; later calls return the same instance and
     * ignore their argument.
     */
    public static SessionApi getInstance(String baseUrlParam) {
        if (instance == null) {
            synchronized (SessionApi.class) {
                if (instance == null) {
                    instance = new SessionApi(baseUrlParam);
                }
            }
        }
        return instance;
    }

}
