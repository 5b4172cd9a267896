/*
 * Injector type for MainActivity and the factory interface registered to create one per injected
 * activity.
 */
package com.caltanex.sixthmarketclient.di.module;

import com.caltanex.sixthmarketclient.MainActivity;

import dagger.android.AndroidInjector;

public interface MainActivitySubcomponent extends AndroidInjector<MainActivity> {

    interface MainActivitySubcomponentBuilder extends AndroidInjector.Factory<MainActivity>{};
}
