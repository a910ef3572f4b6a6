/*
 * Receives JSON commands from the page through the "uapp" object and turns each one into an
 * EnglishEvent. It posts that event on the default EventBus, so the work leaves the WebView's
 * calling thread and a main-thread subscriber handles it.
 */
package com.teltezo.jiluedu.english;

import android.util.Log;
import android.webkit.JavascriptInterface;

import com.teltezo.baselibrary.image.JsonUtils;

/**
 * 为了和js通信的桥梁
 */
public class JsBridge
{

    /**
     * web中调用该函数，与Android通信
     */
    @JavascriptInterface
    public void send_commond(String param)
    {
        Log.e("UApp", "send_commond=" + param);

        EnglishEvent event = JsonUtils.fromJsonString(EnglishEvent.class, param);

        //将数据发送给EnglishWebViewLoadActivity的订阅者去处理
        org.greenrobot.eventbus.EventBus.getDefault().post(event);


    }

}
