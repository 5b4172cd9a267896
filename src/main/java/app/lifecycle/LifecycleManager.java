package app.lifecycle;

import android.app.Activity;
import android.content.Context;

import app.agent.ActionInfo;
import app.agent.ActionRegistry;
import app.agent.ActionType;
import app.agent.ActivityListener;
import app.agent.Agent;
import app.agent.DashboardListener;
import app.agent.Global;
import app.agent.VoucherInfo;
import app.agent.conf.DataCollectionMode;
import app.agent.conf.SettingsBuilder;
import app.agent.conf.UserInfo;
import app.agent.context.ActivityContext;
import app.agent.context.LifecycleEvent;
import app.agent.listener.StateListener;
import app.agent.log.Logger;

import java.util.HashMap;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Starts and ends actions based on activity lifecycle events.
 */
public final class LifecycleManager
{
    /**
     * String to include in all debug log lines for this class.
     */
    private static final String  logTag           = Global.LOG_PREFIX + "LcContext";

    /**
     * Single instance of the context class for the application.
     */
    private static volatile LifecycleManager instance      = null;

    /**
     * Counter that is part of every activity key, incremented on each lifecycle reset.
     */
    private static AtomicLong    activityCounter  = null;

    /**
     * Instance of callback handler.
     */
    private LifecycleCallbacks   callbacks        = null;

    /**
     * Flag whether or not the lifecycle manager is enabled.
     */
    private AtomicBoolean        enabled          = new AtomicBoolean(true);

    /**
     * Flag whether application is in background.
     */
    private AtomicBoolean        inBackground     = new AtomicBoolean(false);

    /**
     * HashMap of current (open) actions with their activity key.
     */
    private static HashMap<String, DashboardListener> actionsByKey    = null;

    /**
     * List of current (open) actions.
     */
    private static Vector<DashboardListener>          activeActions  = null;

    /**
     * Default constructor.
     */
    private LifecycleManager()
    {
        // No lifecycle collection here: callbacks stay null and no foreground listeners are added,
        // so hasCallbacks returns false.
        init(null, false);
    }

    /**
     * Constructor accepting the application context and flag, whether lifecycle data collection shall be enabled.
     *
     * @param a_appContext
     *            Reference to the application context.
     * @param a_setupLifecycleDC
     *            Flag, whether life cycle events should be collected.
     */
    public LifecycleManager(Context a_appContext, boolean a_setupLifecycleDC)
    {
        // init replaces the static counter and both maps, so actions tracked under an earlier
        // instance are no longer reachable through this one.
        init(a_appContext, a_setupLifecycleDC);

        synchronized (LifecycleManager.class) {
            // The most recently constructed manager becomes the one getInstance returns.
            instance = this;
        }
    }

    /**
     * Reuses the current voucher if one exists. The timeout applies only to a newly created
     * voucher.
     */
    private VoucherInfo getOrCreateSession(String action, long onEndTimeout) {
        VoucherInfo session = VoucherInfo.getCurrent();
        if (session == null) {
            session = VoucherInfo.createWithTimeout(action, ActivityContext.obtain(false, true), Agent.getInstance().serverId,
                    onEndTimeout);
        }

        return session;
    }

    /**
     * Retrieves the singleton instance, creating it if necessary.
     *
     * @return A reference to the lifecycle manager instance.
     */
    public static LifecycleManager getInstance()
    {
        // Double-checked locking, which relies on instance being volatile.
        if (instance == null) {
            synchronized (LifecycleManager.class) {
                if (instance == null)
                    instance = new LifecycleManager();
            }
        }

        return instance;
    }

    /**
     * Initialization code shared by both constructors.
     *
     * @param a_appContext
     *            Application context pointer.
     * @param a_setupLifecycleDC
     *            Flag whether or not life cycle events should be collected.
     */
    private void init(Context a_appContext, boolean a_setupLifecycleDC)
    {
        activityCounter = new AtomicLong(0);
        actionsByKey = new HashMap<String, DashboardListener>();
        activeActions = new Vector<DashboardListener>();

        if (a_setupLifecycleDC) {
            // ensure that agent is set up
            Agent agent = Agent.getInstance();
            // Defaults are set only when no configuration exists, so a configuration set earlier
            // is kept.
            if (agent.getConfiguration() == null) {
                // create default settings if agent is not set up, yet
                agent.setConfiguration(
                        new SettingsBuilder("appId", "https://collector.example/d")
                                .build(),
                        a_appContext);

                // initialize user info
                UserInfo ui = agent.userInfoProvider.load(1);
                agent.setUserInfo(ui);

                agent.serverId = ui.getServerId();
            }

            // initialize callbacks
            callbacks = new LifecycleCallbacks();

            // enable data collection
            ActivityContext.setDataCollectionMode(DataCollectionMode.ENABLED);

            // initialize action collection
            LifecycleUtility.getInstance().addForegroundListener(new ForegroundStateListener());
            // Each init with collection on adds another pair of listeners to the shared utility
            // singleton.
            LifecycleUtility.getInstance().addForegroundListener(new ActivityListener());
        } else {
            if (Global.DEBUG)
                Logger.warn(logTag, "Lifecycle data collection is NOT in effect");
        }
    }

    /**
     * Closes {@code a_action}, ends its voucher and removes it from the active actions.
     */
    private void closeAction(DashboardListener a_action)
    {
        if (a_action != null) {
            // Order: close the action, end its parent voucher, then drop it from the active list.
            a_action.close();
            endSession(a_action);
            activeActions.remove(a_action);
        }
    }

    /**
     * Ends the session linked with {@code a_action}.
     *
     * @param a_action
     */
    private void endSession(DashboardListener a_action) {
        if (a_action == null)
            return;

        // The parent must be a VoucherInfo, since the cast throws ClassCastException otherwise.
        ActionInfo session = a_action.getParentAction();
        if (session != null) {
            ((VoucherInfo) session).end();
        }
    }

    /**
     * Adds an event tag for {@code a_activity} to its action, or to the last active action if it has none.
     */
    void recordActivityEvent(Activity a_activity, LifecycleEvent a_lcEvent)
    {
        // The event is dropped for a null activity or a disabled manager.
        if (a_activity == null || !isEnabled())
            return;

        // Retrieve activity key
        String key = activityKey(a_activity);
        DashboardListener action = actionsByKey.get(key);
        if (action == null)
            action = getLastAction();

        // add event to current action if it exists
        if (action != null)
            action.addEvent(a_lcEvent.toString());
    }

    /**
     * Removes the application startup action and removes {@code a_action} from the active actions.
     */
    public void cleanUpAppStart(DashboardListener a_action)
    {
        // The app start entry is removed whether or not it is a_action. A mismatch is only logged,
        // and only a_action leaves the active list.
        DashboardListener appStartAction = actionsByKey.remove("AppStartAction");
        if (appStartAction != null && appStartAction != a_action) {
            if (Global.DEBUG)
                Logger.error(logTag, "wrong lcAction in cleanUpAppStart");
        }

        activeActions.remove(a_action);
    }

    /**
     * Removes an action from the list of activeActions without modifying its state.
     */
    public void removeAction(DashboardListener a_action)
    {
        // The action is not closed, and any entry for it in actionsByKey stays.
        activeActions.remove(a_action);
    }

    /**
     * Retrieves the activity key for {@code a_activity} and creates a corresponding
     * {@code DashboardListener} with REDISPLAY or DISPLAY action type, unless one exists already.
     */
    void beginActivityAction(Activity a_activity, LifecycleEvent a_lcEvent)
    {
        if (a_activity == null || !isEnabled())
            return;

        // Retrieve activity key
        String key = activityKey(a_activity);
        // One action per activity key. An existing entry makes this a no-op, so start and resume
        // right after create open nothing.
        DashboardListener action = actionsByKey.get(key);
        if (action != null) {
            return;
        }

        // determine action type
        ActionType actionType;
        // Create opens a DISPLAY action, while resume, restart and start open REDISPLAY. Every
        // other event opens nothing.
        switch (a_lcEvent) {
        case onActivityCreate:
            actionType = ActionType.DISPLAY;
            break;

        case onActivityResume:
        case onActivityRestart:
        case onActivityStart:
            actionType = ActionType.REDISPLAY;
            break;

        default:
            return;
        }

        String name = a_activity.getClass().getSimpleName();

        // fallback to making a new voucher if there is no current one
        VoucherInfo session = VoucherInfo.getCurrent();
        // Without a current voucher, a new one named after the activity is created. Either way it
        // is started before the action is attached.
        if (session == null) {
            session = VoucherInfo.create("Loading " + name, ActivityContext.obtain(true, true),
                    Agent.getInstance().serverId);
        }

        // start the voucher
        session.start();

        // create the action
        DashboardListener newAction = DashboardListener.create(name, actionType, session);
        newAction.setActivityName(name);
        actionsByKey.put(key, newAction);
        activeActions.add(newAction);
    }

    /**
     * Starts a new action with app startup action type.
     * The method is only to be called, when data capturing is enabled.
     */
    void startAppStartAction()
    {
        if (!isEnabled())
            return;

        // This voucher is created as the session start voucher, and therefore "long open"
        long openTimeout = 0;

        // get (or create) the session start voucher
        VoucherInfo session = getOrCreateSession("Loading " + Agent.appName, openTimeout);

        // The fixed key means a second call replaces the map entry, while both actions stay in the
        // active list.
        DashboardListener newAction =
                DashboardListener.create(Agent.appName, ActionType.APP_START, session);

        // save the action
        actionsByKey.put("AppStartAction", newAction);
        activeActions.add(newAction);

        // schedule the onEnd for 5 sec
        session.scheduleEnd(5000);
    }

    /**
     * Forces all (started) user actions and vouchers to end.
     *
     * @param a_systemMessage
     *            System message to write to the message log about the events that lead to the forced end of the actions.
     */
    public void forceCloseActions(String a_systemMessage)
    {
        if (Global.DEBUG)
            Logger.debug(logTag,
                    String.format(
                            "%s ... force closed actions due to %s",
                            Thread.currentThread().getName(),
                            a_systemMessage));

        // close all actions
        ActionRegistry.closeAll();
        // close all vouchers
        VoucherInfo.closeAll();
    }

    /**
     * Returns the activity lifecycle callback handler.
     */
    public LifecycleCallbacks getCallbacks()
    {
        return callbacks;
    }

    /**
     * Returns the enabled property of this instance.
     *
     * @return {@code true} if the manager is enabled, or {@code false} otherwise.
     */
    public boolean isEnabled()
    {
        return enabled.get();
    }

    /**
     * Returns the last element in activeActions.
     *
     * @return The last active action, or {@code null} if there is none.
     */
    public DashboardListener getLastAction() {
        // A null or empty list gives null; otherwise the most recently added action is returned.
        if (activeActions != null && !activeActions.isEmpty()) {
            return activeActions.lastElement();
        }

        return null;
    }

    /**
     * Returns the activity key for {@code a_activity} consisting of the Activity simple name,
     * its hash code and the activity counter.
     *
     * @return Unique key for an activity.
     */
    String activityKey(Activity a_activity)
    {
        // Example: MainActivity with hashCode 12345 and counter 0 gives "MainActivity123450";
        // after one reset the same instance gives "MainActivity123451".
        return a_activity.getClass().getSimpleName()
                + a_activity.hashCode()
                + activityCounter.get();
    }

    /**
     * @return {@code true} if application is currently in background, otherwise {@code false}.
     */
    public boolean isInBackground()
    {
        return inBackground.get();
    }

    /**
     * Checks whether the activity lifecycle callbacks are set.
     *
     * @return {@code true} if {@code callbacks} exists, otherwise {@code false}.
     */
    public boolean hasCallbacks()
    {
        return (callbacks != null);
    }

    /**
     * Looks up the activities {@link LifecycleManager#actionsByKey} map and ends the corresponding action.
     *
     * @param a_activity
     *            Activity instance.
     * @param a_lcEvent
     *            Activity lifecycle event causing the this method to be called.
     */
    void endActivityAction(Activity a_activity, LifecycleEvent a_lcEvent)
    {
        // There is no enabled check here, so actions opened before setEnabled(false) are still
        // closed.
        if (a_activity == null)
            return;

        // The key is removed before closing, so a repeated call for the same activity finds and
        // closes nothing.
        DashboardListener action = actionsByKey.remove(activityKey(a_activity));

        closeAction(action);
    }

    /**
     * Names the app startup action after {@code a_activity} and closes it.
     */
    void endAppStartAction(Activity a_activity)
    {
        DashboardListener appStartAction = actionsByKey.remove("AppStartAction");
        if (appStartAction != null) {
            // a_activity must be non-null here. The action takes the name of the activity whose
            // post-resume ended startup.
            appStartAction.setActivityName(a_activity.getClass().getSimpleName());
            closeAction(appStartAction);
        }
    }

    /**
     * Closes all actions and increments the activity counter, so that new activity keys are used.
     */
    public synchronized void resetLifecycle()
    {
        // forcibly close the actions
        forceCloseActions("resetLifecycle");

        // The increment follows the close, so every activity gets a new key. Entries stored under
        // old keys are never matched again by end or record.
        Logger.flush();
        // increase counter with each reset
        activityCounter.incrementAndGet();
    }

    /**
     * Sets the enabled property of this instance.
     *
     * @param a_value
     *            A value indicating the enabled state
     */
    public void setEnabled(boolean a_value)
    {
        this.enabled.set(a_value);
    }

    /**
     * Foreground state listener.
     *
     * Tracks whether the application is in background and closes the open actions when it enters background.
     */
    private static class ForegroundStateListener implements StateListener
    {
        /**
         * {@inheritDoc}
         */
        @Override
        public void onEnterBackground()
        {
            if (Global.DEBUG)
                Logger.debug(logTag, Agent.appName + " goes into bg");

            // The flag is set before the close, so isInBackground already reads true while actions
            // are being closed.
            LifecycleManager.getInstance().inBackground.set(true);
            LifecycleManager.getInstance().forceCloseActions("GoingBg");
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void onEnterForeground()
        {
            if (Global.DEBUG)
                Logger.debug(logTag, Agent.appName + " returns to fg");

            // Only the flag is reset. No action is reopened here.
            LifecycleManager.getInstance().inBackground.set(false);
        }
    }
}
