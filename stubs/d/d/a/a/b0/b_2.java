// Stand-in for the monitoring agent's configuration builder
// (com.dynatrace.android.agent.conf.DynatraceConfigurationBuilder, shortened d.d.a.a.b0.b_2).
package d.d.a.a.b0;

public final class b_2 {
    private final String appId;
    private final String beaconUrl;
    private boolean flagD;
    private boolean flagC;
    private boolean flagH;

    public b_2(String appId, String beaconUrl) {
        this.appId = appId;
        this.beaconUrl = beaconUrl;
    }

    public b_2 d(boolean value) {
        flagD = value;
        return this;
    }

    public b_2 c(boolean value) {
        flagC = value;
        return this;
    }

    public b_2 h(boolean value) {
        flagH = value;
        return this;
    }

    /** buildConfiguration() */
    public a a() {
        return new a(appId, beaconUrl, flagD, flagC, flagH);
    }
}
