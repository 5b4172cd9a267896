/*
 * Provides helpers for server JSON responses and user lists. Several predicates test whether a
 * response carries a given code, message or set of non-null fields. Two converters turn friend
 * rankings, or a JSON array of users, into BasicUserInfo lists and hand the list to a
 * FriendsCallback in a single call. An ActivityResultContract launches a prepared intent and
 * reports only whether the activity returned RESULT_OK.
 */
package com.caltanex.sixthmarketclient.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.activity.result.contract.ActivityResultContract;

import com.google.gson.Gson;
import com.caltanex.common.models.BasicUserInfo;
import com.caltanex.common.models.profile2.LevelRanking;
import com.caltanex.common.models.profile2.UserProfile2;
import com.caltanex.common.models.w.User;

import app.dialog.callbacks.FriendsCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;
import org.json.JSONObject;

public final class SocialResponseUtils {
    /**
     * Only instance of the class; hasCodeField, hasDataField and hasMessageEquals are instance
     * methods reached through it.
     */
    public static final SocialResponseUtils instance = new SocialResponseUtils();

    private SocialResponseUtils() {
    }

    public final boolean hasCodeField(JSONObject json, int code) throws JSONException {
        Intrinsics.checkNotNullParameter(json, "<this>");
        return json.has("code") && json.getInt("code") == code;
    }

    public final boolean hasDataField(JSONObject json) {
        Intrinsics.checkNotNullParameter(json, "<this>");
        // isNull is true both for an absent key and for an explicit JSON null, so "data": null
        // counts as no data.
        return json.has("data") && !json.isNull("data");
    }

    public final boolean hasMessageEquals(JSONObject json, String message) throws JSONException {
        Intrinsics.checkNotNullParameter(json, "<this>");
        Intrinsics.checkNotNullParameter(message, "message");
        // Exact, case-sensitive comparison of the message value.
        return json.has("message") && Intrinsics.areEqual(json.getString("message"), message);
    }

    public static final boolean hasReferenceFields(JSONObject json) {
        Intrinsics.checkNotNullParameter(json, "<this>");
        // All three reference keys must be present and non-null; one missing or null key makes the
        // whole check false.
        return json.has("ref_id") && json.has("msg_code") && json.has("ref_type") && !json.isNull("ref_id") && !json.isNull("msg_code") && !json.isNull("ref_type");
    }

    public static final boolean hasNonNullField(JSONObject json, String input) {
        Intrinsics.checkNotNullParameter(json, "<this>");
        Intrinsics.checkNotNullParameter(input, "input");
        return json.has(input) && !json.isNull(input);
    }

    public static final void setViewVisibleFlag(View view, boolean visible) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        // Uses the same mapping as PromotionUtils.setVisible: GONE, not INVISIBLE, when false.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public static final void deliverFriends(List<? extends LevelRanking> friends, FriendsCallback callback) {
        Intrinsics.checkNotNullParameter(friends, "friends");
        Intrinsics.checkNotNullParameter(callback, "callback");
        // Builds one BasicUserInfo per ranking, in order, taking the user id from the ranking and
        // the names and thumbnail from its userInfo, which must be non-null. The callback fires
        // once, with an empty list when friends is empty.
        Collection collection = new ArrayList();
        Iterator iterator = friends.iterator();

        while(iterator.hasNext()) {
            LevelRanking friend = (LevelRanking)iterator.next();
            Object basicUser = (new BasicUserInfo() {
                {
                    UserProfile2 userInfo = friend.userInfo;
                    this.firstName = userInfo.firstName;
                    this.lastName = userInfo.lastName;
                    this.userId = friend.userId;
                    this.profileImageThumb = userInfo.profileImageThumb;
                }
            });
            collection.add(basicUser);
        }

        callback.onResult((List)collection);
    }

    /**
     * Parsa gli utenti contenuti nel campo data della risposta.
     */
    public static final void parseUsersResponse(JSONObject response, FriendsCallback callback) {
        try {
            Intrinsics.checkNotNullParameter(response, "response");
            Intrinsics.checkNotNullParameter(callback, "callback");
            List result = (List)(new ArrayList());
            // Without a data key the callback still runs and receives an empty list.
            if (response.has("data")) {
                Gson gson = new Gson();
                // The data value is read as a string and parsed by Gson into a User array, so it
                // must hold a JSON array of users.
                User[] users = (User[])gson.fromJson(response.getString("data"), User[].class);
                Intrinsics.checkNotNullExpressionValue(users, "users");
                User[] usersArray = users;
                int index = 0;
                int count = users.length;

                while(index < count) {
                    User user = usersArray[index];
                    ++index;
                    Object basicUser = (new BasicUserInfo() {
                        {
                            this.userId = user.userId;
                            this.firstName = user.firstName;
                            this.lastName = user.lastName;
                            this.profileImageThumb = user.profileImageThumb;
                        }
                    });
                    result.add(basicUser);
                }
            }

            callback.onResult(result);
        } catch (Throwable thrown) {
            // Every failure, including a JSONException and Gson parse errors, is rethrown
            // unchanged rather than wrapped, and the callback is then not invoked.
            throw sneakyThrow(thrown);
        }
    }

    // Rilancia l'eccezione senza doverla dichiarare
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown as it is. The
        // RuntimeException return type only lets callers write throw sneakyThrow(...), so the
        // compiler sees that path end.
        throw (T) thrown;
    }

    /**
     * Classe di ResultContract utilizzato per lanciare l'activity e avere come risultato un Boolean.
     */
    public static final class ResultOkContract extends ActivityResultContract<Intent, Boolean> {

        @Override
        public Intent createIntent(Context context, Intent input) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(input,"input");
            // The caller-built intent is launched unchanged.
            return input;
        }

        @Override
        public Boolean parseResult(int resultCode, Intent intent) {
            // Any other result code, including a cancel, yields false; the returned intent is
            // ignored.
            return resultCode == Activity.RESULT_OK;
        }
    }
}
