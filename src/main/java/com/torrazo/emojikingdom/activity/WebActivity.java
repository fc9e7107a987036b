/*
 * Hosts a WebView that loads the address passed under the URL extra. It copies each page's title
 * into the header and lets the back button walk back through the page history before the screen
 * closes.
 */
package com.torrazo.emojikingdom.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.torrazo.emojidaren.R;
import com.torrazo.emojikingdom.base.BaseActivity;

/**
 * Shows the web page given in the URL extra (help pages, push links), titled with the page title.
 */
public class WebActivity extends BaseActivity {

    /**
     * Intent extra key the caller must set; onCreate loads its value as it is.
     */
    public static final String URL = "url";

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        final TextView title = (TextView) findViewById(R.id.tv_headTitle);
        findViewById(R.id.iv_headLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // Runs again for every page loaded, so the header always shows the current page's
                // title.
                title.setText(pageTitle);
            }
        });
        webView.loadUrl(getIntent().getStringExtra(URL));
    }

    @Override
    public void onBackPressed() {
        // While the WebView has history, back returns to the previous page; only on the first page
        // does it close the activity.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
