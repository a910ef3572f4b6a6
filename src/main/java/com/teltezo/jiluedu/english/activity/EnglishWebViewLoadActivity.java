/*
 * Shows one oral-English lesson in a WebView and lets that page record and upload audio. onCreate
 * configures the WebView and exposes JsBridge as "uapp". loadPage fetches the lesson info and
 * loads its mobile URL, whose host then limits navigation. Commands from the page reach
 * onEventMainThread: type 3 asks for permissions and, once they are granted, starts recording; 8
 * stops it; 10 stops it and uploads the file on a background thread, returning the reply to the
 * page's ProcessFinished; 7 switches how Back behaves. recorder, recording and audioPath are
 * shared by startRecording, stopRecording and the upload step.
 */
package com.teltezo.jiluedu.english.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.teltezo.baselibrary.base.ResultCallback;
import com.teltezo.jiluedu.R;
import com.teltezo.jiluedu.api.EnglishApi;
import com.teltezo.jiluedu.base.AppConfig;
import com.teltezo.jiluedu.base.BaseActivity;
import com.teltezo.jiluedu.bean.OralEnglishInfo;
import com.teltezo.jiluedu.english.EnglishEvent;
import com.teltezo.jiluedu.english.FileUploader;
import com.teltezo.jiluedu.english.JsBridge;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

/**
 * 使用WebView加载口语课程页面，并为网页提供录音和上传录音的功能
 */
public class EnglishWebViewLoadActivity extends BaseActivity
{

    private WebView webView;
    private JsBridge jsBridge;

    private ProgressDialog progressDialog;

    private int englishId;//根据id查找口语课程
    private String lessonHost;//课程页面所在的网站

    private View progressBgView;
    private ProgressBar progressBar;

    /**
     * Changed only by type-7 events and read only in onKeyDown.
     */
    private boolean backShowsExitPopup = true;//为true时，点击返回直接goBack，不显示确认退出的弹窗。为false时，点击返回会调用js方法ShowExitPopUpForAndroid，由网页显示确认退出的弹窗

    public static void start(Context context, int englishId)
    {

        Intent intent = new Intent(context.getApplicationContext(), EnglishWebViewLoadActivity.class);
        intent.putExtra("englishId", englishId);

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_english_web_view);


        //设置页面标题栏
        initTitleBar();

        progressBgView = findViewById(R.id
                .web_progressBar_bg);

        englishId = getIntent().getIntExtra("englishId", 0);

        webView = (WebView) findViewById(R.id.web_view);
        progressBar = (ProgressBar) findViewById(R.id.web_progressBar);

        jsBridge = new JsBridge();

        //监听网页加载
        webView.setWebViewClient(new WebViewClient()
        {


            /**
             * 开始加载网页时要做的工作
             */
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon)
            {

            }

            /**
             * 课程自己网站的链接返回false，由当前WebView自己加载；其他网站的页面不打开，以免拿到录音和上传的接口
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {

                Log.e("UApp", "shouldOverrideUrlLoading,url=" + url);

                // Each requested URL's host is compared with lessonHost. TextUtils.equals treats
                // two nulls as equal, so a URL without a host passes only while lessonHost is also
                // null.
                return !TextUtils.equals(lessonHost, Uri.parse(url).getHost());
            }

            /**
             * 页面加载完成
             */
            @Override
            public void onPageFinished(WebView view, String url)
            {

            }

        });


        WebSettings settings = webView.getSettings();
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);

        //设置是否允许访问文件数据
        settings.setAllowFileAccess(true);

        // 设置是否允许执行JavaScript脚本
        settings.setJavaScriptEnabled(true);
        // 设置是否允许弹出窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        //开启dom存储功能
        settings.setDomStorageEnabled(true);

        // setMediaPlaybackRequiresUserGesture exists only from API 17, hence the version check.
        // Turning it off lets the page start audio without a tap.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            settings.setMediaPlaybackRequiresUserGesture(false);
        }

        //网页通过uapp对象调用send_commond
        webView.addJavascriptInterface(jsBridge, "uapp");

        webView.setWebChromeClient(new WebChromeClient()
        {
            /**
             * 进度改变
             */
            @Override
            public void onProgressChanged(WebView view, int newProgress)
            {  // 加载网页时，进度随着改变

                // At 100 the bar is hidden and its background takes the status bar colour. Any
                // lower value shows the bar on white at that percentage.
                if (newProgress == 100)
                {
                    progressBgView.setBackgroundColor(getWindow().getStatusBarColor());
                    progressBar.setVisibility(View.INVISIBLE);  // 加载完网页进度条消失
                }
                else
                {
                    progressBgView.setBackgroundColor(Color.WHITE);
                    progressBar.setVisibility(View.VISIBLE);  // 开始加载网页时显示进度条
                    progressBar.setProgress(newProgress);  // 更新进度条
                }


            }
        });

        if (progressDialog == null)
        {
            progressDialog = new ProgressDialog(getSelf());
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        progressDialog.setMessage("");
        // The dialog can't be cancelled, so once it is shown for an upload it stays up until the
        // upload callback dismisses it.
        progressDialog.setCancelable(false);

        //加载课程
        loadPage();

    }

    /**
     * 异步加载课程
     */
    private void loadPage()
    {
        //Load url
        EnglishApi.getInstance().loadEnglishInfo(getSelf(), englishId, new ResultCallback.EventBusCallback<OralEnglishInfo>()
        {
            @Override
            public void onSuccess(OralEnglishInfo oralEnglishInfo)
            {
                // The host is stored before loadUrl, so navigations the lesson page starts are
                // checked against it.
                lessonHost = Uri.parse(oralEnglishInfo.getMobileUrl()).getHost();
                webView.loadUrl(oralEnglishInfo.getMobileUrl());
            }
        });
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        if (webView != null)
        {
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }

        if (progressDialog != null)
        {
            progressDialog.dismiss();
        }

        // Releases the MediaRecorder if a recording is still running when the activity goes away,
        // which frees the microphone.
        stopRecording();
    }

    /**
     * 处理课程学习过程中的事件，比如录音
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EnglishEvent event)
    {
        EnglishEvent evt = event;

        // Only types 3, 7, 8 and 10 are handled, and any other type is ignored.
        if (event.getType() == 3)
        {
            //请求权限
            requestPermissions();
        }
        else if (event.getType() == 7)
        {
            //是否屏蔽：页面回退自动处理
            List<String> list = evt.getParams();

            // An empty list leaves the setting unchanged. A first value of "1" makes Back call
            // goBack directly, and any other value hands Back to the page's
            // ShowExitPopUpForAndroid.
            if (list.size() != 0)
            {
                backShowsExitPopup = TextUtils.equals("1", list.get(0));

            }
        }
        else if (event.getType() == 8)
        {
            stopRecording();//停止录音
        }
        else if (event.getType() == 10)
        {
            //上传录音
            stopRecording();//停止录音

            List<String> params = evt.getParams();

            // For params ["x", "y"] the loop gives "x" after the first pass and "yx" after the
            // second. Entries past the second are ignored.
            String url = "";

            //第二个参数在前、第一个参数在后拼成上传地址
            for (int i = 0; i < params.size(); i++)
            {
                String s = params.get(i);
                if (i == 0)
                {
                    url = url + s;
                }
                else if (i == 1)
                {
                    url = s + url;
                }
            }

            // Recording is stopped first so the file is complete. If no file exists at audioPath,
            // no dialog is shown, nothing is uploaded and the page gets no ProcessFinished call.
            File file = new File(audioPath);
            if (file.exists())
            {
                progressDialog.show();
                uploadRecording(url, audioPath, evt);
            }


        }


    }

    /**
     * 上传录音，上传完成后将结果回调给网页的ProcessFinished函数
     *
     * @param url  上传url
     * @param path 上传文件的路径
     * @param evt  事件
     */
    private void uploadRecording(final String url, final String path, final EnglishEvent evt)
    {

        // The upload runs on a new thread because FileUploader blocks on the network. Its callback
        // therefore arrives off the main thread, which is why the dialog and the WebView are
        // reached through runOnUiThread and post.
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                FileUploader.upload(path, url, new FileUploader.UploadCallback()
                {
                    @Override
                    public void onResult(final String result)
                    {
                        Log.e("UApp", "result=" + result);

                        getSelf().runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                if (progressDialog != null)
                                {
                                    progressDialog.dismiss();
                                }
                            }
                        });


                        webView.post(new Runnable()
                        {
                            @Override
                            public void run()
                            {

                                //执行js回调函数
                                String res = result.replace("\\", "\\\\").replace("\'", "\\'");

                                // Before this call, backslashes are doubled and then quotes are
                                // escaped, so the backslash added for a quote is not doubled
                                // again. For example, it's becomes it\'s and a\b becomes a\\b, and
                                // both stay intact inside the single-quoted JavaScript argument.
                                // ProcessFinished receives the event id and the reply, and an
                                // empty reply can come from an IOException during the upload.
                                webView.loadUrl("javascript:ProcessFinished('" + evt.getId() + "','" + res + "')");
                            }
                        });

                    }
                });
            }
        }).start();
    }

    /**
     * 请求权限
     */
    private void requestPermissions()
    {
        // Request code 100 ties this request to the PermissionYes(100) and PermissionNo(100)
        // handlers, which are found on this activity through callback(this).
        AndPermission.with(getSelf())
                .requestCode(100)
                .permission(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)
                .rationale(new RationaleListener()
                {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, Rationale rationale)
                    {
                        // resume continues the request at once, so no explanation is shown before
                        // the system prompt appears again.
                        rationale.resume();
                    }
                })
                .callback(this)
                .start();


    }

    @PermissionYes(100)
    private void getPermissionYes(List<String> grantedPermissions)
    {
        startRecording();//开始录音

    }

    /**
     * A denial does nothing, so no recording starts.
     */
    @PermissionNo(100)
    private void getPermissionNo(List<String> deniedPermissions)
    {

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back is intercepted only while the WebView has history. Otherwise the default handling
        // runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack())
        {
            //设置了显示确认退出弹窗时，由网页显示弹窗
            if (!backShowsExitPopup)
            {
                webView.loadUrl("javascript:ShowExitPopUpForAndroid()");
            }
            else
            {
                webView.goBack();
            }

            // Returning true consumes the key, so the activity stays open.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    private MediaRecorder recorder = null;
    private boolean recording = false;
    /**
     * Path of the latest recording. It changes each time a recording starts and keeps naming that
     * file after recording stops.
     */
    private String audioPath = "";

    /**
     * 开始录音
     */
    public void startRecording()
    {
        // A second start while recording is ignored, so the current file keeps recording.
        if (!recording)
        {
            audioPath = null;

            // Files are named by the current time in milliseconds, with no extension, inside the
            // cache directory's downloadDir folder.
            audioPath = getCacheDir().getPath() + File.separator + AppConfig.downloadDir + File.separator + System.currentTimeMillis() + "";

            File fileDir = new File(getCacheDir().getPath() + File.separator + AppConfig.downloadDir);
            if (!fileDir.exists())
            {
                fileDir.mkdirs();
            }

            // MediaRecorder needs this order: source, then output format, then output file and
            // encoder, then prepare before start.
            recorder = new MediaRecorder();
            /* 设置音频录入源 */
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            /* 设置音频输出格式 */
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            /* 设置输出文件和音频编码 */
            recorder.setOutputFile(audioPath);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

            try
            {
                recorder.prepare();
            }
            catch (IOException e)
            {
                //准备失败时不能开始录音
                recorder.release();
                recorder = null;
                // recording stays false here while audioPath already names the new path. So
                // stopRecording does nothing, and the upload step checks whether that file exists.
                return;
            }
            recorder.start();
            recording = true;
        }
    }

    /**
     * 停止录音
     */
    public void stopRecording()
    {
        if (recording && recorder != null)
        {
            try
            {
                recorder.stop();
            }
            catch (RuntimeException e)
            {
                //刚开始就停止时没有录到数据，stop会抛出异常
            }
            // release runs even when stop threw, so the recorder's resources are freed either way.
            recorder.release();
            recorder = null;
        }
        // Cleared on every call, so the next startRecording can begin a new file.
        recording = false;
    }

}
