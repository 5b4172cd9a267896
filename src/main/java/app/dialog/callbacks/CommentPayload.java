package app.dialog.callbacks;

/**
 * The body of a new feed comment (its text, type, image and tagged users), as built by
 * the post screen.
 */
public interface CommentPayload {
}
