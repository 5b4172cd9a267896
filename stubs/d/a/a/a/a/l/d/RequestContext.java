// Stand-in for Login with Amazon's com.amazon.identity.auth.device.api.workflow.RequestContext: holds the
// registered listener; a result waits until m() (= onResume), as the real one delivers on resume. The
// stand-in authorization shows no screen, so it also posts m() itself.
package d.a.a.a.a.l.d;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import d.a.a.a.a.l.c.AuthCancellation;
import d.a.a.a.a.l.c.AuthorizeListener;
import d.a.a.a.a.l.c.AuthorizeResult;

public final class RequestContext {
    private AuthorizeListener listener;
    private AuthCancellation pendingCancel;
    private AuthorizeResult pendingResult;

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

    /** Called by the authorization manager: the request was granted. */
    public void deliverSuccess(AuthorizeResult result) {
        pendingResult = result;
        new Handler(Looper.getMainLooper()).post(this::m);
    }

    /** onResume: delivers a waiting result to the registered listener. */
    public void m() {
        if (listener == null) return;
        AuthCancellation cancellation = pendingCancel;
        AuthorizeResult result = pendingResult;
        pendingCancel = null;
        pendingResult = null;
        if (cancellation != null) listener.onCancel(cancellation);
        if (result != null) listener.onSuccess(result);
    }
}
