/*
 * Gives ViewModelProvider a ProfileViewModel built from the profile, extra details and application
 * it holds.
 */
package com.caltanex.sixthmarketclient.account.viewmodel

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.caltanex.common.models.profile.UserProfile

/**
 * Makes the account screen's ProfileViewModel for the stored profile.
 */
class ProfileViewModelFactory(
    private val profile: UserProfile,
    private val extraProfile: Any?,
    private val application: Application
) : ViewModelProvider.Factory {

    /**
     * The requested class is not checked, so the cast holds only when ProfileViewModel is the
     * class asked for.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        ProfileViewModel(profile, extraProfile, application) as T
}
