/*
 * Each method builds an anonymous ApiRequest with the tag, overriding getUrl to name an endpoint
 * under AppConfig.BASE_URL, fillParams where it has fields to send, and parseData to turn the
 * response text into the callback's type. The request and callback then go to the shared
 * HttpClient. Data-returning methods read the rsp_data member of the response; the others return
 * an empty string.
 */
package com.teltezo.jiluedu.api;

import com.teltezo.baselibrary.base.ResultCallback.EventBusCallback;
import com.teltezo.baselibrary.image.JsonUtils;
import com.teltezo.baselibrary.network.HttpClient;
import com.teltezo.jiluedu.base.AppConfig;
import com.teltezo.jiluedu.bean.LoginInfo;
import com.teltezo.jiluedu.bean.StudentInfo;
import com.teltezo.jiluedu.bean.UserInfo;

import lombok.SneakyThrows;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton front for the account endpoints: log in and out, register, the user's info, and the
 * password and phone changes that follow an SMS code check (VerifyCodeApi).
 */
public class AccountApi {
    private static AccountApi instance;

    private AccountApi() {
    }

    /**
     * Created on the first call; each later call returns that same object.
     */
    public static AccountApi getInstance() {
        if (instance == null) {
            instance = new AccountApi();
        }
        return instance;
    }

    public void login(Object tag, final String phone, final String password, EventBusCallback<LoginInfo> callback) {
        ApiRequest request = new ApiRequest(tag) {
            @Override
            public void fillParams(JSONObject params) throws JSONException {
                params.put("phone", phone);
                params.put("password", password);
            }

            @Override
            public String getUrl() {
                return AppConfig.BASE_URL + "/api/account/account/login";
            }

            @Override
            @SneakyThrows
            public LoginInfo parseData(String rspData) {
                // rsp_data must be a JSON object; if it is missing or not an object, getJSONObject
                // throws JSONException, which @SneakyThrows rethrows without it being declared.
                JSONObject obj = new JSONObject(rspData);
                return JsonUtils.fromJsonObject(LoginInfo.class, obj.getJSONObject("rsp_data"));
            }
        };
        HttpClient.getInstance().request(request, callback);
    }

    public void getUserInfo(Object tag, EventBusCallback<UserInfo> callback) {
        // No fillParams override, so this request adds no fields of its own.
        ApiRequest request = new ApiRequest(tag) {
            @Override
            public String getUrl() {
                return AppConfig.BASE_URL + "/api/account/account/getUserInfo";
            }

            @Override
            @SneakyThrows
            public UserInfo parseData(String rspData) {
                JSONObject obj = new JSONObject(rspData);
                return JsonUtils.fromJsonObject(UserInfo.class, obj.getJSONObject("rsp_data"));
            }
        };
        HttpClient.getInstance().request(request, callback);
    }

    /**
     * vcode is the token the register code check returned. The profile's area, stage, school,
     * grade and class must all be chosen.
     */
    public void regist(Object tag, final String phone, final String vcode, final String password, final StudentInfo student,
                       EventBusCallback<LoginInfo> callback) {
        ApiRequest request = new ApiRequest(tag) {
            @Override
            public void fillParams(JSONObject params) throws JSONException {
                params.put("phone", phone);
                params.put("vcode", vcode);
                params.put("password", password);
                // With org.json, putting a null value removes the key, so a null head image, name
                // or nickname leaves that field out instead of sending null.
                params.put("headimg", student.getHeadimg());
                params.put("name", student.getName());
                params.put("nickname", student.getNickname());
                // Each id is read through its object, so an unset area, stage, school, grade or
                // class throws NullPointerException inside fillParams.
                params.put("areaId", student.getArea().getId());
                params.put("stageId", student.getStage().getId());
                params.put("schoolId", student.getSchool().getId());
                params.put("gradeId", student.getGrade().getId());
                params.put("classId", student.getClasz().getId());
            }

            @Override
            public String getUrl() {
                return AppConfig.BASE_URL + "/api/account/account/regist";
            }

            @Override
            @SneakyThrows
            public LoginInfo parseData(String rspData) {
                // Parsed the same way as login, so registering yields the same LoginInfo a login
                // does.
                JSONObject obj = new JSONObject(rspData);
                return JsonUtils.fromJsonObject(LoginInfo.class, obj.getJSONObject("rsp_data"));
            }
        };
        HttpClient.getInstance().request(request, callback);
    }

    public void logout(Object tag, EventBusCallback<String> callback) {
        ApiRequest request = new ApiRequest(tag) {
            @Override
            public String getUrl() {
                return AppConfig.BASE_URL + "/api/account/account/logout";
            }

            @Override
            public String parseData(String data) {
                // The response body is ignored; on success the callback gets an empty string.
                return "";
            }
        };
        HttpClient.getInstance().request(request, callback);
    }

    public void getRegistProtocolUrl(Object tag, EventBusCallback<String> callback) {
        ApiRequest request = new ApiRequest(tag) {
            @Override
            public String getUrl() {
                return AppConfig.BASE_URL + "/api/account/account/getRegistProtocol";
            }

            @Override
            @SneakyThrows
            public String parseData(String rspData) {
                JSONObject obj = new JSONObject(rspData);
                // The agreement URL is the url string inside rsp_data; a missing key throws
                // JSONException.
                return obj.getJSONObject("rsp_data").getString("url");
            }
        };
        HttpClient.getInstance().request(request, callback);
    }

    /**
     * verifyToken is the token the code check of the new phone returned.
     */
    public void changePhone(Object tag, final String phone, final String password, final String verifyToken,
                            final String newPhone, EventBusCallback<String> callback) {
        ApiRequest request = new ApiRequest(tag) {
            @Override
            public void fillParams(JSONObject params) throws JSONException {
                // The current phone and password are sent along with the new phone and its
                // verification token.
                params.put("phone", phone);
                params.put("password", password);
                params.put("verifyToken", verifyToken);
                params.put("newPhone", newPhone);
            }

            @Override
            public String getUrl() {
                return AppConfig.BASE_URL + "/api/account/account/changePhone";
            }

            @Override
            public String parseData(String data) {
                return "";
            }
        };
        HttpClient.getInstance().request(request, callback);
    }

    /**
     * Sends no phone number, only the verification token and the new password.
     */
    public void editPasswordByPhone(Object tag, final String verifyToken, final String password, EventBusCallback<String> callback) {
        ApiRequest request = new ApiRequest(tag) {
            @Override
            public void fillParams(JSONObject params) throws JSONException {
                params.put("verifyToken", verifyToken);
                params.put("password", password);
            }

            @Override
            public String getUrl() {
                return AppConfig.BASE_URL + "/api/account/account/editPasswordByPhone";
            }

            @Override
            public String parseData(String data) {
                return "";
            }
        };
        HttpClient.getInstance().request(request, callback);
    }

    /**
     * Unlike editPasswordByPhone, the phone number is sent together with the token and the new
     * password.
     */
    public void findPassword(Object tag, final String phone, final String verifyToken, final String password,
                             EventBusCallback<String> callback) {
        ApiRequest request = new ApiRequest(tag) {
            @Override
            public void fillParams(JSONObject params) throws JSONException {
                params.put("phone", phone);
                params.put("verifyToken", verifyToken);
                params.put("password", password);
            }

            @Override
            public String getUrl() {
                return AppConfig.BASE_URL + "/api/account/account/findPassword";
            }

            @Override
            public String parseData(String data) {
                return "";
            }
        };
        HttpClient.getInstance().request(request, callback);
    }
}
