/*
 * Opens the page named by the "URL" intent extra in a WebView inside a DashboardActivity. The
 * activity finishes right away when the extra is missing or empty. Otherwise the address goes
 * through ApiUrls.route and loads with zoom and JavaScript enabled.
 */
package com.caltanex.sixthmarketclient;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.caltanex.apilibrary.ApiUrls;

public class WebViewActivity extends DashboardActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        d.d.a.c.a.i(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        String url = getIntent().getStringExtra("URL");
        // The return stops onCreate after finish, so the WebView is never set up without an
        // address.
        if(url == null || url.equals("")){
            finish();
            return;
        }

        WebView webView = findViewById(R.id.webView);
        // Setting a WebViewClient makes links open inside this WebView rather than being handed to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setJavaScriptEnabled(true);
        // The extra is not loaded directly. ApiUrls.route turns it into the address that is
        // loaded.
        webView.loadUrl(ApiUrls.route(url));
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
}
