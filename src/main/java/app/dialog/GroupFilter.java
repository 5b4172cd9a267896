package app.dialog;

public enum GroupFilter {
    /**
     * Suggested groups.
     */
    suggested(0),

    /**
     * User's own groups.
     */
    my_groups(1),

    /**
     * Managed groups.
     */
    managed(2);

    /**
     * Codes are explicit, so getValue() stays fixed even if constants are reordered.
     */
    private final int value;

    GroupFilter(int i) {
        this.value = i;
    }

    public int getValue() {
        return value;
    }
}
