package com.caltanex.sixthmarketclient.groups.detail.info;

/**
 * What the group screen may show for the user's role: the comments (read, write), the group's
 * posts, and the header to write a new post. The state without flags is the one of a role that
 * may do none of these.
 */
public final class GroupDetailState {
    private final boolean readComments;
    private final boolean writeComments;
    private final boolean groupLoaded;
    private final boolean userHeader;
    private final boolean loading;

    public GroupDetailState() {
        this.readComments = false;
        this.writeComments = false;
        this.groupLoaded = false;
        this.userHeader = false;
        this.loading = false;
    }

    public GroupDetailState(boolean canReadComments, boolean canWriteComments, boolean groupLoaded, boolean bindUserHeader) {
        this.readComments = canReadComments;
        this.writeComments = canWriteComments;
        this.groupLoaded = groupLoaded;
        this.userHeader = bindUserHeader;
        this.loading = bindUserHeader;
    }

    public boolean canReadComments() {
        return readComments;
    }

    public boolean canWriteComments() {
        return writeComments;
    }

    /** The group's posts can be listed. */
    public boolean isGroupLoaded() {
        return groupLoaded;
    }

    /** The user may write posts, so the new-post header is shown. */
    public boolean shouldBindUserHeader() {
        return userHeader;
    }

    /** The new-post card shows (the list's binding reads this): as shouldBindUserHeader. */
    public boolean isLoading() {
        return loading;
    }
}
