/*
 * Wraps one OkHttpClient as a process-wide instance and runs calls described by ApiRequest
 * objects, reporting to a ResultCallback. request() posts the JSON from getContent to getUrl with
 * getParams as headers; upload() sends the comma-separated file paths in getContent as multipart
 * parts through a long-timeout client sharing the same dispatcher. On the shared client each call
 * passes HeaderInterceptor, which applies the RequestInterceptors and fixed headers, then
 * LoggingInterceptor, and cookies are kept in memory per host. OkHttp answers on its own threads,
 * so results are posted to the main thread, and request() drops them once the caller's activity is
 * destroyed or its fragment is no longer added.
 */
package com.teltezo.baselibrary.network;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.teltezo.baselibrary.base.KBaseException;
import com.teltezo.baselibrary.base.ResultCallback;

import java.io.File;
import java.io.IOException;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.GzipSource;
import okio.Okio;

/**
 * Http工具类
 *
 */
public class HttpClient {

    private final String tag = HttpClient.class.getSimpleName();
    /**
     * Assigned by every Builder.build() through setInstance, so building another client changes
     * what getInstance returns.
     */
    private static HttpClient instance;

    /**
     * Content type of every request() body, including the empty-string body that the default
     * getContent produces.
     */
    public final MediaType jsonMediaType = MediaType.parse("application/json; charset=utf-8");    //json数据传输
    //----------------------外部接口数据传入数据准备---------------------------------
    private final OkHttpClient okHttpClient;
    /**
     * Fixed headers that HeaderInterceptor appends to every call on the shared client;
     * Builder.build() supplies an empty LinkedHashMap when none is set.
     */
    private final Map<String, String> headers;
    /**
     * Run in list order by HeaderInterceptor, each one receiving the builder returned by the one
     * before it.
     */
    private final List<RequestInterceptor> interceptors;
    /**
     * OkHttp runs enqueue callbacks on its worker threads, so results are posted through this
     * handler to reach the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    //-------------------------设置cookie
    private final HashMap<String, List<Cookie>> cookieStore = new HashMap<String, List<Cookie>>();
    /**
     * Field initializers run before the constructor body, so this 30 is already in place when the
     * constructor applies it to the connect, read and write timeouts.
     */
    private int timeout = 30;

    //获取实例
    public static HttpClient getInstance() {
        // The first call builds the default client, whose only RequestInterceptor asks for gzip on
        // every request.
        if (instance == null) {
            synchronized (HttpClient.class) {
                if (instance == null) {
                    // build() already stores the new client through setInstance; this assignment
                    // stores the same object again.
                    instance = new HttpClient.Builder().interceptors(new RequestInterceptor() {
                        @Override
                        public Request.Builder modifyRequest(Request request, Request.Builder builder, Map<String, Object> tag) {
                            // header() replaces any existing value, so each request carries a
                            // single Accept-Encoding header.
                            builder.header("Accept-Encoding", "gzip");
                            return builder;
                        }
                    }).build();
                }
            }
        }
        return instance;
    }

    //------------------------------------通知返回数据设置---------------------------------------
    private <T> void notifyFailure(final ApiRequest apiRequest, final ResultCallback<T> resultCallback, final KBaseException e) {
        // isAlive is checked on the OkHttp thread before posting, so the caller's state can change
        // before run executes; nothing is posted when the callback is null.
        if (isAlive(apiRequest) && resultCallback != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // onFinish always precedes onError, matching the order in notifySuccess.
                    resultCallback.onFinish();
                    resultCallback.onError(e);
                }
            });
        }
    }

    /**
     * Posts onFinish and then onSuccess with the parsed result, under the same isAlive and
     * non-null callback checks as notifyFailure.
     */
    private <T> void notifySuccess(final ApiRequest apiRequest, final ResultCallback<T> resultCallback, final T result) {
        if (isAlive(apiRequest) && resultCallback != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    resultCallback.onFinish();
                    resultCallback.onSuccess(result);
                }
            });
        }
    }

    /**
     * True when the referent is gone, or is neither an AppCompatActivity nor a Fragment. Only a
     * destroyed AppCompatActivity or a Fragment whose isAdded() is false suppresses callbacks.
     */
    private boolean isAlive(final ApiRequest apiRequest) {
        Object activityObj = apiRequest.activityRef.get();
        if (activityObj == null) {
            return true;
        }
        if (activityObj instanceof AppCompatActivity) {
            return !((AppCompatActivity) activityObj).isDestroyed();
        }
        if (activityObj instanceof Fragment) {
            return ((Fragment) activityObj).isAdded();
        }
        return true;

    }

    /**
     * Unlike the finish, success and error callbacks, onStart runs synchronously on the calling
     * thread, not through mainHandler.
     */
    private <T> void notifyStart(final ApiRequest apiRequest, final ResultCallback<T> resultCallback) {
        if (isAlive(apiRequest) && resultCallback != null) {
            resultCallback.onStart();
        }
    }

    /**
     * Replaces the process-wide instance; Builder.build() calls it for every client it creates.
     */
    private static HttpClient setInstance(HttpClient client) {
        instance = client;
        return client;
    }

    //---------------------------数据请求接口---------------------------
    public <T> void request(final ApiRequest apiRequest, final ResultCallback<T> resultCallback) {
        //准备上传数据
        String requestJson = apiRequest.getContent();//请求内容准备
        // request() always sends a POST with a JSON body.
        RequestBody reqBody = RequestBody.create(jsonMediaType, requestJson);

        Request.Builder builder = new Request.Builder()
                .url(apiRequest.getUrl())
                .post(reqBody);
        // Entries from getParams become request headers, not form fields or query parameters; a
        // null map adds nothing.
        addHeaders(builder, apiRequest.getParams());
        final Request okRequest = builder.build();
        Log.i(tag, "request >>>>> url=" + apiRequest.getUrl());

        // onStart fires before enqueue, so it precedes every other callback of this call.
        notifyStart(apiRequest, resultCallback);

        getClient().newCall(okRequest).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e1) {
                // Host lookup and connection failures get code 400005, the same code checkResponse
                // gives HTTP 503; every other IOException gets 1000000. The "" + prefix turns a
                // null message into the text "null".
                if (e1 instanceof UnknownHostException | e1 instanceof ConnectException) {
                    notifyFailure(apiRequest, resultCallback, new KBaseException(2, 400005, "" + e1.getMessage()));
                } else {
                    notifyFailure(apiRequest, resultCallback, new KBaseException(2, 1000000, "" + e1.getMessage()));
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // checkResponse has no throws clause, so the KBaseException it throws is
                    // unchecked and lands in the catch below.
                    checkResponse(response);
                    // The default client asks for gzip itself, so OkHttp hands a gzip answer on
                    // compressed.
                    String result = "gzip".equalsIgnoreCase(response.header("Content-Encoding"))
                            ? Okio.buffer(new GzipSource(response.body().source())).readUtf8()
                            : response.body().string();
                    // Logs the whole response body under a "url=" label.
                    Log.i(tag, "response <<<<< url=" + result);
                    // Parsing runs on the OkHttp thread; a subclass that keeps the default
                    // parseResponse makes onSuccess receive null.
                    T requestResult = (T) apiRequest.parseResponse(result);
                    notifySuccess(apiRequest, resultCallback, requestResult);
                } catch (Exception e1) {
                    // Closes the response on any failure, including a parse error after the body
                    // was read.
                    response.close();
                    // A KBaseException from checkResponse or parseResponse passes through
                    // unchanged; any other exception is wrapped with kind 3 and code 4000000.
                    if (e1 instanceof KBaseException) {
                        notifyFailure(apiRequest, resultCallback, (KBaseException) e1);
                    } else {
                        notifyFailure(apiRequest, resultCallback, new KBaseException(3, 4000000, e1.getMessage()));
                    }
                }
            }
        });
    }

    //----------------------------取消当前操作-----------------------------------//

    public void cancel(Object tag) {
        // tag must be non-null and is compared with equals. Both call collections from dispatcher() are
        // scanned, and cancel() is called on every match.
        for (Call call : getClient().dispatcher().queuedCalls()) {
            // Only upload() sets a tag here, the referent of activityRef, so passing an activity
            // or fragment matches the uploads it started.
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : getClient().dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    //----------------------------文件上传接口---------------------------------//

    public <T> void upload(final String type, final ApiRequest apiRequest, final ResultCallback<T> callback) {
        try {
            final MultipartBody.Builder requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM);

            // Paths are split on commas without trimming: "a.jpg,b.jpg" yields two parts under the
            // form field named by type, while a path that does not exist is skipped. Empty content
            // yields [""], so no parts are added, and OkHttp's MultipartBody build rejects a body
            // with no parts, which ends in the catch as a failed upload.
            String[] files = apiRequest.getContent().split(",");

            for (int i = 0; i < files.length; i++) {
                File file = new File(files[i]);
                if (file.exists()) {
                    // A null media type leaves the file part without a Content-Type.
                    RequestBody body = RequestBody.create(null, file);
                    requestBody.addFormDataPart(type, file.getName(), body);
                }
            }

            // getParams entries become headers through Headers.of; an entry Headers.of rejects
            // makes it throw, which also ends in the catch.
            Map<String, String> arrayMap = new HashMap<>();
            if (apiRequest.getParams() != null) {
                arrayMap = apiRequest.getParams();
            }

            Log.i(tag, "upload  file===>>>" + apiRequest.getContent());

            // Called directly, without the isAlive check that request() applies.
            callback.onStart();
            final MultipartBody upBody = requestBody.build();
            // The tag is the current referent of activityRef, and that referent is what
            // cancel(tag) compares against.
            final Request request = new Request.Builder().headers(Headers.of(arrayMap)).url(apiRequest.getUrl())
                    .post(upBody).tag(apiRequest.activityRef.get()).build();
            // A fresh client is built per upload with 600-second values, where the shared client
            // uses timeout (30). It has none of the shared interceptors or the cookie jar, but
            // shares the dispatcher, so cancel finds the upload.
            OkHttpClient client = new OkHttpClient.Builder()
                    .dispatcher(getClient().dispatcher())
                    .connectTimeout(600, TimeUnit.SECONDS)
                    .writeTimeout(600, TimeUnit.SECONDS)
                    .readTimeout(600, TimeUnit.SECONDS)
                    .build();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e1) {
                    Log.e(tag, e1.toString());
                    // Results are delivered on the main thread, and only while activityRef still
                    // holds its referent, an activity or a fragment.
                    final Object activity = apiRequest.activityRef.get();
                    // Upload callbacks skip onFinish and the isAlive test; a destroyed activity
                    // that is still referenced still receives onError.
                    if (activity != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onError(new KBaseException(2, 4000000, "上传失败"));
                            }
                        });
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // isSuccessful covers status codes 200 to 299; everything else takes the else
                    // branch.
                    if (response.isSuccessful()) {
                        // The body is read on the OkHttp thread, but parsing happens later on the
                        // main thread inside run, unlike request(), which parses before posting.
                        final String result = response.body().string();
                        Log.i(tag, "response <<<===" + result);

                        final Object activity = apiRequest.activityRef.get();
                        if (activity != null) {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        callback.onSuccess((T) apiRequest.parseResponse(result));
                                    } catch (Exception e1) {
                                        if (e1 instanceof KBaseException) {
                                            // notifyFailure posts again, so a parse error reaches
                                            // the callback one main-loop turn later, preceded by
                                            // onFinish and subject to isAlive.
                                            notifyFailure(apiRequest, callback, (KBaseException) e1);
                                        } else {
                                            notifyFailure(apiRequest, callback, new KBaseException(3, 4000000, e1.getMessage()));
                                        }
                                    }
                                }
                            });
                        }
                    } else {
                        // The status code is not passed on; every failed upload reports the same
                        // code 4000000 and message.
                        response.close();
                        final Object activity = apiRequest.activityRef.get();
                        if (activity != null) {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onError(new KBaseException(2, 4000000, "上传失败"));
                                }
                            });
                        }
                    }
                }
            });
        } catch (Exception e) {
            // Errors while building the upload reach the callback as a failed upload.
            Log.e(tag, e.toString());
            // Posted without checking activityRef, since the failure happened before any call
            // existed.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(new KBaseException(2, 4000000, "上传失败"));
                }
            });
        }

    }

    /**
     * HEADER 拦截器
     */
    private class HeaderInterceptor implements Interceptor {

        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            // Application interceptor on the shared client; it runs before LoggingInterceptor
            // because the constructor adds it first.
            Request.Builder builder = chain.request().newBuilder();

            Request request = chain.request();
            // A fresh map per call, shared by all RequestInterceptors in this pass so they can
            // hand values to one another; it is not attached to the request.
            Map<String, Object> tag = new HashMap<>();
            if (!getInterceptors().isEmpty()) {
                for (RequestInterceptor interceptor : getInterceptors()) {
                    // Each interceptor's returned builder becomes the input of the next and, after
                    // the last one, the builder that is sent.
                    builder = interceptor.modifyRequest(request, builder, tag);
                }
            }

            if (!getHeaders().isEmpty()) {
                // Iterates over a copy, so the loop walks a snapshot of the shared headers map.
                Map<String, String> headers = new LinkedHashMap<>();
                headers.putAll(getHeaders());
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    // addHeader appends, so a name already set by a RequestInterceptor ends up
                    // with two values instead of being replaced.
                    builder.addHeader(entry.getKey(), entry.getValue());
                    Log.d(HttpClient.this.tag, "add header: " + entry.getKey() + " : " + entry.getValue());
                }
            }

            return chain.proceed(builder.build());
        }
    }

    /**
     * Log 拦截器
     */
    public static class LoggingInterceptor implements Interceptor {
        /**
         * Log tag; the no-argument constructor uses this class's simple name, and HttpClient
         * passes its own tag.
         */
        private String tag;

        public LoggingInterceptor() {
            this.tag = LoggingInterceptor.class.getSimpleName();
        }

        public LoggingInterceptor(String tag) {
            this.tag = tag;
        }

        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            Request request = chain.request();
            // The call proceeds before anything is logged, so the URL and body lines appear only
            // after the response has arrived, and a call that throws logs nothing.
            Response response = chain.proceed(request);
            // newBuilder().build() yields a copy of the request as it left HeaderInterceptor, so
            // the logged URL and method include its changes.
            Request original = chain.request().newBuilder().build();
            String url = original.url().toString();
            String method = original.method();

            Log.d(tag, "Url:" + url + "    " + "Method:" + method);
            // original.body() is written into a Buffer and logged only when it is non-null.
            if (original.body() != null) {
                Buffer buffer = new Buffer();
                // Writing the body a second time works for the in-memory JSON strings that
                // request() sends.
                original.body().writeTo(buffer);
                Log.d(tag, buffer.readUtf8());

            }
            return response;

        }
    }

    /**
     * Request Interceptor
     */
    public interface RequestInterceptor {
        /**
         * Receives the original request, the builder to change and the per-call map shared with
         * the other interceptors; it returns the builder that the next interceptor or the final
         * send uses.
         */
        Request.Builder modifyRequest(Request request, Request.Builder builder, Map<String, Object> tag);
    }


    /**
     * HTTP 帮助类
     */
    public static class Builder {

        private final int maxCacheSize = 50 * 1024 * 1024;

        private Map<String, String> headers;
        private Cache cache;
        private List<RequestInterceptor> interceptors;
        /**
         * Set to the built OkHttpClient after build(); while it is null, build() makes a new
         * OkHttpClient.Builder.
         */
        private OkHttpClient client;

        public Builder() {
        }

        /**
         * Copies the varargs into a new LinkedList, replacing any list set earlier; order here is
         * the order HeaderInterceptor runs them.
         */
        public Builder interceptors(RequestInterceptor... interceptors) {
            this.interceptors = new LinkedList<>(Arrays.asList(interceptors));
            return this;
        }

        public HttpClient build() {

            OkHttpClient.Builder builder = null;
            if (client == null) {
                builder = new OkHttpClient.Builder();
            }

            // Empty defaults keep getInterceptors and getHeaders from throwing and let
            // HeaderInterceptor's isEmpty checks skip their loops.
            if (interceptors == null) {
                interceptors = new LinkedList<>();
            }
            if (headers == null) {
                headers = new LinkedHashMap<>();
            }

            // A cache is applied only when one was set.
            if (cache != null) {
                builder.cache(cache);
            }

            // The OkHttpClient returned here is discarded; the HttpClient constructor builds its
            // own from this same builder after adding interceptors, the cookie jar and timeouts.
            builder.build();

            HttpClient httpClient = new HttpClient(builder, interceptors, headers);
            client = httpClient.getClient();
            // Makes the new client the one getInstance returns.
            HttpClient.setInstance(httpClient);
            return httpClient;
        }

    }

    private HttpClient(OkHttpClient.Builder build, final List<RequestInterceptor> interceptors, Map<String, String> headers) {
        this.interceptors = interceptors;
        this.headers = headers;
        // HeaderInterceptor goes in before LoggingInterceptor, so the request that is logged and
        // sent already carries the RequestInterceptor changes and fixed headers.
        build.interceptors().add(new HeaderInterceptor());
        build.interceptors().add(new LoggingInterceptor(tag));

        // Cookies live only in the in-memory cookieStore.
        build.cookieJar(new CookieJar() {
            @Override
            public List<Cookie> loadForRequest(HttpUrl httpUrl) {
                // Cookies are stored per httpUrl.host() value. An unknown key yields an empty list,
                // never null, and each response replaces that key's whole list.
                List<Cookie> cookies = cookieStore.get(httpUrl.host());
                if (cookies == null) {
                    cookies = new ArrayList<>();
                }
                return cookies;
            }

            @Override
            public void saveFromResponse(HttpUrl httpUrl, List<Cookie> list) {
                cookieStore.put(httpUrl.host(), list);
            }
        });
        // Applies the 30-second timeout to write, read and connect on the shared client; upload()
        // sets its own 600-second values.
        okHttpClient = build
                .writeTimeout(timeout, TimeUnit.SECONDS)
                .readTimeout(timeout, TimeUnit.SECONDS)
                .connectTimeout(timeout, TimeUnit.SECONDS)
                .build();

    }

    /**
     * A null map adds nothing; addHeader appends, so a name already present gains a second value.
     */
    public void addHeaders(Request.Builder builder, Map<String, String> headers) {
        if (headers == null) {
            return;
        }
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            builder.addHeader(entry.getKey(), entry.getValue());
        }
    }


    /**
     * Returns normally for 2xx; otherwise it throws a KBaseException with kind 3, an empty message
     * and a mapped code: 503 gives 400005, 404 gives 400006, 403 gives 400004, 500 gives 400003,
     * and any other code, for example 502, gives 1000000.
     */
    public void checkResponse(Response response) {
        if (!response.isSuccessful()) {
            int errorCode;
            errorCode = 0;
            int responseCode = response.code();
            switch (responseCode) {
                case 503:
                    errorCode = 400005;
                    break;
                case 404:
                    errorCode = 400006;
                    break;
                case 403:
                    errorCode = 400004;
                    break;
                case 500:
                    errorCode = 400003;
                    break;
                default:
                    errorCode = 1000000;
                    break;
            }
            throw new KBaseException(3, errorCode, "");
        }

    }

    /**
     * Throws IllegalStateException when the field is null; a client made through Builder.build()
     * gets non-null values for this one and for headers and interceptors.
     */
    public OkHttpClient getClient() {
        if (okHttpClient == null) {
            throw new IllegalStateException("Not Initialize");
        }
        return okHttpClient;
    }

    public Map<String, String> getHeaders() {
        if (headers == null) {
            throw new IllegalStateException("Not Initialize");
        }
        return headers;
    }

    public List<RequestInterceptor> getInterceptors() {
        if (interceptors == null) {
            throw new IllegalStateException("Not Initialize");
        }
        return interceptors;
    }

}
