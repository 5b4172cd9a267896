package app.core.dialog.listener;

import app.shared.core.listeners.PostActionListener;

/**
 * The host of a club post's comments.
 */
public interface CommentActionListener extends PostActionListener {
}
