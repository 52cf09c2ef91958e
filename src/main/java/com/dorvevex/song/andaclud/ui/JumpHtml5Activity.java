/*
 * Opens a web page whose address arrives in the "url" intent extra and shows it in a WebView with
 * a progress bar and the page title in the action bar. initViews inflates the layout, reads the
 * extra and binds views, then setUpUi applies the WebView settings, attaches the page and chrome
 * clients and starts the load. The chrome client drives the progress bar and the title; initData
 * also sets the title to the app name, so whichever of the two calls runs later wins. onDestroy
 * detaches and destroys the WebView before the base class teardown.
 */
package com.dorvevex.song.andaclud.ui;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvevex.song.andaclud.R;
import com.dorvevex.song.andaclud.base.BaseActivity;

public class JumpHtml5Activity extends BaseActivity{
    //进度条
    @BindView(R.id.prgb)
    ProgressBar prgb;
    @BindView(R.id.web_view)
    WebView webView;
    private String mUrl="";

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.actiivty_home_jump_html5);
        // Read before setUpUi, because setUpUi ends by loading this value.
        mUrl=getIntent().getStringExtra("url");
        ButterKnife.bind(this);
        setUpUi();
    }

    @SuppressLint("JavascriptInterface")
    private void setUpUi() {
        prgb = (ProgressBar) findViewById(R.id.prgb);
        // Matches the 0 to 100 range that onProgressChanged reports.
        prgb.setMax(100);
        // Settings are applied before the clients are attached and before any load starts.
        mConfigWebView();//webview基本设置
        //设置网络请求回调
        webView.setWebViewClient(new WebViewClient(){
            //证书校验出错时回调
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling aborts the load of a page with a certificate error instead of
                // proceeding with it.
                handler.cancel();//拒绝加载不安全的内容
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                WebView.HitTestResult hitTestResult = view.getHitTestResult();
                //webview.getHitTestResult()可以获取到点击位置的信息，如果是null代表是重定向，否则是用户点击
                if (!TextUtils.isEmpty(url) && hitTestResult == null) {//重定向
                    view.loadUrl(url);//在当前的webview中加载
                    //返回 true 代表消耗掉此事件，不再向上传递 false 事件继续向上传递
                    return true;
                }
                // The default returns false, so the WebView itself carries on with user-clicked
                // navigations.
                return super.shouldOverrideUrlLoading(view, url);

            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Log.e(TAG,"onPageStarted---开始加载页面");
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.e(TAG,"onPageFinished---页面加载结束");
                // Hides the bar here as well, in case progress never reported exactly 100.
                prgb.setVisibility(View.GONE);
                //加载完成要恢复网络请求,要不然页面不能加载图片
                webView.getSettings().setBlockNetworkImage(false);

            }
        });

        if (webView.canGoBack()) {
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            webView.goBack();

        }
        //更新加载进度和标题
        webView.setWebChromeClient(new WebChromeClient(){

            //刷新进度时调用
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Each update moves the bar; for example 45 fills it to 45 of 100, and 100 hides
                // it.
                prgb.setProgress(newProgress);
                if (newProgress ==100) {
                    prgb.setVisibility(View.GONE);
                }

            }
            //接收标题信息
            @Override
            public void onReceivedTitle(WebView view, String title) {

                super.onReceivedTitle(view, title);
                // A null or empty title falls back to the app name.
                if(TextUtils.isEmpty(title)){
                    actionbar_title.setText(R.string.app_name);
                }else{
                    actionbar_title.setText(title);
                }
            }

        });
        // Loaded only after both clients are attached, so the first page callbacks reach them.
        webView.loadUrl(mUrl);
    }

    @JavascriptInterface
    public void msgone() {
        //这里的方法运行在线程池里，非UI线程
        Log.d(TAG,"js 调用了 Android 方法");
        // Activity lifecycle calls belong on the main thread, so finish is posted there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finish();

            }
        });
    }


    @Override
    public void showEmptyView(boolean is_empty) {

    }

    @Override
    protected void initData() {
        super.initData();
        actionbar_title.setText(R.string.app_name);

    }

    /**
     * JavaScript, DOM storage and database storage are on and file access is off; a wide viewport
     * with overview mode fits the page to the screen width, and zoom is allowed by gesture with no
     * zoom buttons shown. Mixed-content mode exists only from Lollipop on, hence the version
     * check.
     */
    private void mConfigWebView() {
        WebSettings webSettings = webView.getSettings();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setDisplayZoomControls(false);
        webSettings.setAllowFileAccess(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setAppCacheEnabled(false);

    }

    //防止webview内存溢出
    @Override
    protected void onDestroy() {
        // The WebView is torn down before the base class onDestroy runs.
        clearWebViewResource();
        super.onDestroy();

    }

    /**
     * 解决可能的<code>webview</code>内存泄露
     */
    private void clearWebViewResource() {
        // The WebView is removed from its parent before destroy, and the field is nulled
        // afterwards so a repeat call does nothing.
        if (webView != null) {
            webView.removeAllViews();
            ((ViewGroup) (webView.getParent())).removeView(webView);
            webView.setTag(null);
            webView.clearHistory();
            webView.destroy();
            webView = null;
        }
}
}
