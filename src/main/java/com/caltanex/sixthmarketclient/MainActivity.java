/*
 * Hosts the app's main screen: a bottom navigation bar bound to a NavController, a navigation
 * drawer and a full-screen progress view. It also serves as the callback hub for the listener
 * interfaces its fragments call, turning each request into a navigation step or an Intent for
 * another activity. onCreate sends users without a complete stored profile to login and wires
 * HomeViewModel LiveData to the progress view, badges, error dialog and banner dialogs. Only when
 * Google Play services are available does it then set up navigation, fetch remote config, register
 * the push token and act on a notification payload or payment deep link in the launching Intent.
 * Most API calls read the shared user field, so they assume onCreate loaded it. onActivityResult
 * uses request codes to decide which home data to reload; checkout returns through an
 * ActivityResultLauncher.
 */
package com.caltanex.sixthmarketclient;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AlertDialog;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.navigation.ui.NavigationUI;

import com.facebook.login.LoginManager;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.caltanex.apilibrary.ApiUrls;
import com.caltanex.apilibrary.CommunityApi;
import com.caltanex.apilibrary.DashboardApi;
import com.caltanex.apilibrary.SessionApi;
import com.caltanex.apilibrary.CaltaNexApi;
import com.caltanex.common.models.cart.CartItem;
import com.caltanex.common.models.cart.Checkout;
import com.caltanex.common.models.w.FeedPost;
import com.caltanex.common.models.w.GroupDetails;
import com.caltanex.common.models.w.GroupRole;
import com.caltanex.common.models.w.NotificationAttributes;
import com.caltanex.common.models.u.MenuItem2;
import com.caltanex.common.models.profile.UserProfile;
import com.caltanex.common.models.profile2.Post;
import com.caltanex.common.models.profile2.UserProfile2;
import com.caltanex.common.models.promotion.OfferCardInfo;
import com.caltanex.sixthmarketclient.account.AccountActivity;
import com.caltanex.sixthmarketclient.cardentry.EmailDialogFragment;
import com.caltanex.sixthmarketclient.cart.CheckoutActivity;
import com.caltanex.sixthmarketclient.cart.PaymentActivity;
import com.caltanex.sixthmarketclient.cart.RatingActivity;
import com.caltanex.sixthmarketclient.factory.ViewModelFactory;
import com.caltanex.sixthmarketclient.drawer.NavigationDrawerFragment;
import com.caltanex.sixthmarketclient.groups.GroupPostDetailActivity;
import com.caltanex.sixthmarketclient.groups.GroupsActivity;
import com.caltanex.sixthmarketclient.groups.detail.GroupDetailActivity;
import com.caltanex.sixthmarketclient.home.badge.BadgeInfo;
import com.caltanex.sixthmarketclient.home.badge.HomeViewModel;
import com.caltanex.sixthmarketclient.invoices.InvoicesActivity;
import com.caltanex.sixthmarketclient.login.ConsentsDialogFragment;
import com.caltanex.sixthmarketclient.login.SplashscreenActivity;
import com.caltanex.sixthmarketclient.messages.ChannelListActivity;
import com.caltanex.sixthmarketclient.messages.StyledMessagesActivity;
import com.caltanex.sixthmarketclient.messages.chat.ChannelViewModel;
import com.caltanex.sixthmarketclient.notifications.NotificationService;
import com.caltanex.sixthmarketclient.viewmodel.OfferViewModel;
import com.caltanex.sixthmarketclient.onlinepayments.OnlinePaymentsActivity;
import com.caltanex.sixthmarketclient.orange.OrangeActivity;
import com.caltanex.sixthmarketclient.settings.SettingsActivity;
import com.caltanex.sixthmarketclient.smartvoucher.SmartVoucherActivity;
import com.caltanex.sixthmarketclient.social.FriendActivity;
import com.caltanex.sixthmarketclient.social.FriendAdapter;
import com.caltanex.sixthmarketclient.social.PostDetailActivity;
import com.caltanex.sixthmarketclient.social.SearchUsersActivity;
import com.caltanex.sixthmarketclient.social.SocialPostActivity;
import com.caltanex.sixthmarketclient.util.Dialogs;
import com.caltanex.sixthmarketclient.util.PictureFiles;
import com.caltanex.sixthmarketclient.util.SocialResponseUtils;
import com.caltanex.sixthmarketclient.util.UiHelper;
import com.caltanex.sixthmarketclient.wallet.WalletActivity;
import com.caltanex.sixthmarketclient.widget.LoadingDialog;
import com.caltanex.sixthmarketclient.widget.SxcProgressFullScreenView;

import sxc.core.factories.ShopViewModelFactory;
import app.dialog.AppUtils;
import app.dialog.DialogHelper;
import app.dialog.OfferType;
import app.dialog.PaymentType;
import app.dialog.PreferencesStore;
import app.dialog.ProductType;
import app.dialog.ShareType;
import app.dialog.callbacks.ApiCallback;
import sxc.core.utils.listeners.BlogInterface;
import app.dialog.callback.ButtonCallback;
import sxc.core.utils.listeners.DashboardListener;
import sxc.core.utils.listeners.NavigationCallback;
import sxc.core.utils.listeners.NavigationListener;
import sxc.core.utils.listeners.PostListener;
import sxc.core.utils.listeners.ShopActions;
import sxc.core.utils.listeners.SocialNotificationListener;
import sxc.core.utils.listeners.VoucherListener;
import com.caltanex.sixthmarketclient.cart.ui.CartViewModel;
import app.core.viewmodel.ShopViewModel;

import dagger.android.AndroidInjection;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasAndroidInjector;

import javax.inject.Inject;

import lombok.SneakyThrows;

import timber.log.Timber;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends MediaPickerActivity implements ShopActions, NavigationListener, DashboardListener,
        NavigationCallback, PostListener, SocialNotificationListener, VoucherListener, BlogInterface, HasAndroidInjector {

  // Activity Result REQUEST CODES
  private final static int REQ_CODE_WALLET_REFRESH = 2783;
  /**
   * Request codes are matched in onActivityResult; REQ_CODE_CHANNELS has no case there, so
   * returning from the channel list reloads nothing.
   */
  private final static int REQ_CODE_CHANNELS = 2784;
  private final static int REQ_CODE_SOCIAL_POST = 9002;
  private final static int REQ_CODE_PROFILE_REFRESH = 9010;
  /**
   * Passed to the Play services error dialog; onActivityResult has no case for it either, so
   * resolving the error triggers no reload here.
   */
  private final static int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

  // Bottom navigation tabs
  private final static int TAB_HOME = 0;
  /**
   * Tab indexes stored in selectedTab; the only place that reads the value is onBackPressed, which
   * compares it with TAB_HOME.
   */
  private final static int TAB_DASHBOARD = 1;
  private final static int TAB_NOTIFICATIONS = 2;
  private final static int TAB_SHOP = 3;
  private final static int TAB_CART = 4;

  /**
   * Filled by AndroidInjection.inject in onCreate and exposed through androidInjector() so
   * fragments hosted here can be injected.
   */
  @Inject
  public DispatchingAndroidInjector<Object> androidInjector;

  @Override
  public AndroidInjector<Object> androidInjector() {
    return androidInjector;
  }

  /**
   * Injected in onCreate after setContentView and used only to build OfferViewModel, so it must
   * not be read before injection runs.
   */
  @Inject
  public ViewModelFactory viewModelFactory;

  private NavController navController;

  public ShopViewModel productViewModel;
  public OfferViewModel mainViewModel;
  public NavigationDrawerFragment navigationDrawer;
  private SxcProgressFullScreenView progressView;

  /**
   * Loaded from PreferencesStore in onCreate and reloaded whenever profileLoaded emits true;
   * methods reading user.userId assume onCreate got past its profile checks.
   */
  private UserProfile user;
  /**
   * Voucher ids read from the remote config key "fake_cards"; stays null until that fetch
   * succeeds, and while it is null onTransactionShare opens nothing.
   */
  private List<String> fakeCards;
  private CaltaNexApi apiClient;
  private SessionApi configManager;
  private BottomNavigationView bottomNav;
  private HomeViewModel homeViewModel;
  private ChannelViewModel channelViewModel;
  private CartViewModel cartViewModel;

  /**
   * Registered in a field initializer so registration happens before the activity starts, as the
   * result API requires; the contract delivers a Boolean to onCheckoutResult.
   */
  private final ActivityResultLauncher<Intent> checkoutLauncher =
    registerForActivityResult(new SocialResponseUtils.ResultOkContract(), this::onCheckoutResult);
  /**
   * Mirrors the checked bottom tab; updated by tab clicks and by every method that navigates to a
   * tab programmatically.
   */
  private int selectedTab = 0;

  /**
   * Target of the delayed post in onResume, which hides the progress view half a second after
   * resuming.
   */
  private void hideProgress() {
    setProgressVisible(false);
  }

  /**
   * The rated-users dialog stays open when the adapter has no item at the tapped position;
   * otherwise the friend screen opens and the dialog closes.
   */
  private void onRatedUserSelected(FriendAdapter adapter, DialogInterface dialog, int which) {
    UserProfile2 item = adapter.getItem(which);
    if (item != null) {
      Intent intent = new Intent(MainActivity.this, FriendActivity.class);
      intent.putExtra("FRIEND_ID", String.format("%s", item.id));
      startActivity(intent);
      dialog.dismiss();
    }
  }

  /**
   * SneakyThrows lets a JSONException from getString escape the API callback unchecked;
   * "users_rated" holds a JSON array string that Gson turns into profiles for the list adapter.
   */
  @SneakyThrows
  private void showUsersRated(JSONObject result) {
    UserProfile2[] usersRated = new Gson().fromJson(result.getString("users_rated"), UserProfile2[].class);
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    FriendAdapter adapter = new FriendAdapter(MainActivity.this, usersRated);
    // The negative button only closes the list; tapping a row goes through onRatedUserSelected.
    builder.setNegativeButton(R.string.label_ok, (dialog, which) -> dialog.dismiss());
    builder.setAdapter(adapter, (dialog, which) -> {
      onRatedUserSelected(adapter, dialog, which);
    });
    builder.show();
  }

  /**
   * Sends the consent answers collected by ConsentsDialogFragment; the response callback is empty,
   * so the result is not acted on.
   */
  private void acceptDisclaimer(JsonObject answers) {
    apiClient.updateUserPrivacy(MainActivity.this, answers, PreferencesStore.getAuthToken(MainActivity.this), user.userId, response -> {
    });
  }

  /**
   * Dismissing the general profile-error dialog always ends the session and returns to login.
   */
  private void onErrorDismissed(AlertDialog dialog) {
    clearSessionAndFinish();
  }

  /**
   * Only the first element of the "post" array is opened; an empty array does nothing.
   */
  @SneakyThrows
  private void openPostFromResponse(JSONObject result) {
    JSONArray posts = result.getJSONArray("post");
    if (posts.length() > 0) {
      JSONObject postJson = posts.getJSONObject(0);
      Post post = new Gson().fromJson(postJson.toString(), Post.class);
      openPostDetail(post);
    }
  }

  // region Remote Config (In-App Update)
  private void checkForUpdate() {
    // Each call builds a new repository and fetches asynchronously; checkAppVersion runs when the
    // fetch task completes.
    RemoteConfigRepository repository = new RemoteConfigRepository();
    repository.fetchConfig(task -> checkAppVersion(repository, task));
  }

  private void checkAppVersion(RemoteConfigRepository repository, Task<Boolean> task) {
    // A failed fetch, or an empty "android_version_name", leaves the user on this screen.
    if (task.isSuccessful()) {
      String latestAppVersion = repository.getConfig().getString("android_version_name");
      try {
        String appVersion = AppUtils.getAppVersion(this);
        if (!TextUtils.isEmpty(latestAppVersion)) {
          // Both version strings go through parseVersionCode, and the update path runs only when
          // the remote value is strictly greater than the installed one; equal versions continue
          // normally.
          if (AppUtils.parseVersionCode(latestAppVersion) > AppUtils.parseVersionCode(appVersion)) {
            Intent intent = new Intent(MainActivity.this, SplashscreenActivity.class);
            intent.putExtra("android_version_name", latestAppVersion);
            // NEW_TASK with CLEAR_TOP, followed by finish, makes the splash screen replace this
            // activity and receive the required version name.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
          }
        }
      } catch (PackageManager.NameNotFoundException e) {
        // A missing package entry is only printed, so the update check silently stops.
        e.printStackTrace();
      }
    }
  }
  // endregion

  // region Fake Cards
  private void fetchFakeCards() {
    // Uses a separate repository instance from checkForUpdate; the result is stored in fakeCards
    // by onFakeCardsFetched.
    RemoteConfigRepository repository = new RemoteConfigRepository();
    repository.fetchConfig(task -> onFakeCardsFetched(repository, task));
  }
  // endregion

  private boolean checkPlayServices() {
    // Returns false for anything but SUCCESS. A user-resolvable error shows Google's dialog, and
    // any other error finishes the activity. Because onResume calls this again, the dialog can
    // reappear on each resume.
    GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
    int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
    if (resultCode != ConnectionResult.SUCCESS) {
      if (apiAvailability.isUserResolvableError(resultCode)) {
        apiAvailability.getErrorDialog(this, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST).show();
      } else {
        Timber.w("Unrecoverable error: this device does not support Google Play Services.");
        finish();
      }
      return false;
    }
    return true;
  }

  private void setupNavigation() {
    // The home item is selected before the controller is bound, so the bar starts on home unless
    // the Intent's TAB extra overrides it below.
    bottomNav = findViewById(R.id.nav_view);
    bottomNav.setSelectedItemId(R.id.navigation_home);
    NavHostFragment fragment = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
    navController = fragment.getNavController();
    NavigationUI.setupWithNavController(bottomNav, navController);
    // Installed after setupWithNavController, so it replaces the listener that method sets and all
    // tab clicks are routed through onNavItemSelected.
    bottomNav.setOnItemSelectedListener(this::onNavItemSelected);

    String intentTab = getIntent().getStringExtra("TAB");
    // Only the exact value "TAB_CART" opens the cart and checks its item by hand; any other or
    // missing value navigates home.
    if (intentTab != null && intentTab.equals("TAB_CART")) {
      navController.navigate(R.id.cartFragment);
      selectedTab = TAB_CART;
      bottomNav.getMenu().findItem(R.id.navigation_cart).setChecked(true);
    } else {
      navController.navigate(R.id.homeFragment);
    }

    // Init Hamburger menu
    navigationDrawer = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
    // The drawer receives the user loaded in onCreate; a later profile reload does not reach it.
    navigationDrawer.setUp(this, R.id.navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), user);
  }

  /**
   * The device token is unregistered on the server first, and performLogout runs only from that
   * call's callback, so the stored token is still available while unregistering.
   */
  private void logout() {
    String firebaseToken = PreferencesStore.getFirebaseToken(this);
    apiClient.unregisterDevices(this, user.userId, firebaseToken, this::performLogout);
  }

  /**
   * A null checkout leaves the badge unchanged. Otherwise the count adds each item's quantity plus
   * the size of its premium list: items with quantities 2 and 1, the second having 3 premiums,
   * give 6. getPremium must not return null.
   */
  private void updateCartBadge(Checkout checkout) {
    if (checkout != null) {
      int count = 0;
      for (CartItem cartItem : checkout.cart) {
        count += cartItem.getQuantity();
        if (!cartItem.getPremium().isEmpty()) {
          count += cartItem.getPremium().size();
        }
      }

      if (count > 0) {
        setBadge(R.id.navigation_cart, count);
      } else {
        clearBadge(R.id.navigation_cart);
      }
    }
  }

  /**
   * Receives profileLoaded; on true it re-reads the stored profile so later API calls use fresh
   * data, and on false it keeps the current user.
   */
  private void loadUser(boolean show) {
    if (show) user = PreferencesStore.getProfile(this);
  }

  /**
   * An empty or null URL is ignored. Links on the app's own website open in the in-app
   * WebViewActivity, and all others open in a Custom Tab.
   */
  private void openWebView(String url) {
    if (TextUtils.isEmpty(url)) {
      return;
    }
    if (isWebsiteUrl(url)) {
      Intent intent = new Intent(this, WebViewActivity.class);
      intent.putExtra("URL", url);
      startActivity(intent);
    } else {
      openChromeTab(url);
    }
  }

  private boolean isWebsiteUrl(String url) {
    Uri uri = Uri.parse(url);
    Uri website = Uri.parse(ApiUrls.getWebsiteUrl(this));
    return uri.getScheme() != null && uri.getHost() != null
      && uri.getScheme().equalsIgnoreCase(website.getScheme())
      && uri.getHost().equalsIgnoreCase(website.getHost());
  }

  private void openChannel(String channelUrl) {
    Intent intent = new Intent(this, StyledMessagesActivity.class);
    intent.putExtra("extra_channel_url", channelUrl);
    startActivity(intent);
  }

  /**
   * Opens the login screen before finishing, so the back stack does not end empty.
   */
  private void clearSessionAndFinish() {
    UiHelper.openLogin(this);
    finish();
  }

  /**
   * When groupType is present it cancels the notification whose id is groupType.hashCode(). It
   * then routes on accessMsgCode, which must not be null because a String switch throws on null;
   * both callers check for emptiness first.
   */
  private void handleNotification(String accessMsgCode, String groupType, String groupReference, int postId) {
    Timber.d("handleNotification: Code %s, Type %s, Ref %s", accessMsgCode, groupType, groupReference);
    if (groupType != null) {
      NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
      notificationManager.cancel(groupType.hashCode());
    }

    switch (accessMsgCode) {
      case "GROUP_SMS_GROUP_JOIN":
      case "GROUP_SMS_GROUP_JOIN_REFUSED":
      case "GROUP_SMS_GROUP_ADD_RATING":
      case "GROUP_SMS_GROUP_INVITATION":
      case "GROUP_SMS_GROUP_JOIN_ACCEPTED":
      case "GROUP_SMS_GROUP_ADMIN_TO_MEMBER":
      case "GROUP_SMS_GROUP_NAME_CHANGED":
      case "GROUP_SMS_GROUP_MEMBER_TO_ADMIN": {
        NotificationAttributes attributes = new NotificationAttributes();
        attributes.groupId = groupReference;
        // Only a join request asks the group screen for tab key 2; the other group codes keep the
        // default tabKey of NotificationAttributes.
        if (accessMsgCode.equals("GROUP_SMS_GROUP_JOIN")) {
          attributes.tabKey = 2;
        }
        openGroupDetail(attributes);
        break;
      }

      case "GROUP_SMS_POST_CREATE_POST":
      case "GROUP_SMS_POST_REPORT_POST":
      case "GROUP_SMS_POST_USER_TAGGED_COMMENT":
      case "GROUP_SMS_POST_ACCEPT_POST":
      case "GROUP_SMS_POST_CREATE_COMMENT":
      case "GROUP_SMS_POST_USER_TAGGED_POST":
      case "GROUP_SMS_POST_RATE_POST": {
        NotificationAttributes attributes = new NotificationAttributes();
        attributes.groupId = groupReference;
        // String.valueOf never yields null, so even a postId of 0 becomes "0" and openGroupPost
        // always takes its post-fetching branch from here.
        attributes.postId = String.valueOf(postId);
        openGroupPost(attributes);
        break;
      }

      case "CASH_BACK_CITIZEN_AFFILIATED":
      case "CASH_BACK":
      case "CASH_BACK_SHOP_AFFILIATED":
        openWallet();
        break;

      case "tagging":
      case "post":
      case "rate":
      case "comment":
        // Posts whose reference type contains "CLUB" get the coming-soon dialog; a null type falls
        // through to opening the post by id.
        if (groupType != null && groupType.contains("CLUB")) {
          showComingSoonGroup(groupReference);
        } else {
          openPostById(groupReference);
        }
        break;

      case "accepted_personal":
      case "request":
        // open FriendActivity
        openFriend(groupReference);
        break;

      case "link":
        openWebView(groupReference);
        break;

      case "messaging:offline_notification":
        openChannel(groupReference);
        break;

      case "MESSAGE_SINGLE":
        openChannelList();
        break;

      // A non-numeric offer reference throws inside parseInt; the exception is caught and logged,
      // and no voucher screen opens.
      case "offerpage":
        try {
          openSmartVoucher(Integer.parseInt(groupReference), RequestCodes.secondCode);
        } catch (Exception e) {
          Timber.e("Error while handling notification, invalid offer-id=%s for msg_code=%s", groupReference, accessMsgCode);
        }
        break;
      default:
        break;
    }
  }

  /**
   * An existing fragment tagged "dialog" is removed in the same transaction, so only one consent
   * dialog is shown. Because the transaction is on the back stack, Back pops it.
   */
  private void showDisclaimerDialog() {
    FragmentManager manager = getSupportFragmentManager();
    FragmentTransaction transaction = manager.beginTransaction();
    Fragment fragment = manager.findFragmentByTag("dialog");
    if (fragment != null) {
      transaction.remove(fragment);
    }
    transaction.addToBackStack(null);
    String privacyUrl = Dialogs.getPrivacyPolicyUrl();
    String consentsTitle = getString(R.string.disclaimer_checkbox_title);
    ConsentsDialogFragment dialogFragment = new ConsentsDialogFragment(privacyUrl, consentsTitle, true, answers -> acceptDisclaimer(answers));
    dialogFragment.show(transaction, "dialog");
  }

  /**
   * Receives profileError and shows the dialog only on true; its dismissal ends the session
   * through onErrorDismissed.
   */
  private void showErrorDialog(boolean show) {
    if (show) {
      DialogHelper.showSimpleDialog(this, getString(R.string.error_general), getString(R.string.label_ok), R.drawable.ic_alert, (dialog) -> onErrorDismissed(dialog));
    }
  }

  /**
   * One status dialog is shown per badge, and each badge id is reported back through updateBadge.
   * An empty list shows nothing.
   */
  private void showBanners(List<BadgeInfo> badges) {
    for (BadgeInfo info : badges) {
      DialogHelper.showStatusDialog(this, info.getKey(), info.getCongrats(), info.getBadgeLabel());
      homeViewModel.updateBadge(info.getId(), apiClient);
    }
  }

  /**
   * Runs after the server logout. It clears the stored profile, extra profile and preferences
   * before opening the login chooser, then deletes the cached pictures and finishes.
   */
  private void onLogoutComplete(JSONObject result) {
    PreferencesStore.setProfile(this, null);
    PreferencesStore.setExtraProfile(this, null);
    PreferencesStore.clearPreferences(this);
    UiHelper.openLoginChooser(this);
    homeViewModel.clearPictureCache(PictureFiles.getPictureDirectory());
    finish();
  }

  /**
   * Numbers are pulled from the shared page URL in order: offer id, seller id, then post id. With
   * 12, 5 and 77 it opens voucher 12 for seller 5 and also fetches post "77". A single number does
   * nothing.
   */
  private void handleVoucherShare(Post post) {
    if (post.objectType.equals(ShareType.VOUCHER)) {
      List<String> numbers = UiHelper.extractNumbers(post.contentShare.pageUrl);
      if (numbers.size() > 1) {
        openSmartVoucher(Integer.parseInt(numbers.get(0)), Integer.parseInt(numbers.get(1)));
      }
      if (numbers.size() > 2) {
        fetchPost(numbers.get(2));
      }
    }
  }

  /**
   * Local state is cleared first: the Firebase token is blanked, the logged-out flag is set, and
   * the Facebook login session is closed. An IllegalArgumentException from the following call is
   * logged and logout continues. The server logout is last, and its callback wipes preferences in
   * onLogoutComplete.
   */
  private void performLogout(JSONObject result) {
    PreferencesStore.setFirebaseToken(MainActivity.this, "");
    PreferencesStore.setLoggedOut(this, true);

    LoginManager.getInstance().logOut();

    try {
      d.a.a.a.a.l.c.b_2.f(getApplicationContext(), new d.a.a.a.a.l.b_2<Void, d.a.a.a.a.c_2>() {
        @Override
        public void b(d.a.a.a.a.c_2 ex) {
          Timber.e(ex, "Error clearing authorization state.");
        }

        @Override
        public void a(Void aVoid) {
        }
      });
    } catch (IllegalArgumentException e) {
      Timber.e(e);
    }
    apiClient.logout(this, user.userId, response -> onLogoutComplete(response));
  }

  /**
   * The token is stored only after the server accepts the registration, so a failed call leaves
   * the previously stored token in place for a later logout.
   */
  private void registerFcmToken(String token) {
    apiClient.registerDevices(this, user.userId, user.currentLanguage, token, new ApiCallback() {
      @Override
      public void onSuccess(JSONObject result) {
        PreferencesStore.setFirebaseToken(MainActivity.this, token);
        Timber.d("New FirebaseNotificationToken: %s", token);
      }

      @Override
      public void onError(String message) {
        Timber.e("Error while registerind userdevice on db: %s", message);
      }
    });
  }

  /**
   * The config string is split on commas without trimming: "10, 11" yields "10" and " 11", so a
   * voucherId of "11" would not match. An empty string yields a list holding one empty entry.
   */
  private void onFakeCardsFetched(RemoteConfigRepository repository, Task<Boolean> task) {
    if (task.isSuccessful()) {
      String fakeCardsString = repository.getConfig().getString("fake_cards");
      fakeCards = Arrays.asList(fakeCardsString.split(","));
    }
  }

  /**
   * Maps each menu id to its destination and tab index; returning true marks the item selected,
   * and an unknown id returns false without navigating.
   */
  private boolean onNavItemSelected(MenuItem item) {
    int targetId;
    switch (item.getItemId()) {
      case R.id.navigation_home:
        targetId = R.id.homeFragment;
        selectedTab = TAB_HOME;
        break;

      case R.id.navigation_dashboard:
        targetId = R.id.dashboardFragment;
        selectedTab = TAB_DASHBOARD;
        break;

      case R.id.navigation_notifications:
        targetId = R.id.notificationFragment;
        selectedTab = TAB_NOTIFICATIONS;
        break;

      case R.id.navigation_shop:
        targetId = R.id.shopFragment;
        selectedTab = TAB_SHOP;
        break;

      case R.id.navigation_cart:
        targetId = R.id.cartFragment;
        selectedTab = TAB_CART;
        break;

      default:
        return false;
    }
    navController.navigate(targetId);
    return true;
  }

  /**
   * On success it tells the cart screen through checkoutResult and reloads the cart, which updates
   * the badge through the getCart observer; false changes nothing.
   */
  private void onCheckoutResult(Boolean success) {
    if (success) {
      cartViewModel.checkoutResult.setValue(true);
      cartViewModel.refreshCart();
    }
  }

  private void openOrangeActivity(DialogInterface dialog, int which) {
    Intent intent = new Intent(this, OrangeActivity.class);
    startActivity(intent);
  }

  /**
   * Subscribers go straight to the payments screen on the requested tab. Others get a dialog whose
   * positive button opens OrangeActivity to choose a plan.
   */
  private void openOnlinePayment(PaymentType type, Boolean subscribed) {
    if (subscribed) {
      Intent intent = new Intent(this, OnlinePaymentsActivity.class);
      intent.putExtra("TAB", type.getValue());
      startActivity(intent);
    } else {
      AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogCustom);
      builder.setTitle(R.string.label_information).setMessage(R.string.popup_orange_youcannot);
      builder.setNegativeButton(R.string.label_close, null);
      builder.setPositiveButton(R.string.popup_orange_choose_plan, (dialog, which) -> openOrangeActivity(dialog, which));
      builder.show();
    }
  }

  /**
   * A count of 0 removes the notifications badge because setBadge treats zero as clear.
   */
  private void updateNotificationBadge(Integer count) {
    setBadge(R.id.navigation_notifications, count);
  }

  /**
   * A non-null build string is appended in parentheses after the label and version, as in label
   * 3.1.0 (x); with null, only the label and version are shown.
   */
  private void showAppVersion(TextView txtVersionName, String appVersion, String appBuild) {
    String appVersionNameStr;
    if (appBuild != null) {
      String appName = getString(R.string.label_app_version);
      appVersionNameStr = String.format("%s %s (%s)", appName, appVersion, appBuild);
    } else {
      appVersionNameStr = String.format("%s %s", getString(R.string.label_app_version), appVersion);
    }
    txtVersionName.setText(appVersionNameStr);
  }

  /**
   * Loads one feed entry for the current user and opens it through openPostFromResponse.
   */
  private void fetchPost(String postId) {
    DashboardApi.getInstance()
      .getDashboardFeedDetails(this, user.userId, postId, result -> openPostFromResponse(result));
  }

  /**
   * Only checks the home item in the bar; it does not navigate.
   */
  private void selectHomeTab() {
    MenuItem item = bottomNav.getMenu().findItem(R.id.navigation_home);
    if (item != null) {
      item.setChecked(true);
    }
  }

  /**
   * Sends the addresses entered in the invite dialog; the response lambda returns null and the
   * result is not shown.
   */
  private void inviteFriends(List list) {
    mainViewModel.sendAffiliationLinks(list, response -> null);
  }

  /**
   * The body of MainJsonHandler, the stateless listener of the invitation-links answer (the same
   * listener as inviteFriends' lambda): the answer is not shown, as in AccountActivity.
   */
  public static void onRefreshProfileResult(JSONObject result) {
  }

  public void clearBadge(int resId) {
    removeBadge(bottomNav, resId);
  }

  /**
   * Zero removes the badge instead of showing "0"; any other count goes to showBadge.
   */
  public void setBadge(int resId, int amountMsgs) {
    if (amountMsgs == 0) {
      removeBadge(bottomNav, resId);
    } else {
      showBadge(bottomNav, resId, amountMsgs);
    }
  }

  // region Notifications and badges

  public void showBadge(BottomNavigationView bottomNavigationView, int itemId, int
    number) {
    // bottomNav is null until setupNavigation runs, for example when Play services are missing, so
    // badge updates are skipped then.
    if (bottomNavigationView == null) {
      return;
    }
    BottomNavigationItemView itemView = bottomNavigationView.findViewById(itemId);
    // An item view with a third child already carries a badge; that child is removed first, so
    // repeated calls keep a single badge.
    if (itemView.getChildCount() == 3) {
      itemView.removeViewAt(2);
    }
    View badge = LayoutInflater.from(this).inflate(R.layout.notification_badge, bottomNavigationView, false);

    TextView textView = badge.findViewById(R.id.badge_text_view);
    // Counts above 99 are capped as text, so 150 is shown as "99+" while 42 is shown as "42".
    textView.setText(number > 99 ? String.format("%s+", 99) : number + "");
    itemView.addView(badge);
  }

  public void removeBadge(BottomNavigationView bottomNavigationView, int itemId) {
    if (bottomNavigationView != null) {
      BottomNavigationItemView itemView = bottomNavigationView.findViewById(itemId);
      // Same three-child test as showBadge, so removing a badge that is not there changes nothing.
      if (itemView.getChildCount() == 3) {
        itemView.removeViewAt(2);
      }
    }
  }

  // endregion

  public void openShopWelcome() {
    // Passes is_welcome to the shop destination. Because navigate bypasses the bar, the shop item
    // and selectedTab are set by hand.
    selectedTab = TAB_SHOP;
    Bundle argument = new Bundle();
    argument.putBoolean("is_welcome", true);
    navController.navigate(R.id.shopFragment, argument);
    bottomNav.getMenu().findItem(R.id.navigation_shop).setChecked(true);
  }

  @Override
  public void showComingSoonGroup(String name) {
    // Refreshes the group notification count before showing the generic coming-soon dialog, which
    // closes on OK.
    homeViewModel.loadGroupNotificationCount();
    DialogHelper.showSimpleDialog(this,
      getString(R.string.popup_comingsoon_group),
      getString(R.string.label_ok),
      R.drawable.ic_work_in_progress_icon, AlertDialog::dismiss);
  }

  @Override
  public void onCartUpdated(Checkout checkout) {
    // Called by fragments after cart changes; uses the same count rule as the cart LiveData
    // observer.
    updateCartBadge(checkout);
  }

  @Override
  public void openCheckout() {
    Intent intent = new Intent(this, CheckoutActivity.class);
    // The current cart value is passed as a Serializable extra, and the launcher routes the result
    // to onCheckoutResult.
    intent.putExtra("EXTRA_CART", (Serializable) cartViewModel.getCart().getValue());
    checkoutLauncher.launch(intent);
  }

  @Override
  public void openSearchUsers() {
    Intent intent = new Intent(this, SearchUsersActivity.class);
    startActivity(intent);
  }

  @Override
  public void createSocialPost() {
    // Builds an empty post addressed to the current user with the link type and privacy values
    // shown here. Its result returns as REQ_CODE_SOCIAL_POST, which switches to the dashboard.
    Post feed = new Post();
    feed.userInfo = new UserProfile2();
    feed.toId = user.userId;
    feed.linkType = 0;
    feed.privacySetting = 3;
    feed.userInfo.profileImageThumb = "";
    feed.userInfo.firstName = user.firstname;
    feed.userInfo.lastName = user.lastname;
    feed.shareType = null;
    feed.description = "";
    Intent intent = new Intent(this, SocialPostActivity.class);
    intent.putExtra("EXTRA_FEED", feed);
    intent.putExtra("EXTRA_NEW", true);
    startActivityForResult(intent, REQ_CODE_SOCIAL_POST);
  }

  @Override
  public void shareCitizenAffiliation() {
    String url = ApiUrls.getWebsiteUrl(this);
    String content = String.format("%scitizen_affiliation/%s/1", url, user.userId);

    Intent intent = new Intent(Intent.ACTION_SEND);
    intent.setType("text/plain");
    intent.putExtra(Intent.EXTRA_TEXT, content);
    startActivity(
      Intent.createChooser(intent, getResources().getString(R.string.share_using)));
  }

  public void subscribeToNotifications() {
    // The success listener is bound to this activity, so the Tasks API drops it if the activity
    // stops before the token arrives.
    FirebaseMessaging.getInstance().getToken()
      .addOnSuccessListener(this, token -> registerFcmToken(token));
  }

  public void openGroupPost(NotificationAttributes attributes) {
    // The group is fetched first so the user's role is known. A null postId opens the group
    // screen, while a post id loads the post and derives comment permissions. Errors are ignored.
    CommunityApi.getInstance().getGroup(this, user.userId, attributes.groupId, new ApiCallback() {
      @Override
      public void onSuccess(JSONObject result) {
        GroupDetails reply = new Gson().fromJson(result.toString(), GroupDetails.class);
        if (attributes.postId == null) {
          Intent intent = new Intent(MainActivity.this, GroupDetailActivity.class);
          intent.putExtra("GROUP_ID", attributes.groupId);
          GroupRole role = reply.group.role;
          if (role != null) {
            intent.putExtra("GROUP_ROLE", role.role);
          }
          intent.putExtra("USER_ID", user.userId);
          startActivity(intent);
        } else {
          CommunityApi.getInstance().getPost(MainActivity.this, user.userId, Integer.parseInt(attributes.postId),
            post -> launchPostDetail(reply, post)
          );
        }
      }

      @Override
      public void onError(String message) {
      }

      // With no role, a user can read comments only if the group is not private (isPrivate != 1)
      // and never write them. Super-admins, admins and members can do both, and any other role can
      // do neither.
      private void launchPostDetail(GroupDetails details, FeedPost post) {
        boolean canReadComments;
        boolean canWriteComments;
        GroupRole role = details.group.role;
        if (role == null) {
          // Non-members may only read comments of public groups
          canReadComments = details.group.groupInfo.isPrivate != 1;
          canWriteComments = false;
        } else {
          switch (role.role) {
            case ROLE_SUPERADMIN:
            case ROLE_ADMIN:
            case ROLE_MEMBER:
              canReadComments = true;
              canWriteComments = true;
              break;
            default:
              canReadComments = false;
              canWriteComments = false;
              break;
          }
        }

        Intent intent = new Intent(MainActivity.this, GroupPostDetailActivity.class);
        intent.putExtra("EXTRA_POST", post);
        intent.putExtra("EXTRA_CAN_READ_COMMENT", canReadComments);
        intent.putExtra("EXTRA_CAN_WRITE_COMMENT", canWriteComments);
        // Uses the detail activity's own request code, which onActivityResult does not handle, so
        // returning reloads nothing.
        startActivityForResult(intent, GroupPostDetailActivity.REQUEST_CODE);
      }
    });
  }

  public void openGroupDetail(NotificationAttributes attributes) {
    // Same group lookup as openGroupPost, but it always opens the group screen and forwards tabKey
    // so a join notification lands on its tab.
    CommunityApi.getInstance().getGroup(this, user.userId, attributes.groupId, new ApiCallback() {
      @Override
      public void onSuccess(JSONObject result) {
        GroupDetails groupResponse = new Gson().fromJson(result.toString(), GroupDetails.class);
        Intent intent = new Intent(MainActivity.this, GroupDetailActivity.class);
        intent.putExtra("GROUP_ID", attributes.groupId);
        GroupRole role = groupResponse.group.role;
        if (role != null) {
          intent.putExtra("GROUP_ROLE", role.role);
        }
        intent.putExtra("USER_ID", user.userId);
        intent.putExtra("TAB_KEY", attributes
          .tabKey);
        startActivity(intent);
      }

      @Override
      public void onError(String message) {
      }
    });
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // The loading dialog is hidden for every result, including cancellations, which pairs with the
    // show call in openCouponWallet.
    LoadingDialog.hide(this);
    // Only RESULT_OK reloads data; other result codes leave the home screen as it was.
    if (resultCode == Activity.RESULT_OK) {
      switch (requestCode) {
        case REQ_CODE_SOCIAL_POST:
          // After a post is created or edited the dashboard tab is checked and shown, then badges,
          // promotions and the avatar are refreshed.
          selectedTab = TAB_DASHBOARD;
          bottomNav.getMenu().findItem(R.id.navigation_dashboard).setChecked(true);
          navController.navigate(R.id.dashboardFragment);
          homeViewModel.loadBadgeCountFromApi();
          homeViewModel.loadPromotionsFromApi();
          homeViewModel.setProfileImageThumb(user.profileImageThumb);
          break;
        // Wallet results reload badges and promotions, then fall into the profile case so the
        // avatar thumbnail is refreshed too.
        case REQ_CODE_WALLET_REFRESH:
          homeViewModel.loadBadgeCountFromApi();
          homeViewModel.loadPromotionsFromApi();
          // falls through to refresh the profile image as well
        case REQ_CODE_PROFILE_REFRESH:
          homeViewModel.setProfileImageThumb(user.profileImageThumb);
          break;
        default:
          break;
      }
    }
  }

  // region Actions
  @Override
  public void openWallet() {
    // The group count is refreshed before leaving, and the wallet result later reloads badges and
    // promotions.
    homeViewModel.loadGroupNotificationCount();
    Intent intent = new Intent(this, WalletActivity.class);
    startActivityForResult(intent, REQ_CODE_WALLET_REFRESH);
  }

  public void openChannelList() {
    // Returns with REQ_CODE_CHANNELS, which onActivityResult ignores.
    homeViewModel.loadGroupNotificationCount();
    Intent intent = new Intent(this, ChannelListActivity.class);
    startActivityForResult(intent, REQ_CODE_CHANNELS);
  }

  //endregion

  @Override
  public void onBackPressed() {
    // On any other tab the home item is checked again without navigating, and the default Back
    // handling below still runs in the same press.
    if (selectedTab != TAB_HOME) {
      selectedTab = TAB_HOME;
      selectHomeTab();
    }

    // An open drawer is closed instead of leaving the screen.
    if (navigationDrawer != null && navigationDrawer.isDrawerOpen()) {
      navigationDrawer.closeDrawer();
    } else {
      super.onBackPressed();
    }
  }

  @Override
  public void onDrawerItemClicked(MenuItem2 item) {
    // Destinations that leave requestCode at 0 return to a case onActivityResult ignores;
    // wallet-related screens use REQ_CODE_WALLET_REFRESH so badges and promotions reload.
    Intent intent = null;
    int requestCode = 0;

    switch (item.type) {

      // The wallet entries differ only in the TAB extra handed to WalletActivity.
      case NAV_WALLET:
      case NAV_MY_ACCOUNT:
        intent = new Intent(this, WalletActivity.class);
        intent.putExtra("TAB", 0);
        requestCode = REQ_CODE_WALLET_REFRESH;
        break;
      case NAV_SXCACCOUNT:
        intent = new Intent(this, WalletActivity.class);
        intent.putExtra("TAB", 3);
        requestCode = REQ_CODE_WALLET_REFRESH;
        break;
      case NAV_TICKET:
        intent = new Intent(this, WalletActivity.class);
        intent.putExtra("TAB", 4);
        requestCode = REQ_CODE_WALLET_REFRESH;
        break;
      case NAV_MY_CARDS:
        intent = new Intent(this, WalletActivity.class);
        intent.putExtra("TAB", 1);
        requestCode = REQ_CODE_WALLET_REFRESH;
        break;
      case NAV_INCOMING_CREDITS:
        intent = new Intent(this, WalletActivity.class);
        intent.putExtra("TAB", 2);
        requestCode = REQ_CODE_WALLET_REFRESH;
        break;

      case NAV_MY_BILLINGS:
        intent = new Intent(this, InvoicesActivity.class);
        intent.putExtra("TAB", "SECTION_INVOICES");
        requestCode = REQ_CODE_WALLET_REFRESH;
        break;
      case NAV_SETTINGS:
        intent = new Intent(this, SettingsActivity.class);
        break;
      case NAV_ORANGE:
        intent = new Intent(this, OrangeActivity.class);
        break;
      case NAV_SUPPORT:
        // Opens a mail chooser for the support address; a missing mail handler is only printed. It
        // returns early so the common start below is skipped.
        try {
          intent = new Intent(Intent.ACTION_SENDTO);
          intent.setData(Uri.parse("mailto:" + "support@shop.example"));
          intent = Intent.createChooser(intent, "Send Email");
          startActivity(intent);
        } catch (ActivityNotFoundException ex) {
          ex.printStackTrace();
        }
        return;
      case NAV_GROUPS:
        intent = new Intent(this, GroupsActivity.class);
        break;
      // The menu type itself goes to AccountActivity so it can open the matching section.
      case NAV_PROFILE:
      case NAV_BADGE:
      case NAV_FRIENDS:
        intent = new Intent(this, AccountActivity.class);
        intent.putExtra("ACCOUNT_TAB", item.type);
        break;
      case NAV_REFUND:
        intent = new Intent(this, WalletActivity.class);
        intent.putExtra("TAB", 5);
        requestCode = REQ_CODE_WALLET_REFRESH;
        break;
      case NAV_INVITED_FRIENDS:
        // The invite dialog returns the entered addresses to inviteFriends; nothing is started
        // here, so the method returns.
        EmailDialogFragment dialogFragment = EmailDialogFragment.newInstance();
        dialogFragment.setListener(result -> inviteFriends(result));
        dialogFragment.show(getSupportFragmentManager(), dialogFragment.getTag());
        return;
    }
    // A type matched by no case leaves the intent null and nothing starts.
    if (intent != null) {
      startActivityForResult(intent, requestCode);
    }
  }

  @Override
  public void openShareUrl(Post item) {
    // Routed through openWebView, so links on the app's own site open in-app and others in a
    // Custom Tab.
    openWebView(item.contentShare.url);
  }

  /**
   * Bound to homeViewModel.isLoading and also called from onResume's delayed hide.
   */
  public void setProgressVisible(boolean visible) {
    if (visible) {
      progressView.show();
    } else {
      progressView.hide();
    }
  }

  public void onClickAvatar(View v) {
    Intent intent = new Intent(this, AccountActivity.class);
    // Its result, REQ_CODE_PROFILE_REFRESH, only refreshes the avatar thumbnail.
    startActivityForResult(intent, REQ_CODE_PROFILE_REFRESH);
  }

  public void onClickOnlinePayments(View view) {
    // The view tag must equal a PaymentType constant name, or valueOf throws
    // IllegalArgumentException. Only pagameno requires the subscription check; other types open
    // their tab directly.
    PaymentType type = PaymentType.valueOf(view.getTag().toString());
    if (type.equals(PaymentType.pagameno)) {
      channelViewModel.checkOnlinePaymentAccess((subscribed) -> openOnlinePayment(type, subscribed));
    } else {
      Intent intent = new Intent(this, OnlinePaymentsActivity.class);
      intent.putExtra("TAB", type.getValue());
      startActivity(intent);
    }
  }

  public void onClickLogOut(View view) {
    DialogHelper.showTwoButtonDialog(this,
      getString(R.string.popup_confirm_logout),
      getString(R.string.label_ok),
      getString(R.string.label_cancel),
      R.drawable.ic_alert, new ButtonCallback() {
        @Override
        public void onConfirm(AlertDialog dialog) {
          // Logout runs before the dialog closes; the rest of the flow continues asynchronously
          // through the unregister and logout callbacks.
          logout();
          dialog.dismiss();
        }

        @Override
        public void onCancel(AlertDialog dialog) {
          dialog.dismiss();
        }
      });
  }

  @Override
  public void openPostById(String postId) {
    // Refreshes the group notification count, then fetches and opens the post.
    homeViewModel.loadGroupNotificationCount();
    fetchPost(postId);
  }

  @Override
  public void refreshNotificationCount() {
    homeViewModel.loadGroupNotificationCount();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    d.d.a.c.a.i(this);

    super.onCreate(savedInstanceState);
    // A guest (the chooser's Back: no stored profile, or one without an e-mail or user id) leaves
    // for the login before the layout (HomeFragment reads the stored user) and the user's data.
    UserProfile stored = PreferencesStore.getProfile(this);
    if (stored == null || stored.email == null || stored.userId == null) {
      clearSessionAndFinish();
      return;
    }

    // The layout is set only after the guest check, so a guest never inflates the home screen.
    setContentView(R.layout.activity_main);

    // Injection must happen before viewModelFactory is used on the next line.
    AndroidInjection.inject(this);

    mainViewModel = new ViewModelProvider(this, viewModelFactory).get(OfferViewModel.class);

    progressView = findViewById(R.id.sxcProgressView);
    apiClient = CaltaNexApi.getInstance();
    configManager = SessionApi.getInstance(ApiUrls.getProdUrl(this));

    // The observers are attached before loadViewMultiProfile starts, so its loading, profile and
    // error updates reach the UI.
    homeViewModel = new ViewModelProvider(this).get(HomeViewModel.class);
    homeViewModel.isLoading.observe(this, this::setProgressVisible);
    homeViewModel.profileLoaded.observe(this, this::loadUser);
    homeViewModel.profileError.observe(this, this::showErrorDialog);
    homeViewModel.notificationCount.observe(this, this::updateNotificationBadge);
    homeViewModel.loadViewMultiProfile(apiClient);
    homeViewModel.badges.observe(this, this::showBanners);

    channelViewModel = new ViewModelProvider(this).get(ChannelViewModel.class);

    // The stored profile is read again, and a missing e-mail sends the user to login before any
    // call that uses user.userId.
    user = PreferencesStore.getProfile(this);
    if (user.email == null) {
      clearSessionAndFinish();
      return;
    }

    d.d.a.a.q.c(user.userId);

    // Any value other than 1 means the user still has to accept the consents.
    if (user.isAllAccepted != 1) {
      showDisclaimerDialog();
    }

    checkForUpdate();

    // Check that the Google Play services are installed
    if (checkPlayServices()) {
      // Everything in this branch needs Play services. Without them bottomNav, navController,
      // cartViewModel and productViewModel stay null, and the else branch asks Google to make the
      // services available.
      setupNavigation();
      homeViewModel.loadHomeData(this);
      fetchFakeCards();
      subscribeToNotifications();

      try {
        // The version label combines the installed version name with the string returned by
        // getCountryCodeOrDefault for the stored country.
        String verName = AppUtils.getAppVersion(this);
        TextView txtVersionName = findViewById(R.id.txtVersionName);
        CaltaNexApi.getInstance().getCountryCodeOrDefault(this, PreferencesStore.getProfile(this).country,
          (appBuild) -> showAppVersion(txtVersionName, verName, appBuild));
      } catch (PackageManager.NameNotFoundException e) {
        e.printStackTrace();
      }

      // For Welcome card click
      OfferCardInfo cardInfo = (OfferCardInfo) getIntent().getSerializableExtra("WELCOME_CARD");
      // A welcome card in the Intent opens its voucher right after setup.
      if (cardInfo != null) {
        openSmartVoucher(cardInfo.offerId, cardInfo.sellerId);
      }

      //Used for updating cart-badge
      cartViewModel = new ViewModelProvider(this).get(CartViewModel.class);
      // The observer keeps the cart badge in sync with every cart change.
      cartViewModel.getCart().observe(this, checkout -> updateCartBadge(checkout));

      // The shop model is scoped to this activity. Its filter holds the lower-cased stored country
      // and its sort is "position" then "desc", and selectShopProduct later writes into it.
      productViewModel = new ViewModelProvider(this,
        new ShopViewModelFactory(getApplication(), new String[]{PreferencesStore.getProfile(this).country.toLowerCase()},
          new int[0], new String[]{"position", "desc"}, "", false)).get(ShopViewModel.class);

      Intent intent = getIntent();

      String notificationBody = getIntent().getStringExtra("payload");
      // A push payload arrives as a JSON string. Its reference fields are checked before
      // getString, which throws if a key is missing, and any failure is printed and ignored.
      if (notificationBody != null) {
        try {
          JSONObject jsonObject = new JSONObject(notificationBody);
          if (SocialResponseUtils.hasReferenceFields(jsonObject)) {
            String accessMsgCode = jsonObject.getString(NotificationService.MSG_CODE_KEY);
            String groupType = jsonObject.getString(NotificationService.REF_TYPE_KEY);
            String groupReference = jsonObject.getString(NotificationService.REF_ID_KEY);
            int postId = 0;
            // ref_body is itself a JSON string: a value of {"post_id":77} gives postId 77. If it
            // is absent or fails to parse, postId stays 0.
            if (jsonObject.has("ref_body")) {
              String value = jsonObject.getString("ref_body");
              try {
                JSONObject body = new JSONObject(value);
                if (body.has("post_id")) {
                  postId = body.getInt("post_id");
                }
              } catch (Exception e) {
                e.printStackTrace();
              }
            }
            if (!TextUtils.isEmpty(accessMsgCode)) {
              handleNotification(accessMsgCode, groupType, groupReference, postId);
            }
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      } else {
        // Without a payload, the same fields are read from plain extras, and an empty message code
        // skips routing.
        String accessMsgCode = intent.getStringExtra(NotificationService.MSG_CODE_KEY);
        String groupType = intent.getStringExtra(NotificationService.REF_TYPE_KEY);
        String groupReference = intent.getStringExtra(NotificationService.REF_ID_KEY);
        int postId = intent.getIntExtra(NotificationService.POST_ID_KEY, 0);
        if (!TextUtils.isEmpty(accessMsgCode)) {
          handleNotification(accessMsgCode, groupType, groupReference, postId);
        }
      }

      // If app is used as a URL Handler
      if (intent != null && intent.getData() != null) {
        // Only a URI carrying code, status and txn_id is handled. Code "101" with status "OK"
        // opens the rating screen for that transaction, any other combination opens the payment
        // screen, and this activity finishes in both cases.
        final Uri data = intent.getData();
        Set<String> queryParams = data.getQueryParameterNames();
        if (queryParams.contains("code") && queryParams.contains("status") && queryParams.contains("txn_id")) {
          String code = data.getQueryParameter("code");
          String status = data.getQueryParameter("status");
          String txnId = data.getQueryParameter("txn_id");

          if (Objects.equal(code, "101") && Objects.equal(status, "OK")) {
            Intent ratingIntent = new Intent(MainActivity.this, RatingActivity.class);
            ratingIntent.putExtra("txn_id", txnId);
            startActivity(ratingIntent);
          } else {
            Intent payIntent = new Intent(MainActivity.this, PaymentActivity.class);
            payIntent.putExtra("PaymentActivity.INFO_KEY", false);
            startActivity(payIntent);
          }
          finish();
        }
      }

    } else {
      // Only the Play services prompt runs here; navigation and push registration are skipped.
      Timber.d("No valid Google Play Services APK found.");
      GoogleApiAvailability.getInstance().makeGooglePlayServicesAvailable(this);
    }
  }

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
    // Every resume refreshes the group count and badges and checks Play services again.
    homeViewModel.loadGroupNotificationCount();
    checkPlayServices();
    homeViewModel.loadBadges(this, apiClient);
    // Whatever loader is showing is hidden 500 ms after resuming.
    new Handler(Looper.getMainLooper()).postDelayed((this::hideProgress), 500);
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

  public void showCitizenIncomeDetails(View view) {
    // Opens wallet tab 0; its result reloads badges and promotions.
    Intent intent = new Intent(this, WalletActivity.class);
    intent.putExtra("TAB", 0);
    startActivityForResult(intent, REQ_CODE_WALLET_REFRESH);
  }

  public void showAllCards(View view) {
    // Opens wallet tab 1, with the same wallet result handling.
    Intent intent = new Intent(this, WalletActivity.class);
    intent.putExtra("TAB", 1);
    startActivityForResult(intent, REQ_CODE_WALLET_REFRESH);
  }

  @Override
  public void openPostDetail(Post feed) {
    // The post object itself is passed as an extra, so nothing is fetched here.
    Intent intent = new Intent(this, PostDetailActivity.class);
    intent.putExtra("EXTRA_POST", feed);
    startActivity(intent);
  }

  @Override
  public void openProfile(Post item) {
    // The author id is compared with the parsed user id: the user's own posts open their account,
    // others open the friend screen. A non-numeric userId makes parseInt throw.
    if (item.userInfo.id == Integer.parseInt(user.userId)) {
      startActivity(new Intent(this, AccountActivity.class));
    } else {
      Intent intent = new Intent(MainActivity.this, FriendActivity.class);
      intent.putExtra("FRIEND_ID", String.format("%s", item.userInfo.id));
      startActivity(intent);
    }
  }

  @Override
  public void openFriend(String friendUserId) {
    // Refreshes the group count, then opens the profile by id.
    homeViewModel.loadGroupNotificationCount();
    Intent intent = new Intent(MainActivity.this, FriendActivity.class);
    intent.putExtra("FRIEND_ID", friendUserId);
    startActivity(intent);
  }

  @Override
  public void onTransactionShare(Post sharePost) {
    // Nothing opens until fakeCards has loaded, or when the voucher id is in it. With fakeCards
    // ["10","11"], voucherId "25" and no store id, voucher 25 opens with seller 0. A non-numeric
    // id is caught and logged.
    if (fakeCards != null && !fakeCards.contains(sharePost.voucherId)) {
      try {
        int offerId = Integer.parseInt(sharePost.voucherId);
        int storeId = sharePost.storeInfo.id != null ? sharePost.storeInfo.id : 0;
        openSmartVoucher(offerId, storeId);
      } catch (Exception e) {
        Timber.e(e, "Error while getting Trasaction Share data.");
      }
    }
  }

  @Override
  public void openCouponWallet(ProductType productType, OfferType offerType, String couponLink, Date startsAt, Date endsAt) {
    // Shows a loading dialog that onActivityResult hides when the wallet returns; the wallet opens
    // on tab 1 with COUPON_LINK set to 1.
    LoadingDialog.show(this);
    Intent intent = new Intent(this, WalletActivity.class);
    intent.putExtra("TAB", 1);
    intent.putExtra("COUPON_LINK", 1);
    startActivityForResult(intent, REQ_CODE_WALLET_REFRESH);
  }

  @Override
  public void openWalletTab(int tabId) {
    // The caller's tab id is passed through unchanged; the result reloads badges and promotions.
    Intent intent = new Intent(this, WalletActivity.class);
    intent.putExtra("TAB", tabId);
    startActivityForResult(intent, REQ_CODE_WALLET_REFRESH);
  }

  @Override
  public void handleShareObject(Post item) {
    // Wall posts are fetched by id and vouchers are opened from their page URL; other share types
    // do nothing.
    switch (item.objectType) {
      case WALLPOST:
        fetchPost(item.id);
        break;
      case VOUCHER:
        handleVoucherShare(item);
        break;
    }
  }

  @Override
  public void editPosting(Post item) {
    // Reuses the social post editor in edit mode; a successful edit returns to the dashboard.
    Intent intent = new Intent(this, SocialPostActivity.class);
    intent.putExtra("EXTRA_FEED", item);
    intent.putExtra("EXTRA_EDIT", true);
    startActivityForResult(intent, REQ_CODE_SOCIAL_POST);
  }

  @Override
  public void openFriendById(String userId) {
    // Unlike openFriend, this does not refresh the group notification count.
    Intent intent = new Intent(this, FriendActivity.class);
    intent.putExtra("FRIEND_ID", userId);
    startActivity(intent);
  }

  @Override
  public void openSharePost(Post item) {
    Intent intent = new Intent(this, SocialPostActivity.class);
    // The caller's Post is changed in place to WALLPOST before it is sent to the editor in share
    // mode.
    item.objectType = ShareType.WALLPOST;
    intent.putExtra("EXTRA_FEED", item);
    intent.putExtra("EXTRA_SHARE", true);
    startActivityForResult(intent, REQ_CODE_SOCIAL_POST);
  }

  @Override
  public void openSmartVoucher(int offerId, int sellerId) {
    Intent intent = new Intent(this, SmartVoucherActivity.class);
    intent.putExtra("SELLER_ID", sellerId);
    intent.putExtra("OFFER_ID", offerId);
    startActivity(intent);
  }

  @Override
  public void selectShopProduct(int shopProductId) {
    // The product id is stored in the activity-scoped ShopViewModel first, then the shop tab is
    // checked and shown.
    productViewModel.setProductId(shopProductId);
    selectedTab = TAB_SHOP;
    bottomNav.getMenu().findItem(R.id.navigation_shop).setChecked(true);
    navController.navigate(R.id.shopFragment);
  }

  @Override
  public void showRatedUsers(Post item) {
    // Loads the users who rated the post and lists them in a dialog through showUsersRated.
    DashboardApi.getInstance().getRatedUsers(this, user.userId, item.id, result -> showUsersRated(result));
  }

  @Override
  public void openChromeTab(String url) {
    // Builds a Custom Tab with the default share menu item and opens the parsed URL in it.
    CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
    builder.addDefaultShareMenuItem();
    CustomTabsIntent tabsIntent = builder.build();
    tabsIntent.launchUrl(this, Uri.parse(url));
  }
}
