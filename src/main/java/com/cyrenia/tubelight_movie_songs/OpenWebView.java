package com.cyrenia.tubelight_movie_songs;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the page of a server menu item: the extra MENUNAME titles the action bar and the extra
 * MENUURL is loaded in a WebView.
 */
public class OpenWebView extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        String title = getIntent().getStringExtra("MENUNAME");
        String url = getIntent().getStringExtra("MENUURL");

        // Themes without an action bar return null here.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }

        WebView webView = (WebView) findViewById(R.id.webView);
        // Links open inside this screen rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }
}
