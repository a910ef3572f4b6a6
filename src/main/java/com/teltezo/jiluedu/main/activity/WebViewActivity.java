/*
 * Shows one web page in a WebView under the app's title bar. Callers launch it through start or
 * startWithPostId, which pack title, URL and post id into the intent. onCreate reads them back,
 * configures the WebView and loads the URL. When no title is passed, the page's own title is shown
 * once loading finishes. Back presses and the home button step back through the WebView history
 * before closing the activity, and onDestroy releases the WebView.
 */
package com.teltezo.jiluedu.main.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.teltezo.jiluedu.R;
import com.teltezo.jiluedu.base.BaseActivity;

/**
 * 网页浏览界面
 */
public class WebViewActivity extends BaseActivity {

    private WebView webView;

    // 标题
    private String title;
    // 网页地址
    private String url;
    private String postId;

    /**
     * 跳转页面
     */
    public static void start(Context context, String url, String postId) {
        // Passes a null title, so the bar stays empty until onPageFinished shows the page's own
        // title.
        startWithPostId(context, null, url, postId);
    }

    public static void startWithPostId(Context context, String title, String url, String postId) {
        // The extra keys must match the ones onCreate reads: "title", "url" and "post_id".
        Intent i = new Intent(context.getApplicationContext(), WebViewActivity.class);
        i.putExtra("title", title);
        i.putExtra("url", url);
        i.putExtra("post_id", postId);
        context.startActivity(i);
    }

    @Override
    public void onBackPressed() {
        // Steps back through the page history first; the activity closes only when there is no
        // earlier page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        initTitleBar();

        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        postId = getIntent().getStringExtra("post_id");
        // A missing or empty title gives an empty bar until onPageFinished fills it.
        String mtitle = "";
        if (!TextUtils.isEmpty(title)) {
            mtitle = title;
        }
        setTitle(mtitle);

        webView = (WebView) findViewById(R.id.web_view);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                String after_title = view.getTitle();
                // The bar is changed only when the caller gave no title; a page without a title
                // leaves it empty.
                if (TextUtils.isEmpty(title)) {
                    setTitle(!TextUtils.isEmpty(after_title) ? after_title : "");
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 拦截 baiduboxapp: 协议的跳转
                boolean isBaiduScheme = url.startsWith("baiduboxapp:");
                // Returning true cancels navigation to baiduboxapp: links; any other URL returns
                // false, so the WebView loads it itself.
                if (isBaiduScheme) {
                    return true;
                } else {
                    return false;
                }
            }

        });

        webView.setWebChromeClient(new WebChromeClient() {
        });

        WebSettings settings = webView.getSettings();
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setAllowFileAccess(true);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // setMediaPlaybackRequiresUserGesture exists only from API 17, the level this guard
        // checks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            settings.setMediaPlaybackRequiresUserGesture(false);
        }

        webView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Child views are detached before destroy, and the field is nulled so the released WebView
        // is not touched again.
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:

                // Sends the toolbar up button through the same history-first back logic.
                onBackPressed();
                return true;

            default:
                break;

        }

        return super.onOptionsItemSelected(item);
    }
}
