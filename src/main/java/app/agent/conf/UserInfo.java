package app.agent.conf;

/**
 * The identity the agent reports under: the server id assigned to this installation.
 */
public final class UserInfo {

    private final int serverId;

    public UserInfo(int serverId) {
        this.serverId = serverId;
    }

    public int getServerId() {
        return serverId;
    }
}
