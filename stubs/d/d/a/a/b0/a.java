// Stand-in for the monitoring agent's configuration (com.dynatrace.android.agent.conf.Configuration,
// shortened d.d.a.a.b0.a): holds what the builder was given.
package d.d.a.a.b0;

public final class a {
    public final String appId;
    public final String beaconUrl;
    public final boolean flagD;
    public final boolean flagC;
    public final boolean flagH;

    a(String appId, String beaconUrl, boolean flagD, boolean flagC, boolean flagH) {
        this.appId = appId;
        this.beaconUrl = beaconUrl;
        this.flagD = flagD;
        this.flagC = flagC;
        this.flagH = flagH;
    }
}
