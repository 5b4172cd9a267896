/*
 * Generic callback that delivers a List of T through onValue or an error String through onError.
 */
package app.listeners;

import java.util.List;

public interface ListResultListener<T> {
    void onValue(List<T> objList);

    void onError(String callError);
}
