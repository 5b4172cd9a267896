package app.network;

/**
 * Retrofit services for the wallet and ticket calls; made by ServiceFactory.
 */
public class ApiClient extends ServiceFactory {
    public static <S> S getApiService(Class<S> serviceClass, String baseUrl) {
        return createService(serviceClass, baseUrl);
    }
}
