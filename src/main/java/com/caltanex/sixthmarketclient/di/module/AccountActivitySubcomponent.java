/*
 * Injector type for AccountActivity plus the factory interface the app component registers to
 * create one per activity.
 */
package com.caltanex.sixthmarketclient.di.module;

import com.caltanex.sixthmarketclient.account.AccountActivity;

import dagger.android.AndroidInjector;

public interface AccountActivitySubcomponent extends AndroidInjector<AccountActivity> {
    interface AccountActivitySubcomponentBuilder extends AndroidInjector.Factory<AccountActivity>{};

}
