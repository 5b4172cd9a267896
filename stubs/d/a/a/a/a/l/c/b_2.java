// Stand-in for Login with Amazon's AuthorizationManager under its shortened name d.a.a.a.a.l.c.b_2:
// f(context, listener) = signOut, which forgets the current token and succeeds.
package d.a.a.a.a.l.c;

import android.content.Context;

import d.a.a.a.a.c_2;

public final class b_2 {
    private b_2() {
    }

    public static void f(Context context, d.a.a.a.a.l.b_2<Void, c_2> listener) {
        AuthorizationManager.forget();
        AuthorizationManager.post(() -> listener.a(null));
    }
}
