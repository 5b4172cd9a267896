/*
 * Grants the full set of resources any page requests, at once, with no prompt of its own.
 */
package com.caltanex.sixthmarketclient.cart;

import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;

public final class PermissionGrantingChromeClient extends WebChromeClient {
    @Override
    public void onPermissionRequest(PermissionRequest request) {
        request.grant(request.getResources());
    }
}
