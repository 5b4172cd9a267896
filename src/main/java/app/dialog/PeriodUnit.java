/*
 * Three constants whose name() gives the lower-case words exactly as written.
 */
package app.dialog;

public enum PeriodUnit {
    date,

    workdays,

    months
}
