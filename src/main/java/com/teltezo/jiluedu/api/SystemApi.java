/*
 * Fetches system data from the server: the latest app version record and the sensitive-word list.
 * Each method wraps an anonymous ApiRequest that sends no parameters and passes it with the
 * caller's tag and callback to HttpClient.request.
 */
package com.teltezo.jiluedu.api;

import com.teltezo.baselibrary.base.ResultCallback.EventBusCallback;
import com.teltezo.baselibrary.image.JsonUtils;
import com.teltezo.baselibrary.network.HttpClient;
import com.teltezo.jiluedu.base.AppConfig;
import com.teltezo.jiluedu.bean.VersionInfo;
import com.teltezo.jiluedu.bean.VersionInfoRspData;

import org.json.JSONObject;

/**
 * 系统接口
 */
public class SystemApi {

    private static SystemApi instance;

    /**
     * Builds the shared instance on the first call and returns that same object afterwards.
     */
    public static SystemApi getInstance() {
        if (instance == null) {
            instance = new SystemApi();
        }
        return instance;
    }

    private SystemApi() {

    }

    /**
     * 不经包装，原样重新抛出异常（包括受检异常）
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Rethrows the throwable unwrapped, letting checked exceptions pass through parseData
        // undeclared.
        throw (T) thrown;
    }

    /**
     * 检查最新的版本信息
     */
    public void loadLatestVersion(Object tag, EventBusCallback<VersionInfo> callback) {
        ApiRequest request = new ApiRequest<VersionInfo>(tag) {
            @Override
            public void fillParams(JSONObject jsonObject) {

            }

            @Override
            public VersionInfo parseData(String result) {
                // The whole body is mapped onto the VersionInfoRspData wrapper, whose rsp_data
                // holds the VersionInfo that is returned. There is no catch here, so mapping
                // failures pass through unchanged.
                VersionInfoRspData data=JsonUtils.fromJsonString(VersionInfoRspData.class,result);
                return data.getRsp_data();
            }

            @Override
            public String getUrl() {
                return AppConfig.baseUrl + "/api/app/version/getLatest";
            }
        };
        HttpClient.getInstance().request(request, callback);
    }

    /**
     * 从服务器获取敏感词列表
     */
    public void loadSensitiveWords(Object tag, EventBusCallback<String> callback) {
        ApiRequest request = new ApiRequest<String>(tag) {
            @Override
            public void fillParams(JSONObject jsonObject) {

            }

            @Override
            public String getUrl() {
                return AppConfig.baseUrl + "/api/system/sensitiveword/getList";
            }

            @Override
            public String parseData(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject rsp_data = jsonObject.getJSONObject("rsp_data");
                    // words is returned as the text rsp_data holds, with no splitting into
                    // separate words here. A missing key throws JSONException, which is rethrown
                    // unwrapped.
                    String words = rsp_data.getString("words");
                    return words;
                } catch (Throwable e) {
                    throw rethrow(e);
                }
            }

        };
        HttpClient.getInstance().request(request, callback);

    }
}
