/*
 * Runs a remote call against the auth service with up to four attempts. Subclasses supply perform,
 * and executeWithRetry fetches the service, calls perform, releases the connection, and wraps a
 * persistent RemoteException in an AuthError.
 */
package app.util;

import android.content.Context;
import android.os.RemoteException;

import app.AuthError;
import app.core.AuthService;
import app.core.ServiceConnector;
import common.utils.log.Logger;

public abstract class RetryableCall<Result> {
    private static final String logTag = "d.a.a.a.a.w.g";

    protected abstract Result perform(Context context, AuthService service) throws RemoteException, AuthError;

    public final Result executeWithRetry(Context ctx, ServiceConnector helper) throws AuthError {
        RemoteException remoteException = null;
        Object result = null;
        int attempt = 0;
        // Attempts 0 through 3 make four tries in total.
        while (attempt <= 3) {
            // the last attempt asks for a fresh service
            boolean useFreshService = attempt == 3;
            try {
                AuthService serviceBundle = helper.getService(ctx, useFreshService);
                // A null service is retried without releasing anything.
                if (serviceBundle != null) {
                    try {
                        result = perform(ctx, serviceBundle);
                    } catch (AuthError e) {
                        // An AuthError is not retried; the connection is released before it
                        // propagates.
                        ServiceConnector.release(ctx);
                        throw e;
                    }
                    ServiceConnector.release(ctx);
                    return (Result) result;
                }
            } catch (RemoteException e) {
                remoteException = e;
                Logger.logException(logTag, "RemoteException", remoteException);
                ServiceConnector.release(ctx);
            }
            attempt++;
        }
        // No attempt succeeded by this point. If any attempt threw a RemoteException, the most
        // recent one is wrapped as ERROR_THREAD; if every attempt got a null service, null is
        // returned.
        if (result == null && remoteException != null) {
            throw new AuthError("Service Failure", remoteException, AuthError.ErrorCode.ERROR_THREAD);
        }
        return (Result) result;
    }
}
