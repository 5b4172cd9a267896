package app.listeners;

public interface Base64Callback {
    /**
     * Same shape as StringListener, but the two are not interchangeable types.
     */
    void onResult(String result);
}
