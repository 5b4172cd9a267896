package app.agent;

import android.content.Context;

import app.agent.conf.SessionSettings;
import app.agent.conf.UserInfo;

/**
 * The agent's state: its settings, the user it reports under and the server id.
 */
public final class Agent {

    /** Name used for the application start action. */
    public static String appName = "SixthMarket";

    private static final Agent instance = new Agent();

    /** Loads the user info of this installation. */
    public final UserInfoProvider userInfoProvider = new UserInfoProvider();

    public int serverId;

    private SessionSettings configuration;

    private UserInfo userInfo;

    private Agent() {
    }

    public static Agent getInstance() {
        return instance;
    }

    public synchronized SessionSettings getConfiguration() {
        return configuration;
    }

    public synchronized void setConfiguration(SessionSettings settings, Context context) {
        configuration = settings;
        if (context != null) {
            CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
            if (label != null) {
                appName = label.toString();
            }
        }
    }

    /** The settings in effect, or null before the agent is configured. */
    public SessionSettings getSessionSettings() {
        return getConfiguration();
    }

    public synchronized void setUserInfo(UserInfo info) {
        userInfo = info;
    }

    public static final class UserInfoProvider {

        /** Nothing is stored yet: the default server id is returned. */
        public UserInfo load(int defaultServerId) {
            return new UserInfo(defaultServerId);
        }
    }
}
