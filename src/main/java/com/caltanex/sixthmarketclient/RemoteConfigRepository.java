/*
 * Wraps the Firebase Remote Config singleton for the app. The constructor sets a minimum fetch
 * interval and loads defaults from an XML resource, so keys return default values until fetched
 * ones are activated. getRegistrationPoints reads the "registration_points" JSON array and emits
 * the running total for each step through a Single. checkCountry fetches and activates the config,
 * then maps a country name to "us" or "eu" using the JSON country lists under "eu_country" and
 * "us_country".
 */
package com.caltanex.sixthmarketclient;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.caltanex.sixthmarketclient.models.Country;
import com.caltanex.sixthmarketclient.registration.RegistrationViewModel;

import io.reactivex.Single;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public final class RemoteConfigRepository {
    private FirebaseRemoteConfig config;

    public RemoteConfigRepository() {
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        Intrinsics.checkNotNullExpressionValue(remoteConfig, "getInstance()");
        this.config = remoteConfig;
        // 600 seconds is ten minutes. Fetches made within that window return the cached values
        // instead of contacting the server.
        FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(600L).build();
        Intrinsics.checkNotNullExpressionValue(settings, "Builder()\n              \u2026\n                .build()");
        this.config.setConfigSettingsAsync(settings);
        // Both calls return Tasks that are not awaited. The defaults from R.xml.remote_config
        // apply to any key that has no activated fetched value.
        this.config.setDefaultsAsync(R.xml.remote_config);
    }

    public final FirebaseRemoteConfig getConfig() {
        return this.config;
    }

    public final void fetchConfig(final OnCompleteListener<Boolean> complete) {
        Intrinsics.checkNotNullParameter(complete, "complete");
        // fetchAndActivate applies the fetched values once the fetch succeeds. The listener
        // receives the Task, whose result reports whether new values were activated.
        this.config.fetchAndActivate().addOnCompleteListener(complete);
    }

    public final String getConfigString(String key) {
        Intrinsics.checkNotNullParameter(key, "key");
        FirebaseRemoteConfig remoteConfig = this.config;
        // activate is asynchronous and not awaited here, so getString reads whatever values are
        // active at this moment.
        remoteConfig.activate();
        String value = remoteConfig.getString(key);
        Intrinsics.checkNotNullExpressionValue(value, "config.getString(key)");
        return value;
    }

    public final Single<List<RegistrationViewModel.StepPoints>> getRegistrationPoints() {
        // The JSON is read when this method is called, not when the Single is subscribed, so later
        // activations do not change what it emits.
        String registrationPointsJson = getConfigString("registration_points");
        // Single.create runs emitRegistrationPoints on each subscription. An exception thrown
        // while parsing reaches the subscriber as an error rather than a success.
        Single<List<RegistrationViewModel.StepPoints>> single = Single.create(emitter -> emitRegistrationPoints(registrationPointsJson, emitter));
        Intrinsics.checkNotNullExpressionValue(single, "create { emitter ->\n    \u2026ess(stepPoints)\n        }");
        return single;
    }

    // Builds the running total of points for each registration step
    private static void emitRegistrationPoints(String registrationPointsJson, io.reactivex.SingleEmitter<List<RegistrationViewModel.StepPoints>> emitter) {
        Intrinsics.checkNotNullParameter(registrationPointsJson, "$registrationPointsJson");
        Intrinsics.checkNotNullParameter(emitter, "emitter");
        List<RegistrationViewModel.StepPoints> stepPoints = new ArrayList<>();
        // The TypeToken keeps the generic element type that Gson needs to build a list of
        // Integers.
        Type type = new TypeToken<List<? extends Integer>>() {}.getType();
        List<Integer> points = new Gson().fromJson(registrationPointsJson, type);
        if (points != null) {
            // At least one entry is needed, or get(0) throws IndexOutOfBoundsException. When
            // Gson yields null, an empty list is emitted. For example, [10, 20, 30] gives the
            // totals 10, 30 and 60.
            int total = points.get(0);
            stepPoints.add(new RegistrationViewModel.StepPoints(points.get(0), total));
            int size = points.size();
            for (int i = 1; i < size; i++) {
                total += points.get(i);
                stepPoints.add(new RegistrationViewModel.StepPoints(points.get(i), total));
            }
        }
        // One success signal carries the whole list, even when it is empty.
        emitter.onSuccess(stepPoints);
    }

    public final void checkCountry(final String country, final Function1<? super String, Unit> listener) {
        Intrinsics.checkNotNullParameter(country, "country");
        Intrinsics.checkNotNullParameter(listener, "listener");
        // The answer arrives asynchronously through listener after the fetch completes, never
        // before this method returns.
        fetchConfig(task -> resolveRegion(this, listener, country, task));
    }

    // Reports "us" when the country is in the US list only, "eu" otherwise
    private static void resolveRegion(RemoteConfigRepository repository, Function1<? super String, Unit> listener,
            String country, Task<Boolean> task) {
        Intrinsics.checkNotNullParameter(listener, "$listener");
        Intrinsics.checkNotNullParameter(country, "$country");
        Intrinsics.checkNotNullParameter(task, "task");
        // A failed fetch skips the lookup and falls through to "eu" at the end.
        if (task.isSuccessful()) {
            // fetchAndActivate has already activated the values, so these reads see the fetched
            // lists or the defaults.
            String euCountries = repository.config.getString("eu_country");
            Intrinsics.checkNotNullExpressionValue(euCountries, "config.getString(\"eu_country\")");
            String usCountries = repository.config.getString("us_country");
            Intrinsics.checkNotNullExpressionValue(usCountries, "config.getString(\"us_country\")");
            timber.log.Timber.d("EuCountries %s", euCountries);
            timber.log.Timber.d("UsCountries %s", usCountries);
            try {
                // Each key must hold a JSON array of Country objects. A null result from Gson
                // fails the not-null check below and is handled by the catch.
                List<Country> euList = new Gson()
                        .fromJson(euCountries, new TypeToken<List<? extends Country>>() {}.getType());
                List<Country> usList = new Gson()
                        .fromJson(usCountries, new TypeToken<List<? extends Country>>() {}.getType());
                Intrinsics.checkNotNullExpressionValue(euList, "euList");
                boolean inEu = false;
                for (Country item : euList) {
                    // The comparison ignores case, so "italy" matches an entry named "Italy".
                    if (kotlin.text.StringsKt.equals(item.getName(), country, true)) {
                        inEu = true;
                        break;
                    }
                }
                // The EU list is checked first, so a country listed in both lists yields "eu".
                if (inEu) {
                    timber.log.Timber.d("isCountryExist EU");
                } else {
                    Intrinsics.checkNotNullExpressionValue(usList, "usList");
                    boolean inUs = false;
                    for (Country item : usList) {
                        if (kotlin.text.StringsKt.equals(item.getName(), country, true)) {
                            inUs = true;
                            break;
                        }
                    }
                    if (inUs) {
                        timber.log.Timber.d("isCountryExist US");
                        listener.invoke("us");
                        // Returning here keeps "eu" from also being sent below.
                        return;
                    }
                }
                listener.invoke("eu");
                return;
            } catch (Exception e) {
                // Malformed JSON or a null list ends up here and falls through to the "eu"
                // fallback.
                e.printStackTrace();
                timber.log.Timber.d("Failed to check country");
            }
        }
        listener.invoke("eu");
    }
}
