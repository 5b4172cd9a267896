package app.dialog;

/**
 * name() returns these lowercase names as written, so renaming changes that text.
 */
public enum GroupAction {
    /**
     * Action code for cancelling.
     */
    cancel,

    /**
     * Action code for joining a group.
     */
    join,

    /**
     * Action code for leaving a group.
     */
    leave,

    /**
     * Action code for deleting a group.
     */
    delete
}
