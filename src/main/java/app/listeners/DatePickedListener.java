/*
 * Callback that receives a date split into three ints: year, month and day.
 */
package app.listeners;

public interface DatePickedListener {
    void onDateSet(int year, int month, int day);
}
