/*
 * Sends a course id to one of two buy endpoints through the shared HttpClient. The two requests
 * differ only in their URL. Both parse the full response text into BuyCourseBean, not only its
 * rsp_data part.
 */
package com.teltezo.jiluedu.api;

import com.teltezo.baselibrary.base.ResultCallback.EventBusCallback;
import com.teltezo.baselibrary.image.JsonUtils;
import com.teltezo.baselibrary.network.HttpClient;
import com.teltezo.jiluedu.base.AppConfig;
import com.teltezo.jiluedu.bean.BuyCourseBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton front for buying a course: the goods preview of a paid course, and the enrolment in a
 * free one. The whole response maps to BuyCourseBean, as EnglishApi.buyEnglish does.
 */
public class ShopApi {
    /**
     * Holds the one object made on the first getInstance call.
     */
    private static ShopApi instance;

    private ShopApi() {
    }

    public static ShopApi getInstance() {
        if (instance == null) {
            instance = new ShopApi();
        }
        return instance;
    }

    public void buyCourse(Object tag, final int courseId, EventBusCallback<BuyCourseBean> callback) {
        ApiRequest request = new ApiRequest(tag) {
            @Override
            public void fillParams(JSONObject params) throws JSONException {
                // The course id is the only body field.
                params.put("courseId", courseId);
            }

            @Override
            public String getUrl() {
                return AppConfig.BASE_URL + "/api/shop/buy/buyCourse";
            }

            @Override
            public BuyCourseBean parseData(String data) {
                // Maps the whole text, so status fields outside rsp_data stay reachable on the
                // bean.
                return JsonUtils.fromJsonString(BuyCourseBean.class, data);
            }
        };
        HttpClient.getInstance().request(request, callback);
    }

    public void buyFreeCourse(Object tag, final int courseId, EventBusCallback<BuyCourseBean> callback) {
        ApiRequest request = new ApiRequest(tag) {
            @Override
            public void fillParams(JSONObject params) throws JSONException {
                // The body is the same as in buyCourse; only the endpoint differs.
                params.put("courseId", courseId);
            }

            @Override
            public String getUrl() {
                return AppConfig.BASE_URL + "/api/shop/buy/buyFreeCourse";
            }

            @Override
            public BuyCourseBean parseData(String data) {
                // Parses the same way as buyCourse, so callers handle both results alike.
                return JsonUtils.fromJsonString(BuyCourseBean.class, data);
            }
        };
        HttpClient.getInstance().request(request, callback);
    }
}
