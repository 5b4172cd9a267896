package app.common.network;

import app.network.ServiceFactory;

/**
 * Retrofit services for CaltaNexApi; made by ServiceFactory.
 */
public class RetrofitClient extends ServiceFactory {
}
