/*
 * The codes are not ordinals: MAXIMUM_SAVING comes first, yet getValue() gives 1.
 */
package app.dialog;

public enum SavingGoal {
    MAXIMUM_SAVING(1),

    MAXIMUM_EARNING(0);

    private final int value;
    SavingGoal(int i) { this.value = i; }
    public int getValue() { return value; }

}
