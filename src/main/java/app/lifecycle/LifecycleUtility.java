package app.lifecycle;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import app.agent.Global;
import app.agent.context.LifecycleEvent;
import app.agent.listener.StateListener;
import app.agent.log.Logger;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

/**
 * Tracks lifecycle states of activities and notifies listeners when the app enters foreground or background.
 */
public final class LifecycleUtility
{
    /**
     * String to include in all debug log lines for this class.
     */
    private static final String                   logTag = Global.LOG_PREFIX + "LcUtility";

    /**
     * Single instance of the utility class for the application.
     */
    private static final LifecycleUtility          instance           = new LifecycleUtility();

    /** Hash Map lifecycle states per activity. */
    private static final Hashtable<String, LifecycleEvent> activityStates     = new Hashtable<String, LifecycleEvent>();

    /**
     * These hold simple class names, not activity keys.
     */
    private String                                currentActivity;
    private String                                previousActivity;

    private ArrayList<StateListener>              foregroundListeners = new ArrayList<StateListener>(2);
    private boolean                               appInBackground     = false;

    /**
     * Flag indicating if {@link android.app.ActivityManager.RunningTaskInfo} usage is enabled.
     */
    private boolean                              runningTaskCheckEnabled = true;

    /**
     * Default constructor.
     */
    private LifecycleUtility()
    {
    }

    /**
     * Returns the single instance of the utility singleton.
     *
     * @return Singleton instance.
     */
    public static LifecycleUtility getInstance()
    {
        return instance;
    }

    /**
     * Determines whether the app is in background and stores the result.
     *
     * @return {@code true} if application is in background, {@code false} if it's in foreground.
     */
    @SuppressLint("NewApi")
    private boolean computeBackgroundState(Context a_context, boolean a_isFinishing, boolean a_isTaskRoot)
    {
        List<ActivityManager.RunningTaskInfo> taskList = null;

        // Once getRunningTasks throws, the check stays off for the lifetime of this singleton and
        // the fallback below is used.
        if (runningTaskCheckEnabled) {
            ActivityManager activityManager =
                    (ActivityManager) a_context.getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManager != null) {
                try {
                    // Asks for at most one task, the one on top.
                    taskList = activityManager.getRunningTasks(1);
                } catch (Exception ex) {
                    // stop using the running task list once it fails
                    runningTaskCheckEnabled = false;
                }
            }
        }

        if (taskList != null && !taskList.isEmpty()) {

            ActivityManager.RunningTaskInfo top = taskList.get(0);

            // the app counts as in background if the top most activity in the top most task is not from the application
            boolean isAppInBackground = true;

            if (top.topActivity.getPackageName().equals(a_context.getPackageName())) {
                // a finishing activity of the application keeps it in foreground
                isAppInBackground = !a_isFinishing;

                // otherwise the app only counts as in background if all tracked activities are stopped
                if (isAppInBackground) {
                    // Reached only from the stop case, after that activity's onActivityStop entry
                    // was stored, so the map is never empty here.
                    Enumeration<LifecycleEvent> handler = activityStates.elements();

                    while (handler.hasMoreElements()) {
                        LifecycleEvent state = handler.nextElement();

                        if (!state.equals(LifecycleEvent.onActivityStop)) {
                            isAppInBackground = false;

                            break;
                        }
                    }
                }
            }

            appInBackground = isAppInBackground;
            return isAppInBackground;
        }

        // no running task information available
        // -> fallback to checking if an application is exiting or has only stopped activities
        boolean isAppStoppedStop =
                isAppExiting(a_isFinishing, a_isTaskRoot);

        appInBackground = isAppStoppedStop;
        return isAppStoppedStop;
    }

    /**
     * Checks if an app is currently exiting. Derived from two criteria: a finishing activity that is a task root while
     * the state map holds at most one entry, or a state map that contains stopped activities entries only.
     */
    private boolean isAppExiting(boolean a_isFinishing, boolean a_isTaskRoot)
    {
        // The count includes the stopping activity itself, since its state is stored before this
        // check. So a finishing task root with no other tracked activity counts as exiting.
        if (a_isFinishing && a_isTaskRoot && (activityStates.size() <= 1)) {
            if (Global.DEBUG)
                Logger.debug(logTag, "App is exiting");

            return true;
        }

        // An empty map gives true. Example: {A: onActivityStop} gives true, and {A:
        // onActivityStop, B: onActivityResume} gives false.
        Enumeration<LifecycleEvent> handler = activityStates.elements();
        while (handler.hasMoreElements()) {
            LifecycleEvent state = handler.nextElement();
            if (!state.equals(LifecycleEvent.onActivityStop)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Return the current activity.
     *
     * @return the current activity as string.
     */
    public String getCurrentActivity()
    {
        // the current activity is not returned while the app is in the background
        return appInBackground ? null : currentActivity;
    }

    public void addForegroundListener(StateListener a_listener)
    {
        // Duplicates are kept, and each registered entry is called on every transition.
        if (foregroundListeners != null) {
            foregroundListeners.add(a_listener);
        }
    }

    /**
     * Updates the lifecycle state map {@code activityStates}.
     *
     * @param a_activity
     *            Registered activity.
     * @param a_lifecycleState
     *            Last lifecycle state of activity.
     */
    void updateActivityState(Activity a_activity, LifecycleEvent a_lifecycleState)
    {
        if (a_activity == null || a_lifecycleState == null)
            return;

        String key = LifecycleManager.getInstance().activityKey(a_activity);

        // Stored before the switch so the stop case's background check sees this activity's stop
        // state. A later event overwrites the earlier state for the same key.
        activityStates.put(key, a_lifecycleState);

        String name = a_activity.getClass().getSimpleName();
        switch (a_lifecycleState) {
        case onActivityCreate:
            if (Global.DEBUG) {
                Logger.debug(logTag, String.format("%s %s (curr=%s prev=%s)",
                        name, a_lifecycleState, currentActivity, previousActivity));
            }
            break;

        case onActivityStart:
        case onActivityResume:
            // Compared by simple name, so another instance of the same class leaves current and
            // previous unchanged.
            if (!name.equals(currentActivity)) {
                previousActivity = currentActivity;
                currentActivity  = name;
            }

            if (Global.DEBUG) {
                Logger.debug(logTag, String.format("%s %s (curr=%s prev=%s)",
                        name, a_lifecycleState, currentActivity, previousActivity));
            }

            // if application becomes active after being in the background
            if (appInBackground) {
                // Runs only on the first start or resume after background. Listeners are called
                // before the flag is cleared.
                for (StateListener listener : foregroundListeners) {
                    listener.onEnterForeground();
                }

                appInBackground = false;
            }
            break;

        case onActivityPause:
            if (Global.DEBUG) {
                Logger.debug(logTag, String.format("%s %s (curr=%s prev=%s)",
                        name, a_lifecycleState, currentActivity, previousActivity));
            }
            break;

        case onActivityStop:
            if (Global.DEBUG)
                Logger.debug(logTag, String.format("%s %s (curr=%s prev=%s)",
                        name, a_lifecycleState, currentActivity, previousActivity));

            // if application goes to background
            if (appInBackground = computeBackgroundState(a_activity.getApplicationContext(), a_activity.isFinishing(), a_activity.isTaskRoot())) {
                // computeBackgroundState already stores the flag. Listeners run only when it
                // reports background.
                for (StateListener listener : foregroundListeners) {
                    listener.onEnterBackground();
                }
            }
            // Removed only after the background check, so the map tracks activities from their
            // first state update until stop.
            activityStates.remove(key);
            break;
        default:
            return;
        }
    }
}
