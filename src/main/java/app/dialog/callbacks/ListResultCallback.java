package app.dialog.callbacks;

import java.util.ArrayList;

/**
 * Answer of a call that yields a list of T, or an error message.
 */
public interface ListResultCallback<T> extends ListCallback<T> {
    @Override
    void onSuccess(ArrayList<T> items);

    @Override
    void onError(String errorMessage);
}
