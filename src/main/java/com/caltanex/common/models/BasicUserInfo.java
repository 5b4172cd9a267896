package com.caltanex.common.models;

/**
 * Plain holder with no JSON mapping, and every field is null until assigned.
 */
public class BasicUserInfo {

    public Integer userId;
    public String firstName;
    public String lastName;
    public String profileImageThumb;

}
