/*
 * Holds the process-wide deployment stage, production by default, behind class-level synchronized
 * accessors so reads and overwrites from different threads see one consistent value.
 */
package app.util;

import app.core.Stage;
import app.settings.options.Mode;
import common.utils.log.Logger;

public abstract class AppStage {
    private static final String logTag = "d.a.a.a.a.w.a";
    private static Stage stage = Stage.PROD;
    private static Mode mode = Mode.AUTO;

    public static synchronized Stage getStage() {
        return stage;
    }

    public static synchronized boolean isProduction() {
        return stage == Stage.PROD;
    }

    public static synchronized void setStage(Stage stageForApp) {
        stage = stageForApp;
        // Each overwrite is logged with the new stage.
        Logger.log(logTag, "App Stage overwritten : " + stage.toString());
    }
}
