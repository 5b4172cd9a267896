// Stand-in for the Zendesk SDK's zendesk.core.Zendesk: init stores the configuration and setIdentity the
// identity; nothing is sent anywhere.
package zendesk.core;

import android.content.Context;

public enum Zendesk {
    INSTANCE;

    private String zendeskUrl;
    private String applicationId;
    private String oauthClientId;
    private Identity identity;

    public void init(Context context, String url, String appId, String clientId) {
        zendeskUrl = url;
        applicationId = appId;
        oauthClientId = clientId;
    }


    public void setIdentity(Identity newIdentity) {
        identity = newIdentity;
    }
}
