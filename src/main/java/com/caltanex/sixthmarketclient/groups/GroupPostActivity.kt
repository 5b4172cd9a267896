/*
 * Screen for writing or editing a group post: it shows the author, a list of images and an
 * optional link preview, then hands the finished post back to the caller as intent extras instead
 * of sending it. onCreate reads the profile, an optional existing FeedPost and the group id, and
 * wires two view models whose LiveData feed images into the shared adapter before filling the
 * views. Tagging friends in the description searches the group's members through CommunityApi.
 * share checks the description, and returnResult then packs text, images, preview, tag ids and the
 * comments flag before finishing.
 */
package com.caltanex.sixthmarketclient.groups

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.dialog.PreferencesStore
import app.locale.Resource
import app.listeners.FriendSearchHandler
import app.dialog.callbacks.FriendsCallback
import app.dialog.ui.tagging.TagListener
import com.bumptech.glide.Glide
import com.caltanex.sixthmarketclient.groups.SelectedImageAdapter as ImageAdapter
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.caltanex.apilibrary.CommunityApi
import com.caltanex.common.models.BasicUserInfo
import com.caltanex.common.models.w.FeedPost
import com.caltanex.common.models.w.LinkPreview
import com.caltanex.common.models.w.User
import com.caltanex.common.models.profile.UserProfile
import com.caltanex.sixthmarketclient.MediaPickerActivity
import com.caltanex.sixthmarketclient.R
import com.caltanex.sixthmarketclient.ViewIds
import com.caltanex.sixthmarketclient.account.photo.ProfilePhotoViewModel
import com.caltanex.sixthmarketclient.components.TaggableEditText
import com.caltanex.sixthmarketclient.media.PictureResult
import com.caltanex.sixthmarketclient.util.toSpanned
import com.caltanex.sixthmarketclient.widget.SxcProgressFullScreenView
import org.json.JSONObject

class GroupPostActivity : MediaPickerActivity(), TagListener, FriendSearchHandler {

    /**
     * Set in onCreate from PreferencesStore before setupViews reads its name and thumbnail.
     */
    private lateinit var user: UserProfile
    /**
     * Non-null only when editing, in which case its fields prefill the form and its id is returned
     * as POST_ID.
     */
    private var feed: FeedPost? = null
    /**
     * Link preview taken from a video media item; it is cleared when a picked image with a Uri
     * arrives and is returned as POST_EXTERNAL, possibly null.
     */
    private var externalPost: LinkPreview? = null
    private var groupId: String? = null
    private lateinit var viewModel: GroupPostViewModel
    /**
     * Holds every image in the list: prefill and both pick paths add to it, and submitPost and
     * returnResult copy out of it.
     */
    private val imageAdapter: ImageAdapter = ImageAdapter()
    private lateinit var pictureViewModel: ProfilePhotoViewModel

    private fun setupViews() {
        setSupportActionBar(findViewById(ViewIds.toolbar))
        supportActionBar?.run {
            setDisplayShowHomeEnabled(true)
            setDisplayHomeAsUpEnabled(true)
        }
        val nameText = findViewById<TextView>(ViewIds.userName)
        nameText.text = "${user.firstname} ${user.lastname}"
        ((findViewById<View>(ViewIds.allowCommentsCheckbox)) as CheckBox).visibility = View.VISIBLE
        (findViewById<RecyclerView>(ViewIds.imageList)).adapter = imageAdapter
        Glide.with(this)
                .load(user.profileImageThumb)
                .apply(RequestOptions().circleCrop())
                .error(R.drawable.placeholder_circle)
                .into(findViewById<ImageView>(ViewIds.profileImage))
        findViewById<TaggableEditText>(ViewIds.postDescription).setTagListener(this)
        // The add-image button goes through handlePostClick, which ends in submitPost and the
        // image source dialog.
        findViewById<ImageButton>(ViewIds.addImageButton).setOnClickListener(this::handlePostClick)
        findViewById<ImageButton>(ViewIds.tagFriendButton).setOnClickListener(this::handleTagClick)
        // Prefill from an existing post. For a video, the first content entry fills the preview
        // texts, and with several videos each one overwrites the last. Other media are added as
        // images using the URL for size 800.
        feed?.run {
            findViewById<CheckBox>(ViewIds.allowCommentsCheckbox).isChecked = isCommentAllowed
            findViewById<TaggableEditText>(ViewIds.postDescription).setText(description.toSpanned().toString())
            media.forEach{ media ->
                if (media.isVideo()) {
                    findViewById<View>(ViewIds.linkPreviewImage).visibility = View.VISIBLE
                    findViewById<Group>(ViewIds.linkPreviewGroup).visibility = View.VISIBLE
                    val content = media.content!![0]
                    findViewById<TextView>(ViewIds.linkPreviewDescription).text = content.description
                    findViewById<TextView>(ViewIds.linkPreviewUrl).text = content.url
                    // If toEmbed yields null, externalPost becomes null and no preview image is
                    // loaded, while the preview views stay visible.
                    externalPost = content.toEmbed()?.also { preview ->
                        Glide.with(this@GroupPostActivity)
                                .load(preview.image)
                                .apply(RequestOptions().centerInside())
                                .into(findViewById<ImageView>(ViewIds.linkPreviewImage))
                    }
                } else {
                    val uri = Uri.parse(media.getUrlForSize(800))
                    imageAdapter.addImage(uri)
                }
            }
        }
    }

    private fun onPostClicked(view: View) {
        submitPost()
    }

    private fun onTagClicked(view: View) {
        findViewById<TaggableEditText>(ViewIds.postDescription).toggleSearch()
    }

    private fun addPickedImages(list: MutableList<Uri>) {
        if (list.isNotEmpty()) {
            imageAdapter.addImages(list)
        }
    }

    private fun handlePostClick(view: View) {
        // The handler is bracketed by g and h, and the finally makes h run even when the handler
        // throws.
        d.d.a.c.a.g(view)
        try {
            onPostClicked(view)
        } finally {
            d.d.a.c.a.h()
        }

    }

    private fun handleTagClick(view: View) {
        d.d.a.c.a.g(view)
        try {
            onTagClicked(view)
        } finally {
            d.d.a.c.a.h()
        }

    }

    private fun submitPost() {
        // After this removal addPickedImages no longer runs for any later value of viewModel.uris,
        // including the list set two lines below.
        viewModel.uris.removeObservers(this)
        val imageList = mutableListOf<Uri>()
        // Takes a snapshot of the adapter's current images into a fresh list.
        imageAdapter.copyImagesTo(imageList)
        viewModel.setUris(imageList)
        showImageSourceDialog()
    }

    private fun onPictureReceived(resource: Resource<PictureResult>) {
        resource.data?.let {
            // A result without a Uri carries a bitmap, which is first written to a file named
            // after the current image count. For example, with two images the name is
            // social_post_2. The file's Uri is added once saving calls back.
            if (it.uri == null) {
                pictureViewModel.saveBitmap(it.bitmap, "social_post_${imageAdapter.itemCount}") {
                    val uri = Uri.fromFile(it)
                    imageAdapter.addImage(uri)
                }
            } else {
                // A picked Uri replaces any link preview, so externalPost is cleared and its views
                // hidden; the bitmap branch above leaves the preview in place.
                imageAdapter.addImage(it.uri)
                externalPost = null
                findViewById<View>(ViewIds.linkPreviewGroup).visibility = View.GONE
                findViewById<View>(ViewIds.linkPreviewImage).visibility = View.GONE
            }
        }
    }

    private fun parseFriendList(callback: FriendsCallback, response: JSONObject) {
        val memberList = mutableListOf<BasicUserInfo>()
        // Without a data field the callback still runs, with an empty list. Otherwise Gson parses
        // the data string as a User array and each entry is copied into an anonymous
        // BasicUserInfo.
        if (response.has("data")) {
            val userArray = Gson().fromJson<Array<User>>(response.getString("data"), Array<User>::class.java)
            userArray.forEach {
                val data = object : BasicUserInfo() {
                    init {
                        userId = it.userId
                        firstName = it.firstName
                        lastName = it.lastName
                        profileImageThumb = it.profileImageThumb
                    }
                }
                memberList.add(data)
            }
        }
        callback.onFriendsLoaded(memberList)
    }

    /**
     * Tag and text events need no handling here, because tagged friends are read from the edit
     * text when the result is built.
     */
    override fun onFriendTagged(member: User) {}
    override fun onFriendUntagged(member: User) {}
    override fun afterTextChanged(s: Editable) {}

    fun returnResult() {
        val images = mutableListOf<Uri>()
        imageAdapter.copyImagesTo(images)
        val tags = mutableListOf<Int>()
        findViewById<TaggableEditText>(ViewIds.postDescription).taggedFriends.forEach {
            tags.add(it.userId)
        }
        val response = Intent()
        response.putExtra("POST_DESCRIPTION", findViewById<TaggableEditText>(ViewIds.postDescription).text)
        response.putParcelableArrayListExtra("POST_IMAGES", ArrayList(images))
        response.putExtra("POST_EXTERNAL", externalPost)
        // The Int array goes in as a Serializable extra. POST_ID below is added only when an
        // existing post is being edited.
        response.putExtra("POST_TAGS", tags.toTypedArray() as java.io.Serializable)
        response.putExtra("POST_ALLOW_COMMENTS", findViewById<CheckBox>(ViewIds.allowCommentsCheckbox).isChecked)
        feed?.run {
            response.putExtra("POST_ID", id.toString())
        }
        setResult(Activity.RESULT_OK, response)
        finish()
    }

    override fun searchFriends(friendName: String, callback: FriendsCallback) {
        // Searches the members of groupId for the current user, and the JSON reply is converted
        // and passed to the callback.
        CommunityApi.getInstance().searchGroupMembers(this@GroupPostActivity, groupId, user.userId, friendName) {
            parseFriendList(callback, it)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        d.d.a.c.a.i(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_post)
        // Order matters: user and feed must be set before setupViews, which reads the lateinit
        // profile and prefills from feed.
        user = PreferencesStore.getProfile(this)
        feed = intent.getSerializableExtra("EXTRA_FEED") as? FeedPost
        groupId = intent.getStringExtra("GROUP_ID")
        pictureViewModel = ViewModelProvider(this).get(ProfilePhotoViewModel::class.java)
        viewModel = ViewModelProvider(this).get(GroupPostViewModel::class.java)
        // Both observers feed the same adapter: lists of picked Uris from GroupPostViewModel and
        // single picture results from ProfilePhotoViewModel.
        viewModel.uris.observe(this, { addPickedImages(it) })
        pictureViewModel.profileResult.observe(this, { onPictureReceived(it) })
        setupViews()
    }

    override fun onDestroy() {
        // Each lifecycle override here makes one call on d.d.a.c.a before running the superclass
        // step.
        d.d.a.c.a.k(this)
        super.onDestroy()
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
        // The toolbar's up arrow acts like back, and returning true marks the navigation as
        // handled.
        onBackPressed()
        return true
    }

    fun share(view: View) {
        val targetEdit = findViewById<TaggableEditText>(ViewIds.postDescription)
        targetEdit.setError(null)
        val text = targetEdit.text

        // Trim surrounding whitespace; an empty description is rejected and the input focused
        var start = 0
        // Whitespace here means any char with code 32 or below, control chars included. For "  hi
        // \n", start stops at 2 and end walks 5, 4, 3, giving "hi". An all-whitespace text pushes
        // start past end and yields an empty string.
        var end = text.length - 1
        var startFound = false
        while (start <= end) {
            val index = if (!startFound) start else end
            val isWhitespace = text[index].code <= 32
            if (!startFound) {
                if (!isWhitespace) {
                    startFound = true
                } else {
                    start++
                }
            } else {
                if (!isWhitespace) {
                    break
                }
                end--
            }
        }
        val descriptionText = text.subSequence(start, end + 1).toString()
        if (TextUtils.isEmpty(descriptionText)) {
            targetEdit.setError(getString(R.string.label_post_comment_empty))
            targetEdit.requestFocus()
            return
        }
        // The progress view is shown and the tapped view hidden, keeping its space, until finish()
        // runs in returnResult.
        findViewById<SxcProgressFullScreenView>(ViewIds.progressView).show()
        view.visibility = View.INVISIBLE
        returnResult()
    }

    companion object

}
