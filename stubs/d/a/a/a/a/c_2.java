// Stand-in for Login with Amazon's com.amazon.identity.auth.device.AuthError under its shortened name
// d.a.a.a.a.c_2, as MainActivity's sign-out listener names it.
package d.a.a.a.a;

public class c_2 extends Exception {
    public c_2(String message) {
        super(message);
    }
}
