// Stand-in for Login with Amazon's com.amazon.identity.auth.device.api.Listener under its shortened name
// d.a.a.a.a.l.b_2: a(result) = onSuccess, b(error) = onError.
package d.a.a.a.a.l;

public interface b_2<T, U> {
    void a(T result);

    void b(U error);
}
