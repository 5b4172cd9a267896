package app.agent;

import java.util.ArrayList;
import java.util.List;

/**
 * The action of one activity display (or of the application start): it collects the lifecycle
 * events seen while it is open and belongs to a session voucher.
 */
public final class DashboardListener extends ActionInfo {

    private final ActionType type;

    private final ActionInfo parent;

    private final List<String> events = new ArrayList<>();

    private String activityName;

    private DashboardListener(String name, ActionType type, ActionInfo parent) {
        super(name);
        this.type = type;
        this.parent = parent;
        this.startTime = System.currentTimeMillis();
    }

    public static DashboardListener create(String name, ActionType type, VoucherInfo session) {
        DashboardListener action = new DashboardListener(name, type, session);
        ActionRegistry.register(action);
        return action;
    }

    public ActionInfo getParentAction() {
        return parent;
    }

    public void setActivityName(String name) {
        activityName = name;
    }

    public synchronized void addEvent(String event) {
        if (!isEnded()) {
            events.add(event);
        }
    }

    public void close() {
        if (markEnd()) {
            ActionRegistry.unregister(this);
        }
    }
}
