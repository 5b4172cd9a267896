/*
 * Lets the user write, edit or share a dashboard post, with tagged friends, attached images and a
 * preview of the shared item, and sends it through DashboardApi. onCreate reads the user, the Post
 * extra and the mode flags, wires the two view models to the image adapter, then calls setupViews,
 * which depends on user and feed already being set. share trims and checks the text and then picks
 * one submit path by flag. Each path rebuilds the shared postRequest field, sends it, and ends the
 * activity with RESULT_OK or, after an error dialog, RESULT_CANCELED.
 */
package com.caltanex.sixthmarketclient.social

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.request.RequestOptions
import com.caltanex.apilibrary.ApiUrls
import com.caltanex.apilibrary.DashboardApi
import com.caltanex.common.models.BasicUserInfo
import com.caltanex.common.models.payloads.PostDraft
import com.caltanex.common.models.profile.UserProfile
import com.caltanex.common.models.profile2.LevelRanking
import com.caltanex.common.models.profile2.Post
import com.caltanex.sixthmarketclient.MediaPickerActivity
import com.caltanex.sixthmarketclient.PostImageAdapter
import com.caltanex.sixthmarketclient.R
import com.caltanex.sixthmarketclient.account.photo.ProfilePhotoViewModel
import com.caltanex.sixthmarketclient.media.PictureResult
import com.caltanex.sixthmarketclient.util.UiHelper
import com.caltanex.sixthmarketclient.util.isEmpty
import com.caltanex.sixthmarketclient.util.toSpanned
import app.dialog.ItemType
import app.dialog.PreferencesStore
import app.dialog.ShareType
import app.dialog.callbacks.ApiCallback
import app.dialog.listeners.FriendSearchListener
import app.dialog.callbacks.FriendsCallback
import app.dialog.ui.tagging.TagListener
import app.locale.Resource
import org.json.JSONObject
import java.io.File
import java.util.Locale

class SocialPostActivity : MediaPickerActivity(), TagListener {
    private val toolbar get() = findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)!!
    private val addPhotoButton get() = findViewById<android.widget.ImageButton>(R.id.addPhotoButton)!!
    private val imageList get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.imageList)!!
    private val postText get() = findViewById<com.caltanex.sixthmarketclient.components.TaggableEditText>(R.id.postText)!!
    private val profileImage get() = findViewById<android.widget.ImageView>(R.id.profileImage)!!
    private val shareDescriptionText get() = findViewById<android.widget.TextView>(R.id.shareDescriptionText)!!
    private val shareGroup get() = findViewById<androidx.constraintlayout.widget.Group>(R.id.shareGroup)!!
    private val shareImage get() = findViewById<android.widget.ImageView>(R.id.shareImage)!!
    private val shareUrlText get() = findViewById<android.widget.TextView>(R.id.shareUrlText)!!
    private val tagFriendButton get() = findViewById<android.widget.ImageButton>(R.id.tagFriendButton)!!
    private val userNameText get() = findViewById<android.widget.TextView>(R.id.userNameText)!!
    private val progressView get() = findViewById<com.caltanex.sixthmarketclient.widget.SxcProgressFullScreenView>(R.id.progressView)!!

    /**
     * Used by every submit path and by the companion upload callbacks through the activity
     * reference.
     */
    private val apiService: DashboardApi = DashboardApi.getInstance()
    /**
     * Rebuilt by each submit path; the multi-image flow in the companion later writes the server
     * post id, post type and media ids into this same instance.
     */
    private var postRequest: PostDraft = PostDraft()
    /**
     * Holds the image files picked for a new post; createPost snapshots them and onPictureResult
     * appends to them.
     */
    private var imageAdapter: PostImageAdapter = PostImageAdapter()
    private lateinit var viewModel: FileListViewModel
    private lateinit var pictureViewModel: ProfilePhotoViewModel
    private lateinit var user: UserProfile
    private lateinit var feed: Post
    /**
     * Set by setupViews from the share type or the feed media, used as the preview image and as
     * the image fallback in shareInternally; stays null when no source applies.
     */
    private var shareImageUrl: String? = null

    private var isEdit: Boolean = false
    private var isShare: Boolean = false
    private var isExternalShare: Boolean = false
    private var isNew: Boolean = false

    /**
     * Sends an edit of the existing post: postId comes from feed.id, and content-share fields are
     * copied only when feed.contentShare is non-null.
     */
    private fun updatePost() {
        postRequest = PostDraft().apply {
            userId = user.userId.toInt()
            title = feed.title
            description = postText.text
            youtubeUrl = ""
            toId = feed.toId.toInt()
            linkType = "0"
            postId = feed.id
            postType = "1"
            privacySetting = 3
            taggedFriends = getTaggedUserIds()
            feed.contentShare?.also { content ->
                contentShare.let {
                    it.video = content.video
                    it.images = content.images
                    it.canonicalUrl = content.canonicalUrl
                    it.description = content.description
                    it.title = content.title
                    it.pageUrl = content.pageUrl
                    it.url = content.url
                    it.imageId = content.imageId
                    it.videoIframe = content.videoIframe
                }
            }
        }

        // The callback does not look at the response; any reply it gets ends the activity with
        // RESULT_OK.
        apiService.editDashboardPost(
            this@SocialPostActivity,
            user.userId,
            postRequest
        ) { response ->
            onUpdateSuccess(this@SocialPostActivity, response)
        }
    }

    /**
     * Builds an EXTERNAL_SHARE draft with linkType "1" and objectType upper-cased from
     * feed.objectType, copying every content-share field from the feed.
     */
    private fun shareExternally() {
        postRequest = PostDraft().apply {
            shareType = "EXTERNAL_SHARE"
            objectType = feed.objectType.toString().uppercase(Locale.getDefault())
            userId = user.userId.toInt()
            title = feed.title
            description = postText.text
            youtubeUrl = ""
            toId = feed.toId.toInt()
            linkType = "1"
            postType = "1"
            privacySetting = 3
            taggedFriends = getTaggedUserIds()
            contentShare.let {
                it.video = feed.contentShare.video
                it.images = feed.contentShare.images
                it.canonicalUrl = feed.contentShare.canonicalUrl
                it.description = feed.contentShare.description
                it.title = feed.contentShare.title
                it.pageUrl = feed.contentShare.pageUrl
                it.url = feed.contentShare.url
                it.imageId = feed.contentShare.imageId
                it.videoIframe = feed.contentShare.videoIframe
            }
        }

        apiService.addDashboardPost(
            this@SocialPostActivity,
            user.userId,
            postRequest,
            object : ApiCallback {
                override fun onSuccess(response: JSONObject?) {
                    val returnIntent = Intent()
                    setResult(Activity.RESULT_OK, returnIntent)
                    finish()
                }

                override fun onError(errorMessage: String?) {
                    UiHelper.showErrorDialog(this@SocialPostActivity) {
                        val returnIntent = Intent()
                        setResult(Activity.RESULT_CANCELED, returnIntent)
                        finish()
                    }
                }
            }
        )
    }

    /**
     * Joins tagged user ids with commas, so ids 12 and 7 give "12,7"; the trailing comma is
     * removed only when at least one id was added, so no tags give "".
     */
    private fun getTaggedUserIds(): String {
        val sb = StringBuffer()
        postText.getTaggedFriends().forEach {
            sb.append(it.userId.toInt()).append(",")
        }
        if (sb.isNotEmpty()) {
            sb.deleteCharAt(sb.length - 1)
        }
        return sb.toString()
    }

    /**
     * Fills the header, the input and the share preview from user and feed, so both must be set
     * before this runs.
     */
    private fun setupViews() {
        setSupportActionBar(toolbar)
        supportActionBar?.also {
            it.setDisplayShowHomeEnabled(true)
            it.setDisplayHomeAsUpEnabled(true)
        }

        // Only a new post can attach photos; the button is hidden in edit and share modes.
        addPhotoButton.setVisibility(if (isNew) View.VISIBLE else View.GONE)

        userNameText.text = String.format("%s %s", user.firstname, user.lastname)
        imageList.adapter = imageAdapter

        Glide.with(this)
            .load(user.profileImageThumb)
            .apply(RequestOptions().circleCrop())
            .error(R.drawable.placeholder_circle)
            .into(profileImage)

        postText.tagListener = this@SocialPostActivity

        tagFriendButton.setOnClickListener { view ->
            onTagClicked(this@SocialPostActivity, view)
        }

        addPhotoButton.setOnClickListener { view ->
            onPhotoClicked(this@SocialPostActivity, view)
        }

        if (isEdit) {
            // In edit mode the existing description is shown as plain text, with any markup from
            // toSpanned stripped by toString.
            postText.setText(feed.description.toSpanned().toString())
        }

        // Stays CENTER_INSIDE unless a share type below switches it to FIT_CENTER; it chooses the
        // Glide transform at the end of this method.
        var scaleType: DownsampleStrategy = DownsampleStrategy.CENTER_INSIDE
        feed.shareType?.also { shareType ->
            when (shareType) {
                ItemType.TXN -> { //transaction
                    scaleType = DownsampleStrategy.FIT_CENTER
                    shareDescriptionText.text = feed.description.toSpanned().toString()
                    shareImageUrl = feed.voucherInfo.image
                }
                ItemType.EXTERNAL_SHARE -> {
                    // For INTERNAL or EXTERNAL object types the feed's pageUrl and url are
                    // rewritten to this post and the user's timeline; shareInternally later copies
                    // these rewritten values.
                    if (feed.objectType == ShareType.INTERNAL || feed.objectType == ShareType.EXTERNAL) {
                        feed.contentShare.pageUrl = "/post/${feed.id}"
                        feed.contentShare.url =
                                "${ApiUrls.getWebsiteUrl(this)}user/timeline/${user.userId}"
                    }
                    scaleType = DownsampleStrategy.FIT_CENTER
                    shareUrlText.setText(feed.contentShare.url)
                    shareDescriptionText.text = feed.contentShare.description.toSpanned().toString()
                    val imageUrls: List<String> = feed.contentShare.images
                    if (imageUrls.isNotEmpty())
                        // Only the first image is previewed; with an empty list shareImageUrl
                        // keeps its earlier value.
                        shareImageUrl = imageUrls[0]
                }
                ItemType.INTERNAL_SHARE -> {
                    feed.contentShare.pageUrl = "/post/${feed.id}"
                    feed.contentShare.url =
                            "${ApiUrls.getWebsiteUrl(this)}user/timeline/${user.userId}"
                    scaleType = DownsampleStrategy.FIT_CENTER
                    shareUrlText.setText(feed.contentShare.url)
                    shareDescriptionText.text = feed.contentShare.description.toSpanned().toString()
                    val imageUrls: List<String> = feed.contentShare.images
                    if (imageUrls.isNotEmpty())
                        shareImageUrl = imageUrls[0]
                }

                else -> {
                    shareImageUrl = feed.userInfo.profileImageThumb
                }
            }
        } ?: run {
            shareDescriptionText.text = feed.description.toSpanned().toString()
            feed.mediaInfo?.also {
                if (it.size > 0) {
                    shareImageUrl = it[0].mediaLink
                }
            }
        }

        // The preview group is hidden only when both the description and the URL text are empty.
        shareGroup.visibility =
            if (shareDescriptionText.isEmpty() && shareUrlText.isEmpty()) View.GONE else View.VISIBLE

        // shareImageUrl may be null here; the load still goes ahead with that null URL.
        val request: RequestBuilder<out Drawable?> = Glide.with(this)
            .load(shareImageUrl)

        val glideOptions = RequestOptions()
        if (scaleType == DownsampleStrategy.FIT_CENTER) {
            glideOptions.fitCenter()
        } else if (scaleType == DownsampleStrategy.CENTER_INSIDE) {
            glideOptions.centerInside()
        } else {
            glideOptions.centerCrop()
        }
        request.apply(glideOptions).into(shareImage)
    }

    /**
     * Reshares the feed item to the user's own timeline: toId is the user's id and objectId is the
     * shared post's id.
     */
    private fun shareInternally() {
        val mediaLinks: MutableList<String> = java.util.ArrayList<String>()
        // All feed media links are sent; only when mediaInfo is null does the preview image URL,
        // if any, take their place.
        feed.mediaInfo?.also { medias ->
            medias.forEach {
                mediaLinks.add(it.mediaLink)
            }
        } ?: run {
            shareImageUrl?.also { mediaLinks.add(it) }
        }

        postRequest = PostDraft().apply {
            description = postText.text
            privacySetting = 3
            postType = "1"
            linkType = "1"
            shareType = "INTERNAL_SHARE"
            objectType = feed.objectType.toString().uppercase(Locale.getDefault())
            objectId = feed.id
            userId = user.userId.toInt()
            toId = user.userId.toInt()
            taggedFriends = getTaggedUserIds()
            youtubeUrl = ""
            title = feed.title
            contentShare.let {
                it.images = mediaLinks
                it.video = "no"
                it.canonicalUrl = ApiUrls.getWebsiteUrl(this@SocialPostActivity)
                it.description = feed.description

                // Inside this apply the bare title, pageUrl and url resolve to feed.contentShare,
                // while it still points at the draft's content share, so the values flow from the
                // feed into the draft.
                feed.contentShare?.apply {
                    it.title = title
                    it.pageUrl = pageUrl
                    it.url = url
                }
            }
        }

        apiService.addDashboardPost(
            this@SocialPostActivity,
            user.userId,
            postRequest,
            object : ApiCallback {
                override fun onSuccess(response: JSONObject?) {
                    val returnIntent = Intent()
                    setResult(Activity.RESULT_OK, returnIntent)
                    finish()
                }

                override fun onError(errorMessage: String?) {
                    UiHelper.showErrorDialog(this@SocialPostActivity) {
                        val returnIntent = Intent()
                        setResult(Activity.RESULT_CANCELED, returnIntent)
                        finish()
                    }
                }
            }
        )
    }

    /**
     * Opens the image source dialog after pushing the adapter's current files into the view model.
     */
    private fun chooseImages() {
        // Observers are removed first so that setFiles below does not call addPictures and replace
        // the adapter's list with its own copy.
        viewModel.getFiles().removeObservers(this)
        val bitmaps: MutableList<File> = java.util.ArrayList()
        imageAdapter.copyImagesTo(bitmaps)
        viewModel.setFiles(bitmaps)
        showImageSourceDialog()
    }

    /**
     * Ignores results without data. A result with a file is added directly; otherwise the bitmap
     * is saved first, named by the current item count, so with two images already present it
     * becomes "social_post_2".
     */
    private fun onPictureResult(resource: Resource<PictureResult>) {
        val pictureResult: PictureResult = resource.data ?: return
        if (pictureResult.file != null) {
            imageAdapter.addImage(pictureResult.file!!)
        } else {
            pictureViewModel.saveBitmap(
                pictureResult.bitmap,
                "social_post_${imageAdapter.itemCount}"
            ) { file ->
                imageAdapter.addImage(file)
            }
        }
    }

    /**
     * An empty list is ignored so the adapter keeps its current images; a non-empty list replaces
     * them all.
     */
    private fun addPictures(picturesToAdd: List<File>) {
        if (picturesToAdd.isNotEmpty()) {
            imageAdapter.replaceImages(picturesToAdd)
        }
    }

    override fun afterTextChanged(editable: Editable) {

    }

    /**
     * Without images the text is posted in one call. With images the first file is uploaded first
     * with postType "0" and an empty postId, and onFirstImageUploaded carries the flow on from the
     * server's reply.
     */
    fun createPost() {
        val bitmaps: MutableList<File> = java.util.ArrayList()
        imageAdapter.copyImagesTo(bitmaps)
        // The snapshot decides the path and is also passed on, so images added after this point
        // are not uploaded.
        val hasImages = bitmaps.isNotEmpty()
        if (hasImages) {
            //save image into the server first
            postRequest = PostDraft().apply {
                userId = user.userId.toInt()
                title = feed.title
                description = postText.text
                youtubeUrl = ""
                toId = feed.toId.toInt()
                linkType = "0"
                postId = ""
                postType = "0"
                privacySetting = 3
                taggedFriends = getTaggedUserIds()
            }
            // Collects one media id per uploaded image; the companion callbacks fill it and post
            // once it holds one id per image.
            val mediaIds: MutableList<String?> = java.util.ArrayList()

            apiService.uploadDashboardPhoto(
                this@SocialPostActivity,
                user.userId,
                postRequest,
                bitmaps[0].path
            ) { response ->
                onFirstImageUploaded(mediaIds, this@SocialPostActivity, bitmaps, response)
            }
        } else {
            //only share text
            postRequest = PostDraft().apply {
                userId = user.userId.toInt()
                title = feed.title
                description = postText.text
                youtubeUrl = ""
                toId = feed.toId.toInt()
                linkType = "0"
                isCommetsAllowed = false
                postId = ""
                postType = "1"
                privacySetting = 3
                taggedFriends = getTaggedUserIds()
            }
            apiService.addDashboardPost(
                this@SocialPostActivity,
                user.userId,
                postRequest,
                object : ApiCallback {
                    override fun onSuccess(response: JSONObject?) {
                        val returnIntent = Intent()
                        setResult(Activity.RESULT_OK, returnIntent)
                        finish()
                    }

                    override fun onError(errorMessage: String?) {
                        UiHelper.showErrorDialog(this@SocialPostActivity) {
                            val returnIntent = Intent()
                            setResult(Activity.RESULT_CANCELED, returnIntent)
                            finish()
                        }
                    }
                })
        }
    }

    /**
     * Looks up friends matching the typed name, first page of up to 15 results, and turns each
     * ranking into a BasicUserInfo with name, id and thumbnail.
     */
    override fun searchFriends(friendName: String, callback: FriendsCallback) {
        apiService.searchFriends(
            this,
            user.userId,
            user.userId,
            friendName,
            0,
            15,
            object : FriendSearchListener {
                override fun onSuccess(resultList: List<LevelRanking>) {
                    val friends: MutableList<BasicUserInfo> = ArrayList<BasicUserInfo>()
                    for (level in resultList) {
                        friends.add(object : BasicUserInfo() {
                            init {
                                firstName = level.userInfo.firstName
                                lastName = level.userInfo.lastName
                                userId = level.userId
                                profileImageThumb = level.userInfo.profileImageThumb
                            }
                        })
                    }
                    callback.onFriendsLoaded(friends)
                }

                // On error the failure is only logged and the callback is never called, so the tag
                // list receives no result.
                override fun onError(errorMessage: String?) {
                    timber.log.Timber.e("Error while searching user $friendName : $errorMessage")
                }
            })
    }

    override fun onResume() {
        d.d.a.c.a.B(this)
        super.onResume()
    }

    override fun onRestart() {
        d.d.a.c.a.A(this)
        super.onRestart()
    }

    override fun onStop() {
        d.d.a.c.a.D(this)
        super.onStop()
    }

    override fun onStart() {
        d.d.a.c.a.C(this)
        super.onStart()
    }

    override fun onDestroy() {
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

    /**
     * Setup order matters: the layout must be set before the view getters work, and user, feed and
     * the flags before setupViews reads them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        d.d.a.c.a.i(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_post)

        user = PreferencesStore.getUser(this)

        // The cast throws if the extra is missing or not a Post, so the caller must always supply
        // EXTRA_FEED.
        feed = intent.getSerializableExtra("EXTRA_FEED") as Post

        isEdit = intent.getBooleanExtra("EXTRA_EDIT", false)
        isShare = intent.getBooleanExtra("EXTRA_SHARE", false)
        isNew = intent.getBooleanExtra("EXTRA_NEW", false)

        pictureViewModel = ViewModelProvider(this)[ProfilePhotoViewModel::class.java]
        viewModel = ViewModelProvider(this)[FileListViewModel::class.java]
        // Any non-empty file list posted to this view model replaces the adapter's images via
        // addPictures.
        viewModel.getFiles().observe(this@SocialPostActivity) {
            addPictures(it)
        }

        pictureViewModel.profileResult.observe(this@SocialPostActivity) { resource ->
            onPictureResult(resource)
        }

        setupViews()
    }

    /**
     * The toolbar up arrow acts like the back button.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    /**
     * Validates the text and starts the submit path chosen by the flags.
     */
    fun share(view: View) {
        postText.setError(null)
        val text = postText.text

        // Trims characters at or below ' ' from both ends: first moves forward to the first
        // visible character, then last moves back. For "  hi \n", first stops at 2 and last at 3,
        // giving "hi".
        var first = 0
        var last = text.length - 1
        var gotFirst = false
        while (first <= last) {
            val charAtFirst = text[if (gotFirst) last else first]
            val notWhiteSpace = charAtFirst > ' '
            if (!gotFirst) {
                if (notWhiteSpace) {
                    gotFirst = true
                } else {
                    first++
                }
            } else {
                if (notWhiteSpace) {
                    break
                } else {
                    last--
                }
            }
        }

        // All-blank text ends with first one past last, and empty text has last at -1; both give
        // an empty sequence and show the error below.
        val trimmed = text.subSequence(first, last + 1)
        if (TextUtils.isEmpty(trimmed.toString())) {
            postText.setError(getString(R.string.label_post_comment_empty))
            postText.requestFocus()
            return
        }

        // The progress view is shown and the tapped button hidden before the request, so the post
        // cannot be sent twice while it is pending.
        progressView.show()
        view.visibility = View.INVISIBLE

        // The flags are checked in this order, so edit wins over share when both are set; with no
        // flag set nothing is sent, and the progress view stays shown.
        if (isEdit) {
            updatePost()
        } else if (isShare) {
            shareInternally()
        } else if (isExternalShare) {
            shareExternally()
        } else if (isNew) {
            createPost()
        }
    }

    companion object {
        /**
         * Ends the edit with RESULT_OK without reading the response.
         */
        private fun onUpdateSuccess(activity: SocialPostActivity, response: JSONObject?) {
            val returnIntent = Intent()
            activity.setResult(Activity.RESULT_OK, returnIntent)
            activity.finish()
        }

        /**
         * Handles the first upload: the reply's data object gives media_id and the new post id,
         * which is stored in postRequest so later uploads attach to the same post. A null response
         * throws, and missing keys throw JSONException.
         */
        private fun onFirstImageUploaded(
            mediaIds: MutableList<String?>,
            activity: SocialPostActivity,
            images: List<File>,
            response: JSONObject?
        ) {
            val responseData = response!!.getJSONObject("data")
            val mediaId = responseData.getString("media_id")
            val postId = responseData.getString("id")

            mediaIds.add(mediaId)
            activity.postRequest.setPostId(postId)

            // do other images
            if (activity.imageAdapter.getItemCount() > 1) {
                run {
                    var i: Int = 1
                    val count: Int = images.size
                    while (i < count) {
                        activity.apiService.uploadDashboardPhoto(
                            activity,
                            activity.user.userId,
                            activity.postRequest,
                            images[i].path
                        ) { response2 ->
                            onOtherImageUploaded(
                                mediaIds,
                                images,
                                activity,
                                response2
                            )
                        }
                        i += 1
                    }
                }
            } else {
                // With a single image the upload is finished, so the post is sent now with
                // postType "1" and that one media id.
                activity.postRequest.setPostType("1")
                activity.postRequest.setMediaId(mediaIds)
                activity.apiService.addDashboardPost(
                    activity,
                    activity.user.userId, activity.postRequest,
                    object : ApiCallback {
                        override fun onSuccess(response2: JSONObject?) {
                            val returnIntent: Intent = Intent()
                            activity.setResult(Activity.RESULT_OK, returnIntent)
                            activity.finish()
                        }

                        override fun onError(errorMessage: String?) {
                            UiHelper.showErrorDialog(activity) {
                                val returnIntent: Intent = Intent()
                                activity.setResult(Activity.RESULT_CANCELED, returnIntent)
                                activity.finish()
                            }
                        }
                    })
            }
        }

        /**
         * Adds each upload's media id and sends the post only when the list size reaches the image
         * count. For 3 images the first call adds 1 id, the other two add 2 and 3, and only the
         * call that reaches 3 posts.
         */
        private fun onOtherImageUploaded(
            mediaIds: MutableList<String?>,
            images: List<File>,
            activity: SocialPostActivity,
            otherResponse: JSONObject?
        ) {
            run {
                val responseData = otherResponse!!.getJSONObject("data")
                val mediaId = responseData.getString("media_id")
                mediaIds.add(mediaId)

                // Ids are added in the order replies arrive, which may differ from the image
                // order; if any upload fails, the count is never reached and the post is not sent.
                if (mediaIds.size == images.size) {
                    activity.postRequest.setPostType("1")
                    activity.postRequest.setMediaId(mediaIds)
                    activity.apiService.addDashboardPost(
                        activity,
                        activity.user.userId, activity.postRequest,
                        object : ApiCallback {
                            override fun onSuccess(response: JSONObject?) {
                                val returnIntent: Intent = Intent()
                                activity.setResult(Activity.RESULT_OK, returnIntent)
                                activity.finish()
                            }

                            override fun onError(errorMessage: String?) {
                                UiHelper.showErrorDialog(activity) {
                                    val returnIntent: Intent = Intent()
                                    activity.setResult(Activity.RESULT_CANCELED, returnIntent)
                                    activity.finish()
                                }
                            }
                        })
                }
            }
        }

        /**
         * Runs tagFriends between two calls; the finally block makes sure the second call runs
         * even if tagFriends throws.
         */
        private fun onTagClicked(activity: SocialPostActivity, view: View) {
            d.d.a.c.a.g(view)
            try {
                tagFriends(activity, view)
            } finally {
                d.d.a.c.a.h()
            }
        }

        private fun onPhotoClicked(activity: SocialPostActivity, view: View) {
            d.d.a.c.a.g(view)
            try {
                pickPhoto(activity, view)
            } finally {
                d.d.a.c.a.h()
            }
        }

        private fun tagFriends(activity: SocialPostActivity, view: View) {
            // Shows or hides the friend search in the input, which then calls searchFriends
            // through the tag listener.
            activity.postText.toggleSearch()
        }

        /**
         * Opens the picker through chooseImages, which first snapshots the adapter's current
         * images into the view model.
         */
        private fun pickPhoto(activity: SocialPostActivity, view: View) {
            activity.chooseImages()
        }
    }
}
