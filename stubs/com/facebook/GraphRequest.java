// Stand-in for the Facebook SDK's com.facebook.GraphRequest: a "me" request contacts no server. Run
// asynchronously it answers on the main thread with the fields asked for ("fields" parameter) of the
// account the token belongs to, as far as the granted permissions allow (public_profile: id and
// names; email: the e-mail, when the account has one). A token that is no longer current, or whose
// account is no longer signed in on this phone, answers no object and an error.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public final class GraphRequest {
    public static final Companion Companion = new Companion();

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        final GraphResponse response = me();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) {
                callback.onCompleted(response.getJSONObject(), response);
            }
        });
    }

    private GraphResponse me() {
        FacebookAccount account = FacebookAccount.getSignedIn();
        AccessToken current = AccessToken.Companion.getCurrentAccessToken();
        if (accessToken == null || current == null || !accessToken.getToken().equals(current.getToken())
                || account == null || !account.id.equals(accessToken.getUserId())) {
            return new GraphResponse(null, new FacebookException("Invalid OAuth access token"));
        }
        String fields = parameters == null ? null : parameters.getString("fields");
        if (fields == null) fields = "id,name";
        boolean profile = accessToken.getPermissions().contains("public_profile");
        JSONObject object = new JSONObject();
        try {
            for (String field : fields.split(",")) {
                switch (field.trim()) {
                    case "id":
                        object.put("id", account.id);
                        break;
                    case "first_name":
                        if (profile) object.put("first_name", account.firstName);
                        break;
                    case "last_name":
                        if (profile) object.put("last_name", account.lastName);
                        break;
                    case "name":
                        if (profile) object.put("name", account.firstName + " " + account.lastName);
                        break;
                    case "email":
                        if (accessToken.getPermissions().contains("email") && account.email != null) {
                            object.put("email", account.email);
                        }
                        break;
                    default:
                        break;
                }
            }
        } catch (JSONException e) {
            return new GraphResponse(null, new FacebookException(e.getMessage()));
        }
        return new GraphResponse(object, null);
    }

    public static final class Companion {
        private Companion() {
        }

        public GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
            return new GraphRequest(accessToken, callback);
        }
    }
}
