/*
 * Two callbacks: one gets a String together with a FriendsCallback, the other an Editable.
 */
package app.listeners;

import android.text.Editable;

public interface TagListener {
    void onTagSuggest(String s, FriendsCallback callback);
    void onTagSelect(Editable editable);
}
