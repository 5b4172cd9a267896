// Stand-in for Login with Amazon's com.amazon.identity.auth.device.api.authorization.AuthorizeRequest.
package d.a.a.a.a.l.c;

import d.a.a.a.a.l.d.RequestContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class AuthorizeRequest {
    final RequestContext requestContext;
    final List<Scope> scopes;

    private AuthorizeRequest(RequestContext requestContext, List<Scope> scopes) {
        this.requestContext = requestContext;
        this.scopes = scopes;
    }

    public static final class Builder {
        private final RequestContext requestContext;
        private final List<Scope> scopes = new ArrayList<>();

        public Builder(RequestContext requestContext) {
            if (requestContext == null) {
                throw new IllegalArgumentException("requestContext must not be null");
            }
            this.requestContext = requestContext;
        }

        public Builder addScopes(Scope... added) {
            scopes.addAll(Arrays.asList(added));
            return this;
        }

        public AuthorizeRequest build() {
            return new AuthorizeRequest(requestContext, scopes);
        }
    }
}
