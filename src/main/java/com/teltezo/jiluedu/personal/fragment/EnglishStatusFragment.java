/*
 * Shows a web page in a WebView whose URL is fetched from EnglishApi.loadGradeUrl. When the
 * fragment's content is first created, it inflates the layout, finds the WebView and its progress
 * bar, configures client, settings and progress handling, and only then requests the URL. The URL
 * is loaded into the WebView when the request succeeds.
 */
package com.teltezo.jiluedu.personal.fragment;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.teltezo.baselibrary.base.KLazyFragment;
import com.teltezo.baselibrary.base.ResultCallback;
import com.teltezo.jiluedu.R;
import com.teltezo.jiluedu.api.EnglishApi;

public class EnglishStatusFragment extends KLazyFragment {


    public static Fragment newInstance() {
        Fragment fragment = new EnglishStatusFragment();
        return fragment;
    }


    /**
     * The home item is consumed by returning true with no action, so it never reaches super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private WebView webView;
    private ProgressBar progressBar;

    public void initWebView() {
        webView = (WebView) findView(R.id.web_view);
        progressBar = (ProgressBar) findView(R.id.web_progressBar);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }
            // URLs with the one blocked scheme prefix return true, so the WebView does not load
            // them. Every other URL returns false and loads in the WebView as usual.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 拦截 baiduboxapp: 开头的跳转，不在 WebView 中加载
                if (url.startsWith("baiduboxapp:")) {
                    return true;
                }
                return false;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {

        });

        WebSettings webSettings = webView.getSettings();
        // Overview mode with a wide viewport fits the page to the screen width. JavaScript, DOM
        // storage and script-opened windows are enabled for the page's scripts.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // setMediaPlaybackRequiresUserGesture needs API 17 or higher; setting it to false lets
        // media start without a tap.
        if(Build.VERSION.SDK_INT >= 17){
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // Progress runs from 0 to 100. At 40, for example, the bar shows 40; at 100 it is
                // hidden.
                if (progress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(progress);
                }
            }
        });

        // The URL is requested only after the WebView is configured, so the success callback can
        // load into it.
        loadPageUrl();

    }

    /**
     * 获取页面的url
     */
    public void loadPageUrl() {
        // Only onSuccess is overridden, so a page loads only when the URL request succeeds.
        EnglishApi.getInstance().loadGradeUrl(getActivity(), new ResultCallback.EventBusCallback<String>() {
            @Override
            public void onSuccess(String newValue) {
                super.onSuccess(newValue);

                webView.loadUrl(newValue);
            }
        });
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        // The layout must be inflated before initWebView, because findView looks inside it.
        inflateContent(R.layout.fragment_english_status_list);

        initWebView();
    }
}
