/*
 * Holds the wallet ticket screen's state as LiveData: the balance, a paged list of wallet
 * operations, a search query and a pending filter. The constructor starts a balance request and
 * builds the paged list from a WalletTicketViewModelFactory, which creates TicketPageDataSource
 * instances for the same user and session. The query and the filter are only stored here;
 * loadTickets reads the current query when it calls the API.
 */
package com.caltanex.sixthmarketclient.wallet.m0;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.dialog.callbacks.ResultCallback;

import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import com.caltanex.apilibrary.TicketApi;
import com.caltanex.common.models.wallet.BalanceResponse;
import com.caltanex.common.models.wallet.Money;
import com.caltanex.common.models.wallet.WalletOperation;

public class WalletTicketViewModel extends AndroidViewModel {

    private MutableLiveData<Money> balanceLiveData;
    private LiveData<PagedList<WalletOperation>> pagedListLiveData;
    private MutableLiveData<String> searchQuery;
    private MutableLiveData<String> pendingFilter;

    private final String userId;
    private final String sessionKey;
    private TicketApi apiClient;

    WalletTicketViewModel(Application application, String userId, String sessionKey) {
        super(application);

        this.apiClient = TicketApi.getInstance();

        this.userId = userId;
        this.sessionKey = sessionKey;

        this.balanceLiveData = new MutableLiveData<>();
        this.pagedListLiveData = new MutableLiveData<>();
        // Starts as an empty string, so loadTickets sends a non-null query before any text is set.
        this.searchQuery = new MutableLiveData<>("");
        this.pendingFilter = new MutableLiveData<>(null);

        // The balance request runs before the paged list is built; its result arrives through the
        // callback in loadBalance.
        loadBalance();

        // Serves here as the DataSource.Factory that supplies each page source.
        WalletTicketViewModelFactory factory = new WalletTicketViewModelFactory(application, this.userId, this.sessionKey);

        PagedList.Config.Builder builder = new PagedList.Config.Builder();
        // Placeholders are off, and both the first load and every later page ask for 20 items;
        // these 20s reach TicketPageDataSource as requestedLoadSize.
        builder.setEnablePlaceholders(false).setInitialLoadSizeHint(20).setPageSize(20);
        PagedList.Config config = builder.build();

        pagedListLiveData = new LivePagedListBuilder(factory, config).build();
    }

    public MutableLiveData<String> getPendingFilter() {
        return pendingFilter;
    }

    public LiveData<PagedList<WalletOperation>> getPagedList() {
        return pagedListLiveData;
    }

    public MutableLiveData<String> getSearchQuery() {
        return searchQuery;
    }

    public MutableLiveData<Money> getBalanceLiveData() {
        return balanceLiveData;
    }

    public void loadBalance() {
        // The result is written with setValue, which LiveData allows only on the main thread.
        this.apiClient.checkBalance(sessionKey, userId, balanceLiveData::setValue);
    }

    public void loadTickets(ResultCallback<BalanceResponse> callback) {
       // Passes the current search query as the third argument and an empty string as the fourth;
       // the result goes only to the caller's callback and leaves balanceLiveData untouched.
       this.apiClient.recharge(sessionKey, userId, this.searchQuery.getValue(), "", callback);
    }

    public void setPendingFilter(String value) {
        pendingFilter.setValue(value);
    }

    public void setSearchQuery(String value) {
        searchQuery.setValue(value);
    }
}
