/*
 * Turns the JSON badge array that HomeViewModel.loadBadges delivers into BadgeInfo objects and
 * publishes the list on the view model's badges LiveData. It is the success callback given to
 * subscribeBy, and that chain has no observeOn, so the list goes out through postValue, which
 * LiveData accepts from any thread.
 */
package com.caltanex.sixthmarketclient.home.badge;

import android.content.Context;

import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.util.UiHelper;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class BadgeListConsumer extends Lambda<Unit> implements Function1<JSONArray, Unit> {

    private final Context context;
    private final HomeViewModel viewModel;

    BadgeListConsumer(Context context, HomeViewModel viewModel) {
        super(1);
        this.context = context;
        this.viewModel = viewModel;
    }

    private void onBadgesLoaded(JSONArray array) {
        try {
            List<BadgeInfo> list = new ArrayList<>();
            int length = array.length();
            for (int i = 0; i < length; i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                String badgeId = jsonObject.getString("id");
                String key = jsonObject.getString("badge_name");
                // Every badge gets the same congratulation text; only the id, key and name differ.
                String message = context.getString(R.string.label_congratulation_you_earned_the_badge);
                // The resource name is built from the key, so a badge_name of "gold" looks up
                // "badge_gold".
                String badgeName = UiHelper.Companion.getStringOrNull(context, "badge_" + key);
                // Badges without a matching string resource are skipped.
                if (badgeName != null) {
                    list.add(new BadgeInfo(badgeId, key, message, badgeName));
                }
            }
            // An empty array posts an empty list rather than leaving the old one.
            viewModel.badges.postValue(list);
        } catch (JSONException e) {
            // A missing "id" or "badge_name" lands here. sneakyThrow always throws, and the throw
            // keyword only satisfies the compiler, so nothing is posted.
            throw sneakyThrow(e);
        }
    }

    @Override
    public Unit invoke(JSONArray array) {
        onBadgesLoaded(array);
        return Unit.INSTANCE;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
