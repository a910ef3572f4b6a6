/*
 * Wraps the account code endpoints in ApiRequest objects run by the shared HttpClient. The calls
 * go in order: sendVerifyCode asks for a code, then checkVerifyCode sends the phone, type and code
 * back. That second call returns the verifyToken string from rsp_data. validatePassword is
 * separate and returns the integer result field.
 */
package com.teltezo.jiluedu.api;

import com.teltezo.baselibrary.base.ResultCallback.EventBusCallback;
import com.teltezo.baselibrary.network.HttpClient;
import com.teltezo.jiluedu.base.AppConfig;

import lombok.SneakyThrows;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton front for the SMS code endpoints. type is "regist", "validate" or "findpwd"; a checked
 * code gives a token that the following AccountApi call sends.
 */
public class VerifyCodeApi {
    /**
     * Holds the one object made on the first getInstance call.
     */
    private static VerifyCodeApi instance;

    private VerifyCodeApi() {
    }

    public static VerifyCodeApi getInstance() {
        if (instance == null) {
            instance = new VerifyCodeApi();
        }
        return instance;
    }

    public void sendVerifyCode(Object tag, final String phone, final String type, EventBusCallback<String> callback) {
        ApiRequest request = new ApiRequest(tag) {
            @Override
            public void fillParams(JSONObject params) throws JSONException {
                params.put("phone", phone);
                // type picks the purpose of the code; checkVerifyCode must send the same phone and
                // type.
                params.put("type", type);
            }

            @Override
            public String getUrl() {
                return AppConfig.BASE_URL + "/api/account/verifycode/send";
            }

            @Override
            public String parseData(String data) {
                // Only success or failure matters here, so the callback gets "".
                return "";
            }
        };
        HttpClient.getInstance().request(request, callback);
    }

    /**
     * Gives the token that stands for the checked code.
     */
    public void checkVerifyCode(Object tag, final String phone, final String type, final String code, EventBusCallback<String> callback) {
        ApiRequest request = new ApiRequest(tag) {
            @Override
            public void fillParams(JSONObject params) throws JSONException {
                params.put("phone", phone);
                params.put("type", type);
                // The code is sent as the string the user typed.
                params.put("code", code);
            }

            @Override
            public String getUrl() {
                return AppConfig.BASE_URL + "/api/account/verifycode/check";
            }

            @Override
            @SneakyThrows
            public String parseData(String rspData) {
                JSONObject obj = new JSONObject(rspData);
                // A response without rsp_data or verifyToken throws JSONException, which
                // @SneakyThrows lets escape unchecked.
                return obj.getJSONObject("rsp_data").getString("verifyToken");
            }
        };
        HttpClient.getInstance().request(request, callback);
    }

    /**
     * 1 when the password is the phone's, otherwise 0.
     */
    public void validatePassword(Object tag, final String phone, final String password, EventBusCallback<Integer> callback) {
        ApiRequest request = new ApiRequest(tag) {
            @Override
            public void fillParams(JSONObject params) throws JSONException {
                params.put("phone", phone);
                // The password goes in the body as the plain string it was given.
                params.put("password", password);
            }

            @Override
            public String getUrl() {
                return AppConfig.BASE_URL + "/api/account/account/validatePassword";
            }

            @Override
            @SneakyThrows
            public Integer parseData(String rspData) {
                JSONObject obj = new JSONObject(rspData);
                // getInt reads the number as the server sent it. A missing result key throws
                // instead of giving 0.
                return obj.getJSONObject("rsp_data").getInt("result");
            }
        };
        HttpClient.getInstance().request(request, callback);
    }
}
