/*
 * Loads a payment page from the "web_page_url" extra in a WebView and waits for a redirect to the
 * "caltanex" scheme. MoneiWebViewClient treats such a redirect as success when it has code 101 or
 * status OK, and returns its txn_id with RESULT_OK. The WebView is always looked up through
 * findCachedView, which memoises findViewById results in viewCache. A back press steps back
 * through the WebView history before leaving the activity.
 */
package com.caltanex.sixthmarketclient.cart;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.caltanex.sixthmarketclient.MediaPickerActivity;
import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.ViewIds;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Map;

public final class MoneiWebviewActivity extends MediaPickerActivity {
    private String webPageUrl;

    public class MoneiWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Empty URLs return false, so the WebView loads them normally.
            if (!TextUtils.isEmpty(url)) {
                timber.log.Timber.d(Intrinsics.stringPlus("MoneiWeb: url intercepted=", url));
                final String KEY_TXN_ID = "txn_id";
                final Uri uri = Uri.parse(url);
                if (Intrinsics.areEqual(uri.getScheme(), "caltanex")) {
                    if (Intrinsics.areEqual(uri.getQueryParameter("code"), "101") ||
                        Intrinsics.areEqual(uri.getQueryParameter("status"), "OK")) {
                        final String result_id = uri.getQueryParameter(KEY_TXN_ID);
                        timber.log.Timber.d(Intrinsics.stringPlus("MoneiWeb: transaction-id=", result_id));
                        final Intent result = new Intent();
                        result.putExtra(KEY_TXN_ID, result_id);
                        setResult(RESULT_OK, result);
                        finish();
                        // Returning true stops the WebView from trying to load the custom-scheme
                        // URL itself.
                        return true;
                    }
                }
            }
            // Any other URL, including a caltanex one that fails both conditions, is left to the
            // WebView.
            return false;
        }
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        d.d.a.c.a.i(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monei_webview);
        webPageUrl = getIntent().getStringExtra("web_page_url");
        // The literal string "null" counts as a missing URL.
        if (TextUtils.isEmpty(this.webPageUrl)||Intrinsics.areEqual(this.webPageUrl,"null")) {
            finish();
        }
        CookieManager cookieManager = CookieManager.getInstance();
        // Lets this WebView accept cookies set by third-party sites.
        cookieManager.setAcceptThirdPartyCookies(
                (WebView) findCachedView(ViewIds.webView),true);
        WebSettings ws = ((WebView) findCachedView(ViewIds.webView)).getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setDomStorageEnabled(true);
        // Blocks HTTP resources on HTTPS pages.
        ws.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        ((WebView) findCachedView(ViewIds.webView)).setLayerType(View.LAYER_TYPE_HARDWARE, null);
        ws.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        ((WebView) findCachedView(ViewIds.webView)).setWebChromeClient(new WebChromeClient());
        ((WebView) findCachedView(ViewIds.webView)).setWebViewClient((WebViewClient) (new
        MoneiWebviewActivity.MoneiWebViewClient()));
        // A null URL leaves the WebView empty.
        String url = this.webPageUrl;
        if (url != null) {
            ((WebView) findCachedView(ViewIds.webView)).loadUrl(url);
        }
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
     * Looks in viewCache first and falls back to findViewById. Only non-null views are stored, so
     * an id that isn't found is searched again on every call. It only works after setContentView,
     * and viewCache is already set up because field initialisers run at construction.
     */
    public View findCachedView(int viewId) {
        Map<Integer, View> cache = this.viewCache;
        View view = cache.get(viewId);
        if (view == null) {
            view = this.findViewById(viewId);
            if (view == null) {
                view = null;
            } else {
                cache.put(viewId, view);
            }
        }

        return view;
    }

    /**
     * Goes back one page in the WebView history if there is one. Otherwise the normal back
     * handling runs.
     */
    public void onBackPressed() {
        if (((WebView) this.findCachedView(ViewIds.webView)).canGoBack()) {
            ((WebView) this.findCachedView(ViewIds.webView)).goBack();
        } else {
            super.onBackPressed();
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
     * Maps view ids to views found by findCachedView.
     */
    public Map<Integer, View> viewCache = (new LinkedHashMap<>());

    public static final MoneiWebviewActivity.Companion companion = new MoneiWebviewActivity.Companion((DefaultConstructorMarker)null);
}
