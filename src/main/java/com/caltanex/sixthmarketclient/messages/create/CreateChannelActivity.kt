/*
 * Screen for creating a channel: the user picks friends and may set a name and an avatar, and the
 * new channel's URL is returned to the caller. onCreate sets up two view models. Picture results
 * from ProfilePhotoViewModel go to handleAvatarResult, which shows the bitmap through the friend
 * view model and keeps a file for upload in avatarFile. The toolbar SearchView writes into the
 * friend view model's searchQuery, and each change reloads the friend list. When friends are
 * selected, sendInvites adds the current user, requests the channel and either finishes with
 * RESULT_OK or shows an error dialog, while the lifecycle overrides report each callback to
 * ActivityTracer before calling super.
 */
package com.caltanex.sixthmarketclient.messages.create

import android.os.Bundle
import android.view.Menu
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import com.caltanex.common.models.profile.UserProfile
import com.caltanex.sixthmarketclient.MediaPickerActivity
import com.caltanex.sixthmarketclient.R
import com.caltanex.sixthmarketclient.account.photo.ProfilePhotoViewModel
import com.caltanex.sixthmarketclient.media.PictureResult
import app.tracing.agent.callback.ActivityTracer
import app.core.common.listeners.FriendSelectionListener2
import app.dialog.PreferencesStore
import app.locale.Resource
import app.paging.source.UserPageSourceFactory
import app.core.viewmodel.FriendViewModel
import java.io.File

class CreateChannelActivity : MediaPickerActivity(), FriendSelectionListener2 {
    private lateinit var user: UserProfile
    private lateinit var friendViewModel: FriendViewModel
    private lateinit var pictureViewModel: ProfilePhotoViewModel
    /**
     * Stays null until a picture arrives; for a bitmap-only result it is set only when the save
     * callback fires, and sendInvites sends whatever it holds at that moment.
     */
    private var avatarFile: File? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityTracer.onCreate(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_channel)

        pictureViewModel = ViewModelProvider(this).get(ProfilePhotoViewModel::class.java)
        pictureViewModel.profileResult.observe(this) { handleAvatarResult(it) }

        user = PreferencesStore.getUser(this)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        // FriendViewModel is built through this factory, which gets an empty string and the
        // current user's id in both id positions.
        val f = UserPageSourceFactory(application, "",
            user.userId, user.userId)
        friendViewModel = ViewModelProvider(this, f).get(
            FriendViewModel::class.java)
        // LiveData also delivers any value already held when observing starts; the query text
        // itself is not passed to reloadFriends.
        friendViewModel.searchQuery.observe(this) { onFriendsChanged(it) }
    }

    private fun onFriendsChanged(query: String) {
        friendViewModel.reloadFriends()
    }

    private fun handleAvatarResult(d: Resource<PictureResult>) {
        // When d carries no data nothing changes, so an earlier avatar is kept.
        d.data?.apply {
            friendViewModel.avatar.value = bitmap
            // Use the picked file directly, otherwise save the bitmap to a file first
            this.file?.let { avatarFile = it }
                ?: pictureViewModel.saveBitmap(this.bitmap, "channel_avatar.jpg") {
                    avatarFile = it
                }
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        // Up behaves like Back, so the activity closes without calling setResult.
        onBackPressed()
        return true
    }

    override fun onAvatarClick() {
        this.showImageSourceDialog()
    }

    override fun onPause() {
        ActivityTracer.onPause(this)
        super.onPause()
    }

    override fun onStart() {
        ActivityTracer.onStart(this)
        super.onStart()
    }

    override fun onResume() {
        ActivityTracer.onResume(this)
        super.onResume()
    }

    override fun onStop() {
        ActivityTracer.onStop(this)
        super.onStop()
    }

    override fun onRestart() {
        ActivityTracer.onRestart(this)
        super.onRestart()
    }

    override fun onDestroy() {
        ActivityTracer.onDestroy(this)
        super.onDestroy()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        ActivityTracer.onPostCreate(this)
        super.onPostCreate(savedInstanceState)
    }

    override fun onPostResume() {
        ActivityTracer.onPostResume(this)
        super.onPostResume()
    }

    private fun sendInvites(friendIds: IntArray, s: String?) {
        val memberIds = friendIds.map { it.toString() }
        // Example: friendIds [7, 12] become ["7", "12"] plus the current user's id, so the creator
        // is always a member; duplicates are not removed.
        val members = memberIds + listOf(user.userId)
        // The new channel goes back to the channel list, which opens it.
        friendViewModel.createChannel(members, s, avatarFile) { channelUrl ->
            if (channelUrl == null) {
                com.caltanex.sixthmarketclient.util.UiHelper.showErrorDialog(this)
            } else {
                setResult(RESULT_OK, android.content.Intent().putExtra(
                    com.caltanex.sixthmarketclient.messages.StyledMessagesActivity.channelUrlKey, channelUrl))
                finish()
            }
        }
    }

    override fun onFriendsSelected(friendIds: IntArray) {
        // The channel name entered so far, which may be null, is passed on as s.
        val reason = friendViewModel.channelName.value
        sendInvites(friendIds, reason)
    }

    private val queryListener = object : SearchView.OnQueryTextListener {
        override fun onQueryTextChange(newText: String): Boolean {
            friendViewModel.searchQuery.value = newText
            // Each keystroke updates searchQuery, which reloads friends through the observer set
            // in onCreate; returning false keeps the SearchView's default handling.
            return false
        }

        override fun onQueryTextSubmit(query: String): Boolean {
            return false
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_search, menu)
        val searchItem = menu.findItem(R.id.action_search)
        val filterItem = menu.findItem(R.id.action_filter)
        // The shared search menu also contains a filter item, which is hidden on this screen.
        filterItem.isVisible = false
        // The cast throws if the menu item's action view is not a SearchView.
        val searchView = searchItem.actionView as SearchView
        searchView.setOnQueryTextListener(queryListener)
        return true
    }
}
