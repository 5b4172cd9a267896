package app.lifecycle;

import android.app.Activity;
import android.os.Bundle;

import app.agent.Agent;
import app.agent.Global;
import app.agent.VoucherInfo;
import app.agent.conf.SessionSettings;
import app.agent.context.LifecycleEvent;
import app.agent.log.Logger;

/**
 * Receives activity lifecycle callbacks and forwards them to the lifecycle manager and utility.
 */
public class LifecycleCallbacks
{
    /**
     * String to include in all lines of buffered log for this class.
     */
    private static final String logTag = Global.LOG_PREFIX + "LcCallbacks";

    /**
     * Startup hasn't completed yet...
     */
    private boolean startupInProgress = false;

    /**
     * Default constructor.
     */
    LifecycleCallbacks()
    {
    }

    /**
     * Writes a log message to the message log about the activity and event.
     */
    private void logLifecycleEvent(Activity a_activity, LifecycleEvent a_lcEvent)
    {
        if (Global.DEBUG)
            Logger.debug(logTag, String.format("%s ... %s", a_activity.getClass().getSimpleName(), a_lcEvent.toString()));
    }

    /**
     * Contains code to be executed immediately after an activity is instantiated.
     *
     * @param a_activity
     *            Activity instance.
     */
    public void onActivityCreate(Activity a_activity)
    {
        onActivityCreateWithBundle(a_activity, null);
    }

    /**
     * Contains code to be executed immediately after an activity is instantiated.
     * This is the same method, which is called in {@code onActivityCreate}.
     *
     * @param a_activity
     *            Activity instance.
     * @param a_savedInstanceState
     */
    public void onActivityCreateWithBundle(Activity a_activity, Bundle a_savedInstanceState)
    {
        LifecycleEvent lcEvent = LifecycleEvent.onActivityCreate;

        // The event is logged before the settings check, so it still shows in the debug log while
        // data collection is off.
        logLifecycleEvent(a_activity, lcEvent);
        SessionSettings settings = Agent.getInstance().getSessionSettings();
        // Null settings count as collection on; only an explicit isOn of false keeps the event
        // from the manager and the utility.
        if (settings != null && !settings.isOn)
            return;

        // The action must exist before the event is recorded. recordActivityEvent finds it by
        // activity key, and otherwise tags the last active action. An action already open for this
        // activity is kept, not replaced.
        LifecycleManager.getInstance().beginActivityAction(a_activity, lcEvent);
        LifecycleManager.getInstance().recordActivityEvent(a_activity, lcEvent);
        LifecycleUtility.getInstance().updateActivityState(a_activity, lcEvent);
    }

    /**
     * Contains code to be executed immediately when {@code a_activity} is being destroyed.
     *
     * @param a_activity
     *            Activity instance.
     */
    public void onActivityDestroy(Activity a_activity)
    {
        LifecycleEvent lcEvent = LifecycleEvent.onActivityDestroy;

        logLifecycleEvent(a_activity, lcEvent);
        SessionSettings settings = Agent.getInstance().getSessionSettings();
        if (settings != null && !settings.isOn)
            return;

        // Destroy only closes the activity's action. The state map entry is removed by the stop
        // handler.
        LifecycleManager.getInstance().endActivityAction(a_activity, lcEvent);
    }

    /**
     * Contains code to be executed immediately when {@code a_activity} is paused.
     *
     * @param a_activity
     *            Activity instance.
     */
    public void onActivityPause(Activity a_activity)
    {
        LifecycleEvent lcEvent = LifecycleEvent.onActivityPause;

        logLifecycleEvent(a_activity, lcEvent);
        SessionSettings settings = Agent.getInstance().getSessionSettings();
        if (settings != null && !settings.isOn)
            return;

        // Closing comes before the state update, which only logs for pause.
        LifecycleManager.getInstance().endActivityAction(a_activity, lcEvent);
        LifecycleUtility.getInstance().updateActivityState(a_activity, lcEvent);
    }

    /**
     * Contains code to be executed after {@code a_activity} is instantiated.
     *
     * @param a_activity
     *            Activity instance.
     */
    public void onActivityPostCreate(Activity a_activity)
    {
        onActivityPostCreateWithBundle(a_activity, null);
    }

    /**
     * Contains code to be executed after {@code a_activity} is instantiated. This is the same method, which is called
     * in {@code onActivityPostCreate}.
     *
     * @param a_activity
     *            Activity instance.
     * @param a_savedInstanceState
     */
    public void onActivityPostCreateWithBundle(Activity a_activity, Bundle a_savedInstanceState)
    {
        LifecycleEvent lcEvent = LifecycleEvent.onActivityPostCreate;

        logLifecycleEvent(a_activity, lcEvent);
        SessionSettings settings = Agent.getInstance().getSessionSettings();
        if (settings != null && !settings.isOn)
            return;

        // Post-create opens no action. The event goes to the activity's open action, or else to
        // the last active one.
        LifecycleManager.getInstance().recordActivityEvent(a_activity, lcEvent);
    }

    /**
     * Contains code to be executed after {@code a_activity} becomes active. Measurements for the application startup
     * end here.
     *
     * @param a_activity
     *            Activity instance.
     */
    public void onActivityPostResume(Activity a_activity)
    {
        LifecycleEvent lcEvent = LifecycleEvent.onActivityPostResume;

        logLifecycleEvent(a_activity, lcEvent);
        SessionSettings settings = Agent.getInstance().getSessionSettings();
        // Startup handling runs before the settings check, so the app start action is ended and
        // the flag cleared even when collection is off. Only the first post-resume after
        // beginStartup takes this branch.
        if (startupInProgress) {
            if (Global.DEBUG)
                Logger.info(logTag, String.format("%s startup ends", Agent.appName));

            // with data collection switched off, start the current voucher if there is one
            if (settings != null && !settings.isOn) {
                VoucherInfo voucher = VoucherInfo.getCurrent();
                if (voucher != null) {
                    voucher.start();
                }
            }

            LifecycleManager.getInstance().endAppStartAction(a_activity);
            startupInProgress = false;
        }

        if (settings != null && !settings.isOn)
            return;

        // Recording must precede ending. endActivityAction removes the key, and after that the
        // event would go to the last active action instead. In the usual order, create opens the
        // action, start and resume find it open and add nothing, and it closes here.
        LifecycleManager.getInstance().recordActivityEvent(a_activity, lcEvent);
        LifecycleManager.getInstance().endActivityAction(a_activity, lcEvent);
    }

    /**
     * Contains code to be executed immediately when {@code a_activity} is re-started.
     *
     * @param a_activity
     *            Activity instance.
     */
    public void onActivityRestart(Activity a_activity)
    {
        LifecycleEvent lcEvent = LifecycleEvent.onActivityRestart;

        logLifecycleEvent(a_activity, lcEvent);
        SessionSettings settings = Agent.getInstance().getSessionSettings();
        if (settings != null && !settings.isOn)
            return;

        // Restart opens no action. The event goes to the activity's open action, or else to the
        // last active one.
        LifecycleManager.getInstance().recordActivityEvent(a_activity, lcEvent);
    }

    /**
     * Contains code to be executed immediately when {@code a_activity} is resumed.
     *
     * @param a_activity
     *            Activity instance.
     */
    public void onActivityResume(Activity a_activity)
    {
        LifecycleEvent lcEvent = LifecycleEvent.onActivityResume;

        logLifecycleEvent(a_activity, lcEvent);
        SessionSettings settings = Agent.getInstance().getSessionSettings();
        if (settings != null && !settings.isOn)
            return;

        LifecycleManager.getInstance().beginActivityAction(a_activity, lcEvent);
        LifecycleManager.getInstance().recordActivityEvent(a_activity, lcEvent);
        LifecycleUtility.getInstance().updateActivityState(a_activity, lcEvent);
    }

    /**
     * Contains code to be executed immediately when {@code a_activity} is started.
     *
     * @param a_activity
     *            Activity instance.
     */
    public void onActivityStart(Activity a_activity)
    {
        LifecycleEvent lcEvent = LifecycleEvent.onActivityStart;

        logLifecycleEvent(a_activity, lcEvent);
        SessionSettings settings = Agent.getInstance().getSessionSettings();
        if (settings != null && !settings.isOn)
            return;

        LifecycleManager.getInstance().beginActivityAction(a_activity, lcEvent);
        LifecycleManager.getInstance().recordActivityEvent(a_activity, lcEvent);
        LifecycleUtility.getInstance().updateActivityState(a_activity, lcEvent);
    }

    /**
     * Contains code to be executed immediately when {@code a_activity} is stopped.
     *
     * @param a_activity
     *            Activity instance.
     */
    public void onActivityStop(Activity a_activity)
    {
        LifecycleEvent lcEvent = LifecycleEvent.onActivityStop;

        logLifecycleEvent(a_activity, lcEvent);
        SessionSettings settings = Agent.getInstance().getSessionSettings();
        if (settings != null && !settings.isOn)
            return;

        // The activity's own action is closed first. A stop that moves the app to background
        // notifies listeners, and the manager's listener then force-closes everything still open.
        LifecycleManager.getInstance().endActivityAction(a_activity, lcEvent);
        LifecycleUtility.getInstance().updateActivityState(a_activity, lcEvent);
    }

    /**
     * Marks the beginning of the app startup phase.
     */
    public void beginStartup()
    {
        if (Global.DEBUG)
            Logger.info(logTag, String.format("%s startup begins", Agent.appName));

        // The action is started before the flag is set. onActivityPostResume ends it only while
        // the flag is true.
        LifecycleManager.getInstance().startAppStartAction();
        startupInProgress = true;
    }
}
