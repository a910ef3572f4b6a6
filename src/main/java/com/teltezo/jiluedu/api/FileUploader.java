/*
 * Uploads a local file by one of two routes, picked by the source field of an Uploadidentify. One
 * route is the uploader in com.chinanetcenter.wcs, set up with that identify's upload URL and
 * identify string. The other is HttpClient.upload with an anonymous ApiRequest aimed at the
 * caller's url. On the SDK route the reply is parsed into a FileUploadRes, and both outcomes are
 * posted to the Activity's UI thread before reaching the callback. The class holds no upload
 * state; getInstance only hands out one shared instance.
 */
package com.teltezo.jiluedu.api;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.teltezo.baselibrary.base.KBaseException;
import com.teltezo.baselibrary.base.ResultCallback;
import com.teltezo.baselibrary.network.HttpClient;
import com.teltezo.jiluedu.bean.FileUploadRes;
import com.teltezo.jiluedu.bean.Uploadidentify;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件上传
 */
public class FileUploader {

    private static FileUploader instance;
    private FileUploader(){}

    public static FileUploader getInstance(){
        if(instance == null){
            instance = new FileUploader();
        }
        return instance;
    }

    /**
     * 上传文件
     * @param filePath 要上传的文件
     * @param serverPath 服务器储存路径
     * @param callback 上传完成后的回调
     */
    public void upload(final Activity activity,final String url,final String filePath,String
            serverPath,Uploadidentify uploadidentify,final ResultCallback.EventBusCallback<FileUploadRes> callback){
        // The anonymous request serves the HttpClient route. getContent returns the file path
        // instead of a JSON body, and getUrl returns the caller's url. parseData, which
        // ApiRequest.parseResponse calls after its error check, maps the reply straight to a
        // FileUploadRes with Gson.
        ApiRequest apiRequest = new ApiRequest(activity){
            @Override
            public String getContent() {
                return filePath;
            }

            @Override
            public String getUrl() {
                return url;
            }


            @Override
            public Object parseData(String content) {
                return parseFileUploadRes(content);
            }

            public FileUploadRes parseFileUploadRes(String content){
                return new Gson().fromJson(content,FileUploadRes.class);
            }
        };
        // TextUtils.equals does not throw on a null source. Any source other than the SDK tag
        // takes the HttpClient route with serverPath.
        if (TextUtils.equals(uploadidentify.getSource(),"wangsu")){
            String url1 = uploadidentify.getUploadUrl();
            String identify = uploadidentify.getIdentify();
            // The SDK is configured through its static setters on every call, before the upload
            // starts: upload URL, a client config allowing 10 concurrent requests, then the file
            // params.
            com.chinanetcenter.wcs.android.api.FileUploader.setUploadUrl(url1);
            com.chinanetcenter.wcs.android.ClientConfig config = new com.chinanetcenter.wcs.android.ClientConfig();
            config.setMaxConcurrentRequest(10);
            com.chinanetcenter.wcs.android.api.FileUploader.setClientConfig(config);
            com.chinanetcenter.wcs.android.api.ParamsConf info = new com.chinanetcenter.wcs.android.api.ParamsConf();
            // The SDK gets only the file's name, not its directory, and the mime type is image/jpg
            // whatever the file actually is.
            info.fileName = new File(filePath).getName();
            info.mimeType = "image/jpg";
            com.chinanetcenter.wcs.android.api.FileUploader.setParams(info);
            HashMap<String, String> upCallBackParam = new HashMap<String, String>();
            upCallBackParam.put("name","123.jpg");
            com.chinanetcenter.wcs.android.api.FileUploader.upload(activity,identify,filePath,upCallBackParam,new com.chinanetcenter.wcs.android.listener.FileUploaderListener() {
                @Override
                public void onSuccess(int i, final JSONObject jsonObject) {
                    // Results are marshalled onto the Activity's UI thread, so callback.onSuccess
                    // and callback.onError run there. The Log call after this block runs on the
                    // calling thread without waiting for it.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Both "response" and "hash" must be present. If either is missing
                                // the JSONException is printed, and callback gets onError.
                                String responseJson = jsonObject.getString("response");
                                String hash = jsonObject.getString("hash");
                                // The "response" field is itself a JSON string and is parsed a
                                // second time with Gson into FileUploadRes.
                                FileUploadRes fileUploadRes = new Gson().fromJson(responseJson,FileUploadRes.class);
                                callback.onSuccess(fileUploadRes);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                callback.onError(new KBaseException(2, 4000000, "上传失败"));
                            }
                        }
                    });

                    Log.e(TAG, "responseJson : "+jsonObject.toString());
                }

                @Override
                public void onFailure(com.chinanetcenter.wcs.android.entity.OperationMessage cNCSError) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Every SDK failure reaches the caller as the same generic
                            // KBaseException(2, 4000000) used for a malformed success reply; the
                            // OperationMessage is only logged.
                            callback.onError(new KBaseException(2, 4000000, "上传失败"));
                        }
                    });

                    Log.e(TAG, "errorMessage : "+cNCSError.toString());
                }
            });
        }else{
            // On this route serverPath and the anonymous request go to HttpClient, and the
            // caller's url reaches it only through getUrl.
            HttpClient.getInstance().upload(serverPath,apiRequest,callback);
        }
    }





    private static final String TAG = "FileUploader";
}
