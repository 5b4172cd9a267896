/*
 * Callback with a single method receiving an AccountType value, so a lambda can implement it.
 */
package app.listeners;

import app.dialog.AccountType;

public interface GameListener {
    void onResult(AccountType value);
}
