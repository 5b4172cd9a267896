/*
 * Shows a payment page in a WebView and turns its final redirect into an activity result. The
 * start URL comes from the "URL" extra. handleResultUrl checks that URL and every page that starts
 * loading. When one contains a success or cancel marker, it copies the URL's query parameters into
 * the result intent as extras and finishes. A missing or empty URL finishes at once with no result
 * set.
 */
package com.caltanex.sixthmarketclient.cart;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.UrlQuerySanitizer;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.caltanex.sixthmarketclient.MediaPickerActivity;
import com.caltanex.sixthmarketclient.R;

public class EzPayActivity extends MediaPickerActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    d.d.a.c.a.i(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_view);
		String url = getIntent().getStringExtra("URL");
		if (url == null || url.equals("")) {
			finish();
			return;
		}
		// The start URL is checked before anything loads, so a URL that already carries a marker
		// produces a result right away.
		handleResultUrl(url);
		WebView webView = (WebView) findViewById(R.id.webView);
		webView.setWebViewClient(new WebViewClient() {
			// Runs for every page start, including redirects, which is how the marker pages are
			// caught.
			@Override public void onPageStarted(WebView view, String url, Bitmap favicon) {
			    handleResultUrl(url);
			}
		});
		WebSettings ws = webView.getSettings();
	    ws.setJavaScriptEnabled(true); 
		webView.loadUrl(url);
	}

	/**
	 * Success is checked before cancel, so a URL containing both markers counts as success. For
	 * example, a success URL ending in "?order=12" yields the extra "order" with value "12" and
	 * RESULT_OK.
	 */
	private void handleResultUrl(String url) {
		Intent data = new Intent();
		UrlQuerySanitizer dbg = new UrlQuerySanitizer();
		// No parameters are registered, so without this the sanitizer would drop every query
		// parameter.
		dbg.setAllowUnregisteredParamaters(true);
		dbg.parseUrl(url);
		if (url.contains("buyspecialvoucher_success")) {
			for (UrlQuerySanitizer.ParameterValuePair pair : dbg.getParameterList()) {
				data.putExtra(pair.mParameter, pair.mValue);
			}
			setResult(RESULT_OK, data);
			finish();
		}
		else if (url.contains("buyspecialvoucher_cancel")) {
			for (UrlQuerySanitizer.ParameterValuePair pair : dbg.getParameterList()) {
				data.putExtra(pair.mParameter, pair.mValue);
			}
			setResult(RESULT_CANCELED, data);
			finish();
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
}
