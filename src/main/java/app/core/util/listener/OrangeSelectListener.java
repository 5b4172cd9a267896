package app.core.util.listener;

import app.core.dialog.callback.SelectionListener;

/**
 * The host of the orange plans: the plan offer picked.
 */
public interface OrangeSelectListener extends SelectionListener {
}
