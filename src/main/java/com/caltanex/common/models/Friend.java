package com.caltanex.common.models;

/**
 * A user as the friend pickers and tag lists show it: id, name and thumbnail. The search screens
 * fill BasicUserInfo objects, which are Friends, so the lists take them as they come.
 */
public class Friend {

    public Integer userId;
    public String firstName;
    public String lastName;
    public String profileImageThumb;

}
