/*
 * Shows another user's profile screen, with their details, friendship button, credit stats, badges
 * and a paginated feed of their posts. onCreate starts several separate asynchronous API calls,
 * and each callback fills in one section: bindProfile, bindPersonalStatus, bindUserStats,
 * loadBadges, and loadFeed, which endless scrolling calls again. The feed shares three pieces of
 * state: the feedData.feed list, the adapter and paginationCursor. appendFeed must run before the
 * cursor moves forward. Post actions from the feed adapter come back through the PostActionHandler
 * methods, which open other activities or dialogs. Friendship changes redraw the button through
 * updateFriendButton.
 */
package com.caltanex.sixthmarketclient.social;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.AppUtils;
import app.dialog.DialogHelper;
import app.dialog.IconGlyphs;
import app.dialog.SessionManager;
import app.dialog.callbacks.ApiCallback;
import sxc.core.utils.listeners.DashboardListener;
import com.appkit.common.listeners.FeedCallback;
import app.dialog.callbacks.PostActionHandler;
import app.ui.dialog.EndlessScrollListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import app.tracing.agent.callback.ActivityTracer;
import com.caltanex.apilibrary.DashboardApi;
import com.caltanex.apilibrary.CaltaNexApi;
import com.caltanex.common.models.profile.CreditSummary;
import com.caltanex.common.models.profile.ProfileDetails;
import com.caltanex.common.models.profile.UserProfile;
import com.caltanex.common.models.profile2.Badge;
import com.caltanex.common.models.profile2.Feed;
import com.caltanex.common.models.profile2.Post;
import com.caltanex.common.models.profile2.UserProfile2;
import com.caltanex.sixthmarketclient.BadgeAdapter;
import com.caltanex.sixthmarketclient.MainActivity;
import com.caltanex.sixthmarketclient.MediaPickerActivity;
import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.RemoteConfigRepository;
import com.caltanex.sixthmarketclient.WebViewActivity;
import com.caltanex.sixthmarketclient.smartvoucher.SmartVoucherActivity;
import com.caltanex.sixthmarketclient.util.DateUtils;
import com.caltanex.sixthmarketclient.util.UiHelper;

import lombok.SneakyThrows;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendActivity extends MediaPickerActivity implements DashboardListener, PostActionHandler {

    /**
     * Feed list. It gets its adapter from the first successful feed page in appendFeed, not in
     * onCreate.
     */
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private FeedAdapter adapter;
    /**
     * Signed-in user from SessionManager. Its userId is sent with every API call, and its name and
     * thumbnail fill the new-post header.
     */
    UserProfile currentUser;
    /**
     * Profile owner's id. It starts as the FRIEND_ID extra, and bindProfile replaces it with the
     * server's user_id, so calls made after the profile arrives use the server value.
     */
    String friendId;
    /**
     * Number of posts asked for per feed request.
     */
    int pageSize = 10;
    /**
     * Id of the last post received so far, sent as the cursor for the next page. It stays null
     * until a non-empty page arrives, and appendFeed relies on that null to know it must build the
     * adapter.
     */
    private String paginationCursor = null;

    private CaltaNexApi apiClient;
    Button addFriendButton;
    /**
     * Set from the profile response's optional is_readonly flag; false when the flag is absent.
     */
    private boolean isReadOnly = false;
    private Feed feedData;
    private ProfileDetails userProfile;
    /**
     * Voucher ids read from the fake_cards remote-config entry. They stay null until the fetch
     * succeeds, and while null, onOpenVoucher treats no voucher as listed.
     */
    private String[] fakeCardIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The tracer hook runs before super, the same order used by every lifecycle override in
        // this class.
        ActivityTracer.onCreate(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The add-friend button check below calls friendId.equals, so this extra has to be
        // present.
        friendId = getIntent().getStringExtra("FRIEND_ID");

        apiClient = CaltaNexApi.getInstance();
        currentUser = SessionManager.getUser(this);

        feedData = new Feed();
        recyclerView = findViewById(R.id.recycler_view);

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // Every load-more event simply calls loadFeed, which reads the current paginationCursor,
        // so the page and count arguments are not used.
        EndlessScrollListener endlessScrollListener = new EndlessScrollListener(layoutManager){
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                loadFeed();
            }
        };
        recyclerView.addOnScrollListener(endlessScrollListener);

        addFriendButton = findViewById(R.id.btnFriendAdd);
        // The button is hidden on the user's own profile, since there is no one to befriend there.
        addFriendButton.setVisibility(friendId.equals(currentUser.userId)?View.GONE : View.VISIBLE);

        TextView tvFriendsCount = findViewById(R.id.txtFriendsCount);

        TextView tvUsername = findViewById(R.id.textNewPostUsername);
        tvUsername.setText(String.format("%s %s", currentUser.firstname, currentUser.lastname));
        ImageView ivAvatar = findViewById(R.id.imgNewPostAvatar);

        Glide
                .with(this)
                .load(currentUser.profileImageThumb)
                .apply(
                        new RequestOptions()
                                .circleCrop()
                                .placeholder(R.drawable.placeholder_circle)
                )
                .into(ivAvatar);
        // Profile fetch failure is fatal to the screen: the error dialog's button closes the
        // activity.
        apiClient.getFriendProfile(this, currentUser.userId, friendId, new ApiCallback() {

            @Override
            public void onError(String response) {
                DialogHelper.showOneButtonDialog(
                        FriendActivity.this,
                        UiHelper.getStringOrKey(FriendActivity.this, response),
                        getString(R.string.label_ok),
                        R.drawable.ic_alert,
                        dialog -> {
                            dialog.cancel();
                            finish();
                        }
                );
            }

            @Override
            public void onSuccess(JSONObject data) throws JSONException {
                bindProfile(data);
            }
        });

        apiClient.getPersonalStatus(this, currentUser.userId, friendId, (JSONObject data) -> {
            bindPersonalStatus(data);
        });

        apiClient.getCreditSummary(this, currentUser.userId, friendId, (CreditSummary data) -> {
            bindUserStats(data);
        });

        // Friend count is requested with the signed-in user's id alone.
        DashboardApi.getInstance().getFriendsCount(this, currentUser.userId, (Integer friendsCount) -> {
            tvFriendsCount.setText(String.format("%s", friendsCount));
        });

        apiClient.getUserBadges(this, currentUser.userId, friendId, (JSONObject data) ->{
            loadBadges(data);
        });

        loadFeed();

        // bindNewPostHeader sets the same header name and avatar as the code above and also wires
        // the comment box click.
        bindNewPostHeader();
        loadFakeCardsConfig();
    }

    /**
     * Parses the badge response and shows the badges in a horizontal list. The response's "data"
     * field holds a JSON array string, decoded with Gson into Badge[].
     */
    private void loadBadges(JSONObject data) throws JSONException {
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Gson cannot read the server's date strings by default, so Date fields are parsed with
        // the pattern of DateUtils.formatter.
        gsonBuilder.registerTypeAdapter(Date.class, new JsonDeserializer<Date>() {
            @Override
            public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
                return DateUtils.formatter.parse(DateUtils.formatter.getPattern(), json.getAsString());
            }
        });

        Gson gson = gsonBuilder.create();

        Badge[] badges = gson.fromJson(data.getString("data"), Badge[].class);

        BadgeAdapter ba = new BadgeAdapter(badges, false);

        RecyclerView rv_badge = findViewById(R.id.recyclerViewBadges);
        LinearLayoutManager l = new LinearLayoutManager(this);
        l.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_badge.setLayoutManager(l);
        // Fixed size lets RecyclerView skip re-measuring the list when adapter content changes.
        rv_badge.setHasFixedSize(true);

        rv_badge.setAdapter(ba);
    }

    /**
     * Adds a fetched page to the shared feed list and refreshes the view. The caller advances
     * paginationCursor only after this returns, so on the first page the cursor is still null
     * here. While no non-empty page has arrived, each call builds a fresh adapter over the same
     * list.
     */
    private void appendFeed(ArrayList<Post> feed){
        feedData.feed.addAll(feed);

        // first attempt to load more items must create the adapter
        if( paginationCursor == null ) {
            adapter = new FeedAdapter(feedData.feed, currentUser, this);
            recyclerView.setAdapter(adapter);
        }
        else{
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Opens a shared voucher from the numbers in its page URL. For example, if the extracted
     * numbers are [15, 8, 3], offer 15 from offerer 8 opens. A URL with fewer than two numbers
     * does nothing.
     */
    private void handleVoucherShare(Post item){
        // parse url to extract voucher info
        List<String> vinfo = UiHelper.extractNumbers(item.contentShare.pageUrl);
        if( vinfo.size() > 1 )
            openSmartVoucher(Integer.parseInt(vinfo.get(0)), Integer.parseInt(vinfo.get(1)));
    }

    /**
     * Fetches the full dashboard entry for a shared wall post, then opens it through showWallPost.
     */
    private void openWallPost(Post item){
        DashboardApi.getInstance().getDashboardFeedDetails(
                this,
                currentUser.userId,
                item.id,
                (JSONObject feedDetails) -> showWallPost(feedDetails)
        );
    }

    @Override
    public void onOpenPost(Post item) {
        Intent intent = new Intent(this, PostDetailActivity.class);
        // Post is sent whole as an extra, so it must be serialisable through the Intent.
        intent.putExtra("EXTRA_POST", item);
        startActivity(intent);
    }

    @Override
    public void onOpenVoucher(Post item) {
        // Opens the voucher only when its id is not in the fake_cards list. The seller argument is
        // a fixed number, not read from the post.
        if( fakeCardIds == null || !Arrays.asList(fakeCardIds).contains(item.voucherId) )
            openSmartVoucher(Integer.parseInt(item.voucherId), 52269);
    }

    @Override
    public void onEditPost(Post item) {
        // edit current post
        Intent intent = new Intent(this, SocialPostActivity.class);
        intent.putExtra("EXTRA_FEED", item);
        // Request code 7002 is shared with onCreateNewPost, and onActivityResult matches on it.
        startActivityForResult(intent, 7002);
    }

    @Override
    public void onRemovePost(Post item) {
    }

    @Override
    public void onReportPost(Post item) {
    }

    @Override
    public void onPostSent() {
    }

    @Override
    public void onOpenSharedLink(Post item){
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("URL", item.contentShare.url);
        startActivity(intent);
    }

    @Override
    public void onShowRatings(Post item) {
        // Fetches everyone who voted on the post and lists them in a dialog through
        // showRatedUsers.
        DashboardApi.getInstance().getAllVotes(this, currentUser.userId, item.id, (JSONObject allVote) -> showRatedUsers(allVote));
    }

    @Override
    public void onFeedRefresh(){
    }

    @Override
    public void onOpenSharedContent(Post item) {
        // Only voucher and wall-post shares have a handler. Every other object type is ignored.
        switch( item.objectType ) {
            case VOUCHER:
                handleVoucherShare(item);
                break;
            case WALLPOST:
                openWallPost(item);
                break;

            default:
                break;
        }
    }

    @Override
    public void onOpenUserProfile(Post item) {
        Intent intent = new Intent(this, FriendActivity.class);
        // Formatting with %s turns the id, whatever its type, into the String that onCreate reads
        // from FRIEND_ID.
        intent.putExtra("FRIEND_ID", String.format("%s", item.userInfo.id));

        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // After a successful edit or new post, the user returns to MainActivity instead of this
        // screen. CLEAR_TOP removes the activities above an existing MainActivity in the task, and
        // finish closes this one as well.
        if(requestCode == 7002 && resultCode == RESULT_OK){
            // return to home page
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up in the toolbar behaves exactly like the back button.
        onBackPressed();
        return true;
    }

    /**
     * Opens the profile owner's thumbnail in the image viewer. userProfile is set by bindProfile,
     * and the avatar listener that calls this is only attached there. A null thumbnail does
     * nothing.
     */
    private void showProfileImage(){
        if( userProfile.profileImageThumb != null )
            UiHelper.Companion.openImageViewer(this, userProfile.profileImageThumb);
    }

    /**
     * Lombok's SneakyThrows lets JSONException pass through without a throws clause.
     */
    @SneakyThrows
    private void showWallPost(JSONObject KPost){
        // Only the first post in the "post" array is used. An empty array opens nothing.
        JSONArray posts = KPost.getJSONArray("post");

        if (posts.length() > 0) {
            JSONObject p = posts.getJSONObject(0);

            Gson gson = new Gson();

            Post post = gson.fromJson(p.toString(), Post.class);

            onOpenPost(post);
        }
    }
    /**
     * Opens the profile of the voter tapped in the dialog and then dismisses the dialog. A null
     * item leaves the dialog open and does nothing.
     */
    private void onRatedUserSelected(FriendAdapter ad, DialogInterface dialog, int which){
        UserProfile2 friend = ad.getItem(which);
        if( friend != null ) {
            Intent intent = new Intent(this, FriendActivity.class);
            intent.putExtra("FRIEND_ID", String.format("%s", friend.id));

            startActivity(intent);
            dialog.dismiss();
        }
    }

    @SneakyThrows
    private void showRatedUsers(JSONObject data){
        // show list of users who rated this post
        Gson g = new Gson();
        // The "users_rated" field holds a JSON array string of voter profiles.
        UserProfile2[] friends = g.fromJson(data.getString("users_rated"), UserProfile2[].class);

        AlertDialog.Builder builder =
                new AlertDialog.Builder(this);

        FriendAdapter ad = new FriendAdapter(this, friends);

        builder.setNegativeButton(R.string.label_ok,
                (dialog, which) -> {
                    dialog.dismiss();
                });

        // Passing the adapter into the handler lets it map the tapped position back to a
        // UserProfile2.
        builder.setAdapter(ad, (dialog, which) -> onRatedUserSelected(ad, dialog, which));

        builder.show();
    }

    private void onAvatarClick(View v){
        showProfileImage();
    }
    /**
     * Static click wrapper that brackets the avatar handler with tracer enter and exit. Because of
     * the finally block, the exit is recorded even if the handler throws. The two wrappers below
     * follow the same pattern.
     */
    private static void clickAvatar(FriendActivity activity, View view) {
        ActivityTracer.onClickEnter(view);
        try {
            activity.onAvatarClick(view);
        }
        finally {
            ActivityTracer.onClickExit();
        }
    }
    /**
     * Shows the friended state after a successful add. The response content is ignored.
     */
    private void showFriendedState(JSONObject data){
        updateFriendButton(1, 0, 0);
    }
    /**
     * Shows the add-friend state after an unfriend. The response content is ignored.
     */
    private void showNotFriendState(JSONObject data){
        updateFriendButton(0,0,0);
    }
    /**
     * Chooses the server call from the friendship state that was captured when the button was last
     * drawn. With no friendship, a pending incoming request (respond 1) is accepted through
     * updateFriendship "1"; otherwise a new request is sent. An existing friend is removed with
     * updateFriendship "0". A friended value other than 0 or 1 does nothing.
     */
    private void handleFriendAction(int friended, int sent, int respond){
        if (friended == 0) {

            // user is not your friend. can be add, request has been sent, or respond to request
            if ( respond == 1 )
                apiClient.updateFriendship(this, currentUser.userId, friendId, "1", (JSONObject data) -> showFriendedState(data));
            else {
                apiClient.sendFriendRequest(this, currentUser.userId,friendId, new ApiCallback(){

                    @Override
                    public void onError(String response) {
                        // A failed request shows an error but keeps the screen open and the button
                        // unchanged.
                        DialogHelper.showOneButtonDialog(
                                FriendActivity.this,
                                UiHelper.getStringOrKey(FriendActivity.this, response),
                                getString(R.string.label_ok),
                                R.drawable.ic_alert,
                                dialog -> {
                                    dialog.cancel();
                                }
                        );
                    }

                    @Override
                    public void onSuccess(JSONObject data) {
                        // A request that succeeds is shown as pending: not friended, sent.
                        updateFriendButton(0, 1, 0);
                    }
                });
            }
        } else if (friended == 1) {
            apiClient.updateFriendship(this, currentUser.userId, friendId, "0", (JSONObject data) -> showNotFriendState(data));
        }
    }

    private static void clickFriendButton(FriendActivity activity, int friended, int sent, int respond, View view) {
        ActivityTracer.onClickEnter(view);
        try {
            activity.handleFriendButton(friended, sent, respond, view);
        }
        finally {
            ActivityTracer.onClickExit();
        }
    }
    private static void clickNewPostComment(FriendActivity activity, View view) {
        ActivityTracer.onClickEnter(view);
        try {
            activity.onCreateNewPost(view);
        }
        finally {
            ActivityTracer.onClickExit();
        }
    }

    /**
     * Called from clickFriendButton; the view argument is not used.
     */
    private void handleFriendButton(int friended, int sent, int respond, View v){
        handleFriendAction(friended, sent, respond);
    }

    /**
     * Redraws the friend button for the given state and rebinds its click handler with these same
     * three values, so every redraw replaces the previous listener. Friended takes priority over
     * sent, and sent over respond. For example, (0,1,0) gives the accent background, primary text
     * colour, the request-sent label and a disabled button, while (0,0,1) gives the clear accent
     * background, dark text and the respond label.
     */
    private void updateFriendButton( int friended, int sent, int respond ){

        Drawable background = ResourcesCompat.getDrawable(getResources(),
                friended == 1 ? R.drawable.button_rounded_primary
                : (sent == 1 ? R.drawable.button_rounded_accent : R.drawable.button_rounded_accent_clear), null);

        addFriendButton.setBackground(background);
        addFriendButton.setTextColor( getResources().getColor( (friended == 1 || sent == 1)?R.color.colorPrimaryText : R.color.colorPrimaryDark ));
        addFriendButton.setOnClickListener((View v)->{
            clickFriendButton(FriendActivity.this, friended, sent, respond, v);
        });

        //show pending request
        if( sent == 1 && friended == 0 ) addFriendButton.setEnabled(false);

        String btnLabel = friended == 1? getString(R.string.label_remove_from_friends)
                            : sent == 1 ? getString(R.string.label_personal_request_sent)
                            : respond == 1 ? getString(R.string.label_respond_to_request)
                            : getString(R.string.label_add_to_friends);


        addFriendButton.setText(btnLabel);
    }

    /**
     * Binds the profile response: name, avatar, detail fields, icon glyphs and the new-post
     * composer's visibility. It throws JSONException if is_friend, user_id or user_info is
     * missing.
     */
    private void bindProfile(JSONObject data) throws JSONException {
        TextView tvUsername = findViewById(R.id.textUsername);
        ImageView ivAvatar = findViewById(R.id.imgHomeAvatar);
        ivAvatar.setOnClickListener((View v)->{
            clickAvatar(FriendActivity.this, v);
        });

        TextView tvFriendBirthday = findViewById(R.id.txtFriendBirthday);
        TextView tvFriendProfession = findViewById(R.id.txtFriendProfession);
        TextView tvFriendLocation = findViewById(R.id.txtFriendLocation);
        TextView tvFriendRelationship = findViewById(R.id.txtFriendRelationship);
        TextView tvFriendGender = findViewById(R.id.txtFriendGender);
        TextView tvFriendHobby = findViewById(R.id.txtFriendHobby);

        TextView tvIconUserLevel = findViewById(R.id.txtIconUserLevel);
        // All three stat icons use the same icon font. It is loaded once per view, with the same
        // position argument each time.
        final int F_Icon = AppUtils.defaultPosition;
        Typeface tf = AppUtils.loadTypeface(this, F_Icon);
        tvIconUserLevel.setTypeface(tf);
        tvIconUserLevel.setText(String.format("%s", IconGlyphs.glyphLowerX));

        TextView tvIconPointsAvailable = findViewById(R.id.txtIconPointsAvailable);
        tf = AppUtils.loadTypeface(this, F_Icon);
        tvIconPointsAvailable.setTypeface(tf);
        tvIconPointsAvailable.setText(String.format("%s", IconGlyphs.glyphLowerY));

        TextView tvIconFriendsCount = findViewById(R.id.txtIconFriendsCount);
        tf = AppUtils.loadTypeface(this, F_Icon);
        tvIconFriendsCount.setTypeface(tf);
        tvIconFriendsCount.setText(String.format("%s", IconGlyphs.glyphG));

        // has() is checked first because is_readonly is optional and getBoolean would throw if it
        // were missing.
        isReadOnly = data.has("is_readonly") && data.getBoolean("is_readonly");
        int isFriend = data.getInt("is_friend");
        // The composer appears only when the viewer is a friend and the profile is not read-only.
        findViewById(R.id.layout_new_post_inner).setVisibility(isFriend == 0 || isReadOnly ? View.GONE : View.VISIBLE);

        // The server's id replaces the intent's id for every later call that reads friendId.
        friendId = data.getString("user_id");
        Gson g = new Gson();
        userProfile = g.fromJson(data.getString("user_info"), ProfileDetails.class);

        tvUsername.setText(String.format("%s %s", userProfile.firstName, userProfile.lastName));

        Glide
                .with(this)
                .load(userProfile.profileImageThumb)
                .apply(
                        new RequestOptions()
                                .circleCrop()
                                .placeholder(R.drawable.placeholder_circle)
                )
                .into(ivAvatar);

        if (userProfile.dateOfBirth != null)
            tvFriendBirthday.setText(userProfile.dateOfBirth.formatDate("yyyy-MM-dd"));

        // Only the first job entry is shown. An empty list leaves the profession text unchanged.
        if (!userProfile.jobDetails.isEmpty())
            tvFriendProfession.setText(userProfile.jobDetails.get(0).description);

        // Gender codes m, f and n map to localised labels. A null or any other value leaves the
        // field empty.
        String gender = "";
        if (userProfile.gender != null) {
            switch (userProfile.gender) {
                case "m":
                    gender = getString(R.string.label_gender_male);
                    break;
                case "f":
                    gender = getString(R.string.label_gender_female);
                    break;
                case "n":
                    gender = getString(R.string.label_gender_not_specified);
                    break;
            }
        }

        tvFriendGender.setText(gender);
        tvFriendLocation.setText(userProfile.country);
        tvFriendRelationship.setText(userProfile.relationship);
        tvFriendHobby.setText(userProfile.hobbies);
    }

    /**
     * Reads the "personal" object. All three flags are required, and the getInt calls throw if one
     * is missing.
     */
    @SneakyThrows
    private void bindPersonalStatus(JSONObject data){
        updateFriendButton(data.getJSONObject("personal").getInt("is_friend"),
                data.getJSONObject("personal").getInt("is_sent"),
                data.getJSONObject("personal").getInt("is_respond"));
    }

    /**
     * Shows the level and points from the credit summary as plain text.
     */
    private void bindUserStats(CreditSummary data){
        TextView tvPointsAvailable = findViewById(R.id.txtPointsAvailable);
        TextView tvUserLevel = findViewById(R.id.txtUserLevel);

        tvUserLevel.setText(String.format("%s", data.userLevel));
        tvPointsAvailable.setText(String.format("%s", data.points));
    }

    /**
     * Fills the new-post header with the signed-in user's name and avatar, and opens the post
     * composer when the comment box is tapped.
     */
    private void bindNewPostHeader(){
        TextView tvUsername = findViewById(R.id.textNewPostUsername);
        tvUsername.setText(String.format("%s %s", currentUser.firstname, currentUser.lastname));
        ImageView ivAvatar = findViewById(R.id.imgNewPostAvatar);

        Glide
                .with(this)
                .load(currentUser.profileImageThumb)
                .apply(
                        new RequestOptions()
                                .circleCrop()
                                .placeholder(R.drawable.placeholder_circle)
                )
                .into(ivAvatar);

        // add function to comment edit text
        findViewById(R.id.editTextAddComment).setOnClickListener((View v) -> {
            clickNewPostComment(FriendActivity.this,v);
        });
    }

    /**
     * Fetches remote config asynchronously. onFakeCardsConfig reads the result in the callback.
     */
    private void loadFakeCardsConfig(){
        RemoteConfigRepository r = new RemoteConfigRepository();

        r.fetchConfig(configTask -> {
            onFakeCardsConfig(r, configTask);
        });
    }
    /**
     * On success, the comma-separated fake_cards value is split into ids, so "12,40" becomes
     * ["12","40"]. On failure fakeCardIds keeps its previous value, which is null unless an
     * earlier fetch succeeded.
     */
    private void onFakeCardsConfig(RemoteConfigRepository r, Task configTask) {
        if (configTask.isSuccessful()) {
            String config = r.getConfig().getString("fake_cards");
            fakeCardIds = config.split(",");
        }
    }

    /**
     * Requests the next page of the profile owner's feed, starting after paginationCursor, which
     * is null for the first page. The call reads friendId at call time, so the first load in
     * onCreate uses the intent's id.
     */
    private void loadFeed(){
        DashboardApi.getInstance().getDashboardFeeds(
                this,
                currentUser.userId,
                friendId,
                paginationCursor,
                pageSize,
                true,
                new FeedCallback<Post>() {
                    @Override
                    public void onError(String e) {

                    }

                    @Override
                    public void onSuccess(ArrayList<Post> feed) {
                        // refresh ui form data
                        appendFeed(feed);

                        // The cursor moves only after appendFeed, and only for non-empty pages. An
                        // empty page leaves it unchanged.
                        if(!feed.isEmpty())
                            paginationCursor = feed.get(feed.size()-1).id;
                    }
                });
    }

    /**
     * Builds a draft post addressed to the profile owner, with the signed-in user's name as
     * author, and opens the composer in new mode. Request code 7002 makes a successful post return
     * to MainActivity through onActivityResult.
     */
    public void onCreateNewPost(View v){
        Post post = new Post();
        post.userInfo = new UserProfile2();

        post.toId = friendId;

        post.linkType = 0;

        post.privacySetting = 3;

        post.userInfo.profileImageThumb = "";
        post.userInfo.firstName = currentUser.firstname;
        post.userInfo.lastName = currentUser.lastname;

        post.shareType = null;

        post.description = "";

        Intent intent = new Intent(this, SocialPostActivity.class);
        intent.putExtra("EXTRA_FEED", post);
        intent.putExtra("EXTRA_NEW", true);
        startActivityForResult(intent, 7002);
    }

    /**
     * Opens the smart-voucher screen for one offer. The second argument is passed under the
     * SELLER_ID extra.
     */
    public void openSmartVoucher(int offerId, int offererId ){
        Intent intent = new Intent(this, SmartVoucherActivity.class);
        intent.putExtra("OFFER_ID", offerId);
        intent.putExtra("SELLER_ID", offererId);
        startActivity(intent);
    }

    @Override
    protected void onStart() {
        // The tracer hook is called before super here too, as in every lifecycle override.
        ActivityTracer.onStart(this);
        super.onStart();
    }
    @Override
    protected void onResume() {
        ActivityTracer.onResume(this);
        super.onResume();
    }
    @Override
    protected void onRestart() {
        ActivityTracer.onRestart(this);
        super.onRestart();
    }
    @Override
    protected void onPause() {
        ActivityTracer.onPause(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        ActivityTracer.onStop(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        ActivityTracer.onDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onPostCreate(Bundle aSavedInstanceState) {
        ActivityTracer.onPostCreate(this);
        super.onPostCreate(aSavedInstanceState);
    }

    @Override
    protected void onPostResume() {
        ActivityTracer.onPostResume(this);
        super.onPostResume();
    }
}
