/*
 * Loads one account's wallet operations from TicketApi.getHistory page by page for the paging
 * library. loadInitial and loadAfter each request the page held in pageNumber at the requested
 * size. They pass the items to the paging callback, with an empty list in place of null, and then
 * advance the counter. Successive loads therefore walk pages 1, 2, 3 and so on, and a new instance
 * starts again at page 1.
 */
package com.caltanex.sixthmarketclient.wallet.m0;

import app.dialog.callbacks.ListCallback;

import androidx.paging.ItemKeyedDataSource;

import com.caltanex.apilibrary.TicketApi;
import com.caltanex.common.models.wallet.WalletOperation;

import java.util.ArrayList;

/**
 * Pages are requested by a page counter kept in this object, not by item key. getKey returns null for
 * every item.
 */
class TicketPageDataSource extends ItemKeyedDataSource<Integer, WalletOperation> {

    private String accountId;
    private String sessionKey;
    private final TicketApi apiClient;

    /**
     * Raised only after a successful response; e.g. once the initial load of page 1 succeeds it is
     * 2, so the next loadAfter asks for page 2.
     */
    private int pageNumber = 1;

    TicketPageDataSource(String accountId, String sessionKey) {
        this.accountId = accountId;
        this.sessionKey = sessionKey;
        this.apiClient = TicketApi.getInstance();
    }

    @Override
    public void loadAfter(LoadParams<Integer> params, LoadCallback<WalletOperation> callback) {
        // requestedLoadSize comes from the paging config, so each call asks for that many items.
        apiClient.getHistory(sessionKey, this.accountId, pageNumber, params.requestedLoadSize, new ListCallback<WalletOperation>() {
            @Override
            public void onError(String errorMessage) {

            }

            @Override
            public void onSuccess(ArrayList<WalletOperation> items) {
                // onResult always receives a non-null list, even when the response carries none.
                ArrayList<WalletOperation> list = items != null ? items : new ArrayList<>();
                callback.onResult(list);
                // Incremented after onResult, so only success moves the counter; a request that
                // reaches onError leaves it unchanged for the next attempt.
                pageNumber++;
            }
        });
    }

    @Override
    public void loadBefore(LoadParams<Integer> params, LoadCallback<WalletOperation> callback) {

    }

    @Override
    public void loadInitial(LoadInitialParams<Integer> params, LoadInitialCallback<WalletOperation> callback) {
        // Shares the counter with loadAfter, so it asks for page 1 only on a freshly created source.
        apiClient.getHistory(sessionKey, this.accountId, pageNumber, params.requestedLoadSize, new ListCallback<WalletOperation>() {
            @Override
            public void onError(String errorMessage) {

            }

            @Override
            public void onSuccess(ArrayList<WalletOperation> items) {
                // Same handling as loadAfter: null becomes an empty list, and the counter advances
                // after the result is delivered.
                ArrayList<WalletOperation> list = items != null ? items : new ArrayList<>();
                callback.onResult(list);
                pageNumber++;
            }
        });
    }

    @Override
    public Integer getKey(WalletOperation item) {
        return null;
    }
}
