/*
 * Loads a start URL from the "PayHubActivity.INPUT_DATA" extra into a view-bound WebView and
 * returns the first callback URI it reaches. CallbackWebViewClient hides the progress view after
 * each finished page. It hands any "caltanex" URI carrying both code and status to onPageSuccess,
 * which returns it as the intent data with RESULT_OK. The resultDelivered flag is shared with
 * onBackPressed, so a back press before that point reports RESULT_CANCELED instead.
 * PermissionGrantingChromeClient answers the page's permission requests.
 */
package com.caltanex.sixthmarketclient.cart;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.caltanex.sixthmarketclient.binding.PayHubBinding;
import com.caltanex.sixthmarketclient.ViewIds;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class PayHubActivity extends AppCompatActivity {

    /**
     * Set in onCreate. The callbacks created there read it later.
     */
    private PayHubBinding binding;
    /**
     * Set only by the success callback. onBackPressed reads it so it does not overwrite RESULT_OK.
     */
    private boolean resultDelivered;

    public final class CallbackWebViewClient extends WebViewClient {
        /**
         * May be null, so it is checked before the call. onSuccessCallback is called without a
         * check and must not be null.
         */
        private final Function0<Unit> onPageDoneCallback;
        private final Function1<? super Uri, Unit> onSuccessCallback;

        public CallbackWebViewClient(Function0<Unit> onPageDoneCallback, Function1<? super Uri,
                Unit> onSuccessCallback) {
    		super();
            this.onPageDoneCallback = onPageDoneCallback;
            this.onSuccessCallback = onSuccessCallback;
        }

        /**
         * Runs after each page load finishes and only calls the page-done callback, which hides
         * the progress view.
         */
        @Override public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Function0<Unit> callback = this.onPageDoneCallback;
            if (callback != null) {
                callback.invoke();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            boolean handled = false;
            if (request!=null) {
                final Uri url = request.getUrl();
                if (url!=null) {
                    timber.log.Timber.d("shouldOverrideUrlLoading %s",url);
                    final Uri parsedUri = Uri.parse(url.toString());
                    final Set<String> queryParameters = parsedUri.getQueryParameterNames();
                    if (Intrinsics.areEqual(parsedUri.getScheme(), "caltanex") &&
                        queryParameters.contains("code")&&queryParameters.contains("status")) {
                        // A "caltanex://" uri carrying both 'code' and 'status' is passed
                        // to the success callback and reported as handled.
                        this.onSuccessCallback.invoke(parsedUri);
                        handled = true;
                    }
                }
            }
            // false lets the WebView load every URL that did not match.
            return handled;
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override protected void onCreate(Bundle savedInstanceState) {
	    d.d.a.c.a.i(this);
        super.onCreate(savedInstanceState);

        binding = PayHubBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        Intent intent = getIntent();
        // With no intent or no extra, startUrl is null, nothing loads and the progress view stays
        // visible.
        final String startUrl = intent==null?null:intent.getStringExtra("PayHubActivity.INPUT_DATA");

        // Allow third party cookies
        CookieManager cookieManager = CookieManager.getInstance();
        // Looks up the WebView by id through the cache, so setContentView must run first or the
        // lookup fails.
        cookieManager.setAcceptThirdPartyCookies(
                (WebView) findCachedView(ViewIds.webView),true);

        WebSettings webSettings = binding.webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        // Every load goes to the network and ignores cached content.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Every permission the page requests is granted.
        binding.webView.setWebChromeClient(new PermissionGrantingChromeClient());

        // The following code provides two methods that are triggered in the webview client,
        // one when the page is done loading, the other when the page load leads to a uri
        // that contains both the 'code' and 'status' parameters.

        final Function0<Unit> onPageDone = new Function0<Unit>() {
            @Override public Unit invoke() {
                binding.progressView.setVisibility(View.GONE);
                return Unit.INSTANCE;
            }
        };

        final Function1<Uri, Unit> onPageSuccess = new Function1<Uri, Unit>() {
            @Override public Unit invoke(Uri uri) {
                // Set before finish so that onBackPressed keeps RESULT_OK.
                resultDelivered = true;
                // Reuses the launching intent with its data set to the callback URI, so its
                // extras, including the start URL, go back to the caller too.
                setResult(RESULT_OK, getIntent().setData(uri));
                finish();
                return Unit.INSTANCE;
            }
        };

        CallbackWebViewClient callbackWebViewClient = new CallbackWebViewClient(onPageDone,
                onPageSuccess);
        binding.webView.setWebViewClient(callbackWebViewClient);

        if(startUrl!=null) {
            binding.webView.loadUrl(startUrl);
        }
	}

	@Override
	public void onBackPressed() {
		// Reports RESULT_CANCELED only if no success result has been set yet.
		if (!resultDelivered) setResult(Activity.RESULT_CANCELED);
		super.onBackPressed();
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

    /**
     * Looks in viewCache first and falls back to findViewById, storing only non-null results. A
     * missing id is searched again on each call.
     */
    public View findCachedView(int viewId) {
        Map<Integer, View> cache = this.viewCache;
        View view = cache.get(viewId);
        if (view == null) {
            view = findViewById(viewId);
            if (view == null) {
                view = null;
            } else {
                cache.put(viewId, view);
            }
        }

        return view;
    }

    /**
     * Holds no state or methods. Its only instance is the static field companion.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Maps view ids to the views found by findCachedView.
     */
    public Map<Integer, View> viewCache = (new LinkedHashMap<>());

    public static final PayHubActivity.Companion companion = new PayHubActivity.Companion((DefaultConstructorMarker)null);
}
