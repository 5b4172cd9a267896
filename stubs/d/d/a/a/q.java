// Stand-in for the monitoring agent's entry point (com.dynatrace.android.agent.Dynatrace, shortened d.d.a.a.q):
// startup keeps the configuration, identifyUser keeps the user tag; nothing is sent anywhere.
package d.d.a.a;

import android.app.Application;

import d.d.a.a.b0.a;

public final class q {
    private static a configuration;
    private static String userTag;

    private q() {
    }

    /** startup(application, configuration) */
    public static void g(Application application, a config) {
        configuration = config;
    }

    /** identifyUser(tag) */
    public static void c(String tag) {
        userTag = tag;
    }
}
