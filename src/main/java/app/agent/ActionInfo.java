package app.agent;

/**
 * A timed action: it has a name, a start time and, once ended, an end time.
 */
public abstract class ActionInfo {

    protected final String name;

    protected long startTime;

    protected long endTime;

    protected ActionInfo(String name) {
        this.name = name;
    }

    public boolean isEnded() {
        return endTime != 0;
    }

    /** Marks the end, once. */
    protected boolean markEnd() {
        if (endTime != 0) {
            return false;
        }
        endTime = System.currentTimeMillis();
        return true;
    }
}
