package com.caltanex.sixthmarketclient.account.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import app.dialog.PreferencesStore
import app.dialog.callbacks.ApiCallback
import com.caltanex.apilibrary.CaltaNexApi
import com.caltanex.apilibrary.DashboardApi
import com.caltanex.common.models.profile.CreditSummary
import app.paging.source.UserPageSourceFactory
import com.caltanex.common.models.profile.UserProfile
import com.caltanex.common.models.profile2.LevelRanking
import com.google.gson.Gson
import org.json.JSONObject

/**
 * The account screen's data, shared by its tabs: the user's profile and picture, the wallet
 * summary (level and points), and the pages of the user's friends, filtered by the search text in
 * statusLiveData.
 */
class ProfileViewModel(
    private var profile: UserProfile,
    /** The profile's extra details as stored at login (may be absent). */
    val extraProfile: Any?,
    application: Application
) : AndroidViewModel(application) {

    /** The friends search text, written by the search box; observers reload the friends. */
    val statusLiveData = MutableLiveData<String>()

    private val _profileImage = MutableLiveData<String?>(profile.profileImageThumb)
    val profileImage: LiveData<String?> get() = _profileImage

    private val _userLiveData = MutableLiveData(profile)
    val userLiveData: LiveData<UserProfile> get() = _userLiveData

    private val _walletLiveData = MutableLiveData<CreditSummary?>()
    val walletLiveData: LiveData<CreditSummary?> get() = _walletLiveData

    /** The points the user can spend, shown as the balance. */
    private val _pointsLiveData = MutableLiveData<Int?>()
    val pointsLiveData: LiveData<Int?> get() = _pointsLiveData

    private val sourceFactory =
        // The user is asker and subject; the search text goes in as the keyword (resetSource).
        UserPageSourceFactory(application, "", profile.userId, profile.userId)

    val friends: LiveData<PagedList<LevelRanking>> = LivePagedListBuilder(
        sourceFactory,
        PagedList.Config.Builder().setPageSize(PAGE_SIZE).setEnablePlaceholders(false).build()
    ).build()

    init {
        // The user's own summary: the user is asker and subject.
        CaltaNexApi.getInstance().getCreditSummary(application, profile.userId, profile.userId) { summary ->
            _walletLiveData.postValue(summary)
            _pointsLiveData.postValue(summary?.pointsAvailable)
        }
    }

    /**
     * Saves the edited profile fields on the server; on success the stored profile and
     * userLiveData take them. onResult gets whether the server accepted them.
     */
    fun updateProfile(
        firstName: String,
        lastName: String,
        work: String,
        country: String,
        relationship: String,
        gender: String,
        hobbies: String,
        onResult: (Boolean) -> Unit
    ) {
        val edited = Gson().fromJson(Gson().toJson(profile), UserProfile::class.java)
        edited.firstname = firstName
        edited.lastname = lastName
        edited.currentlyWorking = work
        edited.country = country
        edited.relationship = relationship
        edited.gender = gender
        edited.hobbies = hobbies
        val context = getApplication<Application>()
        CaltaNexApi.getInstance().updateMultiProfiles(context, edited, object : ApiCallback {
            override fun onSuccess(response: JSONObject) {
                profile = edited
                PreferencesStore.setProfile(context, profile)
                _userLiveData.value = profile
                onResult(true)
            }

            override fun onFailure(errorMessage: String) {
                onResult(false)
            }
        })
    }

    /**
     * The user's orange promotional code, read from the "data" of the answer; null when there is
     * none.
     */
    fun fetchPromoCode(context: Context, onResult: (String?) -> Unit) {
        DashboardApi.getInstance().getOrangePromoCode(context, profile.userId) { response: JSONObject ->
            onResult(response.optString("data").ifEmpty { null })
        }
    }

    /**
     * Loads the friends again from the first page, with the current search text.
     */
    fun invalidateFriends() {
        sourceFactory.resetSource(statusLiveData.value ?: "")
        friends.value?.dataSource?.invalidate()
    }

    fun updateProfileImage(imageUrl: String?) {
        profile.profileImageThumb = imageUrl
        _profileImage.value = imageUrl
    }

    /** The user id of the friend shown at position, or null when that row is not loaded. */
    fun getUserIdAt(position: Int): String? {
        val list = friends.value ?: return null
        if (position < 0 || position >= list.size) return null
        return list[position]?.userId?.toString()
    }

    companion object {
        private const val PAGE_SIZE = 20
    }
}
