// Stand-in for the Wangsu (ChinaNetCenter) WCS Android SDK's FileUploader: a vendor jar no registry
// serves; a small working replacement written from the app's caller (obfuscated there as the static
// calls wcs.android.a.b.a(...)). upload POSTs the file as multipart/form-data to the upload URL with
// the parts "token", each callback param as a field, and "file" (named and typed by ParamsConf),
// then hands the server's JSON body to the listener on the main thread.
package com.chinanetcenter.wcs.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.chinanetcenter.wcs.android.ClientConfig;
import com.chinanetcenter.wcs.android.entity.OperationMessage;
import com.chinanetcenter.wcs.android.listener.FileUploaderListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class FileUploader {
    private static String uploadUrl;
    private static ClientConfig clientConfig = new ClientConfig();
    private static ParamsConf paramsConf = new ParamsConf();
    private static ExecutorService executor;
    private static final OkHttpClient client = new OkHttpClient();

    public static void setUploadUrl(String url) {
        uploadUrl = url;
    }

    public static synchronized void setClientConfig(ClientConfig config) {
        clientConfig = config;
        if (executor != null) {
            executor.shutdown();
            executor = null;
        }
    }

    public static void setParams(ParamsConf params) {
        paramsConf = params;
    }

    public static void upload(Context context, final String token, final String filePath,
                              final HashMap<String, String> callbackParams, final FileUploaderListener listener) {
        final String url = uploadUrl;
        final ParamsConf params = paramsConf;
        final Handler main = new Handler(Looper.getMainLooper());
        executor().execute(new Runnable() {
            @Override
            public void run() {
                File file = new File(filePath);
                String name = params.fileName != null ? params.fileName : file.getName();
                String type = params.mimeType != null ? params.mimeType : "application/octet-stream";
                MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart("token", token);
                if (callbackParams != null) {
                    for (Map.Entry<String, String> e : callbackParams.entrySet()) {
                        body.addFormDataPart(e.getKey(), e.getValue());
                    }
                }
                body.addFormDataPart("file", name, RequestBody.create(MediaType.parse(type), file));
                int status = 0;
                String answer;
                try (Response response = client.newCall(new Request.Builder().url(url).post(body.build()).build()).execute()) {
                    status = response.code();
                    answer = response.body() == null ? "" : response.body().string();
                    if (response.isSuccessful()) {
                        final int code = status;
                        final JSONObject json = new JSONObject(answer);
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onSuccess(code, json);
                            }
                        });
                        return;
                    }
                } catch (IOException | JSONException | RuntimeException e) {
                    answer = String.valueOf(e.getMessage());
                }
                final OperationMessage message = new OperationMessage(status, answer);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFailure(message);
                    }
                });
            }
        });
    }

    private static synchronized ExecutorService executor() {
        if (executor == null) {
            executor = Executors.newFixedThreadPool(Math.max(1, clientConfig.getMaxConcurrentRequest()));
        }
        return executor;
    }
}
