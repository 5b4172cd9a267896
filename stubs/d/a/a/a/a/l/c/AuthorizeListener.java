// Stand-in for Login with Amazon's com.amazon.identity.auth.device.api.authorization.AuthorizeListener.
package d.a.a.a.a.l.c;

import d.a.a.a.a.AuthError;

public abstract class AuthorizeListener {
    public abstract void onSuccess(AuthorizeResult result);

    public abstract void onError(AuthError error);

    public abstract void onCancel(AuthCancellation cancellation);
}
