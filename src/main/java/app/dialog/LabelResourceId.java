/*
 * Holds a single literal int as a compile-time constant, which the compiler inlines into every
 * caller.
 */
package app.dialog;

public final class LabelResourceId {
    public static final int resourceId = 2131099706;
}
