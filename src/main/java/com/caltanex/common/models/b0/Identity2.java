/*
 * Gson model of a chat party with an id and a name; only the id has a getter.
 */
package com.caltanex.common.models.b0;

import com.google.gson.annotations.Expose;

public class Identity2 {

    @Expose
    private String id;

    @Expose
    private String name;

    public String getId() {
        return id;
    }
}
