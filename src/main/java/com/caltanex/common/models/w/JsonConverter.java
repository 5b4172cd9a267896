/*
 * Converts between JSON strings and lists of Media, lists of TaggedFriend, and single User
 * objects. Each method creates a fresh default Gson instance.
 */
package com.caltanex.common.models.w;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class JsonConverter {

  public static List<Media> parsePosts(String jPostList) {
    Gson gson = new Gson();
    // The anonymous TypeToken subclass keeps the generic element type at runtime, so Gson builds
    // Media objects instead of generic maps.
    Type listType = new TypeToken<ArrayList<Media>>() {
    }.getType();
    // Gson returns null for a null input string, so callers must handle a null list.
    List<Media> list = gson.fromJson(jPostList, listType);
    return list;
  }

  public static String toJsonPosts(List<Media> posts) {
    Gson gson = new Gson();
    // A default Gson ignores @Expose and writes every non-transient field. It omits fields whose
    // value is null.
    String jPostList = gson.toJson(posts);
    return jPostList;
  }


  public static List<TaggedFriend> parseTaggedFriends(String taggedFriend) {
    Gson gson = new Gson();
    Type listType = new TypeToken<ArrayList<TaggedFriend>>() {
    }.getType();
    List<TaggedFriend> list = gson.fromJson(taggedFriend, listType);
    return list;
  }

  public static String toJsonTaggedFriends(List<TaggedFriend> taggedFriends) {
    Gson gson = new Gson();
    String jtaggedFriends = gson.toJson(taggedFriends);
    return jtaggedFriends;
  }

  public static User parseUser(String jsonString) {
    Gson gson = new Gson();
    return gson.fromJson(jsonString, User.class);
  }

  public static String toJsonUser(User user) {
    Gson gson = new Gson();
    String jtaggedFriends = gson.toJson(user);
    return jtaggedFriends;
  }

}
