package app.dialog;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response wrapper.
 *
 * @param <F> The type for the data object (optional).
 */
public class ApiResponse<F> {
    /**
     * data, result and status share type F; Gson fills whichever key the response carries and
     * leaves the others null.
     */
    @SerializedName("data")
    @Expose
    public F data;

    @SerializedName("code")
    @Expose
    public String code;

    @SerializedName("message")
    @Expose
    public String message;

    /**
     * Alternative container for data.
     */
    @SerializedName("result")
    @Expose
    public F result;

    /**
     * Alternative container for data.
     */
    @SerializedName("status")
    @Expose
    public F status;
}
