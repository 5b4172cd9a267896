package app.agent.conf;

/**
 * Builds the agent settings from an application id and the collector address.
 */
public final class SettingsBuilder {

    private final String appId;

    private final String beaconUrl;

    public SettingsBuilder(String appId, String beaconUrl) {
        this.appId = appId;
        this.beaconUrl = beaconUrl;
    }

    public SessionSettings build() {
        return new SessionSettings(appId, beaconUrl);
    }
}
