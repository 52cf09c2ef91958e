package com.dorvevex.song.andaclud.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brataro.mvp.ui.BaseActivity;
import com.dorvevex.song.andaclud.R;

/**
 * A web page (agreements, member rules, …): the extra "title" in the app bar, the page at the
 * extra "url" below it; links open in the same view.
 */
public class MoreProductJumpLinkAty extends BaseActivity {

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_more_product_jump_link;
    }

    @Override
    public void start() {
        setAppBarTitle(getIntent().getStringExtra("title"));
        WebView webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
