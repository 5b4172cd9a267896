/*
 * Classifies HTTP status codes; 500 through 599 count as server errors.
 */
package app.util;

public class HttpStatusUtil {
    public static boolean isServerError(int responseCode) {
        return responseCode >= 500 && responseCode < 600;
    }
}
