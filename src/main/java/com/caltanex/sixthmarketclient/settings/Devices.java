/*
 * Fetches the user's device sessions from the API once, when built from the devices page view, and
 * fills that page's ListView with a DeviceAdapter. The response's "result" field holds the session
 * array as a JSON string, which Gson parses with a custom deserializer for "yyyy-MM-dd HH:mm:ss"
 * dates. Failures are only logged. removeDevice forwards to the adapter, which exists only after a
 * successful response.
 */
package com.caltanex.sixthmarketclient.settings;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.caltanex.apilibrary.CaltaNexApi;
import com.caltanex.common.models.session.DeviceSession;
import com.caltanex.common.models.profile.UserProfile;
import com.caltanex.sixthmarketclient.R;

import app.dialog.AppUtils;
import app.dialog.PreferencesStore;
import app.dialog.callbacks.ApiCallback;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

class Devices {

    /**
     * Null until onSuccess builds it. It is assigned from the callback, so its state depends on
     * when the request completes.
     */
    private DeviceAdapter adapter;

    Devices(View view) {
        Context context = view.getContext();
        // The stored profile supplies the user id sent with the request.
        UserProfile userProfile = PreferencesStore.getProfile(context);
        CaltaNexApi.getInstance().getDeviceList(view.getContext(), userProfile.userId, new ApiCallback() {
            @Override
            public void onFailure(String error) {
                timber.log.Timber.e("Error on api/device_list: %s", error);
            }

            @Override
            public void onSuccess(JSONObject response) throws JSONException {
                GsonBuilder gsonBuilder = new GsonBuilder();
                gsonBuilder.registerTypeAdapter(Date.class, new JsonDeserializer<Date>() {
                    // One formatter per response, shared by every date field parsed from it.
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", AppUtils.getAppLocale());

                    @Override
                    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
                        try {
                            return df.parse(json.getAsString());
                        } catch (ParseException e) {
                            // A date string that does not parse becomes null, which DeviceAdapter
                            // shows as empty text.
                            return null;
                        }
                    }
                });

                String result = response.getString("result");
                // The literal "666" is logged as an error. Any other string is parsed as a JSON
                // array of sessions.
                if (!"666".equals(result)) {
                    Gson customGson = gsonBuilder.create();
                    DeviceSession[] session = customGson.fromJson(result, DeviceSession[].class);
                    ArrayList<DeviceSession> sessions = new ArrayList<>();
                    Collections.addAll(sessions, session);

                    // The view's context is passed on, so it must implement DeviceActionListener
                    // or the adapter constructor throws.
                    adapter = new DeviceAdapter(view.getContext(), sessions);
                    ListView listViewDevices = view.findViewById(R.id.listViewDevices);
                    listViewDevices.setAdapter(adapter);
                } else {
                    timber.log.Timber.e("Error on api/device_list: 666");
                }
            }
        });
    }

    void removeDevice(DeviceSession session) {
        adapter.removeDevice(session);
    }
}
