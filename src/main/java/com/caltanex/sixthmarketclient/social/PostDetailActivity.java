/*
 * Shows one dashboard post from the launching intent, with its author, votes, tagged friends,
 * share content and a paged comment thread, and lets the current user add, edit and delete
 * comments. onCreate picks a row layout by the post's share type, binds it, then calls
 * loadComments, which builds a fresh adapter and requests the first page; later pages come through
 * onLoadMoreComments and are appended. A new comment goes straight to addDashboardComment, or,
 * when an image is attached, first through an image upload whose returned media and comment ids
 * are added to the request. Editing reuses the same input: onEditComment stores the comment id in
 * editingCommentId, and submitComment then sends an edit through commentCallback instead of
 * creating a comment. progressView and commentLayout are toggled around each request and restored
 * by the callbacks, and the input stays hidden when the post's author is read-only.
 */
package com.caltanex.sixthmarketclient.social;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.glide.slider.library.SliderLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.caltanex.apilibrary.DashboardApi;
import com.caltanex.common.models.BasicUserInfo;
import com.caltanex.common.models.payloads.CommentRequest;
import com.caltanex.common.models.profile.UserProfile;
import com.caltanex.common.models.profile2.BasicProfile;
import com.caltanex.common.models.profile2.Comment;
import com.caltanex.common.models.profile2.LevelRanking;
import com.caltanex.common.models.profile2.MediaItem;
import com.caltanex.common.models.profile2.Post;
import com.caltanex.common.models.profile2.UserProfile2;
import com.caltanex.sixthmarketclient.ImageViewActivity;
import com.caltanex.sixthmarketclient.MediaPickerActivity;
import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.account.photo.ProfilePhotoViewModel;
import com.caltanex.sixthmarketclient.components.TaggableEditText;
import com.caltanex.sixthmarketclient.media.PictureResult;
import com.caltanex.sixthmarketclient.util.SocialResponseUtils;
import com.caltanex.sixthmarketclient.util.UiHelper;
import com.caltanex.sixthmarketclient.widget.SxcProgressFullScreenView;

import app.dialog.DialogHelper;
import app.dialog.FeedItemType;
import app.dialog.LocaleUtils;
import app.dialog.PreferencesStore;
import app.common.core.ShareType;
import app.dialog.callbacks.ApiCallback;
import app.core.common.callbacks.CommentInterface;
import app.dialog.callbacks.FriendsCallback;
import app.dialog.callbacks.UserListCallback;
import app.listeners.MemberSelectListener;
import app.dialog.ui.tagging.TagListener;
import app.locale.Resource;

import kotlin.Unit;

import java.io.File;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the listener for the slider interface it implements (handled in L), for
 * CommentAdapter through CommentInterface, and for the tagging input through MemberSelectListener
 * and TagListener, so all of them report back into this screen.
 */
public class PostDetailActivity extends MediaPickerActivity
        implements com.glide.slider.library.h.a.e_2, CommentInterface, MemberSelectListener, TagListener {

    TextView nameView;
    ImageView avatarView;
    TextView dateView;
    TextView descriptionView;
    ImageView commentAvatarView;
    ImageButton postImageButton;
    ImageButton postButton;
    TaggableEditText commentInput;
    LinearLayout commentLayout;
    Button voteButton;
    Button shareButton;
    Button commentButton;
    TextView votesCountView;
    TextView commentsCountView;
    /**
     * Read from the EXTRA_POST extra in onCreate; onVotesLoaded later overwrites its noOfVotes and
     * currentUserRate so the shown state follows the server.
     */
    Post post;
    CommentAdapter commentAdapter;
    private UserProfile currentUser;
    /**
     * Non-null means a comment image is attached. It is set by onProfileLoaded or setImageFile,
     * cleared by clearCommentImage and clearCommentForm, and submitComment checks it to choose
     * between the upload path and a plain comment.
     */
    private Uri photoUri;
    private SxcProgressFullScreenView progressView;
    private DashboardApi apiClient;
    private ProfilePhotoViewModel viewModel;
    private RecyclerView commentsList;
    private RelativeLayout commentImageLayout;
    private ImageView commentImageView;
    private ListView searchFriendsList;
    /**
     * Friends picked through the mention search. submitComment links only the first entry, and
     * clearCommentForm empties the list after each post.
     */
    private List<BasicUserInfo> taggedFriends;
    /**
     * Text of the last mention search, kept so onMemberSelected can replace "@" plus this text
     * with the picked friend's full name.
     */
    private String mentionQuery;

    /**
     * A one-element array so the anonymous callback below can both read and reset it; when true,
     * commentCallback.onError resends the edit once instead of showing the error dialog.
     */
    final boolean[] retryPending = {false};
    /**
     * Number of comments asked for per request.
     */
    int pageSize = 20;
    /**
     * Offset sent with the first-page request in loadComments; clearCommentForm sets it back to 0
     * so a reload starts from the top.
     */
    int pageOffset = 0;
    /**
     * Empty means submitComment creates a new comment; otherwise it edits the comment with this
     * id. onEditComment sets it and the edit success path clears it.
     */
    private String editingCommentId = "";
    /**
     * Handles only edit requests; new comments use their own inline callbacks.
     */
    private final ApiCallback commentCallback = new ApiCallback() {

        @Override
        public void onError(final String status) {
            // Clears the flag before resending, so a second failure falls through to the error
            // dialog.
            if (retryPending[0]) {
                retryPending[0] = false;
                apiClient.editDashboardComment(PostDetailActivity.this, currentUser.userId, editingCommentId, commentInput.getText(), commentCallback);
            } else {
                // Undoes the progress state that submitComment set before the request.
                progressView.hide();
                commentLayout.setVisibility(isReadOnly ? View.GONE : View.VISIBLE);
                DialogHelper.showOneButtonDialog(PostDetailActivity.this, getString(R.string.error_general), getString(R.string.label_ok), R.drawable.ic_alert, Dialog::cancel);
            }
        }

        @Override
        public void onSuccess(JSONObject response) throws JSONException {
            // Empties the input first; the loop below then updates only the local copy of the
            // edited comment, without reloading the whole list.
            commentInput.setText("");
            List<Comment> comments = commentAdapter.getComments();
            for (int i = 0; i < comments.size(); i++) {
                Comment comment = comments.get(i);
                // Matches by id and takes the new text from the response; when "comment_text" is
                // absent no item changes, but the form is still reset. The loop stops at the first
                // match.
                if (comment.id.equals(editingCommentId) && response.has("comment_text")) {
                    comment.commentText = response.getString("comment_text");
                    commentAdapter.notifyItemChanged(i);
                    break;
                }
            }
            progressView.hide();
            commentLayout.setVisibility(isReadOnly ? View.GONE : View.VISIBLE);
            // Switches the input back to create mode, so the next submit posts a new comment.
            editingCommentId = "";
        }
    };
    /**
     * Set once in onCreate from the post author's flag; the callbacks read it at run time, so its
     * place after commentCallback does not matter.
     */
    private boolean isReadOnly = false;

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_detail);
        // Picked images come back through this view model's profile result and are handled in
        // onProfileLoaded.
        viewModel = new ViewModelProvider(this).get(ProfilePhotoViewModel.class);
        viewModel.getProfileResult().observe(this, this::onProfileLoaded);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        apiClient = DashboardApi.getInstance();
        post = (Post) getIntent().getSerializableExtra("EXTRA_POST");
        currentUser = PreferencesStore.getProfile(this);
        photoUri = null;
        // Post type UI is chosen based on ShareType and UI; switch between normal post, shared post, card share
        LayoutInflater inflater = LayoutInflater.from(this);
        // -1 marks an unknown share type; such a post closes the screen before any view is bound.
        int layout = -1;
        if (post.shareType == null) {
            layout = R.layout.list_item_post;
        } else if (post.shareType.equals(ShareType.TXN)) {
            layout = R.layout.list_item_post_txn;
        } else if (post.shareType.equals(ShareType.EXTERNAL_SHARE)) {
            layout = R.layout.list_item_post_external;
        } else if (post.shareType.equals(ShareType.INTERNAL_SHARE)) {
            layout = R.layout.list_item_post_internal;
        }
        if (layout == -1) {
            finish();
            return;
        }
        // With a non-null root, inflate attaches the row to the fragment_post container and
        // returns that container, so the lookups below search the whole container.
        View convertView = inflater.inflate(layout, (ViewGroup) findViewById(R.id.fragment_post));
        voteButton = convertView.findViewById(R.id.btnPostVote);
        shareButton = convertView.findViewById(R.id.btnPostShare);
        commentButton = convertView.findViewById(R.id.btnPostComment);
        votesCountView = convertView.findViewById(R.id.txtPostVotesCount);
        commentsCountView = convertView.findViewById(R.id.txtPostCommentsCount);
        descriptionView = convertView.findViewById(R.id.txtPostDescription);
        avatarView = convertView.findViewById(R.id.imgPostAvatar);
        nameView = convertView.findViewById(R.id.txtPostName);
        dateView = convertView.findViewById(R.id.txtPostDate);
        commentAvatarView = findViewById(R.id.imgCommentAvatar);
        commentInput = findViewById(R.id.editTextAddComment);// EditText
        commentInput.setTagListener(this);
        postButton = findViewById(R.id.btnPost);
        postImageButton = findViewById(R.id.btnPostImage);
        postButton.setOnClickListener(this::onPostButtonClick);
        postImageButton.setOnClickListener(this::onImageButtonClick);
        progressView = findViewById(R.id.sxcProgressView);
        commentLayout = findViewById(R.id.layoutAddComment);
        commentImageLayout = findViewById(R.id.layoutCommentImage);
        commentImageLayout.setVisibility(View.GONE);
        commentImageView = findViewById(R.id.ivCommentImage);
        ImageView menuButton = findViewById(R.id.btnMenu);
        menuButton.setVisibility(View.GONE);
        ImageButton removeCommentImageButton = findViewById(R.id.btnCommentImageRemove);
        removeCommentImageButton.setOnClickListener(this::onRemoveImage);
        // Objects.equals treats a null flag as false, so only an explicit true makes the screen
        // read-only.
        isReadOnly = Objects.equals(post.userInfo.isReadonly, true);
        searchFriendsList = findViewById(R.id.listViewSearchFriends);
        taggedFriends = new ArrayList<>();
        commentsList = findViewById(R.id.recycler_view_comments);
        nameView.setText(String.format("%s %s", post.userInfo.firstName, post.userInfo.lastName));
        votesCountView.setText(String.format("%s %s", post.noOfVotes, getString(R.string.label_votes)));
        commentsCountView.setText(String.format("%s %s", post.commentCount, getString(R.string.label_comments)));
        voteButton.setOnClickListener(this::onVote);
        commentButton.setOnClickListener(this::onFocusComment);
        // The share button opens SocialPostActivity with this post.
        shareButton.setOnClickListener(this::onCommentsClick);
        votesCountView.setOnClickListener(this::onVotesClick);
        bindTaggedFriends(convertView, post);
        descriptionView.setVisibility(TextUtils.isEmpty(post.description) ? View.GONE : View.VISIBLE);
        // Newlines become <br> because HTML parsing collapses plain line breaks; a null
        // description becomes an empty string.
        String description = post.description == null ? "" : post.description.replace("\n", "<br>");
        // The description is parsed as HTML twice. The first pass turns escaped entities into
        // literal tag text, and the second renders that text as markup. For example
        // "&lt;b&gt;hi&lt;/b&gt;" becomes "<b>hi</b>" and then bold "hi".
        descriptionView.setText(Html.fromHtml(Html.fromHtml(description).toString()));
        Linkify.addLinks(descriptionView, Linkify.ALL);
        // A rate of 0 means the user has not voted and shows ic_vote; any other value shows
        // ic_vote_active.
        Drawable voteDrawable = ResourcesCompat.getDrawable(post.currentUserRate.intValue() == 0 ? getResources() : getResources(), post.currentUserRate.intValue() == 0 ? R.drawable.ic_vote : R.drawable.ic_vote_active, null);
        voteButton.setCompoundDrawablesWithIntrinsicBounds(voteDrawable, null, null, null);

        // The pattern gives text such as "Mar 05 | 14:30" in the app locale; a post with no date
        // shows an empty string.
        SimpleDateFormat sdfFrom = new SimpleDateFormat("MMM dd | HH:mm", LocaleUtils.getAppLocale());
        dateView.setText(post.createdAt.getDate() != null ? sdfFrom.format(post.createdAt.getDate()) : "");

        // LOAD avatars and bind the layouts to our layout
        Glide.with(this)
                .load(currentUser.profileImageThumb)
                .apply(new RequestOptions()
                        .circleCrop()
                        .placeholder(R.drawable.placeholder_circle))
                .into(commentAvatarView);
        // The first Glide request above shows the signed-in user's avatar beside the comment
        // input; this one shows the post author's avatar in the row.
        Glide.with(this)
                .load(post.userInfo.profileImageThumb)
                .apply(new RequestOptions()
                        .circleCrop()
                        .placeholder(R.drawable.placeholder_circle))
                .into(avatarView);
        // The same share type test as the layout choice, so each binder looks up views that exist
        // only in its own layout; only plain posts get the media slider.
        if (post.shareType == null)
            bindMediaSlider(post);
        else if (post.shareType.equals(ShareType.TXN))
            bindTxnShare(post);
        else if (post.shareType.equals(ShareType.EXTERNAL_SHARE))
            bindExternalShare(post);
        else if (post.shareType.equals(ShareType.INTERNAL_SHARE))
            bindInternalShare(post);
        // hide commenting functionality in read-only mode
        commentLayout.setVisibility(isReadOnly ? View.GONE : View.VISIBLE);
        // Guarded because findViewById returns null when the chosen layout has no view with that
        // id.
        if (commentButton != null) {
            commentButton.setVisibility(isReadOnly ? View.GONE : View.VISIBLE);
        }
        if (commentsCountView != null) {
            commentsCountView.setVisibility(isReadOnly ? View.GONE : View.VISIBLE);
        }
        loadComments();
    }

    /**
     * Shows "with" and the first tagged friend's name, plus "and N more" when there are several;
     * for three friends, N is 2. A null list returns early and leaves the labels as inflated,
     * while an empty list blanks them all.
     */
    private void bindTaggedFriends(View convertView, Post feed) {
        TextView labelWidth = convertView.findViewById(R.id.labelWith);
        TextView labelAnd = convertView.findViewById(R.id.labelAnd);
        TextView labelMore = convertView.findViewById(R.id.labelMore);
        TextView txtTaggedFriends = convertView.findViewById(R.id.txtTaggedFriends);

        if (feed.taggedFriendsInfo == null) {
            return;
        }
        if (feed.taggedFriendsInfo.size() > 0) {
            BasicProfile friend = feed.taggedFriendsInfo.get(0);
            boolean pairFriends = feed.taggedFriendsInfo.size() > 1;
            labelAnd.setVisibility(pairFriends ? View.VISIBLE : View.GONE);
            labelMore.setVisibility(pairFriends ? View.VISIBLE : View.GONE);
            labelWidth.setText(getString(R.string.label_tag_with));
            if (pairFriends) {
                labelAnd.setText(getString(R.string.label_and));
                labelMore.setText(getString(R.string.label_tag_and_more, feed.taggedFriendsInfo.size() - 1));
            } else {
                labelAnd.setText("");
                labelMore.setText("");
            }
            txtTaggedFriends.setText(String.format("%s %s", friend.firstName, friend.lastName));
        } else {
            labelAnd.setText("");
            labelMore.setText("");
            labelWidth.setText("");
            txtTaggedFriends.setText("");
        }
    }

    /**
     * These click handlers adapt View.OnClickListener to the no-argument actions below, so
     * onCreate can wire each button with a method reference.
     */
    private void onPostButtonClick(View view) {
        submitComment();
    }

    private void onImageButtonClick(View view) {
        saveDraft();
    }

    private void onVote(View view) {
        refreshVotes();
    }

    private void onFocusComment(View view) {
        focusCommentInput();
    }

    private void onCommentsClick(View view) {
        openSocialPost();
    }

    private void onVotesClick(View view) {
        loadRatedUsers();
    }

    private void onRemoveImage(View view) {
        clearCommentImage();
    }

    private void focusCommentInput() {
        commentInput.requestFocus();
    }

    /**
     * Stops auto-cycling and removes any existing slides, then hides the slider when the post has
     * no media. Otherwise it adds one slide per media item, passing it the item's mediaLink and a
     * center-crop option.
     */
    private void bindMediaSlider(Post feed) {
        SliderLayout mDemoSlider = findViewById(R.id.slider);
        mDemoSlider.setDuration(4000L);
        mDemoSlider.stopAutoCycle();
        mDemoSlider.removeAllSliders();
        mDemoSlider.setVisibility(feed.mediaInfo.size() > 0 ? View.VISIBLE : View.GONE);
        if (feed.mediaInfo.size() > 0) {
            for (MediaItem mediaItem : feed.mediaInfo) {
                com.glide.slider.library.h.a slideView = new com.glide.slider.library.h.b_2(this);
                slideView
                        .g(mediaItem.mediaLink)
                        .k(new RequestOptions().centerCrop())
                        .j(true).i(this);

                mDemoSlider.addSlider(slideView);
            }
        }
    }

    /**
     * Detaches the picked image, so the next submit posts text only.
     */
    private void clearCommentImage() {
        this.photoUri = null;
        commentImageLayout.setVisibility(View.GONE);
    }

    /**
     * Fills the transaction card. The store rating is formatted with one decimal in the app
     * locale, so 3.47 shows as "3.5", or "3,5" in locales that use a decimal comma. The date line
     * is set again with the same pattern as onCreate.
     */
    private void bindTxnShare(Post feed) {
        TextView customerText = findViewById(R.id.txtTXNShareDescription);
        TextView customerRating = findViewById(R.id.txtTXNUserRating);
        TextView voucherRating = findViewById(R.id.txtTXNVoucherRating);
        ImageView voucherImage = findViewById(R.id.imgTXNCard);
        SimpleDateFormat sdfFrom = new SimpleDateFormat("MMM dd | HH:mm", LocaleUtils.getAppLocale());
        dateView.setText(feed.createdAt.getDate() != null ? sdfFrom.format(feed.createdAt.getDate()) : "");
        customerRating.setText(String.format("%s", feed.customerVoting));
        String storeRatingVal = String.format(LocaleUtils.getAppLocale(), "%.1f", feed.storeVotingAvg);
        voucherRating.setText(storeRatingVal);
        customerText.setText(String.format("%s %s %s", feed.userInfo.firstName, getString(R.string.label_has_purchased), feed.voucherInfo.voucherName));
        Glide.with(this)
                .load(feed.voucherInfo.image)
                .apply(new RequestOptions().fitCenter())
                .into(voucherImage);
    }

    /**
     * Only the first content-share image is loaded. The attached image reads the post field rather
     * than feed, which is the same object because onCreate passes post.
     */
    private void bindExternalShare(Post feed) {
        SimpleDateFormat sdfFrom = new SimpleDateFormat("MMM dd | HH:mm", LocaleUtils.getAppLocale());
        dateView.setText(feed.createdAt.getDate() != null ? sdfFrom.format(feed.createdAt.getDate()) : "");

        TextView descriptionText = findViewById(R.id.txtExternalShareDescription);
        TextView urlText = findViewById(R.id.txtExternalShareUrl);
        ImageView image = findViewById(R.id.imgExternalShare);
        ImageView attachedImage = findViewById(R.id.imgAttach);
        descriptionText.setText(Html.fromHtml(feed.contentShare.description));
        urlText.setText(feed.contentShare.url);
        if (feed.contentShare.images.size() > 0) {
            Glide.with(this)
                    .load(feed.contentShare.images.get(0))
                    .apply(new RequestOptions().fitCenter())
                    .into(image);
        }

        attachedImage.setVisibility(post.mediaInfo.size() > 0 ? View.VISIBLE : View.GONE);
        if (post.mediaInfo.size() > 0) {
            Glide.with(this)
                    .load(post.mediaInfo.get(0).mediaLink)
                    .apply(new RequestOptions().fitCenter())
                    .into(attachedImage);
        }
    }

    /**
     * Newlines become <br> before HTML parsing, as with the main description; only the first share
     * image is shown.
     */
    private void bindInternalShare(Post feed) {
        TextView customerText = findViewById(R.id.txtInternalShareDescription);
        TextView urlText = findViewById(R.id.txtInternalShareUrl);
        ImageView image = findViewById(R.id.imgInternalShare);
        String feedMessage = feed.contentShare.description.replace("\n", "<br>");
        customerText.setText(Html.fromHtml(feedMessage));
        urlText.setText(feed.contentShare.url);
        if (feed.contentShare.images.size() > 0) {
            Glide.with(this)
                    .load(feed.contentShare.images.get(0))
                    .apply(new RequestOptions().fitCenter())
                    .into(image);
        }
    }

    /**
     * Collects the typed comment and opens the image source chooser.
     */
    private void saveDraft() {
        final CommentRequest comment = new CommentRequest();
        comment.body = commentInput.getText();
        comment.postid = post.id;
        comment.userId = currentUser.userId;
        comment.commentType = "1";
        // Opens the dialog that lets the user choose where the comment image comes from.
        showImageSourceDialog();
    }

    /**
     * Called once the picked image has been saved to a file
     * @param file
     */
    private Unit setImageFile(File file) {
        // Returns Unit so the method can serve as the Kotlin function callback that saveBitmap
        // takes.
        this.photoUri = Uri.fromFile(file);
        return Unit.INSTANCE;
    }

    /**
     * Ignores results with no data. Otherwise it shows a preview without disk caching and records
     * the image: it uses the result's own Uri when a file already exists, and otherwise saves the
     * bitmap to a file first and gets the Uri later in setImageFile.
     */
    private void onProfileLoaded(Resource<PictureResult> resource) {
        PictureResult bitmap = resource.getData();
        if (bitmap != null) {
            Glide.with(PostDetailActivity.this)
                    .load(bitmap.getBitmap())
                    .apply(new RequestOptions()
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.NONE))
                    .into(commentImageView);
            commentImageLayout.setVisibility(View.VISIBLE);
            if (bitmap.getFile() != null)
                photoUri = bitmap.getUri();
            else
                viewModel.saveBitmap(bitmap.getBitmap(), "post_detail", PostDetailActivity.this::setImageFile);

        }
    }

    /**
     * Main action that happens on the screen, we post the content created, and update the activity
     */
    private void submitComment() {
        // Hides the keyboard and clears any earlier error before checking the input again.
        UiHelper.hideKeyboard(postButton, this);
        commentInput.setError(null);
        String body = commentInput.getText();
        // Trimming rejects input that is only whitespace, such as "   ", and shows the
        // empty-comment error instead of sending.
        if (TextUtils.isEmpty(body.trim())) {
            commentInput.setError(getString(R.string.label_post_comment_empty));
            commentInput.requestFocus();
        } else {
            progressView.show();
            // INVISIBLE keeps the input's space in the layout while the request runs; every
            // callback path sets it back to the read-only-aware visibility.
            commentLayout.setVisibility(View.INVISIBLE);
            if (TextUtils.isEmpty(editingCommentId)) {
                CommentRequest comment = new CommentRequest();
                comment.postid = post.id;
                comment.userId = currentUser.userId;
                // Only the first tagged friend is linked. Every occurrence of "First Last" in the
                // body becomes an anchor to #/viewfriend/<id>, for example "hi First Last" with id
                // 42 becomes "hi <a class=\"selected-tagg\" href=\"#/viewfriend/42\">First
                // Last</a>", and the id is also sent in tagging.user.
                if (taggedFriends.size() > 0) {
                    BasicUserInfo taggedFriend = taggedFriends.get(0);
                    String name = String.format("%s %s", taggedFriend.firstName, taggedFriend.lastName);
                    String replacement = String.format("<a class=\"selected-tagg\" href=\"#/viewfriend/%s\">%s %s</a>", taggedFriend.userId, taggedFriend.firstName, taggedFriend.lastName);
                    body = body.replace(name, replacement);
                    comment.tagging.user = new ArrayList<>();
                    comment.tagging.user.add(taggedFriend.userId.toString());
                }
                comment.body = body;
                if (photoUri != null) {// We have an image to send
                    // With an image, the picked image is written to a file first, and
                    // uploadCommentImage sends the comment once that file exists.
                    LocaleUtils.saveAvatarBitmap(this, photoUri, file -> uploadCommentImage(comment, file));
                } else {
                    // Type "1" marks the request that actually creates the comment; the image path
                    // also ends with this type.
                    comment.commentType = "1";
                    apiClient.addDashboardComment(
                            PostDetailActivity.this, currentUser.userId, comment,
                            new ApiCallback() {
                                @Override
                                public void onError(final String status) {
                                    showError(status);
                                }

                                @Override
                                public void onSuccess(JSONObject response) {
                                    clearCommentForm();
                                }
                            }
                    );
                }
            } else {
                // Edits send the raw input text through commentCallback, so tag links are built
                // only for new comments.
                apiClient.editDashboardComment(PostDetailActivity.this, currentUser.userId, editingCommentId, commentInput.getText(), commentCallback);
            }
        }
    }

    /**
     * The first request carries type "0" together with the image file; its response goes on to
     * uploadCommentMedia for the second step.
     */
    private void uploadCommentImage(final CommentRequest commentRequest, File file) {
        commentRequest.commentType = "0";
        apiClient.uploadCommentImage(
                this, currentUser.userId, commentRequest, file,
                (response) -> uploadCommentMedia(commentRequest, response)
        );
    }

    /**
     * Reads media_id and id from the upload response's data object and sends a second, type "1"
     * request that carries them as commentId and a one-item mediaId list. A missing key is
     * rethrown as an unchecked exception.
     */
    private void uploadCommentMedia(final CommentRequest commentRequest, JSONObject uploadData) {
        try {
            JSONObject data = uploadData.getJSONObject("data");
            String mediaId = data.getString("media_id");
            String commentId = data.getString("id");
            commentRequest.commentType = "1";
            commentRequest.commentId = commentId;
            commentRequest.mediaId = new ArrayList<>();
            commentRequest.mediaId.add(mediaId);
            apiClient.addDashboardComment(
                    PostDetailActivity.this, currentUser.userId, commentRequest,
                    new ApiCallback() {
                        @Override
                        public void onError(final String status) {
                            showError(status);
                        }

                        @Override
                        public void onSuccess(JSONObject response) {
                            clearCommentForm();
                        }
                    });
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Resets the image, tags and text, then reloads from offset 0. loadComments builds a new
     * adapter, so the list shows the server's current thread including the new comment.
     */
    private void clearCommentForm() {
        photoUri = null;
        commentImageLayout.setVisibility(View.GONE);
        taggedFriends.clear();
        commentInput.setText("");// Clear the form, and load comments
        pageOffset = 0;
        loadComments();
    }

    private void openSocialPost() {
        Intent addFeedIntent = new Intent(this, SocialPostActivity.class);
        addFeedIntent.putExtra("EXTRA_FEED", post);
        startActivity(addFeedIntent);
    }

    /**
     * Sends the current rate with the update; onVotesLoaded then takes both the count and the new
     * rate from the response instead of flipping them locally.
     */
    private void refreshVotes() {
        apiClient.updateRate(this, currentUser.userId, post.id, FeedItemType.dashboard_post, post.currentUserRate, this::onVotesLoaded);
    }

    /**
     * Shows the localized text for the error code, or the code itself when UiHelper finds no
     * string; closing the dialog also resets the form.
     */
    private void showError(String errorCode) {
        String localizedError = UiHelper.getStringOrKey(this, errorCode);
        DialogHelper.showOneButtonDialog(this, localizedError, getString(R.string.label_ok), R.drawable.ic_alert, this::dismissAndReset);
    }

    /**
     * Resetting reloads the comments, and onCommentsLoaded then hides the progress view and shows
     * the input again.
     */
    private void dismissAndReset(AlertDialog dialog) {
        dialog.dismiss();
        clearCommentForm();
    }

    /**
     * Builds a new adapter on every call, which drops any pages loaded before. The divider is
     * added only when none exists, so repeated reloads do not stack dividers.
     */
    private void loadComments() {
        commentAdapter = new CommentAdapter(PostDetailActivity.this, post.userId);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        commentsList.setLayoutManager(llm);
        if (commentsList.getItemDecorationCount() == 0)
            commentsList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        commentsList.setAdapter(commentAdapter);
        apiClient.getDashboardComments(this, currentUser.userId, post.id, pageOffset, pageSize, this::onCommentsLoaded);
    }

    private void loadRatedUsers() {
        apiClient.getRatedUsers(this, currentUser.userId, post.id, this::showRatedUsers);
    }

    /**
     * "users_rated" holds a JSON array as a string, which Gson parses into profiles for a list
     * dialog; tapping an entry opens that user's friend screen.
     */
    private void showRatedUsers(JSONObject data) {
        try {
            String responseData = data.getString("users_rated");
            Gson gson = new Gson();
            UserProfile2[] users = gson.fromJson(responseData, UserProfile2[].class);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            FriendAdapter adapter = new FriendAdapter(this, users);
            builder.setNegativeButton(R.string.label_ok, (dialog, which) -> dialog.dismiss());
            builder.setAdapter(adapter, (dialog, which) -> onRatedUserSelected(adapter, dialog, which));
            builder.show();
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * When the adapter returns no profile for the tapped row, nothing happens and the dialog stays
     * open.
     */
    private void onRatedUserSelected(FriendAdapter adapter, DialogInterface dialog, int which) {
        UserProfile2 profile = adapter.getItem(which);
        if (profile != null) {
            Intent intent = new Intent(this, FriendActivity.class);
            intent.putExtra("FRIEND_ID", String.format("%s", profile.id));
            startActivity(intent);
            dialog.dismiss();
        }
    }

    @Override
    public void onTagTextChanged(Editable s) {

    }

    /**
     * Always true, so comments stay enabled regardless of isReadOnly.
     */
    public boolean isCommentEnabled() {
        return true;
    }

    /**
     * The page value from the adapter goes directly into the offset argument, with the same page
     * size as the first load.
     */
    @Override
    public void onLoadMoreComments(int page) {
        apiClient.getDashboardComments(this, currentUser.userId, post.id, page, pageSize, this::onMoreCommentsLoaded);
    }

    /**
     * A missing "count" is treated as 0, but a missing "comment" key throws. On success it hides
     * the progress view and restores the input, which ends any post in progress.
     */
    private void onCommentsLoaded(JSONObject response) {
        try {
            int count = response.has("count") ? response.getInt("count") : 0;
            String responseData = response.getString("comment");
            Type commentsCollectionType = new TypeToken<ArrayList<Comment>>() {
            }.getType();
            ArrayList<Comment> commentsCollection = new Gson().fromJson(responseData, commentsCollectionType);
            commentsCountView.setText(String.format("%s %s", count, getString(R.string.label_comments)));
            progressView.hide();
            commentLayout.setVisibility(isReadOnly ? View.GONE : View.VISIBLE);
            commentAdapter.setTotalCount(count);
            commentAdapter.setComments(commentsCollection);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Appends the page to the comments already shown and leaves the total count unchanged.
     */
    private void onMoreCommentsLoaded(JSONObject response) {
        try {
            String responseData = response.getString("comment");
            Type commentsCollectionType = new TypeToken<ArrayList<Comment>>() {
            }.getType();
            ArrayList<Comment> commentsCollection = new Gson().fromJson(responseData, commentsCollectionType);
            commentAdapter.appendComments(commentsCollection);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The vote count updates only when the response has it. A missing current_user_rate is read as
     * 0, which shows the not-voted icon.
     */
    private void onVotesLoaded(JSONObject data) {
        try {
            if (data.has("no_of_votes")) {
                post.noOfVotes = data.getInt("no_of_votes");
                votesCountView.setText(String.format("%s %s", post.noOfVotes, getString(R.string.label_votes)));
            }
            post.currentUserRate = data.has("current_user_rate") ? data.getInt("current_user_rate") : 0;
            Drawable voteDrawable = ResourcesCompat.getDrawable(post.currentUserRate == 0 ? getResources() : getResources(), post.currentUserRate == 0 ? R.drawable.ic_vote : R.drawable.ic_vote_active, null);
            voteButton.setCompoundDrawablesWithIntrinsicBounds(voteDrawable, null, null, null);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Asks for up to 15 matching friends starting at offset 0. Errors are ignored, so
     * friendsCallback gets nothing when the search fails.
     */
    @Override
    public void onSearchMembers(String querySearch, FriendsCallback friendsCallback) {
        mentionQuery = querySearch;
        apiClient.searchFriends(this, currentUser.userId, currentUser.userId, querySearch, 0, 15, new UserListCallback<LevelRanking>() {
            @Override
            public void onError(String s) {

            }

            @Override
            public void onSuccess(List<LevelRanking> items) {
                SocialResponseUtils.deliverFriends(items, friendsCallback);
            }
        });
    }

    @Override
    public void onMemberSelected(BasicUserInfo user) {
        taggedFriends.add(user);
        searchFriendsList.setVisibility(View.GONE);
        String name = commentInput.getText().replace(String.format("@%s", mentionQuery), String.format("%s %s", user.firstName, user.lastName));
        commentInput.setText(name);
        commentInput.setSelection(commentInput.getText().length());
    }

    /**
     * Loads the comment into the input and stores its id, which switches submitComment to edit
     * mode.
     */
    @Override
    public void onEditComment(Comment comment) {
        commentInput.setText(comment.commentText);
        editingCommentId = comment.id;
        commentInput.requestFocus();
    }

    @Override
    public void onCommentUserClick(Comment comment) {
        Intent intent = new Intent(this, FriendActivity.class);
        intent.putExtra("FRIEND_ID", String.format("%s", comment.userId));
        startActivity(intent);
    }

    @Override
    public void onMemberRemoved(BasicUserInfo user) {

    }

    /**
     * Removes the comment from the adapter only after the delete request answers; the response
     * body is not read.
     */
    @Override
    public void onDeleteComment(Comment comment) {
        apiClient.deleteDashboardComment(this, currentUser.userId, comment.id, (response) -> removeComment(comment, response));
    }

    private void removeComment(Comment comment, JSONObject data) {
        commentAdapter.removeComment(comment);
    }

    /**
     * Opens ImageViewActivity and passes the value returned by slider.e() under the IMAGE_URL
     * extra.
     */
    @Override
    public void L(com.glide.slider.library.h.a slider) {
        Intent intent = new Intent(this, ImageViewActivity.class);
        intent.putExtra("IMAGE_URL", slider.e());
        startActivity(intent);
    }
}
