/*
 * Downloads a URL with OkHttp into a folder under external storage and reports progress, success
 * or failure through DownloadCallback. The single client, made once in the lazily created
 * instance, runs each request asynchronously, so every callback method runs on an OkHttp worker
 * thread rather than the caller's. The file name comes from the Content-Disposition header when
 * present, and a file already there with the advertised length is reported as success without
 * downloading again.
 */
package com.teltezo.baselibrary.image;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FileDownloader {
    private final OkHttpClient client;
    private static FileDownloader instance;

    public static FileDownloader getInstance() {
        if (instance == null)
            instance = new FileDownloader();
        return instance;
    }

    private FileDownloader() {
        // A read may stall for up to 300 seconds before the call fails.
        client = new OkHttpClient.Builder().readTimeout(300L, TimeUnit.SECONDS).build();
    }

    /**
     * mkdirs returns false also when the folder already exists, and createNewFile then does
     * nothing for that existing folder. Either way the absolute path of parent under the external
     * storage root is returned.
     */
    private String createExternalFile(String parent) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), parent);
        if (!file.mkdirs()) {
            file.createNewFile();
        }
        return file.getAbsolutePath();
    }

    public void download(String url, final String parent, final String defaultName, final DownloadCallback callback) {
        try {
            Request request = new Request.Builder().url(url).build();
            // enqueue returns at once; errors while building the request, such as a malformed URL,
            // reach the outer catch instead.
            client.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(okhttp3.Call call, IOException e) {
                    callback.onFailure(e);
                }

                @Override
                public void onResponse(okhttp3.Call call, Response response) throws IOException {
                    // Only status 200 counts; any other code closes the response and reports a
                    // generic failure.
                    if (response.code() == 200) {
                        FileOutputStream outputStream = null;
                        byte[] buffer = new byte[2048];
                        String name = defaultName;
                        String contentDisposition = response.header("Content-Disposition");
                        if (!TextUtils.isEmpty(contentDisposition)) {
                            // Takes the text between the first and second "=", strips quotes and
                            // keeps only the last path segment, so filename="docs/a.pdf" becomes
                            // a.pdf; "." and ".." fall back to defaultName.
                            String[] tt = contentDisposition.split("=");
                            if (tt.length >= 2) {
                                name = new File(tt[1].replaceAll("\"", "")).getName();
                                if (".".equals(name) || "..".equals(name)) {
                                    name = defaultName;
                                }
                            }
                        }
                        String path;
                        try {
                            path = createExternalFile(parent) + File.separator + (TextUtils.isEmpty(name) ? defaultName : name);
                        } catch (IOException e) {
                            response.close();
                            throw e;
                        }

                        File file = new File(path);
                        InputStream inputStream = response.body().byteStream();
                        // contentLength is -1 when the server sends no length, so an existing file
                        // never matches and is fetched again.
                        long total = response.body().contentLength();
                        if (file.exists() && total == file.length()) {
                            Log.e("Share", "已存在,并且大小相等" + path);
                            response.close();
                            callback.onSuccess(file.getAbsolutePath());
                        } else {
                            if (file.exists()) {
                                Log.e("Share", "已存在,但是大小不相等,删除是否成功" + file.delete() + path);
                            } else {
                                Log.e("Share", "不已存在" + path);
                            }
                            try {
                                long sum = 0;
                                outputStream = new FileOutputStream(file);
                                int len = 0;
                                while ((len = inputStream.read(buffer)) != -1) {
                                    outputStream.write(buffer, 0, len);
                                    sum += len;
                                    // Progress is a whole percent of the advertised length, e.g.
                                    // 512 of 2048 bytes gives 25; with no known length nothing is
                                    // reported.
                                    if (total > 0) {
                                        int progress = (int) (sum * 1.0f / total * 100);
                                        callback.onProgress(progress);
                                    }
                                }
                                outputStream.flush();
                                callback.onSuccess(file.getAbsolutePath());
                            } catch (Exception ex) {
                                callback.onFailure(ex);
                            } finally {
                                try {
                                    if (inputStream != null)
                                        inputStream.close();
                                    if (outputStream != null)
                                        outputStream.close();
                                } catch (IOException e) {
                                    // 关闭失败时忽略
                                }
                            }
                        }
                    } else {
                        response.close();
                        callback.onFailure(new Exception("下载失败!"));
                    }
                }

            });
        } catch (Exception e) {
            callback.onFailure(e);
        }
    }


    /**
     * onProgress receives 0 to 100, and all three methods are called off the main thread.
     */
    public interface DownloadCallback {
        void onSuccess(String absolutePath);

        void onFailure(Exception ex);

        void onProgress(int progress);
    }

}
