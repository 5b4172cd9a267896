/*
 * Hosts one chat channel, whose URL arrives as a required intent extra, and hands user actions to
 * a ChannelViewModel that holds the channel's state. onCreate wires up the toolbar, the navigation
 * host and the view model, then observes the menu, recording and cleared-message states. A change
 * of menu state rebuilds the options menu, and the recording state drives a MediaRecorder owned by
 * this activity. A voice note is written to an .m4a file in app-specific external storage and,
 * once finished, passed to the view model through onFileSaved. Back and Up first leave edit mode
 * when a message is being edited.
 */
package com.caltanex.sixthmarketclient.messages

import android.app.Activity
import android.content.Intent
import android.media.MediaRecorder
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.caltanex.common.models.profile.UserProfile
import com.caltanex.sixthmarketclient.MediaPickerActivity
import com.caltanex.sixthmarketclient.R
import com.caltanex.sixthmarketclient.messages.chat.ChannelViewModel
import com.caltanex.sixthmarketclient.messages.model.SxcMessage
import com.caltanex.sixthmarketclient.social.SearchUsersActivity
import com.caltanex.sixthmarketclient.util.UiHelper
import com.stfalcon.chatkit.messages.MessagesListAdapter
import com.stfalcon.chatkit.utils.DateFormatter
import app.dialog.PreferencesStore
import app.dialog.callback.AudioCallback
import app.core.common.listeners.FriendSelectionListener2
import app.dialog.callbacks.FriendsCallback
import app.dialog.ui.tagging.TagListener
import java.io.File
import java.util.Date

/**
 * The activity is itself the listener for the chat kit's selection, paging, view-click and
 * date-format callbacks, and for the audio, tagging and friend-selection interfaces.
 */
class StyledMessagesActivity : MediaPickerActivity(),
                               MessagesListAdapter.SelectionListener,
                               MessagesListAdapter.OnLoadMoreListener,
                               AudioCallback,
                               TagListener,
                               FriendSelectionListener2,
                               DateFormatter.Formatter,
                               MessagesListAdapter.OnMessageViewClickListener<SxcMessage> {

    /**
     * Copied from the intent in onCreate and read when the people button opens the channel.
     */
    private var channelUrl: String? = null
    /**
     * Target of the current recording. It is null when nothing is pending, and it is cleared on
     * cancel, on finish, or when the recorder fails to start.
     */
    private var voiceFile: File? = null
    /**
     * Non-null from startRecording until stopRecording, which releases it and sets it back to
     * null.
     */
    private var recorder: MediaRecorder? = null
    /**
     * Null when the intent carries no selected-users extra.
     */
    private var selectedIds: ArrayList<Int>? = null
    private lateinit var navController: NavController
    private lateinit var channelViewModel: ChannelViewModel
    private lateinit var currentUser: UserProfile
    /**
     * Looked up on every access. The !! throws if the layout lacks the view, so these are only
     * usable after setContentView.
     */
    private val groupChatToolbar get() = findViewById<androidx.appcompat.widget.Toolbar>(R.id.groupChatToolbar)!!
    private val groupChatSearchPeople get() = findViewById<View>(R.id.groupChatSearchPeople)!!


    private fun setupToolbar() {
        selectedIds = intent.getIntegerArrayListExtra(SearchUsersActivity.EXTRA_USERS_SELECTED)
        setSupportActionBar(groupChatToolbar)
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(true)
            actionBar.setDisplayHomeAsUpEnabled(true)
        }
        // Clicks pass through trackedAttachClick to onAttachClicked, which opens this channel
        // through UiHelper.
        groupChatSearchPeople.setOnClickListener(::trackedAttachClick)
    }

    private fun onAttachClicked(view: View) {
        UiHelper.openChannel(this, channelUrl)
    }

    /**
     * The state argument is ignored, because onCreateOptionsMenu reads menuState.value itself when
     * the menu is rebuilt.
     */
    private fun onMenuStateChanged(menuState: ChannelViewModel.MenuState?) {
        invalidateOptionsMenu()
    }

    /**
     * START registers this activity as the audio callback. CANCEL stops the recorder and discards
     * the file. FINISH stops it and sends the file if one exists. Null leaves recording untouched.
     */
    private fun onRecordingStateChanged(recordState: ChannelViewModel.RecordState?) {
        when(recordState) {
            ChannelViewModel.RecordState.START -> setAudioCallback(this)
            ChannelViewModel.RecordState.CANCEL -> {
                stopRecording()
                // The file is deleted only if it reached disk. The reference is dropped either
                // way.
                voiceFile.takeIf { it != null && it.exists() }
                        ?.delete()
                voiceFile = null
            }
            ChannelViewModel.RecordState.FINISH -> {
                stopRecording()
                // voiceFile is null here when the recorder failed to start, so nothing is sent.
                if (voiceFile != null) {
                    resetRecording()
                }
            }
            else -> Unit
        }
    }

    private fun onEventFlag(flag: Boolean?) {

    }

    /**
     * Passed to confirmDelete as its callback. The flag is ignored, and the channel always leaves
     * edit mode before it refreshes.
     */
    private fun reloadChannel(flag: Boolean) {
        channelViewModel.cancelEdit()
        channelViewModel.refresh()
    }

    private fun formatAttachmentLabel(sxcMessage: SxcMessage) {
        val name = sxcMessage.translation?.let {
            when(it) {
                "image/jpeg", "image/png", "image/jpg", "image/gif" -> {
                    sxcMessage.let {
                        "%s %s".format(getString(R.string.camera_utf8), "Photo")
                    }
                }
                "audio/m4a", "audio/mp3" -> {
                    sxcMessage.let {
                        if (it.forward != null) {
                            throw NullPointerException()
                        }
                        "%s %s".format(getString(R.string.microphone_utf8), "Audio")
                    }
                }
                "video/m4a", "video/mp4", "video/MOV" -> {
                    sxcMessage.let {
                        if (it.forward != null) {
                            throw NullPointerException()
                        }
                        "%s %s".format(getString(R.string.movie_camera_utf8), "Video")
                    }
                }
                else -> {
                    "%s %s".format(getString(R.string.paperclip_utf8), if (TextUtils.isEmpty(sxcMessage.fileName)) "File" else sxcMessage.fileName)
                }
            }
        } ?: sxcMessage.fileName
        channelViewModel
        sxcMessage.translation
        sxcMessage.id
        // Every path below ends in a NullPointerException.
        if (sxcMessage.media == null) {
            sxcMessage.imageUrl
            sxcMessage.text
            throw NullPointerException()
        }
        throw NullPointerException()
    }



    /** Hands the finished recording on to be sent, and forgets it. */
    private fun resetRecording() {
        // Clearing the reference after the hand-off keeps a later CANCEL from deleting a file that
        // has already been sent.
        voiceFile?.let { onFileSaved(it) }
        voiceFile = null
    }

    /** The chat's open button: a photo from the camera or the library, through MediaPickerActivity. */
    fun openActivity() {
        showImageSourceDialog()
    }

    /**
     * Each saved voice file goes straight to the view model for sending.
     */
    override fun onFileSaved(file: File) {
        channelViewModel.sendVoice(file)
    }

    /**
     * Called through AudioCallback, which this activity registers for itself on a START state.
     */
    override fun onRecordStart() {
        startRecording()
    }

    /**
     * Each edit is forwarded as a plain String of the whole current text.
     */
    override fun onInputTextChanged(s: Editable) {
        channelViewModel.onTextChanged(s.toString())
    }

    override fun onMessagesCleared() = Unit

    override fun onMessageViewClick(view: View, sxcMessage: SxcMessage) {
        if (view.id == R.id.btnMention) {
            formatAttachmentLabel(sxcMessage)
        }
    }

    /**
     * The chat list's page and item count reach the view model unchanged.
     */
    override fun onLoadMore(page: Int, totalItemsCount: Int) {
        channelViewModel.updateRange(page, totalItemsCount)
    }

    override fun onFriendIdsSelected(friendIds: IntArray) = Unit

    /**
     * The view model receives only the number of selected messages, not which ones.
     */
    override fun onSelectionChanged(count: Int) {
        channelViewModel.selectMessage(count)
    }

    fun startRecording() {
        // A failed mkdir is only logged. The file path below is built regardless.
        val voiceDir = getExternalFilesDir("Voice")
        voiceDir?.let { dir ->
            if (!dir.exists()) {
                if (!dir.mkdir()) {
                    timber.log.Timber.e("Failed to create Voice directory.")
                }
            }
        }
        // For example, a clock reading of 1234 ms gives rec_1234.m4a in the Voice directory.
        voiceFile = File(voiceDir, "rec_${System.currentTimeMillis()}.m4a")
        // Mono microphone audio, AAC in an MPEG-4 container, at 44100 Hz and 192000 bit/s.
        // MediaRecorder needs the source set before the format, the format before the encoder, and
        // the output file before prepare.
        recorder = MediaRecorder().also {
            it.setAudioSource(MediaRecorder.AudioSource.MIC)
            it.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            it.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            it.setAudioSamplingRate(44100)
            it.setAudioEncodingBitRate(192000)
            it.setAudioChannels(1)
            it.setOutputFile(voiceFile!!.path)
            // A failed prepare or start is logged and drops the voice file, not rethrown. The
            // recorder property still holds this instance afterwards.
            try {
                it.prepare()
                it.start()
            } catch (e: Throwable) {
                timber.log.Timber.e(e, "Unable to start audio recorder.")
                voiceFile?.delete()
                voiceFile = null
            }
        }
    }

    /**
     * stop() throws a RuntimeException when no valid audio was captured. It is logged, and release
     * still runs in finally. Setting the field to null afterwards makes repeated calls do nothing.
     */
    fun stopRecording() {
        recorder?.also {
            try {
                it.stop()
            } catch (e: RuntimeException) {
                timber.log.Timber.e(e, "Error while stopping recorder.")
            } finally {
                it.release()
            }
        }
        recorder = null
    }

    override fun onBackPressed() {
        // RESULT_OK is set on every back press, even one that only ends editing.
        setResult(Activity.RESULT_OK, Intent())
        // While a message is being edited, Back only cancels the edit and the activity stays open.
        if (channelViewModel.editingMessage.value != null) {
            channelViewModel.cancelEdit()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        d.d.a.c.a.i(this)
        super.onCreate(savedInstanceState)
        // The layout has to be set before setupToolbar, because that method looks up views.
        setContentView(R.layout.activity_styled_messages)
        setupToolbar()
        val fragment = supportFragmentManager.findFragmentById(R.id.navHostFragment)
        navController = (fragment as NavHostFragment).navController
        currentUser = PreferencesStore.getUser(this)
        // requireNotNull throws IllegalArgumentException when the extra_channel_url extra is
        // missing.
        val channelUrl = requireNotNull(intent.getStringExtra("extra_channel_url"))
        this.channelUrl = channelUrl
        // Scoped to this activity, so the view model outlives configuration changes. loadChannel
        // still runs on every onCreate.
        channelViewModel = ViewModelProvider(this).get(ChannelViewModel::class.java)
        channelViewModel.loadChannel(channelUrl)
        channelViewModel.menuState.observe(this, ::onMenuStateChanged)
        channelViewModel.recordState.observe(this, ::onRecordingStateChanged)
        channelViewModel.messagesCleared.observe(this, ::onEventFlag)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return when (channelViewModel.menuState.value) {
            // The edit menu is inflated only while a message is being edited. Returning false
            // shows no menu.
            ChannelViewModel.MenuState.EDIT_MENU -> {
                channelViewModel.editingMessage.value?.let {
                    menuInflater.inflate(R.menu.menu_chat_edit, menu)
                    true
                } ?: false
            }
            ChannelViewModel.MenuState.GROUP_SETTINGS_MENU -> {
                menuInflater.inflate(R.menu.menu_group_settings, menu)
                true
            }
            else -> false
        }
    }

    override fun onDestroy() {
        d.d.a.c.a.k(this)
        // Releasing the recorder here stops any recording that is still running when the activity
        // is destroyed.
        stopRecording()
        super.onDestroy()
        // Paired with setActive(true) in onResume, so the view model is marked inactive only when
        // the activity is destroyed, not when it is paused.
        channelViewModel.setActive(false)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        d.d.a.c.a.r(item)
        try {
            // Each branch does its channel action and then still returns the superclass's result.
            return when (item.itemId) {
                R.id.action_edit_message -> {
                    channelViewModel.setEditing(true)
                    super.onOptionsItemSelected(item)
                }
                R.id.action_delete_message -> {
                    // Once the delete is confirmed, reloadChannel cancels editing and refreshes
                    // the channel.
                    channelViewModel.confirmDelete(::reloadChannel)
                    super.onOptionsItemSelected(item)
                }
                R.id.action_group_settings -> {
                    // Moves to the group editor inside this activity's navigation host.
                    navController.navigate(R.id.editGroupFragment)
                    super.onOptionsItemSelected(item)
                }
                else -> {
                    super.onOptionsItemSelected(item)
                }
            }
        } finally {
            d.d.a.c.a.s()
        }
    }

    override fun onPause() {
        d.d.a.c.a.v(this)
        super.onPause()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        d.d.a.c.a.w(this)
        super.onPostCreate(savedInstanceState)
    }

    override fun onPostResume() {
        d.d.a.c.a.x(this)
        super.onPostResume()
    }

    override fun onRestart() {
        d.d.a.c.a.A(this)
        super.onRestart()
    }

    override fun onResume() {
        d.d.a.c.a.B(this)
        super.onResume()
        channelViewModel.setActive(true)
    }

    override fun onStart() {
        d.d.a.c.a.C(this)
        super.onStart()
    }

    override fun onStop() {
        d.d.a.c.a.D(this)
        super.onStop()
    }

    override fun onSupportNavigateUp(): Boolean {
        // Up behaves exactly like Back, including cancelling an edit in progress.
        onBackPressed()
        return true
    }

    private fun trackedAttachClick(view: View) {
        d.d.a.c.a.g(view)
        try {
            onAttachClicked(view)
        } finally {
            d.d.a.c.a.h()
        }
    }

    companion object {
        @JvmField
        var channelUrlKey: String = "CHANNEL_URL"
    }

    override fun format(date: Date): String {
        // Every date in the message list uses the day-month-year string template.
        return DateFormatter.format(date, DateFormatter.Template.STRING_DAY_MONTH_YEAR)
    }

    override fun checkFriendName(friendName: String, callback: FriendsCallback) {
    }
}
