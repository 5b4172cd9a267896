/*
 * Plays two roles for the wallet ticket screen. As a ViewModelProvider.Factory it builds
 * WalletTicketViewModel from the stored application, user and session. As a paging
 * DataSource.Factory it creates a new TicketPageDataSource each time the paging library asks for
 * one, and posts that source to sourceLiveData.
 */
package com.caltanex.sixthmarketclient.wallet.m0;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import androidx.paging.DataSource;

public class WalletTicketViewModelFactory extends DataSource.Factory implements ViewModelProvider.Factory {

    private MutableLiveData<TicketPageDataSource> sourceLiveData = new MutableLiveData<>();

    private Application application;
    private String sessionKey;
    private String userId;

    public WalletTicketViewModelFactory(Application application, String userId, String sessionKey) {
        this.application = application;
        this.userId = userId;
        this.sessionKey = sessionKey;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // modelClass is not checked: a WalletTicketViewModel is returned for any requested class.
        return (T) new WalletTicketViewModel(this.application, this.userId, this.sessionKey);
    }

    @Override
    public DataSource create() {
        // Each new source starts its page counter at 1, so a fresh source loads from the first
        // page.
        TicketPageDataSource dataSource = new TicketPageDataSource(this.userId, this.sessionKey);
        sourceLiveData.postValue(dataSource);
        return dataSource;
    }
}
