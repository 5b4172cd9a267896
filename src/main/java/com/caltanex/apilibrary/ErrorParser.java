package com.caltanex.apilibrary;

import com.caltanex.common.models.cart.Checkout;

import app.dialog.ApiResponse;

import java.io.IOException;

import retrofit2.Response;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public final class ErrorParser {

    // reads the "error" field of the "data" object in the error body, if any
    public static final String extractErrorMessage(Response<ApiResponse<Checkout>> response) {
        String errorMessage = null;

        ResponseBody errorBody = response.errorBody();
        if (errorBody != null) {
            // string() consumes the body, so the error text can be read only once per response.
            // The result is null with no error body, a non-JSON body, or no "error" inside a
            // non-empty data object.
            // A body that cannot be read counts as no error text.
            String bodyString = null;
            try {
                bodyString = errorBody.string();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (bodyString != null) {
                try {
                    JSONObject responseBody = new JSONObject(bodyString);
                    if (INSTANCE.hasData(responseBody) && responseBody.getJSONObject("data").has("error")) {
                        errorMessage = responseBody.getJSONObject("data").getString("error");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return errorMessage;
    }

    public final boolean hasData(JSONObject json) throws JSONException {
        // A data value that is missing, null or an empty object counts as no data. A data value
        // that is not an object throws JSONException.
        return json.has("data") && !json.isNull("data") && json.getJSONObject("data").length() > 0;
    }

    private ErrorParser() {
    }

    public static final ErrorParser INSTANCE = new ErrorParser();
}
