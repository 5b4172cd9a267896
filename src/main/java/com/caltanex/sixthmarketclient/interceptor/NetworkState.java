package com.caltanex.sixthmarketclient.interceptor;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network, so CacheInterceptor can choose between a fresh
 * answer and a cached one.
 */
public final class NetworkState {

    public static final NetworkState INSTANCE = new NetworkState();

    private NetworkState() {
    }

    public boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
