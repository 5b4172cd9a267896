/*
 * Hand-built dependency graph for the app. The builder checks that an Application and a
 * NetworkModule were supplied, then initialize wires providers so that Gson, the HTTP cache, the
 * cache interceptor, OkHttpClient, Retrofit and ApiService are each created once on first use,
 * while OfferViewModel sits in a class-keyed map behind one shared ViewModelFactory. Activity
 * injection goes through a DispatchingAndroidInjector keyed by activity class, whose entries
 * create per-activity subcomponents that copy the injector and the factory into MainActivity or
 * AccountActivity. SxcApplication receives only the injector.
 */
package com.caltanex.sixthmarketclient.di.component;

import android.app.Application;

import androidx.lifecycle.ViewModel;

import com.google.gson.Gson;
import com.caltanex.sixthmarketclient.MainActivity;
import com.caltanex.sixthmarketclient.MainActivityBinder;
import com.caltanex.sixthmarketclient.SxcApplication;
import com.caltanex.sixthmarketclient.SxcApplicationSetter;
import com.caltanex.sixthmarketclient.account.AccountActivity;
import com.caltanex.sixthmarketclient.interceptor.CacheInterceptor;
import com.caltanex.sixthmarketclient.network.ApiService;
import com.caltanex.sixthmarketclient.viewmodel.OfferViewModel;
import com.caltanex.sixthmarketclient.viewmodel.OfferViewModel_Factory;
import com.caltanex.sixthmarketclient.factory.ViewModelFactory;
import com.caltanex.sixthmarketclient.factory.ViewModelFactoryProvider;
import com.caltanex.sixthmarketclient.di.module.AccountActivitySubcomponent;
import com.caltanex.sixthmarketclient.di.module.ApiServiceFactory;
import com.caltanex.sixthmarketclient.di.module.CacheFactory;
import com.caltanex.sixthmarketclient.di.module.GsonFactory;
import com.caltanex.sixthmarketclient.di.module.InterceptorFactory;
import com.caltanex.sixthmarketclient.di.module.MainActivitySubcomponent;
import com.caltanex.sixthmarketclient.di.module.NetworkModule;
import com.caltanex.sixthmarketclient.di.module.OkHttpClientFactory;
import com.caltanex.sixthmarketclient.di.module.RetrofitFactory;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapBuilder;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

@SuppressWarnings("rawtypes")
public final class AppComponentImpl implements AppComponent {
  /**
   * Self reference handed to nested builders and subcomponents so they can reach this component's
   * providers.
   */
  private final AppComponentImpl appComponentImpl = this;

  /**
   * Each get yields a new MainActivity subcomponent builder, registered in the injector map under
   * MainActivity; accountBuilderProvider does the same for AccountActivity.
   */
  private Provider<MainActivitySubcomponent.MainActivitySubcomponentBuilder> mainBuilderProvider;

  private Provider<AccountActivitySubcomponent.AccountActivitySubcomponentBuilder> accountBuilderProvider;

  private Provider<Application> applicationProvider;

  private Provider<Gson> provideGsonProvider;

  private Provider<Cache> provideHttpCacheProvider;

  private Provider<CacheInterceptor> provideInterceptorProvider;

  private Provider<OkHttpClient> provideOkHttpClientProvider;

  private Provider<Retrofit> provideRetrofitProvider;

  private Provider<ApiService> createApiServiceProvider;

  private Provider<OfferViewModel> offerViewModelProvider;

  /**
   * One entry, OfferViewModel to its provider; this map is what ViewModelFactory receives.
   */
  private Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> mapOfClassOfAndProviderOfAndViewModelProvider;

  /**
   * Wrapped in DoubleCheck, so both activities receive the same ViewModelFactory instance.
   */
  private Provider<ViewModelFactory> provideFactoryProvider;

  private AppComponentImpl(NetworkModule networkModuleParam,
      Application applicationParam, NetworkModule networkModuleParam2) {

    initialize(networkModuleParam, applicationParam, networkModuleParam2);

  }

  public static AppComponent.Builder builder() {
    return new AppComponentBuilderImpl();
  }

  /**
   * Builds a new DispatchingAndroidInjector on each call from the two-entry activity map and an
   * empty map for string-keyed injectors; the separate injector objects still share the same
   * underlying providers.
   */
  private DispatchingAndroidInjector<Object> injectorMap() {
    return DispatchingAndroidInjector_Factory
        .newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.emptyMap());
  }

  @SuppressWarnings("unchecked")
  private void initialize(final NetworkModule networkModuleParam,
      final Application applicationParam, final NetworkModule networkModuleParam2) {
    // The anonymous providers pass appComponentImpl rather than this, because inside an anonymous
    // class this refers to the Provider itself.
    this.mainBuilderProvider = new Provider<MainActivitySubcomponent.MainActivitySubcomponentBuilder>() {
      @Override
      public MainActivitySubcomponent.MainActivitySubcomponentBuilder get() {
        return new MainSubcomponentBuilderImpl(appComponentImpl);
      }
    };
    this.accountBuilderProvider = new Provider<AccountActivitySubcomponent.AccountActivitySubcomponentBuilder>() {
      @Override
      public AccountActivitySubcomponent.AccountActivitySubcomponentBuilder get() {
        return new AccountSubcomponentBuilderImpl(appComponentImpl);
      }
    };
    // Wraps the Application as a provider so the cache and interceptor factories can read it.
    this.applicationProvider = InstanceFactory.create(applicationParam);
    // Steps run in dependency order because each factory captures the provider fields as they are
    // when it is created; assigning provideOkHttpClientProvider after provideRetrofitProvider, for
    // example, would leave RetrofitFactory holding null. DoubleCheck builds on the first get and
    // returns that same instance afterwards.
    this.provideGsonProvider = DoubleCheck.provider(GsonFactory.create(networkModuleParam));
    this.provideHttpCacheProvider = DoubleCheck.provider(CacheFactory.create(networkModuleParam, applicationProvider));
    this.provideInterceptorProvider = DoubleCheck.provider(InterceptorFactory.create(networkModuleParam, applicationProvider));
    this.provideOkHttpClientProvider = DoubleCheck.provider(OkHttpClientFactory.create(networkModuleParam, provideHttpCacheProvider, provideInterceptorProvider));
    this.provideRetrofitProvider = DoubleCheck.provider(RetrofitFactory.create(networkModuleParam, provideGsonProvider, provideOkHttpClientProvider));
    // The first ApiService request pulls Retrofit, which pulls Gson and then OkHttpClient, which
    // in turn pulls the cache and the interceptor; each is built once.
    this.createApiServiceProvider = DoubleCheck.provider(ApiServiceFactory.create(networkModuleParam, provideRetrofitProvider));
    // Not memoized here, so each lookup through the map asks OfferViewModel_Factory again, while
    // the ApiService it receives is the shared instance.
    this.offerViewModelProvider = OfferViewModel_Factory.create(createApiServiceProvider);
    // The raw cast lets a Provider<OfferViewModel> stand in for Provider<ViewModel>; builder(1)
    // sizes the map for this single entry.
    this.mapOfClassOfAndProviderOfAndViewModelProvider = MapProviderFactory.<Class<? extends ViewModel>, ViewModel>builder(1)
        .put(OfferViewModel.class, (Provider) offerViewModelProvider).build();
    this.provideFactoryProvider = DoubleCheck.provider(ViewModelFactoryProvider.create(mapOfClassOfAndProviderOfAndViewModelProvider));
  }

  @Override
  public void inject(SxcApplication application) {
    injectApplication(application);
  }

  /**
   * Hands the application a dispatching injector through SxcApplicationSetter and returns the same
   * instance.
   */
  private SxcApplication injectApplication(SxcApplication instance) {
    SxcApplicationSetter.setApplicationQueue(instance, injectorMap());
    return instance;
  }

  /**
   * Holds exactly two entries, MainActivity and AccountActivity, so injection for an activity of
   * any other class finds no factory here.
   */
  @SuppressWarnings({"rawtypes", "unchecked"})
  private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(
      ) {
    return MapBuilder
        .<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(2).put(MainActivity.class, (Provider) mainBuilderProvider).put(AccountActivity.class, (Provider) accountBuilderProvider).build();
  }

  private static final class AppComponentBuilderImpl implements AppComponent.Builder {
    private Application application;

    private NetworkModule networkModule;

    @Override
    public AppComponent build() {
      // Both setters must be called before build; if either was skipped, checkBuilderRequirement
      // throws IllegalStateException.
      Preconditions.checkBuilderRequirement(application, Application.class);
      Preconditions.checkBuilderRequirement(networkModule, NetworkModule.class);
      return new AppComponentImpl(networkModule, application, networkModule);
    }

    @Override
    public AppComponentBuilderImpl application(Application application) {
      // A null argument fails here with NullPointerException instead of at build time.
      this.application = Preconditions.checkNotNull(application);
      return this;
    }

    @Override
    public AppComponentBuilderImpl networkModule(NetworkModule networkModule) {
      this.networkModule = Preconditions.checkNotNull(networkModule);
      return this;
    }
  }

  /**
   * Registered for AccountActivity: create rejects a null activity and returns a new subcomponent
   * tied to the shared parent component.
   */
  private static final class AccountSubcomponentBuilderImpl implements AccountActivitySubcomponent.AccountActivitySubcomponentBuilder {
    private final AppComponentImpl appComponentImpl;

    private AccountSubcomponentBuilderImpl(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public AccountActivitySubcomponent create(AccountActivity instance) {
      Preconditions.checkNotNull(instance);
      return new AccountSubcomponentImpl(appComponentImpl, instance);
    }
  }

  /**
   * Counterpart for MainActivity, with the same null check and one new subcomponent per create
   * call.
   */
  private static final class MainSubcomponentBuilderImpl implements MainActivitySubcomponent.MainActivitySubcomponentBuilder {
    private final AppComponentImpl appComponentImpl;

    private MainSubcomponentBuilderImpl(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public MainActivitySubcomponent create(MainActivity instance) {
      Preconditions.checkNotNull(instance);
      return new MainSubcomponentImpl(appComponentImpl, instance);
    }
  }

  /**
   * Holds no providers of its own; it fills an AccountActivity from the parent's providers.
   */
  private static final class AccountSubcomponentImpl implements AccountActivitySubcomponent {
    private final AppComponentImpl appComponentImpl;

    private final AccountSubcomponentImpl accountSubcomponentImpl = this;

    private AccountSubcomponentImpl(AppComponentImpl appComponentImpl,
        AccountActivity instance) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public void inject(AccountActivity activity) {
      injectAccountActivity(activity);
    }

    /**
     * Writes straight into the activity's fields: a newly built dispatching injector and the
     * memoized ViewModelFactory.
     */
    private AccountActivity injectAccountActivity(AccountActivity instance) {
      instance.dispatching = appComponentImpl.injectorMap();
      instance.viewModelFactory = appComponentImpl.provideFactoryProvider.get();
      return instance;
    }
  }

  private static final class MainSubcomponentImpl implements MainActivitySubcomponent {
    private final AppComponentImpl appComponentImpl;

    private final MainSubcomponentImpl mainSubcomponentImpl = this;

    private MainSubcomponentImpl(AppComponentImpl appComponentImpl, MainActivity instance) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public void inject(MainActivity activity) {
      injectMainActivity(activity);
    }

    /**
     * Receives the same two dependencies as the account path, set through the static setters on
     * MainActivityBinder.
     */
    private MainActivity injectMainActivity(MainActivity instance) {
      MainActivityBinder.setEventSink(instance, appComponentImpl.injectorMap());
      MainActivityBinder.setCallbackSink(instance, appComponentImpl.provideFactoryProvider.get());
      return instance;
    }
  }
}
