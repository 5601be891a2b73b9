package com.melmelix.civilenggbtechstudynotes.Acts;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the link from extra "subs" in a WebView, titled with extra "title".
 */
public class Read_in_browser extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        // The WebView is the whole content view, so it is the first child of android.R.id.content.
        WebView webView = new WebView(this);
        // Links followed on the page stay in this screen
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("subs"));
    }
}
