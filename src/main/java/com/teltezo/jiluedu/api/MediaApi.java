/*
 * Requests an upload target for one media type. requestUploadUrl builds an anonymous ApiRequest
 * that sends media_type, appends its endpoint path to the base request's own URL, and maps the
 * reply's rsp_data object onto an Uploadidentify. It then passes the request and callback to the
 * shared HttpClient.
 */
package com.teltezo.jiluedu.api;

import com.teltezo.baselibrary.base.ResultCallback.EventBusCallback;
import com.teltezo.baselibrary.image.JsonUtils;
import com.teltezo.baselibrary.network.HttpClient;
import com.teltezo.jiluedu.bean.Uploadidentify;

import lombok.SneakyThrows;

import org.json.JSONException;
import org.json.JSONObject;

public class MediaApi {
    private static MediaApi instance;
    private MediaApi() {
    }
    /**
     * Creates the single instance on the first call and returns that same object on every later
     * call.
     */
    public static MediaApi getInstance() {
        if (instance == null) {
            instance = new MediaApi();
        }
        return instance;
    }
    public void requestUploadUrl(Object tag, final String mediaType, EventBusCallback<Uploadidentify> callback){
        ApiRequest request = new ApiRequest(tag) {
            @Override
            public void fillParams(JSONObject params) throws JSONException {
                params.put("media_type", mediaType);
            }

            @Override
            @SneakyThrows
            public Uploadidentify parseData(String rspData) {
                JSONObject obj = new JSONObject(rspData);
                // Only the rsp_data object is mapped. getJSONObject throws if it is absent, and
                // @SneakyThrows lets that checked JSONException leave parseData undeclared.
                obj=obj.getJSONObject("rsp_data");
                return JsonUtils.fromJsonObject(Uploadidentify.class,obj);
            }
            @Override
            public String getUrl() {
                return super.getUrl()+"/api/media/media/getUploadUrl";
            }
        };
        HttpClient.getInstance().request(request,callback);
    }

}
