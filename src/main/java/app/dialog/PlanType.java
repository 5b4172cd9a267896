package app.dialog;

/**
 * Defines the user's plan.
 */
public enum PlanType {
    /**
     * The standard plan.
     */
    standard,

    /**
     * The premium plan.
     */
    premium,

    /**
     * The upgraded plan.
     */
    upgrade
}
