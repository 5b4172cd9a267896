package app.agent.conf;

/**
 * The settings the agent runs with. isOn false keeps lifecycle events from being recorded.
 */
public final class SessionSettings {

    public final String appId;

    public final String beaconUrl;

    public boolean isOn = true;

    SessionSettings(String appId, String beaconUrl) {
        this.appId = appId;
        this.beaconUrl = beaconUrl;
    }
}
