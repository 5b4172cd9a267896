/*
 * Collects device type, language, id, user id and app type through setters. The snake_case field
 * names are the JSON keys, so no SerializedName is needed and renaming a field changes what is
 * sent.
 */
package com.caltanex.common.models.payloads;

import app.dialog.common.request.RequestModel;
import com.google.gson.annotations.Expose;

public class DeviceInfo implements RequestModel {
    /**
     * Unset fields stay null, and default Gson leaves them out.
     */
    @Expose
    private String device_type;
    @Expose
    private String device_lang;
    @Expose
    private String device_id;
    @Expose
    private String user_id;
    @Expose
    private String app_type;

    public void setAppType(String app_type) {
        this.app_type = app_type;
    }

    public void setDeviceId(String device_id) {
        this.device_id = device_id;
    }

    public void setDeviceLang(String device_lang) {
        this.device_lang = device_lang;
    }

    public void setDeviceType(String device_type) {
        this.device_type = device_type;
    }

    public void setUserId(String user_id) {
        this.user_id = user_id;
    }
}
