package app.dialog.api;

import java.util.ArrayList;

/**
 * A page of wallet history operations (any page of T), or the error message.
 */
public interface HistoryCallback<T> {
    void onSuccess(ArrayList<T> items);

    void onError(String errorMessage);
}
