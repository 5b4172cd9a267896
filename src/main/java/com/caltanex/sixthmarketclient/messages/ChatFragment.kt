/*
 * Runs the chat screen inside StyledMessagesActivity. It builds a ChatKit message list whose row
 * layouts are chosen per message by content type, and it wires the text input, the record/send
 * button and the link and file preview panels to the activity-scoped ChannelViewModel. User
 * actions call into the view model, and LiveData observers registered in onViewCreated push
 * view-model state back into the views through the companion's handlers. onCreate must set the
 * view model, user, image loader and activity before setupViews runs. micIconRes tracks whether
 * the button is in mic or send mode.
 */
package com.caltanex.sixthmarketclient.messages

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.drawable.Animatable
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.ImageViewCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.devlomi.record_view.OnRecordListener
import com.devlomi.record_view.RecordButton
import com.devlomi.record_view.RecordView
import com.caltanex.common.models.profile.UserProfile
import com.caltanex.sixthmarketclient.R
import com.caltanex.sixthmarketclient.VideoViewActivity
import com.caltanex.sixthmarketclient.ViewIds.ID_ATTACHMENT_BUTTON
import com.caltanex.sixthmarketclient.ViewIds.ID_BTN_CLEAR_INPUT
import com.caltanex.sixthmarketclient.ViewIds.ID_BTN_OPEN_ACTIVITY
import com.caltanex.sixthmarketclient.ViewIds.ID_CHAT_TEXT
import com.caltanex.sixthmarketclient.ViewIds.ID_INPUT
import com.caltanex.sixthmarketclient.ViewIds.ID_MESSAGES_LIST
import com.caltanex.sixthmarketclient.ViewIds.ID_PREVIEW_DESCRIPTION
import com.caltanex.sixthmarketclient.ViewIds.ID_PREVIEW_FILE_DESCRIPTION
import com.caltanex.sixthmarketclient.ViewIds.ID_PREVIEW_FILE_TITLE
import com.caltanex.sixthmarketclient.ViewIds.ID_PREVIEW_FILE_VIEW
import com.caltanex.sixthmarketclient.ViewIds.ID_PREVIEW_IMAGE
import com.caltanex.sixthmarketclient.ViewIds.ID_PREVIEW_TITLE
import com.caltanex.sixthmarketclient.ViewIds.ID_PREVIEW_VIEW
import com.caltanex.sixthmarketclient.ViewIds.ID_PREVIEW_VIEW_LOADING
import com.caltanex.sixthmarketclient.ViewIds.ID_RECORD_BUTTON
import com.caltanex.sixthmarketclient.ViewIds.ID_RECORD_VIEW
import com.caltanex.sixthmarketclient.ViewIds.ID_RLMEDIA
import com.caltanex.sixthmarketclient.ViewIds.ID_SCROLL_TO_TOP
import com.caltanex.sixthmarketclient.components.TaggableEditText
import com.caltanex.sixthmarketclient.messages.chat.ChannelViewModel
import com.caltanex.sixthmarketclient.messages.model.Attribute
import com.caltanex.sixthmarketclient.messages.model.LinkPreview
import com.caltanex.sixthmarketclient.messages.model.SxcMessage
import com.caltanex.sixthmarketclient.messages.viewholders.AdminMessageViewHolder
import com.caltanex.sixthmarketclient.messages.viewholders.IncomingFileMessageViewHolder
import com.caltanex.sixthmarketclient.messages.viewholders.IncomingImageMessageViewHolder
import com.caltanex.sixthmarketclient.messages.viewholders.IncomingMentionMessageViewHolder
import com.caltanex.sixthmarketclient.messages.viewholders.IncomingPreviewMessageViewHolder
import com.caltanex.sixthmarketclient.messages.viewholders.IncomingTextMessageViewHolder
import com.caltanex.sixthmarketclient.messages.viewholders.IncomingVideoMessageViewHolder
import com.caltanex.sixthmarketclient.messages.viewholders.IncomingVoiceMessageViewHolder
import com.caltanex.sixthmarketclient.messages.viewholders.OutgoingFileMessageViewHolder
import com.caltanex.sixthmarketclient.messages.viewholders.OutgoingImageMessageViewHolder
import com.caltanex.sixthmarketclient.messages.viewholders.OutgoingMentionMessageViewHolder
import com.caltanex.sixthmarketclient.messages.viewholders.OutgoingPreviewMessageViewHolder
import com.caltanex.sixthmarketclient.messages.viewholders.OutgoingTextMessageViewHolder
import com.caltanex.sixthmarketclient.messages.viewholders.OutgoingVideoMessageViewHolder
import com.caltanex.sixthmarketclient.messages.viewholders.OutgoingVoiceMessageViewHolder
import com.caltanex.sixthmarketclient.widget.SxcProgressFullScreenView
import com.caltanex.sixthmarketclient.util.ImageHelper
import com.caltanex.sixthmarketclient.util.UiHelper
import com.stfalcon.chatkit.commons.ImageLoader
import com.stfalcon.chatkit.messages.MessageHolders
import com.stfalcon.chatkit.messages.MessagesList
import com.stfalcon.chatkit.messages.MessagesListAdapter

import app.dialog.LocaleUtils
import app.dialog.SessionManager
import app.locale.Resource

import androidx.core.content.ContextCompat

import java.io.File

/**
 * The hosting activity must be a StyledMessagesActivity, because onCreate casts to it without a
 * check. It is also reused as the adapter's load-more, mention-click, selection, date-header and
 * tag listener.
 */
class ChatFragment : Fragment() {
    /**
     * Obtained from the activity's ViewModelProvider, so the same instance outlives this
     * fragment's view and is shared with the activity.
     */
    private lateinit var channelViewModel: ChannelViewModel
    private lateinit var user: UserProfile
    /**
     * Created once in onCreate and handed to each MessagesListAdapter this fragment builds;
     * ChatKit calls it for every avatar or image it needs to load.
     */
    private var imageLoader : ImageLoader? = null
    private lateinit var messageActivity : StyledMessagesActivity
    /**
     * The handlers take the fragment as a parameter instead of using this. As members of a
     * companion they can still reach the fragment's private fields, such as micIconRes and
     * isInputEmpty.
     */
    companion object Companion {
        /**
         * ChatKit calls this once per registered content type to ask whether a message fits that
         * type. Each branch only tests that the matching field is present, so one message can
         * satisfy several types, and the registration order in createMessageHolders decides which
         * holder is used.
         */
        private fun checkContentType(message: SxcMessage, contentType: Byte): Boolean {
            return when (contentType) {
                // Codes 7 and 8 test the same condition, so any message with metadata passes both
                // checks.
                7.toByte() -> {
                    message.metadata != null
                }
                8.toByte() -> {
                    message.metadata != null
                }
                6.toByte() -> {
                    message.adminData != null
                }
                // A null or empty fileUrl fails, so a file message needs an actual URL to get the
                // file row.
                5.toByte() -> {
                    !message.fileUrl.isNullOrEmpty()
                }
                2.toByte() -> {
                    message.voice != null
                }
                3.toByte() -> {
                    message.video != null
                }
                4.toByte() -> {
                    message.image != null
                }
                // Text only has to be non-empty, so almost every message passes this check, which
                // is why type 1 is registered last.
                1.toByte() -> {
                    message.text.isNotEmpty()
                }
                else -> {
                    false
                }
            }
        }

        /**
         * Chooses one action in a fixed priority: video, then image, then the mimeType of a plain
         * file. The early returns stop evaluation, so a message carrying both a video and an image
         * opens only the video player.
         */
        private fun onMessageClick(chatFragment: ChatFragment, message: SxcMessage) {
            message.video?.let { video ->
                val videoUri = Uri.parse(video.url)
                val intent = Intent(chatFragment.messageActivity, VideoViewActivity::class.java)
                intent.data = videoUri
                chatFragment.messageActivity.startActivity(intent)
                return
            }
            message.image?.let { image ->
                val imageUrl = image.url
                UiHelper.openImageViewer(chatFragment.requireActivity(), imageUrl)
                return
            }
            // mimeType is matched as exact, case-sensitive strings. A type not listed, such as
            // "image/webp" or "VIDEO/MP4", does nothing on click.
            if (message.mimeType != null) {
                when(message.mimeType) {
                    "image/jpeg",
                    "image/gif",
                    "image/jpg",
                    "image/png" -> {
                        // Image files open in the viewer using fileUrl, not message.image, because
                        // those messages came through the file branch.
                        UiHelper.openImageViewer(chatFragment.requireActivity(), message.fileUrl)
                    }
                    "application/pdf" -> {
                        LocaleUtils.downloadAndOpenPdf(
                            chatFragment.messageActivity,
                            message.fileUrl
                        )
                    }
                    "application/zip" -> {
                        LocaleUtils.downloadFile(chatFragment.messageActivity, message.fileUrl)
                    }
                    "video/MOV", "video/m4a", "video/mp4" -> {
                        val intent = Intent(chatFragment.messageActivity, VideoViewActivity::class.java)
                        intent.data = Uri.parse(message.fileUrl)
                        chatFragment.messageActivity.startActivity(intent)
                    }
                    "audio/m4a", "audio/mp3" -> {
                    }
                }
            }
        }

        /**
         * While the other side is typing, the chat text view is removed from layout (GONE), and it
         * reappears when typing goes false.
         */
        private fun onTypingChanged(chatFragment: ChatFragment, typing: Boolean) {
            val chatTextView = chatFragment.requireView().findViewById<TextView>(ID_CHAT_TEXT)
            chatTextView.visibility = if (typing) View.GONE else View.VISIBLE
        }

        /**
         * Entering edit mode fills the input with the text of the message being edited, or "" if
         * none is set. Leaving edit mode always empties the input.
         */
        private fun onEditModeChanged(chatFragment: ChatFragment, editState: Boolean) {
            val editedText = chatFragment.channelViewModel.editedMessage.value?.text ?: ""
            val editText = chatFragment.requireView().findViewById<TaggableEditText>(ID_INPUT)
            editText.setText(if (editState) editedText else "")
        }

        /**
         * The payload from ChatKit is ignored. ImageHelper receives the url and view together with
         * a callback that loads through this fragment's Glide method.
         */
        private fun loadImageViaLoader(chatFragment: ChatFragment, view: ImageView, url: String?, payload: Any?) {
            ImageHelper.loadImage(url, view) { imageUrl, imageView ->
                chatFragment.loadImageWithGlide(imageUrl, imageView)
            }
        }

        /**
         * Shows the media row again after the record view's cancel (basket) animation. onCancel in
         * setupViews does not restore it itself.
         */
        private fun onBasketAnimationEnd(chatFragment: ChatFragment) {
            val rlMediaHolder = chatFragment.requireView().findViewById<LinearLayout>(ID_RLMEDIA)
            rlMediaHolder.visibility = View.VISIBLE
        }

        /**
         * Only attached while the button is in send mode (see updateRecordButton), so a tap there
         * acts as the send button.
         */
        private fun onRecordClick(chatFragment: ChatFragment, view: View) {
            chatFragment.handleSendClick()
        }

        /**
         * TextUtils.isEmpty treats both null and "" as empty. The icon is switched only when the
         * current mode differs, so the animation runs once per transition. For example, typing "a"
         * while micIconRes is anim_send_to_mic switches to send; typing "ab" next does nothing.
         */
        private fun onInputTextChanged(chatFragment: ChatFragment, inputText: String?) {
            val isEmpty = TextUtils.isEmpty(inputText)
            chatFragment.isInputEmpty = isEmpty
            if (isEmpty && chatFragment.micIconRes != R.drawable.anim_send_to_mic) {
                chatFragment.updateRecordButton(true)
            } else if (!isEmpty && chatFragment.micIconRes != R.drawable.anim_mic_to_send) {
                chatFragment.updateRecordButton(false)
            }
        }

        private fun onOpenActivityClick(chatFragment: ChatFragment, view: View) {
            chatFragment.messageActivity.openActivity()
        }

        /**
         * The view model is told first and then the activity opens the picker, so the view model
         * is prepared before any picked file comes back.
         */
        private fun onAttachClick(chatFragment: ChatFragment, view: View) {
            chatFragment.channelViewModel.pickAttachment()
            // The file (photo, video, audio, PDF or zip) comes back to the activity's onFileSaved.
            chatFragment.messageActivity.requestFilePicker()
        }

        private fun onScrollToTopClick(chatFragment: ChatFragment, view: View) {
            // Integer.MIN_VALUE is passed as the target position to the list's smooth scroll.
            chatFragment.requireView().findViewById<MessagesList>(ID_MESSAGES_LIST).smoothScrollToPosition(Integer.MIN_VALUE)
        }

        private fun onClearInputClick(chatFragment: ChatFragment, view: View) {
            // Clearing the attachment in the view model is the only action here; the preview
            // panels change through the LiveData observers, not directly.
            chatFragment.channelViewModel.setAttachment(null)
        }

        /**
         * Drives the full-screen loading view from the view model's loading flag.
         */
        private fun onUploadProgressChanged(chatFragment: ChatFragment, progress: Boolean) {
            val progressView = chatFragment.requireView().findViewById<SxcProgressFullScreenView>(
                ID_PREVIEW_VIEW_LOADING
            )
            progressView.setLoading(progress)
        }

        /**
         * Any change first hides the loading view. A null preview hides only the link panel, while
         * a non-null one hides the file panel and shows the link panel, so at most one of the two
         * stays visible after this call.
         */
        private fun onImagePreviewChanged(chatFragment: ChatFragment, previewLink: LinkPreview?) {
            val progressView = chatFragment.requireView().findViewById<SxcProgressFullScreenView>(
                ID_PREVIEW_VIEW_LOADING
            )
            progressView.hide()
            if (previewLink == null) {
                chatFragment.requireView().findViewById<ConstraintLayout>(
                    ID_PREVIEW_VIEW
                ).visibility = View.GONE
            } else {
                chatFragment.requireView().findViewById<ConstraintLayout>(
                    ID_PREVIEW_FILE_VIEW
                ).visibility = View.GONE
                chatFragment.requireView().findViewById<ConstraintLayout>(
                    ID_PREVIEW_VIEW
                ).visibility = View.VISIBLE

                chatFragment.requireView().findViewById<TextView>(
                    ID_PREVIEW_TITLE).text = previewLink.title
                chatFragment.requireView().findViewById<TextView>(
                    ID_PREVIEW_DESCRIPTION
                ).text = previewLink.description
                val previewImage = chatFragment.requireView().findViewById<ImageView>(ID_PREVIEW_IMAGE)
                // If the preview image URL fails to load, Glide shows the error placeholder
                // instead.
                Glide.with(previewImage).load(previewLink.image)
                    .error(R.drawable.placeholder_image_error)
                    .into(previewImage)
            }
        }

        /**
         * A non-null attribute switches the button to send mode and shows its name and value in
         * the file panel, hiding the link panel. A null one hides only the file panel and leaves
         * the button as it is.
         */
        private fun onFilePreviewChanged(chatFragment: ChatFragment, previewLink: Attribute?) {
            if (previewLink == null) {
                chatFragment.requireView().findViewById<ConstraintLayout>(
                    ID_PREVIEW_FILE_VIEW).visibility = View.GONE
            } else {
                chatFragment.updateRecordButton(false)
                chatFragment.requireView().findViewById<ConstraintLayout>(
                    ID_PREVIEW_VIEW).visibility = View.GONE
                chatFragment.requireView().findViewById<ConstraintLayout>(
                    ID_PREVIEW_FILE_VIEW).visibility = View.VISIBLE

                chatFragment.requireView().findViewById<TextView>(
                    ID_PREVIEW_FILE_TITLE).text = previewLink.name
                chatFragment.requireView().findViewById<TextView>(
                    ID_PREVIEW_FILE_DESCRIPTION
                ).text = previewLink.value
            }
        }

        /**
         * A null file asks to go back to mic mode, which updateRecordButton refuses while text
         * remains in the input. A non-null file reuses the link-preview panel to show the file's
         * name, size and image.
         */
        private fun onFileSelected(chatFragment: ChatFragment, file: File?) {
            if (file == null) {
                chatFragment.updateRecordButton(true)
                chatFragment.requireView().findViewById<ConstraintLayout>(
                    ID_PREVIEW_VIEW).visibility = View.GONE
            } else {
                chatFragment.updateRecordButton(false)
                chatFragment.requireView().findViewById<ConstraintLayout>(
                    ID_PREVIEW_FILE_VIEW).visibility = View.GONE
                chatFragment.requireView().findViewById<ConstraintLayout>(
                    ID_PREVIEW_VIEW).visibility = View.VISIBLE

                // The length is divided by 1024 using integer division before formatting, so 1536
                // bytes gives 1 and anything under 1024 bytes gives 0.
                chatFragment.requireView().findViewById<TextView>(
                    ID_PREVIEW_DESCRIPTION
                ).text = LocaleUtils.formatFileSize(file.length() / 1024, true)
                chatFragment.requireView().findViewById<TextView>(
                    ID_PREVIEW_TITLE).text = file.name
                Glide.with(chatFragment).load(file).apply(RequestOptions().placeholder(
                    R.drawable.placeholder_image)).into(
                    chatFragment.requireView().findViewById<ImageView>(ID_PREVIEW_IMAGE))
                chatFragment.requireView().findViewById<TextView>(
                    ID_PREVIEW_DESCRIPTION
                ).text = LocaleUtils.formatFileSize(file.length() / 1024, true)
                chatFragment.requireView().findViewById<TextView>(
                    ID_PREVIEW_TITLE).text = file.name
                Glide.with(chatFragment).load(file).apply(RequestOptions().placeholder(
                    R.drawable.placeholder_image)).into(
                    chatFragment.requireView().findViewById<ImageView>(ID_PREVIEW_IMAGE))
            }

        }
    }
    /**
     * Holds the animated drawable last set on the record button: anim_send_to_mic means mic mode
     * and anim_mic_to_send means send mode. The input handler compares against it to avoid
     * repeating a switch.
     */
    private var micIconRes = R.drawable.anim_send_to_mic

    /**
     * Set on every input change by onInputTextChanged.
     */
    private var isInputEmpty: Boolean = true

    /**
     * Returns without touching the button when no file is selected. Non-empty text is sent as its
     * own message before the attachment. The button is disabled during the calls and then
     * re-enabled, which goes through updateRecordButton(true).
     */
    private fun sendFileWithText(text: String) {
        val file = channelViewModel.selectedFile.value

        file ?: return
        setSendEnabled(false)
        val extension = MimeTypeMap.getFileExtensionFromUrl(file.path)
        var mimeType: String? = null
        if (extension != null) {
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
        }
        if (!TextUtils.isEmpty(text)) {
            sendTextMessage(text)
        }
        channelViewModel.sendAttachment(file)
        setSendEnabled(true)
    }

    /**
     * Picks exactly one action, in priority order: edit mode, then a selected file, then non-empty
     * text. With no edit mode, no file and empty input, a tap does nothing, while edit mode
     * submits even an empty input.
     */
    private fun handleSendClick() {
        val input = requireView().findViewById<TaggableEditText>(ID_INPUT).text
        // A null editMode value counts as not editing.
        val editMode = channelViewModel.editMode.value ?: false
        when {
            editMode -> {
                sendTypedText(input)
            }
            channelViewModel.selectedFile.value != null -> {
                sendFileWithText(input)
            }
            input.isNotEmpty() -> {
                sendTextMessage(input)
            }
        }
    }



    private fun sendTextMessage(input: String) {
        // The input is emptied first; its watcher then resets the typed text and preview.
        requireView().findViewById<TaggableEditText>(ID_INPUT).setText("")
        // The text was captured before the input was cleared, so the message keeps what was typed.
        channelViewModel.sendText(input)
    }

    /**
     * true means mic mode and false means send mode. Mic mode is refused while the input holds
     * text. In mic mode the button listens for press-to-record and has no click handler; in send
     * mode recording is off and a click sends. Both drawables are cast to Animatable, so both must
     * be animated drawables or the cast throws.
     */
    private fun updateRecordButton(enable: Boolean) {
        if (enable) {
            val shouldShowMic = (requireView().findViewById<TaggableEditText>(
                ID_INPUT).text.isEmpty())
            if (!shouldShowMic) {
                return
            }
            micIconRes = R.drawable.anim_send_to_mic
            requireView().findViewById<RecordButton>(
                ID_RECORD_BUTTON).setListenForRecord(true)
            requireView().findViewById<RecordButton>(
                ID_RECORD_BUTTON).setImageResource(micIconRes)
            requireView().findViewById<RecordButton>(
                ID_RECORD_BUTTON).setOnRecordClickListener(null)
            (requireView().findViewById<RecordButton>(
                ID_RECORD_BUTTON).drawable as Animatable).start()
        } else {
            micIconRes = R.drawable.anim_mic_to_send
            requireView().findViewById<RecordButton>(
                ID_RECORD_BUTTON).setListenForRecord(enable)
            requireView().findViewById<RecordButton>(
                ID_RECORD_BUTTON).setImageResource(micIconRes)
            requireView().findViewById<RecordButton>(
                ID_RECORD_BUTTON).setOnRecordClickListener { view -> onRecordClick(this@ChatFragment, view) }
            (requireView().findViewById<RecordButton>(
                ID_RECORD_BUTTON).drawable as Animatable).start()
        }
    }

    /**
     * Editing replaces the text of the message stored as edited in the view model, rather than
     * sending a new message.
     */
    private fun sendTypedText(input: String) {
        channelViewModel.editMessage(input)
    }

    /**
     * Disabling shows the pressed send icon. Enabling goes through updateRecordButton(true), which
     * shows the mic only if the input is empty and otherwise keeps the current icon.
     */
    private fun setSendEnabled(enable: Boolean) {
        requireView().findViewById<RecordButton>(ID_RECORD_BUTTON).isEnabled = enable
        if (enable) {
            updateRecordButton(true)
        } else {
            requireView().findViewById<RecordButton>(ID_RECORD_BUTTON).setImageResource(
                R.drawable.ic_send_pressed
            )
        }
    }


    /**
     * A single checker instance serves all eight content types, passing ChatKit's type code
     * through to checkContentType.
     */
    private fun createMessageHolders(): MessageHolders {
        val contentChecker = MessageHolders.ContentChecker<SxcMessage> { message, type -> checkContentType(message, type) }

        // ChatKit tries content types in the order they are registered, so the order here sets
        // precedence. Voice (2) wins over everything, image (4) beats file (5), and text (1) is
        // the last fallback. For example, an image with a caption gets the image holder. Admin (6)
        // uses the same holder and layout for both directions.
        return MessageHolders()
                .registerContentType(2,
                    IncomingVoiceMessageViewHolder::class.java,
                    R.layout.item_incoming_voice_message,
                    OutgoingVoiceMessageViewHolder::class.java,
                    R.layout.item_outgoing_voice_message,
                    contentChecker)
                .registerContentType(3,
                    IncomingVideoMessageViewHolder::class.java,
                    R.layout.item_incoming_video_message,
                    OutgoingVideoMessageViewHolder::class.java,
                    R.layout.item_outgoing_video_message,
                    contentChecker)
                .registerContentType(4,
                    IncomingImageMessageViewHolder::class.java,
                    R.layout.item_incoming_image_message,
                    OutgoingImageMessageViewHolder::class.java,
                    R.layout.item_outgoing_image_message,
                    contentChecker)
                .registerContentType(6,
                    AdminMessageViewHolder::class.java,
                    R.layout.item_admin_message,
                    AdminMessageViewHolder::class.java,
                    R.layout.item_admin_message,
                    contentChecker)
                .registerContentType(5,
                    IncomingFileMessageViewHolder::class.java,
                    R.layout.item_incoming_file_message,
                    OutgoingFileMessageViewHolder::class.java,
                    R.layout.item_outgoing_file_message,
                    contentChecker)
                .registerContentType(7,
                    IncomingMentionMessageViewHolder::class.java,
                    R.layout.item_incoming_mention_message,
                    OutgoingMentionMessageViewHolder::class.java,
                    R.layout.item_outgoing_mention_message,
                    contentChecker)
                .registerContentType(8,
                    IncomingPreviewMessageViewHolder::class.java,
                    R.layout.item_incoming_preview_message,
                    OutgoingPreviewMessageViewHolder::class.java,
                    R.layout.item_outgoing_preview_message,
                    contentChecker)
                .registerContentType(1,
                    IncomingTextMessageViewHolder::class.java,
                    R.layout.item_incoming_message,
                    OutgoingTextMessageViewHolder::class.java,
                    R.layout.item_outgoing_message,
                    contentChecker)
    }

    /**
     * ChatKit compares each message's author with senderId to choose the incoming or outgoing
     * layout. The adapter is kept in the activity-scoped view model while this view lives; it holds
     * this fragment's listeners and image loader, so it is released with the view.
     */
    private fun setupMessagesAdapter() {
        // ChatKit compares each message's author id with this value to decide if a row is
        // outgoing.
        val senderId = user.userId

        val messageHolders = createMessageHolders()

        val adapter = MessagesListAdapter<SxcMessage>(senderId, messageHolders, imageLoader)
        // The activity must implement all four adapter callback interfaces set here.
        adapter.setLoadMoreListener(messageActivity)
        adapter.registerViewClickListener(R.id.btnMention, messageActivity)
        adapter.enableSelectionMode(messageActivity)
        adapter.setDateHeadersFormatter(messageActivity)
        channelViewModel.messagesAdapter = adapter

        // The click listener is attached through the view model's reference, which was assigned
        // just above and so points to this new adapter.
        channelViewModel.messagesAdapter?.setOnMessageClickListener(MessagesListAdapter.OnMessageClickListener<SxcMessage> { message ->
            onMessageClick(this@ChatFragment, message)
        })

        val messagesList = requireView().findViewById<MessagesList>(ID_MESSAGES_LIST)
        messagesList.setAdapter(channelViewModel.messagesAdapter)
    }



    /**
     * This runs on every view creation, and all listeners are attached again to the new views.
     */
    private fun setupViews() {
        // Runs on every view creation, including after the view is recreated with the same view
        // model.
        channelViewModel.initChat()
        val accentColor = ContextCompat.getColor(this.requireContext(), R.color.colorAccent)
        val greyColor = ContextCompat.getColor(this.requireContext(), R.color.colorLightGrey)

        // Every edit of the input is forwarded to the view model, including the setText calls made
        // by sendTextMessage and onEditModeChanged.
        requireView().findViewById<TaggableEditText>(ID_INPUT).addTextWatcher(UiHelper.createTextWatcher { text -> channelViewModel.onTextTyped(text) })
        requireView().findViewById<TaggableEditText>(ID_INPUT).setTagListener(messageActivity)
        // The recording UI is tinted at runtime: the small mic uses the accent color, and the
        // slide-to-cancel text, arrow and timer use light grey.
        requireView().findViewById<RecordView>(ID_RECORD_VIEW).setSmallMicColor(accentColor)
        requireView().findViewById<RecordView>(ID_RECORD_VIEW).setSlideToCancelTextColor(greyColor)
        requireView().findViewById<RecordView>(ID_RECORD_VIEW).setSlideToCancelArrowColor(greyColor)
        requireView().findViewById<RecordView>(ID_RECORD_VIEW).setCounterTimeColor(greyColor)

        requireView().findViewById<ImageButton>(ID_BTN_CLEAR_INPUT).setOnClickListener { view->
            onClearInputClick(this@ChatFragment, view) }

        // Links the button to the record view; without it a press in mic mode would not start the
        // record view's recording flow.
        requireView().findViewById<RecordButton>(ID_RECORD_BUTTON).setRecordView(requireView().findViewById<RecordView>(ID_RECORD_VIEW))
        requireView().findViewById<RecordView>(ID_RECORD_VIEW).setOnBasketAnimationEndListener { onBasketAnimationEnd(this@ChatFragment) }
        requireView().findViewById<ImageButton>(ID_BTN_OPEN_ACTIVITY).setOnClickListener { view-> onOpenActivityClick(this@ChatFragment, view) }
        requireView().findViewById<ImageView>(ID_ATTACHMENT_BUTTON).setOnClickListener { view -> onAttachClick(this@ChatFragment, view) }

        // The basket image belongs to the record library's own layout, so it is looked up inside
        // the record view and tinted with the accent color.
        val circleImageView = requireView().findViewById<RecordView>(ID_RECORD_VIEW).findViewById<ImageView>(R.id.basket_img)
        ImageViewCompat.setImageTintList(circleImageView, ColorStateList.valueOf(accentColor))

        // onStart hides the media row and onFinish restores it. onCancel only reports the state,
        // because the row returns in onBasketAnimationEnd. onLessThanSecond only restores the row
        // and reports no state.
        requireView().findViewById<RecordView>(ID_RECORD_VIEW).setOnRecordListener(object : OnRecordListener {
            override fun onStart() {
                requireView().findViewById<LinearLayout>(ID_RLMEDIA).visibility = View.GONE
                channelViewModel.updateRecordState(ChannelViewModel.RecordState.START)
            }

            override fun onFinish(time: Long) {
                requireView().findViewById<LinearLayout>(ID_RLMEDIA).visibility = View.VISIBLE
                channelViewModel.updateRecordState(ChannelViewModel.RecordState.FINISH)
            }

            override fun onCancel() {
                channelViewModel.updateRecordState(ChannelViewModel.RecordState.CANCEL)
            }

            override fun onLessThanSecond() {
                requireView().findViewById<LinearLayout>(ID_RLMEDIA).visibility = View.VISIBLE
            }
        })

        // A new adapter is built for each view (onDestroyView releases the last one); one still
        // held by the view model is attached to the new list.
        if (channelViewModel.messagesAdapter == null) {
            setupMessagesAdapter()
        } else {
            val messagesList = requireView().findViewById<MessagesList>(ID_MESSAGES_LIST)
            messagesList.setAdapter(channelViewModel.messagesAdapter)
        }

        requireView().findViewById<MessagesList>(ID_MESSAGES_LIST).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, state: Int) {
                // State 0 is RecyclerView's idle state. When scrolling stops and the list cannot
                // move further down, the button is hidden.
                if (state == 0 && !recyclerView.canScrollVertically(1)) {
                    requireView().findViewById<ImageView>(ID_SCROLL_TO_TOP).visibility = View.GONE
                }
            }
        })

        requireView().findViewById<ImageView>(ID_SCROLL_TO_TOP).setOnClickListener { view -> onScrollToTopClick(this@ChatFragment, view) }
    }


    /**
     * The image is loaded only while the fragment is visible. Otherwise the request is skipped and
     * the view keeps whatever it showed.
     */
    private fun loadImageWithGlide(url: String, imageView: ImageView) {
        if (isVisible) {
            Glide.with(this)
                .load(url)
                .apply(RequestOptions()
                    .placeholder(R.drawable.placeholder_image)
                    .error(R.drawable.placeholder_image).centerCrop())
                .into(imageView)
        }
    }

    private fun updateScrollButton(resource: Resource<Boolean>) {
        // Only a true payload updates the button. False or null data leaves it as it is, so hiding
        // otherwise happens only through the scroll listener.
        if (resource.data == true) {
            if (requireView().findViewById<MessagesList>(ID_MESSAGES_LIST).canScrollVertically(1)) {
                requireView().findViewById<ImageView>(ID_SCROLL_TO_TOP).visibility = View.VISIBLE
            } else {
                requireView().findViewById<ImageView>(ID_SCROLL_TO_TOP).visibility = View.GONE
            }
        }
    }

    /**
     * Runs before any view exists; it fills the lateinit fields and the image loader that
     * setupViews and the adapter rely on.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoping to requireActivity() gives the same view model to the activity and to every
        // recreation of this fragment.
        channelViewModel = ViewModelProvider(requireActivity()).get(ChannelViewModel::class.java)
        user = SessionManager.getUser(requireContext())
        imageLoader = ImageLoader { view, url, payload ->
            loadImageViaLoader(this@ChatFragment, view, url, payload)
        }
        messageActivity = activity as StyledMessagesActivity
    }

    /**
     * Only inflates the layout; all wiring waits for onViewCreated, where requireView() is
     * available.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_chat, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the adapter, which holds this view's listeners and image loader, so the next
        // setupViews builds a new one.
        channelViewModel.messagesAdapter = null
    }

    /**
     * setupViews runs before the observers are added, so the views they touch are already wired.
     * Each observer is bound to viewLifecycleOwner, so it is removed with the view. Because
     * LiveData delivers its current value to a new observer, recreated views pick up the existing
     * state.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViews()

        channelViewModel.inputText.observe(viewLifecycleOwner, Observer { value -> onInputTextChanged(this@ChatFragment, value) })

        channelViewModel.filePreview.observe(viewLifecycleOwner, Observer { value -> onFilePreviewChanged(this@ChatFragment, value) })

        // Both this observer and the file-preview and link-preview observers switch the same two
        // panels, so whichever value arrives last decides which panel is shown.
        channelViewModel.selectedFile.observe(viewLifecycleOwner) { file -> onFileSelected(this@ChatFragment, file) }

        channelViewModel.editMode.observe(viewLifecycleOwner) { editState -> onEditModeChanged(this@ChatFragment, editState) }

        channelViewModel.typing.observe(viewLifecycleOwner) { typing -> onTypingChanged(this@ChatFragment, typing) }

        channelViewModel.loading.observe(viewLifecycleOwner, Observer { progress -> onUploadProgressChanged(this@ChatFragment, progress) })

        channelViewModel.linkPreview.observe(viewLifecycleOwner, Observer { previewLink -> onImagePreviewChanged(this@ChatFragment, previewLink) })

        channelViewModel.scrollEvent.observe(viewLifecycleOwner, Observer { resource -> updateScrollButton(resource) })
    }
}
