/*
 * Shows the user's messaging channels when the signed-in profile has the orange flag. Otherwise it
 * offers an upgrade dialog that leads to OrangeActivity and closes this screen. onCreate loads the
 * profile and registers observers on ChannelViewModel's LiveData for resource events, the access
 * check and the channel list. It then asks the view model to load before running its own orange
 * check. Every channel opening starts StyledMessagesActivity with request code 3001, whether it
 * comes from a row tap, an intent extra or a newly created channel, and an OK result from that
 * screen reloads the list.
 */
package com.caltanex.sixthmarketclient.messages;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelLazy;

import com.caltanex.common.models.offers.CheckOrangeModel;
import com.caltanex.common.models.profile.UserProfile;
import com.caltanex.sixthmarketclient.MediaPickerActivity;
import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.ViewIds;
import com.caltanex.sixthmarketclient.handlers.ResourceHandler;
import com.caltanex.sixthmarketclient.messages.chat.ChannelViewModel;
import com.caltanex.sixthmarketclient.messages.create.CreateChannelActivity;
import com.caltanex.sixthmarketclient.orange.OrangeActivity;
import com.caltanex.sixthmarketclient.widget.SxcProgressFullScreenView;

import app.dialog.DialogHelper;
import app.dialog.SessionManager;
import app.locale.Resource;

import kotlin.Lazy;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ChannelListActivity extends MediaPickerActivity {

    /**
     * Set in onCreate from SessionManager; initChannelLoad reads it, so it must not run before
     * onCreate assigns it.
     */
    private UserProfile user;

    public static final Companion COMPANION = new Companion(null);
    public Map<Integer, View> viewCache = new LinkedHashMap();
    /**
     * Created on first getValue; the two providers pass in this activity's ViewModelStore and
     * default factory, so the ViewModel is scoped to this activity and kept across configuration
     * changes.
     */
    private final Lazy viewModel = new ViewModelLazy(Reflection.getOrCreateKotlinClass(ChannelViewModel.class), new ViewModelStoreProvider(this), new DefaultFactoryProvider(this));


    /**
     * Needs the layout and user from onCreate. A non-empty channel url extra opens that channel at
     * once, while null or "" skips it; the list is refreshed in both cases.
     */
    private final void initChannelLoad() {
        if (user.isOrange()) {
            ((SxcProgressFullScreenView) findViewCached(ViewIds.progressView)).show();
            String channelUrl = getIntent().getStringExtra("extra_channel_url");
            if (channelUrl != null && channelUrl.length() > 0) {
                openChannel(channelUrl);
            }
            refreshChannels(0);
        } else {
            showUpgradeDialog();
        }
    }

    private final void showUpgradeDialog() {

        DialogHelper.showDialog(this, getString(R.string.sxcmessenger_dialog_courtesy),
                getString(R.string.popup_orange_choose_plan), R.drawable.ic_alert, (dialog) -> onUpgradeDialogConfirmed(this, dialog));
    }

    /**
     * Finishing after starting OrangeActivity takes the list off the back stack, so pressing back
     * on the upgrade screen does not come back here.
     */
    private static void onUpgradeDialogConfirmed(ChannelListActivity activity, androidx.appcompat.app.AlertDialog dialog) {
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        dialog.dismiss();
        activity.startActivity(new Intent(activity, OrangeActivity.class));
        activity.finish();
    }

    private final ChannelViewModel getViewModel() {
        return (ChannelViewModel) viewModel.getValue();
    }

    private final void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewCached(ViewIds.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }


    /**
     * Only a negative result acts; a positive one leaves the list as initChannelLoad set it up.
     */
    private final void handleAccessState(CheckOrangeModel access) {
        if (!access.isOrange())
            showUpgradeDialog();
    }

    private static void onPrimaryDialogAction(ChannelListActivity activity, Resource resource) {
        ResourceHandler.Companion.handle(activity, null);
    }

    private final void openChannel(String channelUrl) {
        Intent intent = new Intent(this, StyledMessagesActivity.class);
        intent.putExtra("extra_channel_url", channelUrl);
        // 3001 is the code that onActivityResult answers with a reload once the channel screen
        // returns OK.
        startActivityForResult(intent, 3001);
    }

    /**
     * The progress view stays visible until showChannels hides it when the channels LiveData
     * emits.
     */
    private final void refreshChannels(int checkedId) {
        ((SxcProgressFullScreenView) findViewCached(ViewIds.progressView)).show();
        getViewModel().loadChannels();
    }

    /** The rows of the list; a tap opens that channel. */
    private final ChannelListAdapter channelAdapter = new ChannelListAdapter(this::openChannel);

    private final void showChannels(java.util.List<com.caltanex.common.models.b0.ChannelInfo> channels) {
        ((SxcProgressFullScreenView) findViewCached(ViewIds.progressView)).hide();
        channelAdapter.setChannels(channels);
        // Null and an empty list both show the empty-state text; any channel hides it.
        findViewCached(R.id.txtNoChannels).setVisibility(channels == null || channels.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Misses are not stored, so a view not yet in the layout is looked up again on the next call;
     * hits return the cached instance without searching the view tree.
     */
    public View findViewCached(int id) {
        View view;
        Map<Integer, View> viewCache = this.viewCache;
        Integer key = Integer.valueOf(id);
        view = viewCache.get(key);
        if (view == null) {
            view = findViewById(id);
            if (view != null)
                viewCache.put(key, view);
            else
                view = null;
        }
        return view;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK (-1) with non-null data is handled. Other request codes are ignored.
        if (resultCode == -1 && data != null) {
            // 3000 comes back from CreateChannelActivity: the new channel's url is read from the
            // result and opened with 3001, so closing that channel triggers a reload.
            if (requestCode != 3000) {
                if (requestCode == 3001) {
                    refreshChannels(0);
                }
            } else {
                String channelUrl = data.getStringExtra(StyledMessagesActivity.channelUrlKey);
                Intent noteIntent = new Intent(this, StyledMessagesActivity.class);
                noteIntent.putExtra("extra_channel_url", channelUrl);
                startActivityForResult(noteIntent, 3001);
            }
        }
    }

    @Override
    public void onBackPressed() {
        ((SxcProgressFullScreenView) findViewCached(ViewIds.progressView)).show();
        // The caller receives RESULT_OK with an empty intent on every back press, and the progress
        // view stays shown while the activity finishes.
        setResult(-1, new Intent());
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        d.d.a.c.a.i(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_list);
        // checkNotNullExpressionValue throws if no profile is stored, so the screen cannot start
        // without one.
        UserProfile userProfile = SessionManager.getProfile(this);
        Intrinsics.checkNotNullExpressionValue(userProfile, "getUser(this)");
        user = userProfile;

        ChannelListActivity activity = ChannelListActivity.this;

        // These observers are bound to this activity's lifecycle and registered before load(), so
        // the values the view model posts reach them.
        getViewModel().getResourceEvents().observe(ChannelListActivity.this, (resource) -> onPrimaryDialogAction(activity, resource));

        getViewModel().getCheckOrange().observe(ChannelListActivity.this, (access) -> activity.handleAccessState(access));
        ((androidx.recyclerview.widget.RecyclerView) findViewCached(R.id.recyclerViewChannels)).setAdapter(channelAdapter);
        getViewModel().getChannels().observe(ChannelListActivity.this, activity::showChannels);

        // Order matters here: observers and adapter first, then load, then the toolbar, then
        // initChannelLoad, which uses progressView and user set above.
        getViewModel().load();
        setupToolbar();
        initChannelLoad();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Intrinsics.checkNotNullParameter(menu, "menu");
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_messages, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        d.d.a.c.a.k(this);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        d.d.a.c.a.r(menuItem);
        try {
            // The new-channel item starts CreateChannelActivity with 3000; every item, this one
            // included, still goes through super, whose value is returned.
            if (menuItem.getItemId() == R.id.action_new) {
                startActivityForResult(new Intent(this, CreateChannelActivity.class), 3000);
            }
            return super.onOptionsItemSelected(menuItem);
        } finally {
            d.d.a.c.a.s();
        }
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

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
