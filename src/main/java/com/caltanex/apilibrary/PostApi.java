package com.caltanex.apilibrary;

/**
 * The dashboard feed's name for DashboardApi; every call is DashboardApi's.
 */
public class PostApi extends DashboardApi {

  private static PostApi instance;

  private PostApi() {}

  /**
   * Lazily creates the single instance, checking null again inside the lock as DashboardApi does.
   */
  public static PostApi getInstance() {
    if (instance == null) {
      synchronized (PostApi.class) {
        if (instance == null) instance = new PostApi();
      }
    }
    return instance;
  }
}
