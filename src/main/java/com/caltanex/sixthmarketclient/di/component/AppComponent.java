/*
 * Declares the application-level dependency graph: a Builder that takes the Application and a
 * NetworkModule, and an inject method that fills SxcApplication.
 */
package com.caltanex.sixthmarketclient.di.component;

import android.app.Application;

import com.caltanex.sixthmarketclient.SxcApplication;
import com.caltanex.sixthmarketclient.di.module.NetworkModule;

public interface AppComponent {

    interface Builder{
        Builder application(Application application);

        Builder networkModule(NetworkModule networkModule);

        AppComponent build();

    }

    void inject(SxcApplication app);

}
