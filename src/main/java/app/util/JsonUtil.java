/*
 * Reads string arrays out of JSON objects, returning null rather than throwing when the key is
 * absent, is not an array, or holds an element that cannot be read as a string.
 */
package app.util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import common.utils.log.Logger;

public class JsonUtil {
    private static final String logTag = "d.a.a.a.a.w.c";

    public static String[] getStringArray(JSONObject jsonContainingArray, String key) {
        // Copies the list from getStringList into an array and passes a null result straight
        // through.
        List<String> stringList = getStringList(jsonContainingArray, key);
        if (stringList == null) {
            return null;
        }
        return (String[]) stringList.toArray(new String[stringList.size()]);
    }

    public static List<String> getStringList(JSONObject jsonContainingArray, String key) {
        // optJSONArray yields null both for a missing key and for a value that is not an array.
        JSONArray array = jsonContainingArray.optJSONArray(key);
        if (array == null) {
            return null;
        }
        List<String> list = new ArrayList(array.length());
        int i = 0;
        while (i < array.length()) {
            try {
                list.add(array.getString(i));
                i++;
            } catch (JSONException e) {
                Logger.log(logTag, key + " has no mapping in json, returning null array");
                // One bad element discards the whole result, so callers never see a partial list.
                return null;
            }
        }
        return list;
    }
}
