/*
 * Opens a page given by the starting Intent: extra "title" goes into the title bar and extra "url"
 * is loaded into the WebView. The home screen uses it for its help page.
 */
package com.tordatia.freeckear.view.main.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.tordatia.freeckear.R;

/**
 * 网页界面：标题取 extra "title"，内容加载 extra "url"
 */
public class WebviewActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        ((TextView) findViewById(R.id.webview_title)).setText(getIntent().getStringExtra("title"));
        WebView webView = findViewById(R.id.webview);
        // 页面内的链接留在本界面打开
        webView.setWebViewClient(new WebViewClient());
        // The URL is taken as given, with no check or default.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
