/*
 * Shows the signed-in user's earned badges in a list that is built in code. onCreateView makes the
 * RecyclerView. onViewCreated reads the stored profile's user id and requests that user's badges.
 * The reply reaches showBadges only while the view is still attached. showBadges parses the reply
 * with a Gson that reads dates in the DateUtils pattern, then hands the array to BadgeAdapter.
 * With no stored profile no request is sent and the list stays empty.
 */
package com.caltanex.sixthmarketclient.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dialog.PreferencesStore
import com.caltanex.apilibrary.CaltaNexApi
import com.caltanex.common.models.profile2.Badge
import com.caltanex.sixthmarketclient.BadgeAdapter
import com.caltanex.sixthmarketclient.R
import com.caltanex.sixthmarketclient.util.DateUtils
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializer
import org.json.JSONObject
import java.util.Date

/**
 * The account screen's badges tab: the badges the user has earned, in the large style.
 */
class BadgeFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = RecyclerView(inflater.context)
        // The fixed id lets Android save and restore this view's state with the fragment.
        list.id = R.id.listBadges
        list.layoutManager = LinearLayoutManager(inflater.context)
        list.setHasFixedSize(true)
        return list
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val userId = PreferencesStore.getProfile(requireContext())?.userId ?: return
        // The user's own badges: the same user is asker and subject.
        CaltaNexApi.getInstance().getUserBadges(requireContext(), userId, userId) { data ->
            if (view.isAttachedToWindow) showBadges(view as RecyclerView, data)
        }
    }

    /**
     * "data" holds the badge array as a JSON string; its dates follow the backend's pattern.
     */
    private fun showBadges(list: RecyclerView, data: JSONObject) {
        // Date fields are read through DateUtils with the backend's pattern, not through Gson's
        // own date parsing.
        val gson = GsonBuilder()
            .registerTypeAdapter(Date::class.java, JsonDeserializer { json, _, _ ->
                DateUtils.DateFormatter.parse(DateUtils.DateFormatter.getPattern(), json.asString)
            })
            .create()
        // The badge array sits inside the reply as a string, so it is parsed a second time here.
        // getString throws JSONException when the "data" key is missing.
        val badges = gson.fromJson(data.getString("data"), Array<Badge>::class.java)
        list.adapter = BadgeAdapter(badges, true)
    }

    /**
     * newInstance takes no arguments, because the fragment reads everything it needs from the
     * stored profile.
     */
    companion object {
        @JvmStatic
        fun newInstance() = BadgeFragment()
    }
}
