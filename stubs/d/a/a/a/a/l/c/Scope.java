// Stand-in for Login with Amazon's com.amazon.identity.auth.device.api.authorization.Scope.
package d.a.a.a.a.l.c;

public interface Scope {
    String getName();
}
