/*
 * Generic callback: onValue receives a T and onError receives a String.
 */
package app.listeners;

public interface ResultCallback<T> {
        void onValue(T value);

        void onError(String originalCallError);
    }
