/*
 * Wraps a WebView with a centered progress spinner that is shown while a page loads and hidden
 * when loading finishes. The constructor builds both views and enables JavaScript, file access and
 * wide viewport. It also appends a tag to the user agent and installs a chrome client that shows
 * JavaScript alerts as dialogs and opens a system file picker for file inputs. The picker's
 * callback is kept in a static field shared by every instance, so it can be read back through
 * getFilePathCallback after the picker returns.
 */
package com.teltezo.jiluedu.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class KWebView extends FrameLayout{

    private final String tagName = KWebView.class.getSimpleName();
    private WebView webView;
    private ProgressBar progressBar;
    private FileChooserClient chromeClient;
    /**
     * Static, so one pending file-picker callback exists for the whole process; each
     * onShowFileChooser overwrites it.
     */
    private static ValueCallback filePathCallback;

    public KWebView(Context context) {
        this(context, null);
    }

    public KWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context,attrs,defStyleAttr);
        initWebView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView(){
        //WebView也是FrameLayout的子容器，所以要从父类的LayoutParams生成子容器的LayoutParams.
        webView = new WebView(getContext());
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        // Added first, so the progress bar added next is drawn on top of it.
        addView(webView, layoutParams);

        progressBar = new ProgressBar(getContext());
        layoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        addView(progressBar, layoutParams);
        // In the layout editor preview only the two views are created; settings and clients are
        // skipped.
        if (isInEditMode()) {
            return;
        }
        WebSettings webSettings = webView.getSettings();
        // Appends to the default user agent rather than replacing it.
        setUserAgent("teltezo_newmedia");
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptEnabled(true);

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // That setting exists only from API 17; with false, media can start playing without a tap.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }
        //可以选文件上传
        chromeClient = new FileChooserClient(getContext());
        // The client's host is this view's context, so its alert dialog and file picker work only
        // when that context is an Activity; otherwise both fall back.
        webView.setWebChromeClient(chromeClient);
        //重写方法，覆盖函数 当加载网页时都会回来此处
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The spinner is shown at each page start and hidden at each finish.
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                super.onPageStarted(view, url, favicon);
            }
        });

    }


    /**
     * Returns the callback saved by the last onShowFileChooser, or null if none has been saved.
     */
    public static ValueCallback getFilePathCallback() {
        return filePathCallback;
    }

    public static void setFilePathCallback(ValueCallback filePathCallback) {
        KWebView.filePathCallback = filePathCallback;
    }

    public WebView getWebView() {
        return webView;
    }




    public void setUserAgent(String userAgent) {
        WebSettings webSettings =   webView.getSettings();
        // Each call adds another space-separated tag, so calling twice appends the tag twice.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + " " + userAgent);
    }

    public static class FileChooserClient extends WebChromeClient{
        /**
         * Expected to be an Activity, a support Fragment or a framework Fragment; anything else
         * makes getHostContext return null.
         */
        private Object host;


        public FileChooserClient(Object host){
            this.host = host;
        }
        private Context getHostContext(){
            if(host instanceof Activity){
                return (Activity)host;
            }
            else if(host instanceof Fragment){
                return ((Fragment)host).getContext();
            }
            else if(host instanceof android.app.Fragment){
                // A framework Fragment yields its Activity, while a support Fragment yields
                // getContext().
                return ((android.app.Fragment)host).getActivity();
            }
            else {
                return null;
            }
        }
        private void openFileChooser(){
            // GET_CONTENT with OPENABLE and any MIME type asks for one openable file of any kind.
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("*/*");
            // Each host kind starts the chooser with the same request code, 9801, which the result
            // handler has to match.
            if(host instanceof Activity){
                ((Activity)host).startActivityForResult(
                        Intent.createChooser(i, "Select file"),
                        9801);
            }
            else if(host instanceof Fragment){
                ((Fragment)host).startActivityForResult(Intent.createChooser(i, "Select file"),
                        9801);
            }
            else if(host instanceof android.app.Fragment){
                ((android.app.Fragment)host).startActivityForResult(
                        Intent.createChooser(i, "Select file"),
                        9801);
            }
        }
        //弹出提示框
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {

            // Without a usable host context, the WebView's default alert handling is used.
            Context context = getHostContext();
            if (context == null) {
                return super.onJsAlert(view, url, message, result);
            }
            new AlertDialog.Builder(context)
                    .setMessage(message)

                    .setPositiveButton("知道了",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Confirming or cancelling the JsResult releases the page
                                    // script that is waiting on the alert.
                                    result.confirm();
                                }
                            })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            result.cancel();
                        }
                    })
                    .create().show();
            // Returning true tells the WebView that this client handled the alert.
            return true;
        }
        //For Android 5.0+
        @Override
        public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Returning false hands the request back to the WebView, and the callback is not kept.
            if (getHostContext() == null) {
                return false;
            }
            // Stored before the picker opens; the chosen result must later be delivered to this
            // callback.
            KWebView.setFilePathCallback(filePathCallback);
            openFileChooser();
            return true;

        }
    }

}
