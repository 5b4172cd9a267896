/*
 * Payload of credits, points and a use_ci flag that callers fill through setters; with no getters,
 * Gson reads the private fields by their serialized names.
 */
package com.caltanex.common.models.payloads;

import com.google.gson.annotations.SerializedName;

public class CreditsUpdate {
    @SerializedName("credits")
    private int credits;

    @SerializedName("points")
    private int points;

    public void setUseCi(boolean useCi) {
        this.useCi = useCi;
    }

    @SerializedName("use_ci")
    private boolean useCi;

    public void setCredits(int credits) {
        this.credits = credits;
    }

    public void setPoints(int points) {
        this.points = points;
    }


}
