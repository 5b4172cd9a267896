/*
 * Shows one group post in full with its paged comments. From it the user can add, edit, delete and
 * rate comments, attach images to a new comment, vote on the post and open its media or link.
 * onCreate reads the post and profile, wires the click listeners and calls showPost, which fills
 * the inflated post layout and, on its first call only, builds the comment list and its view
 * model. Each comment list the view model emits clears the input, refreshes the adapter and
 * reloads the post so the comment count stays current. The post field holds the latest loaded copy
 * and is handed back as the result on back or up navigation.
 */
package com.caltanex.sixthmarketclient.groups;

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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.paging.PagedList;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.glide.slider.library.h.a;
import com.glide.slider.library.h.b_2;
import com.caltanex.apilibrary.CommunityApi;
import com.caltanex.common.models.w.FeedPost;
import com.caltanex.common.models.w.Media;
import com.caltanex.common.models.w.MediaContent;
import com.caltanex.common.models.w.Post;
import com.caltanex.common.models.w.TaggedFriend;
import com.caltanex.common.models.profile.UserProfile;
import com.caltanex.sixthmarketclient.ImageViewActivity;
import com.caltanex.sixthmarketclient.MediaPickerActivity;
import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.account.photo.ProfilePhotoViewModel;
import com.caltanex.sixthmarketclient.binding.PostShareBinding;
import com.caltanex.sixthmarketclient.components.TaggableEditText;
import com.caltanex.sixthmarketclient.media.PictureResult;
import com.caltanex.sixthmarketclient.social.FriendActivity;
import com.caltanex.sixthmarketclient.util.SocialResponseUtils;

import app.dialog.AppUtils;
import app.dialog.PreferencesStore;
import app.core.dialog.listener.CommentActionListener;
import app.dialog.callbacks.FriendsCallback;
import app.dialog.ui.tagging.TagListener;
import app.locale.Resource;
import app.repository.GroupCommentRepository;
import app.core.viewmodel.CommentViewModel;

import kotlin.Unit;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GroupPostDetailActivity extends MediaPickerActivity
        implements a.e_2, CommentActionListener, TagListener {

    /**
     * Not final, so assigning it later leaves REQUEST_CODE unchanged; REQUEST_CODE copies its
     * value of 73 when the class is initialised.
     */
    public static int FLAG_GROUP_POST_DETAIL = 73;
    // the request code its starters (MainActivity, GroupInfoFragment) read
    public static final int REQUEST_CODE = FLAG_GROUP_POST_DETAIL;
    /**
     * Paths of images to send with the next new comment. showSelectedImage or the saveBitmap
     * callback adds to it, and clearAttachment empties it after a new comment is sent or when the
     * user removes the image.
     */
    private final List<String> attachedImages = new ArrayList<>();
    ImageButton btnPost;
    ImageButton btnPostImage;
    TaggableEditText editTextAddComment;
    CommentAdapter commentAdapter;
    LinearLayout layoutAddComment;
    UserProfile profile;
    private RelativeLayout layoutCommentImage;
    private CommentViewModel commentViewModel;
    private FeedPost post;
    private CommunityApi api;
    private PostShareBinding binding;
    private ProfilePhotoViewModel photoViewModel;
    // Id of the comment being edited, 0 when writing a new one
    private Integer editingCommentId = 0;

    private void openUrl(String url) {
        Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(webIntent);
    }

    /**
     * Callback of api.loadPost in onCommentsLoaded, so after each comment change only the count
     * label is redrawn, not the whole post; a commentsCnt of 5 gives "5 " followed by the comments
     * label.
     */
    private void updateCommentCount(FeedPost post) {
        binding.socialButtons.commentsText.setText(String.format(
                "%s %s",
                post.commentsCnt,
                getString(R.string.label_comments)));
    }

    /**
     * Stores the post before rendering so later votes, comment reloads and the back result use
     * this copy; called from onCreate and again from reloadPostIfChanged after a vote.
     */
    private void showPost(FeedPost post) {
        this.post = post;
        binding.socialButtons.commentsText.setText(String.format(
                "%s %s",
                post.commentsCnt,
                getString(R.string.label_comments)));
        binding.socialButtons.votesText.setText(String.format(
                "%s %s",
                post.ratingsCnt,
                getString(R.string.label_votes)));
        binding.postHeader.authorName.setText(String.format(
                "%s %s",
                post.user.firstName,
                post.user.lastName
        ));
        // The link card is shown only when the post has a first media content; otherwise it is
        // hidden and keeps no click listener from this call.
        MediaContent linkPreview = post.getFirstMediaContent();
        binding.shareLayout.setVisibility(linkPreview == null ? View.GONE : View.VISIBLE);
        if (linkPreview != null) {
            binding.shareDescription.setText(linkPreview.description);
            binding.shareUrl.setText(linkPreview.url);
            binding.shareLayout.setOnClickListener(view -> onLinkClick(linkPreview, view));
        }
        // An empty description hides the view, but its text is still set, so a later non-empty
        // reload only needs to flip the visibility.
        binding.postDescription.setVisibility(TextUtils.isEmpty(post.description) ? View.GONE : View.VISIBLE);
        binding.postDescription.setText(Html.fromHtml(post.description));
        Linkify.addLinks(binding.postDescription, Linkify.ALL);
        // The vote icon reflects hasRated, so after a vote triggers a reload the icon switches to
        // the active drawable.
        Drawable drawable = ResourcesCompat.getDrawable(getResources(), post.hasRated ? R.drawable.ic_vote_active : R.drawable.ic_vote, null);
        binding.socialButtons.rateButton.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        binding.postHeader.publishedAtText.setText(AppUtils.formatDate(this, post.publishedAt, "MMM dd | HH:mm"));
        Glide.with(this).load(post.user.profileImageThumb).apply(new RequestOptions().circleCrop().placeholder(R.drawable.placeholder_circle)).into(binding.postHeader.avatarImage);
        // Auto-cycling is stopped and old slides are removed before new ones are added, so
        // re-rendering after a reload doesn't stack duplicate slides.
        binding.slider.setDuration(4000L);
        binding.slider.stopAutoCycle();
        binding.slider.removeAllSliders();
        // The slider is hidden when the post has no media; each media item becomes one slide built
        // from getImageUrl(800) with a center crop.
        binding.slider.setVisibility(post.media.isEmpty() ? View.GONE : View.VISIBLE);
        if (!post.media.isEmpty()) {
            for (Media m : post.media) {
                a sliderView = new b_2(this);
                sliderView.g(m.getImageUrl(800))
                        .k(new RequestOptions().centerCrop())
                        .j(true)
                        .i(this);
                binding.slider.addSlider(sliderView);
            }
        }
        // Runs before setupComments, so tagged friends are shown even though the comment list is
        // set up only once.
        bindTaggedFriends(post.taggedFriendsInfo);
        // Load the comments
        setupComments(post.id);
    }

    private CommentViewModel createCommentViewModel(int postId) {
        ViewModelProvider.Factory factory = new ViewModelProvider.Factory() {
            @Override
            public <T extends ViewModel> T create(Class<T> modelClass) {
                // The repository captures profile.userId, postId and api, so profile and api must
                // already be set; onCreate assigns both before it calls showPost.
                GroupCommentRepository groupCommentRepository = new GroupCommentRepository(GroupPostDetailActivity.this.getApplication(), profile.userId, postId, api);
                // Unchecked cast: the factory ignores modelClass and always builds a
                // CommentViewModel, so it only works when that class is requested.
                return (T) new CommentViewModel(getApplication(), groupCommentRepository);
            }
        };
        // The provider reuses the CommentViewModel already stored for this activity, so the
        // factory runs only the first time. Any later call gets the existing model and keeps its
        // first postId and repository.
        ViewModelProvider provider = new ViewModelProvider(this, factory);
        return provider.get(CommentViewModel.class);
    }

    /**
     * Each click handler calls g(view) before the action and h() in a finally block, so h() runs
     * even when the action throws.
     */
    private void onLinkClick(MediaContent mediaContent, View view) {
        d.d.a.c.a.g(view);
        try {
            openLinkPreview(mediaContent, view);
        } finally {
            d.d.a.c.a.h();
        }
    }

    private void onRemoveImageClick(View view) {
        d.d.a.c.a.g(view);
        try {
            clearImage(view);
        } finally {
            d.d.a.c.a.h();
        }
    }

    private void onPostClick(View view) {
        d.d.a.c.a.g(view);
        try {
            submitComment(view);
        } finally {
            d.d.a.c.a.h();
        }
    }

    private void onAddImageClick(View view) {
        d.d.a.c.a.g(view);
        try {
            openImagePicker(view);
        } finally {
            d.d.a.c.a.h();
        }
    }

    private void onShareClick(View view) {
        d.d.a.c.a.g(view);
        try {
            sharePost(view);
        } finally {
            d.d.a.c.a.h();
        }
    }

    private void onReplyClick(View view) {
        d.d.a.c.a.g(view);
        try {
            focusCommentInput(view);
        } finally {
            d.d.a.c.a.h();
        }
    }

    /**
     * Runs on every list emission, including the first load, so the input is cleared after a
     * successful add or edit and the post is reloaded so the comment count stays current.
     */
    private void onCommentsLoaded(PagedList comments) {
        editTextAddComment.setText("");
        commentAdapter.submitList(comments);
        // Only the count label is refreshed from the reloaded post; the post field itself is not
        // replaced here.
        api.loadPost(this, profile.userId, post.id, this::updateCommentCount);
    }

    private void clearImage(View view) {
        clearAttachment();
    }

    private void submitComment(View view) {
        submitComment();
    }

    private void openImagePicker(View view) {
        pickImage();
    }

    private void sharePost(View view) {
        sharePostToFeed();
    }

    private void focusCommentInput(View view) {
        focusCommentEditText();
    }

    /**
     * Returns Unit so the method reference can serve as the Kotlin function-type callback of
     * saveBitmap; it only records the saved file's path.
     */
    private Unit addImagePath(File file) {
        attachedImages.add(file.getPath());
        return Unit.INSTANCE;
    }

    /**
     * Callback of votePost; the post is reloaded and fully re-rendered only when the vote reports
     * a change, and setupComments then returns early.
     */
    private void reloadPostIfChanged(boolean changed) {
        if (changed) {
            api.loadPost(this, profile.userId, post.id, this::showPost);
        }
    }

    private void openLinkPreview(MediaContent mediaContent, View view) {
        openUrl(mediaContent.url);
    }

    private void setupComments(int postId) {
        // A second showPost call would otherwise attach another divider, adapter and observer to
        // the same list.
        if (commentViewModel != null) {
            return;
        }
        RecyclerView rv = findViewById(R.id.recycler_view_comments);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(layoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(rv.getContext(), layoutManager.getOrientation());
        rv.addItemDecoration(dividerItemDecoration);
        commentAdapter = new CommentAdapter(this, postId);
        commentViewModel = createCommentViewModel(postId);
        // The observer is bound to this activity's lifecycle, so emissions stop once it is
        // destroyed.
        commentViewModel.comments.observe(this, list -> {
            onCommentsLoaded(list);
        });
        rv.setAdapter(commentAdapter);
    }

    /**
     * A null list returns without touching the header, leaving whatever text was there; an empty
     * list clears all four tag labels.
     */
    private void bindTaggedFriends(List<TaggedFriend> friends) {
        if (friends == null) {
            return;
        }
        if (friends.size() > 0) {
            TaggedFriend friend = friends.get(0);

            // With three friends the first is named and andMoreText is formatted with 2, the count
            // of the others; with one friend the "and" labels are blanked and hidden.
            boolean more = friends.size() > 1;
            binding.postHeader.andText.setVisibility(more ? View.VISIBLE : View.GONE);
            binding.postHeader.andMoreText.setVisibility(more ? View.VISIBLE : View.GONE);
            if (more) {
                binding.postHeader.tagWithText.setText(getString(R.string.label_tag_with));
                binding.postHeader.andText.setText(getString(R.string.label_and));
                binding.postHeader.andMoreText.setText(String.format(getString(R.string.label_tag_and_more), (friends.size() - 1)));
            } else {
                binding.postHeader.tagWithText.setText(getString(R.string.label_tag_with));
                binding.postHeader.andText.setText("");
                binding.postHeader.andMoreText.setText("");
            }
            binding.postHeader.taggedFriendText.setText(String.format("%s %s",
                    friend.firstName,
                    friend.lastName)
            );
        } else {
            binding.postHeader.andText.setText("");
            binding.postHeader.andMoreText.setText("");
            binding.postHeader.tagWithText.setText("");
            binding.postHeader.taggedFriendText.setText("");
        }
    }

    private void focusCommentEditText() {
        editTextAddComment.requestFocus();
    }

    /**
     * Fed by photoViewModel's profile result; a picked file adds its path at once, while a
     * bitmap-only result is saved first and its path added through addImagePath.
     */
    private void showSelectedImage(Resource<PictureResult> imageResource) {
        PictureResult bitmapResult = imageResource.getData();
        if (bitmapResult != null) {
            if (bitmapResult.getFile() != null) {
                attachedImages.add(bitmapResult.getFile().getPath());
            } else {
                photoViewModel.saveBitmap(
                        bitmapResult.getBitmap(),
                        "group_post",
                        this::addImagePath);
            }
            // The preview is shown as soon as a result arrives; Glide loads the bitmap without
            // disk caching since it is a one-off local image.
            layoutCommentImage.setVisibility(View.VISIBLE);

            ImageView ivCommentImage = findViewById(R.id.ivCommentImage);
            ivCommentImage.setVisibility(View.VISIBLE);

            Glide.with(this)
                    .load(bitmapResult.getBitmap())
                    .apply(new RequestOptions()
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.NONE))
                    .into(ivCommentImage);
        }
    }

    /**
     * The error is cleared first so a prior empty-text error does not stay after a valid submit.
     */
    private void submitComment() {
        editTextAddComment.setError(null);
        // Whitespace-only text counts as empty and is rejected before any request is made.
        if (TextUtils.isEmpty(editTextAddComment.getText().trim())) {
            editTextAddComment.setError(getString(R.string.label_post_comment_empty));
            return;
        }
        // A nonzero id means onEditComment put an existing comment in the input; the edit sends
        // text only, then resets to 0 so the next submit adds a new comment.
        if (editingCommentId.intValue() != 0) {
            commentViewModel.editComment(editingCommentId, editTextAddComment.getText());
            editingCommentId = 0;
        } else {
            // A copy is passed because clearAttachment empties attachedImages right after this
            // call.
            commentViewModel.addComment(editTextAddComment.getText(), new ArrayList<>(attachedImages));
            clearAttachment();
        }
    }

    private void pickImage() {
        showImageSourceDialog();
    }

    private void clearAttachment() {
        attachedImages.clear();
        layoutCommentImage.setVisibility(View.GONE);
    }

    /**
     * Reached from the rate button through onShareClick and sharePost; the post is voted on and
     * reloaded only if the vote reports a change.
     */
    private void sharePostToFeed() {
        api.votePost(this, profile.userId, post, this::reloadPostIfChanged);
    }

    @Override
    public void onDeleteComment(Post post) {
        commentViewModel.deleteComment(post);
    }

    /**
     * Opens the full-screen image view, passing the value slider.e() returns under "IMAGE_URL".
     */
    @Override
    public void L(a slider) {
        Intent activity = new Intent(this, ImageViewActivity.class);
        activity.putExtra("IMAGE_URL", slider.e());
        startActivity(activity);
    }

    @Override
    public void onTagTextChanged(Editable s) {

    }

    /**
     * Without a group id the lookup returns without ever invoking the callback, so no suggestions
     * appear; otherwise the search is scoped to the post's group and the current user.
     */
    @Override
    public void searchTaggableFriends(String name, FriendsCallback callback) {
        if (post.groupId == null)
            return;
        CommunityApi.getInstance()
                .searchGroupFriends(
                        this,
                        post.groupId,
                        profile.userId,
                        name,
                        call -> SocialResponseUtils.parseUsersResponse(call, callback));
    }

    /**
     * Loads the comment's text into the input and remembers its id, so the next submitComment
     * edits it instead of adding a new comment.
     */
    @Override
    public void onEditComment(Post post) {
        editTextAddComment.setText(post.description);
        editingCommentId = post.id;
        editTextAddComment.requestFocus();
    }

    /**
     * Returns the latest post as RESULT_OK, so the caller can refresh its copy with any new votes
     * or comment counts; up navigation routes here too.
     */
    @Override
    public void onBackPressed() {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("EXTRA_POST", post);
        setResult(RESULT_OK, resultIntent);
        super.onBackPressed();
    }

    /**
     * Order matters: api, profile and post must be set and the post layout inflated before
     * showPost, since it reads the binding and creates the comment view model from them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        d.d.a.c.a.i(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_detail);
        photoViewModel = new ViewModelProvider(this).get(ProfilePhotoViewModel.class);
        // Every picked or captured image result from the media picker flows into
        // showSelectedImage.
        photoViewModel.getProfileResult().observe(this, imageResource -> showSelectedImage(imageResource));

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        api = CommunityApi.getInstance();
        attachedImages.clear();
        profile = PreferencesStore.getProfile(this);
        post = (FeedPost) getIntent().getSerializableExtra("EXTRA_POST");
        // The post layout is inflated into the fragment_post container and attached at once, so
        // binding views live inside this screen.
        binding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.list_item_post, findViewById(R.id.fragment_post), true);
        ImageView imgCommentAvatar = findViewById(R.id.imgCommentAvatar);
        editTextAddComment = findViewById(R.id.editTextAddComment);
        btnPost = findViewById(R.id.btnPost);
        btnPostImage = findViewById(R.id.btnPostImage);
        layoutAddComment = findViewById(R.id.layoutAddComment);
        layoutCommentImage = findViewById(R.id.layoutCommentImage);
        ImageButton btnPostRemoveImage = findViewById(R.id.btnCommentImageRemove);

        // The comment input appears only when the caller allows writing (default true) and the
        // post itself allows comments.
        boolean canWrite = getIntent().getBooleanExtra("EXTRA_CAN_WRITE_COMMENT", true);
        layoutAddComment.setVisibility(canWrite && post.isCommentAllowed ? View.VISIBLE : View.GONE);
        layoutCommentImage.setVisibility(View.GONE);
        binding.postHeader.menuAnchor.setVisibility(View.GONE);
        btnPostRemoveImage.setOnClickListener(view -> onRemoveImageClick(view));
        btnPost.setOnClickListener(view -> onPostClick(view));
        btnPostImage.setOnClickListener(view -> onAddImageClick(view));
        binding.socialButtons.rateButton.setOnClickListener(view -> onShareClick(view));
        binding.socialButtons.commentButton.setOnClickListener(view -> onReplyClick(view));
        // INVISIBLE, not GONE, so the extra button keeps its space in the social button row.
        binding.socialButtons.extraButton.setVisibility(View.INVISIBLE);
        editTextAddComment.setTagListener(this);
        Glide.with(this)
                .load(profile.profileImageThumb)
                .apply(new RequestOptions()
                        .circleCrop()
                        .placeholder(R.drawable.placeholder_circle))
                .into(imgCommentAvatar);
        showPost(post);
    }

    /**
     * Each lifecycle override calls its hook before the super call.
     */
    @Override
    protected void onDestroy() {
        d.d.a.c.a.k(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        d.d.a.c.a.v(this);
        super.onPause();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        d.d.a.c.a.w(this);
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onPostResume() {
        d.d.a.c.a.x(this);
        super.onPostResume();
    }

    @Override
    protected void onRestart() {
        d.d.a.c.a.A(this);
        super.onRestart();
    }

    @Override
    protected void onResume() {
        d.d.a.c.a.B(this);
        super.onResume();
    }

    @Override
    protected void onStart() {
        d.d.a.c.a.C(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        d.d.a.c.a.D(this);
        super.onStop();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onRateComment(Post post) {
        commentViewModel.rateComment(post);
    }

    /**
     * The author id is sent as a string extra under "FRIEND_ID".
     */
    @Override
    public void onCommentUserClick(Post post) {
        Intent intent = new Intent(this, FriendActivity.class);
        intent.putExtra("FRIEND_ID", String.format("%s", post.user.id));
        startActivity(intent);
    }
}
