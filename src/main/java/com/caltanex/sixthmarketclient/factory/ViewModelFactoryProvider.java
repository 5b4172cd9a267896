/*
 * Produces a ViewModelFactory from the class-to-provider map, reading the map provider at each get
 * and passing the map to the ViewModelFactory constructor.
 */
package com.caltanex.sixthmarketclient.factory;

import androidx.lifecycle.ViewModel;

import dagger.internal.Factory;

import java.util.Map;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ViewModelFactoryProvider implements Factory<ViewModelFactory> {
  private final Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> provider;

  public ViewModelFactoryProvider(
      Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> provider) {
    this.provider = provider;
  }

  @Override
  public ViewModelFactory get() {
    return provideFactory(provider.get());
  }

  public static ViewModelFactoryProvider create(
      Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> provider) {
    return new ViewModelFactoryProvider(provider);
  }

  public static ViewModelFactory provideFactory(
      Map<Class<? extends ViewModel>, Provider<ViewModel>> providerMap) {
    // Each call constructs a new factory; the component wraps this provider in DoubleCheck so all
    // activities share one.
    return new ViewModelFactory(providerMap);
  }
}
