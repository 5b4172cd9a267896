// Stand-in for the monitoring agent's auto-instrumentation callbacks (com.dynatrace.android.callback.Callback,
// shortened d.d.a.c.a): the enter/exit hooks report nothing; the connection hooks do the plain I/O call.
package d.d.a.c;

import android.app.Application;
import android.view.MenuItem;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLConnection;

public final class a {
    private a() {
    }

    /** Application.onCreate */
    public static void j(Application application) {
    }

    /** onClick enter / exit */
    public static void g(View view) {
    }

    public static void h() {
    }

    /** onItemClick enter / exit */
    public static void l(View view, int position) {
    }

    public static void m() {
    }

    /** onItemSelected enter / exit */
    public static void n(View view, int position) {
    }

    public static void o() {
    }

    /** onMenuItemClick enter / exit */
    public static void p(MenuItem item) {
    }

    public static void q() {
    }

    /** onOptionsItemSelected enter / exit */
    public static void r(MenuItem item) {
    }

    public static void s() {
    }

    /** lifecycle: onCreate, onDestroy, onPause, onPostCreate, onPostResume, onRestart, onResume, onStart, onStop */
    public static void i(Object owner) {
    }

    public static void k(Object owner) {
    }

    public static void v(Object owner) {
    }

    public static void w(Object owner) {
    }

    public static void x(Object owner) {
    }

    public static void A(Object owner) {
    }

    public static void B(Object owner) {
    }

    public static void C(Object owner) {
    }

    public static void D(Object owner) {
    }

    /** openConnection hook */
    public static void E(URLConnection connection) {
    }

    public static OutputStream c(URLConnection connection) throws IOException {
        return connection.getOutputStream();
    }

    public static InputStream a(URLConnection connection) throws IOException {
        return connection.getInputStream();
    }

    public static int f(HttpURLConnection connection) throws IOException {
        return connection.getResponseCode();
    }
}
