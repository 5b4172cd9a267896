/*
 * Gson sort specification in which the constructor fills at most one of six OrderSort fields,
 * chosen by the param name. Choosing "price" serializes as {"price":{"order":...}}. The other
 * fields stay null and are left out by a default Gson instance.
 */
package com.caltanex.common.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SortParams {

    public final static String POSITION = "position";
    public final static String AVG_RATING = "avg_rating";
    public final static String PRICE = "price";
    public final static String FOR_YOU = "for_you";
    public final static String END_TIME = "end_time";
    public final static String CREATED = "created";

    @SerializedName("position")
    @Expose
    private OrderSort position;
    @SerializedName("avg_rating")
    @Expose
    private OrderSort avg_rating;
    @SerializedName("price")
    @Expose
    private OrderSort price;
    @SerializedName("for_you")
    @Expose
    private OrderSort for_you;
    @SerializedName("end_time")
    @Expose
    private OrderSort end_time;
    @SerializedName("created")
    @Expose
    private OrderSort created;

    /**
     * param must be non-null, because equals is called on it. The match is case-sensitive, so
     * "Price" matches nothing. An unknown name sets no field at all, and the object then
     * serializes as {}.
     */
    public SortParams(String param, String order)
    {

        if (param.equals(CREATED)) {

            created = new OrderSort(order);
        }
        else if (param.equals(POSITION)) {

            position = new OrderSort(order);
        }
        else if (param.equals(AVG_RATING)) {

            avg_rating = new OrderSort(order);
        }
        else if (param.equals(PRICE)) {

            price = new OrderSort(order);
        }
        else if (param.equals(FOR_YOU)) {

            for_you = new OrderSort(order);
        }
        else if (param.equals(END_TIME)) {

            end_time = new OrderSort(order);
        }
    }

}
