/*
 * Gson "terms" filter listing accepted country values, category ids and is_orange flags. Each
 * array stays null until it is set, and a default Gson instance leaves null arrays out of the
 * JSON.
 */
package com.caltanex.common.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FilterTerms {

    @SerializedName("country")
    @Expose
    private String[] country = null;
    @SerializedName("category")
    @Expose
    private int[] category = null;
    @SerializedName("is_orange")
    @Expose
    private boolean[] isOrange = null;

    /**
     * 
     * @param category
     *     The category
     */
    public void setCategory(int[] category) {
        this.category = category;
    }

    /**
     * 
     * @param country
     *     The country
     */
    public void setCountry(String[] country) {
        this.country = country;
    }

    /**
     *
     * @param isOrange
     *     The isOrange
     */
    public void setIsOrange(boolean[] isOrange) {
        this.isOrange = isOrange;
    }

}
