/*
 * Sends the user id to the chat token endpoint and passes the string form of rsp_data to the
 * callback through the shared HttpClient.
 */
package com.teltezo.jiluedu.api;

import com.teltezo.baselibrary.base.ResultCallback.EventBusCallback;
import com.teltezo.baselibrary.network.HttpClient;
import com.teltezo.jiluedu.base.AppConfig;

import lombok.SneakyThrows;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton front for the live chat token. The result is the JSON text of rsp_data
 * ({"code":200,...}), which the chat SDK takes whole as its token.
 */
public class ChatTokenApi {
    private static ChatTokenApi instance;

    private ChatTokenApi() {
    }

    public static ChatTokenApi getInstance() {
        if (instance == null) {
            instance = new ChatTokenApi();
        }
        return instance;
    }

    public void getChatToken(Object tag, final String userId, EventBusCallback<String> callback) {
        ApiRequest request = new ApiRequest(tag) {
            @Override
            public void fillParams(JSONObject params) throws JSONException {
                params.put("userId", userId);
            }

            @Override
            public String getUrl() {
                return AppConfig.BASE_URL + "/api/live/chat/getToken";
            }

            @Override
            @SneakyThrows
            public String parseData(String rspData) {
                JSONObject obj = new JSONObject(rspData);
                // getString does not require a string value: a nested object is returned as its
                // JSON text, while a missing rsp_data throws JSONException, rethrown unchecked by
                // @SneakyThrows.
                return obj.getString("rsp_data");
            }
        };
        HttpClient.getInstance().request(request, callback);
    }
}
