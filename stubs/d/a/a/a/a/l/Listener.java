// Stand-in for Login with Amazon's com.amazon.identity.auth.device.api.Listener.
package d.a.a.a.a.l;

public interface Listener<T, U> {
    void onSuccess(T result);

    void onError(U error);
}
