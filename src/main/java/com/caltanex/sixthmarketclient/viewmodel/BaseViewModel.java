/*
 * Base for view models that turn RxJava network results into JSONObject payloads for listeners.
 * Subscriptions are collected in one CompositeDisposable, which onCleared disposes when the view
 * model is torn down. errorToJson maps a stream failure to an error object. responseToJson maps an
 * HTTP response to either the parsed body or an error object, then adds the status code.
 * applySchedulers runs the work on the IO scheduler and delivers results on the main thread.
 */
package com.caltanex.sixthmarketclient.viewmodel;

import android.util.Log;

import androidx.lifecycle.ViewModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import kotlin.io.TextStreamsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import java.io.IOException;
import java.io.Reader;
import java.net.UnknownHostException;

import retrofit2.Response;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseViewModel extends ViewModel {
    /**
     * Taken from the runtime class, so subclasses log under their own simple name.
     */
    private String tag = getClass().getSimpleName();
    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    public BaseViewModel() {
        super();
    }

    @Override
    protected void onCleared() {
        // Disposing cancels every subscription still in flight, so listeners are not called after
        // the view model is gone; anything added after this is disposed at once.
        disposables.dispose();
    }

    public final io.reactivex.disposables.CompositeDisposable getDisposables() {
        return disposables;
    }

    /**
     * Returns {"error":{"message":…,"code":…}} with the code as a string. Only
     * UnknownHostException maps to 103; any other throwable, a timeout included, maps to 100 with
     * a not-found message.
     */
    protected final JSONObject errorToJson(Throwable throwable) {
        try {
            Intrinsics.checkNotNullParameter(throwable, "<this>");
            Log.d(tag, Intrinsics.stringPlus("onError: ", throwable.getMessage()));
            JSONObject result = new JSONObject();
            JSONObject errorObj;
            if ((throwable instanceof UnknownHostException)) {
                errorObj = new JSONObject();
                errorObj.put("message", "No Internet Connection");
                errorObj.put("code", "103");
            } else {
                errorObj = new JSONObject();
                errorObj.put("message", "404 Not Found");
                errorObj.put("code", "100");
            }
            result.put("error", errorObj);

            return result;
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * The tag parameter labels the parse-step logs, while the status log uses the class tag. The
     * result is the parsed body for a readable successful reply, otherwise an error object, and it
     * always gets responseCode.
     */
    protected final JSONObject responseToJson(Response<ResponseBody> response,
                                              String tag) {
        try {
            Intrinsics.checkNotNullParameter(response, "<this>");
            Intrinsics.checkNotNullParameter(tag, "tag");

            Log.d(this.tag, Intrinsics.stringPlus("onSuccess code: ", response.code()));

            JSONObject result = new JSONObject();
            JSONObject errorObj;
            if (response.isSuccessful()) {
                // The labeled block lets the normal paths jump past the error put below; only the
                // catch falls through to it.
                parsing:
                {
                    try {
                        Log.d(tag, "try");
                        ResponseBody responseBody = response.body();
                        // A null body leaves result empty, so a 204 reply comes back as just
                        // {"responseCode":204}.
                        if (responseBody == null) {
                            break parsing;
                        }
                        // string() reads the whole body and closes it, so the body can be read
                        // only once.
                        String json = responseBody.string();
                        if (json == null) {
                            break parsing;
                        }
                        // Text that is not a JSON object, such as a bare array, throws here and
                        // lands in the catch.
                        result = new JSONObject(json);
                        break parsing;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.d(tag, "catch");
                        errorObj = new JSONObject();
                        errorObj.put("message", "Json parsing error");
                        errorObj.put("code", "101");
                    }
                    // Reached only from the catch, where errorObj has been assigned; result is
                    // still the empty object, because the failed constructor never replaced it.
                    result.put("error", errorObj);
                }
            } else {
                // A 401 whose error body is {"message":"bad token"} comes back as that object plus
                // responseCode 401.
                Log.d(tag, Intrinsics.stringPlus("onSuccess Error: ", response.message()));
                ResponseBody errorBody = response.errorBody();
                // stays null when there is no error body to read
                Object parsed = null;
                if (errorBody != null) {
                    Reader reader = errorBody.charStream();
                    if (reader != null) {
                        // readText consumes the whole stream; an IOException here is rethrown
                        // unchecked by the outer catch.
                        String errorJson = TextStreamsKt.readText(reader);
                        if (errorJson != null) {
                            try {
                                result = new JSONObject(errorJson);
                                // Any non-null marker works here; it only records that result now
                                // holds an outcome.
                                parsed = Unit.INSTANCE;
                            } catch (JSONException e) {
                                e.printStackTrace();
                                errorObj = new JSONObject();
                                errorObj.put("message", "Json parsing error");
                                errorObj.put("code", "101");

                                // put returns the object itself, so parsed becomes non-null here
                                // too and the fallback below is skipped.
                                parsed = result.put("error", errorObj);
                            }
                        }
                    }
                }
                // Reached when there is no error body or no readable stream; note that g1000 is a
                // string code, not a number.
                if (parsed == null) {
                    errorObj = new JSONObject();
                    errorObj.put("message", "Not Found");
                    errorObj.put("code", "g1000");

                    result.put("error", errorObj);
                }
            }

            // Added last, so it overwrites any responseCode key that came in the server's JSON.
            result.put("responseCode", response.code());
            return result;
        } catch (JSONException | IOException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * subscribeOn runs the network call on the IO pool, and observeOn delivers success and error
     * on the Android main thread, so listeners may touch views.
     */
    protected final <T> Single<T> applySchedulers(Single<T> source) {
        Intrinsics.checkNotNullParameter(source, "<this>");
        Single<T> o = source.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        Intrinsics.checkNotNullExpressionValue(o, "this.subscribeOn(Schedul…dSchedulers.mainThread())");
        return o;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
