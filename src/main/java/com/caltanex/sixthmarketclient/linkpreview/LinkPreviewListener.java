/*
 * Receives a fetch's outcome: either the built link preview or the failure.
 */
package com.caltanex.sixthmarketclient.linkpreview;

import com.caltanex.sixthmarketclient.messages.model.LinkPreview;

public interface LinkPreviewListener {
    void onPreviewReady(LinkPreview linkPreview);
    void onError(Exception exc);
}
