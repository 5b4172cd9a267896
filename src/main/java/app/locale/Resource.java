package app.locale;

/**
 * Holds a value that can be taken only once.
 */
public class Resource<T> {
    private final T value;
    private boolean consumed;

    public Resource(T value) {
        this.value = value;
    }

    /**
     * The first call returns the value and later calls return null. This is not synchronized.
     */
    public final T take() {
        if (consumed) {
            return null;
        }
        consumed = true;
        return value;
    }

    /**
     * The value, read the same way as take (callers name it data).
     */
    public final T getData() {
        return take();
    }
}
