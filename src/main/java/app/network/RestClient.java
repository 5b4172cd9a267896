package app.network;

/**
 * Retrofit services for the API classes; made by ServiceFactory.
 */
public class RestClient extends ServiceFactory {
}
