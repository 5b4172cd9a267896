package app.network;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import com.caltanex.apilibrary.ApiUrls;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Makes Retrofit services for a base URL: JSON through Gson, calls as Retrofit Calls or RxJava
 * types. One Retrofit per base URL, sharing one OkHttp client.
 */
public class ServiceFactory {
    public static final ServiceFactory INSTANCE = new ServiceFactory();

    private static final Map<String, Retrofit> retrofits = new HashMap<>();
    private static OkHttpClient client;

    protected ServiceFactory() {
    }

    public static synchronized <S> S createService(Class<S> serviceClass, String baseUrl) {
        Retrofit retrofit = retrofits.get(baseUrl);
        if (retrofit == null) {
            if (client == null) {
                client = new OkHttpClient.Builder()
                        .connectTimeout(30, TimeUnit.SECONDS)
                        .readTimeout(30, TimeUnit.SECONDS)
                        .writeTimeout(30, TimeUnit.SECONDS)
                        .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                                .url(ApiUrls.route(chain.request().url().toString())).build()))
                        .build();
            }
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    // Call callbacks on the main thread, as Retrofit does on Android (its platform check fails under Robolectric).
                    .callbackExecutor(new android.os.Handler(android.os.Looper.getMainLooper())::post)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            retrofits.put(baseUrl, retrofit);
        }
        return retrofit.create(serviceClass);
    }

    public static <S> S create(Class<S> serviceClass, String baseUrl) {
        return createService(serviceClass, baseUrl);
    }
}
