/*
 * Sets up process-wide state. Construction publishes the instance behind the companion's
 * appContext. onCreate builds the Dagger component and injects this object. It then starts the
 * localization, monitoring, support, Facebook, ads and crash-reporting SDKs and installs a global
 * RxJava error handler. dagger-android reads androidInjector through HasAndroidInjector to inject
 * the app's other components.
 */
package com.caltanex.sixthmarketclient

import android.app.Application
import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import app.dialog.AppUtils
import com.facebook.FacebookSdk
import com.google.android.gms.ads.MobileAds
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.lokalise.sdk.Lokalise
import com.caltanex.sixthmarketclient.di.component.AppComponentImpl
import com.caltanex.sixthmarketclient.di.module.NetworkModule
import d.d.a.a.b0.b_2
import d.d.a.a.q
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import javax.inject.Inject
import zendesk.core.Zendesk
import zendesk.support.Support

class SxcApplication : Application(), HasAndroidInjector {

    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    init {
        // Runs at construction, before onCreate and before any activity exists, so field
        // initializers such as MediaPickerActivity's can already read appContext.
        instance = this
    }

    override fun onCreate() {
        d.d.a.c.a.j(this)
        super.onCreate()

        val applicationComponent = AppComponentImpl
                .builder()
                .application(this)
                .networkModule(NetworkModule())
                .build()

        // Must run before anything calls androidInjector(), which returns the lateinit androidInjector and
        // throws if it is not yet injected.
        applicationComponent.inject(this)

        initPlaceholder()
        initLokalise()

        configureDynatrace()
        initZendesk()

        FacebookSdk.setApplicationId(getString(R.string.facebook_app_id))

        // The listener only logs; onCreate goes on without waiting for ads setup to finish.
        MobileAds.initialize(this, { logAdsLoaded(it) })

        k.d.a.b_2.a("YOUR_APP_ID")

        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)

        // With a handler set, errors RxJava cannot deliver are logged instead of reaching the
        // thread's uncaught-exception handler, which would crash the app.
        io.reactivex.plugins.RxJavaPlugins.setErrorHandler { logRxError(it) }
    }

    override fun androidInjector(): dagger.android.AndroidInjector<Any> {
        return androidInjector
    }

    private fun logRxError(error: Throwable) {
        timber.log.Timber.e(error, "RxJava plugin error.")
    }

    private fun logAdsLoaded(status: com.google.android.gms.ads.initialization.InitializationStatus?) {
        timber.log.Timber.d("Ads loaded")
    }

    private fun initZendesk() {
        Zendesk.INSTANCE.init(
            this,
            "https://helpcenter.example",
            getString(R.string.zendesk_application_id),
            getString(R.string.zendesk_oauth_client_id)
        )
        Support.INSTANCE.init(Zendesk.INSTANCE)
    }

    private fun configureDynatrace() {
        val dtCfgBuilder = b_2(
            getString(R.string.dynatrace_id),
            getString(R.string.dynatrace_beacon_url)
        )
            .d(false)
            .c(true)
            .h(true)
        q.g(this, dtCfgBuilder.a())
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
    }

    private fun initLokalise() {
        // An exception in any step is only printed and later steps are skipped, e.g. a failing
        // init leaves the locale unset, while startup continues.
        try {
            val projectApiKey = getString(R.string.lokalize_api_key)
            val projectId= getString(R.string.lokalize_project_id)
            Lokalise.init(this, projectApiKey, projectId)
            Lokalise.updateTranslations()
            val currentLanguage = AppUtils.getLanguageIso(this)
            Lokalise.setLocale(currentLanguage)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun initPlaceholder() {
    }

    companion object {
        lateinit var instance: SxcApplication

        /**
         * Each read goes through instance, giving the application context of the single
         * SxcApplication object.
         */
        val appContext: Context
            get() = instance.applicationContext
    }

}
