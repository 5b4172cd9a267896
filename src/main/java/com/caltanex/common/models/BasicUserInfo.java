package com.caltanex.common.models;

/**
 * Plain holder with no JSON mapping, and every field (declared in Friend) is null until assigned.
 */
public class BasicUserInfo extends Friend {

}
