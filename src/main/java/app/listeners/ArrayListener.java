/*
 * Generic callback with one method for an ArrayList of T results and another for an error String.
 */
package app.listeners;

import java.util.ArrayList;

public interface ArrayListener<T> {
        void onValue(ArrayList<T> values);
        void onError(String originalCallError);
}
