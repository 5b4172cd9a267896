package app.dialog;

/**
 * Declaration order fixes ordinal(); name() returns the uppercase constant text.
 */
public enum AccountType {
    /**
     * Personal account.
     */
    PERSONAL,

    /**
     * Company account.
     */
    COMPANY
}
