package app.shared.core.callbacks;

/**
 * Decides the requests to join a club: one picked, or approved / rejected. The request
 * list names them onRequestClicked and handleRequest.
 */
public interface MemberRequestListener {
    void onRequestSelected(int position);

    void onRequestDecided(int position, boolean approve);

    default void onRequestClicked(int position) {
        onRequestSelected(position);
    }

    default void handleRequest(int position, boolean approve) {
        onRequestDecided(position, approve);
    }
}
