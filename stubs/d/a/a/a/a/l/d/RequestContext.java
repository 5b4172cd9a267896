// Stand-in for Login with Amazon's com.amazon.identity.auth.device.api.workflow.RequestContext: holds the
// registered listener; a result waits until m() (= onResume), as the real one delivers on resume.
package d.a.a.a.a.l.d;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import d.a.a.a.a.l.c.AuthCancellation;
import d.a.a.a.a.l.c.AuthorizeListener;

public final class RequestContext {
    private AuthorizeListener listener;
    private AuthCancellation pendingCancel;

    private RequestContext() {
    }

    public static RequestContext create(Context context) {
        return new RequestContext();
    }

    public void registerListener(AuthorizeListener authorizeListener) {
        listener = authorizeListener;
    }

    /** Called by the authorization manager: the request ended without a sign-in. */
    public void deliverCancel(AuthCancellation cancellation) {
        pendingCancel = cancellation;
        new Handler(Looper.getMainLooper()).post(this::m);
    }

    /** onResume: delivers a waiting result to the registered listener. */
    public void m() {
        AuthCancellation cancellation = pendingCancel;
        if (cancellation != null && listener != null) {
            pendingCancel = null;
            listener.onCancel(cancellation);
        }
    }
}
