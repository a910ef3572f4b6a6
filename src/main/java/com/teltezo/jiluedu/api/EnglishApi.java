/*
 * Requests spoken-English course data: the user's paged list, a default paged list, a grade page
 * URL, a course purchase and a course's details. Each method wraps its request in an anonymous
 * ApiRequest and passes it with the caller's tag and callback to HttpClient.request. In that
 * request, fillParams sets the fields, getUrl gives the endpoint under AppConfig.baseUrl, and
 * parseData builds the result type. Most parsers unwrap the rsp_data member of the response, but
 * buyEnglish maps the whole response body instead.
 */
package com.teltezo.jiluedu.api;

import com.teltezo.baselibrary.base.ResultCallback.EventBusCallback;
import com.teltezo.baselibrary.image.JsonUtils;
import com.teltezo.baselibrary.network.HttpClient;
import com.teltezo.jiluedu.base.AppConfig;
import com.teltezo.jiluedu.bean.BuyCourseBean;
import com.teltezo.jiluedu.bean.OralEnglishInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:口语相关数据API
 */

public class EnglishApi {

    /**
     * Shared instance, created lazily by getInstance.
     */
    private static EnglishApi instance;

    /**
     * Returns the one instance, building it on the first call; the private constructor leaves this
     * as the only way to obtain one.
     */
    public static EnglishApi getInstance() {
        if (instance == null) {
            instance = new EnglishApi();
        }
        return instance;
    }

    private EnglishApi() {

    }

    /**
     * 不经包装，原样重新抛出异常（包括受检异常）
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Throws the given throwable unchanged. Because T is inferred as RuntimeException at call
        // sites, checked JSONExceptions escape parseData undeclared, and the return type lets
        // callers write throw rethrow(e).
        throw (T) thrown;
    }

    /**
     * 返回分页的口语列表
     *
     * @param tag      标记
     * @param page     页码
     * @param pageSize 每页条数
     * @param callback 请求结果回调
     */
    public void loadEnglishPage(Object tag, int page, int pageSize, EventBusCallback<List<OralEnglishInfo>> callback) {
        // The anonymous class captures page and pageSize, so the values passed at call time are
        // what fillParams sends.
        ApiRequest request = new ApiRequest<List<OralEnglishInfo>>(tag) {
            @Override
            public void fillParams(JSONObject jsonObject) throws JSONException {
                // page and pageSize go out exactly as passed; for example, page 2 with pageSize 20
                // sends {"page":2,"pageSize":20}.
                jsonObject.put("page", page);
                jsonObject.put("pageSize", pageSize);
            }

            @Override
            public List<OralEnglishInfo> parseData(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject rsp_data = jsonObject.getJSONObject("rsp_data");
                    // englishs is an array read back as JSON text and parsed into OralEnglishInfo
                    // items; a missing rsp_data or englishs key throws and is rethrown unwrapped.
                    List<OralEnglishInfo> result_data = JsonUtils.fromJsonArrayString(OralEnglishInfo.class, rsp_data.getString("englishs"));
                    return result_data;
                } catch (Throwable e) {
                    throw rethrow(e);
                }
            }

            @Override
            public String getUrl() {
                return AppConfig.baseUrl + "/api/center/myenglish/getPage";
            }
        };
        HttpClient.getInstance().request(request, callback);

    }

    /**
     * 返回分页的口语列表
     *
     * @param tag      标记
     * @param page     页码
     * @param callback 请求结果回调
     */
    public void loadDefaultEnglishPage(Object tag, int page, EventBusCallback<List<OralEnglishInfo>> callback) {
        ApiRequest request = new ApiRequest<List<OralEnglishInfo>>(tag) {
            @Override
            public void fillParams(JSONObject jsonObject) throws JSONException {
                jsonObject.put("page", page);
                // Unlike loadEnglishPage, the page size is fixed at 10 and the request goes to a
                // different path, so page 3 sends {"page":3,"pageSize":10}.
                jsonObject.put("pageSize", 10);
            }

            @Override
            public List<OralEnglishInfo> parseData(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject rsp_data = jsonObject.getJSONObject("rsp_data");
                    List<OralEnglishInfo> result_data = JsonUtils.fromJsonArrayString(OralEnglishInfo.class, rsp_data.getString("englishs"));
                    return result_data;
                } catch (Throwable e) {
                    throw rethrow(e);
                }
            }

            @Override
            public String getUrl() {
                return AppConfig.baseUrl + "/api/english/english/getPage";
            }
        };
        HttpClient.getInstance().request(request, callback);

    }

    /**
     * 英语等级地址
     */
    public void loadGradeUrl(Object tag, EventBusCallback<String> callback) {
        ApiRequest request = new ApiRequest<String>(tag) {
            @Override
            public void fillParams(JSONObject jsonObject) {

            }

            @Override
            public String parseData(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The URL sits two levels down, under rsp_data then englishGradeUrl; getString
                    // throws if either key is missing.
                    return jsonObject.getJSONObject("rsp_data").getString("englishGradeUrl");
                } catch (Throwable e) {
                    throw rethrow(e);
                }
            }

            @Override
            public String getUrl() {
                return AppConfig.baseUrl + "/api/center/myenglish/getEnglishGrade";
            }
        };
        HttpClient.getInstance().request(request, callback);
    }

    /**
     * 购买课程
     *
     * @param englishId 课程ID
     * @param callback  callback
     */
    public void buyEnglish(Object tag, int englishId, EventBusCallback<BuyCourseBean> callback) {
        ApiRequest request = new ApiRequest<BuyCourseBean>(tag) {
            @Override
            public void fillParams(JSONObject jsonObject) throws JSONException {
                jsonObject.put("englishId", englishId);
            }

            @Override
            public BuyCourseBean parseData(String result) {
                // The whole response text, not its rsp_data member, is mapped onto BuyCourseBean.
                // There is no catch here, so whatever JsonUtils throws passes straight out of
                // parseData.
                BuyCourseBean buyCourseBean = JsonUtils.fromJsonString(BuyCourseBean.class, result);
                return buyCourseBean;
            }

            @Override
            public String getUrl() {
                return AppConfig.baseUrl + "/api/shop/buy/buyEnglish";
            }
        };
        HttpClient.getInstance().request(request, callback);
    }

    /**
     * 获取课程详情
     *
     * @param id       课程ID
     * @param callback callback
     */
    public void loadEnglishInfo(Object tag,int id, EventBusCallback<OralEnglishInfo> callback) {
        ApiRequest request = new ApiRequest<OralEnglishInfo>(tag) {
            @Override
            public void fillParams(JSONObject jsonObject) throws JSONException {
                jsonObject.put("id", id);
            }

            @Override
            public OralEnglishInfo parseData(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // rsp_data is taken as text so fromJsonString can map the detail object for
                    // the course whose id fillParams sent.
                    String rsp_data = jsonObject.getString("rsp_data");
                    OralEnglishInfo bean = JsonUtils.fromJsonString(OralEnglishInfo.class, rsp_data);
                    return bean;
                } catch (Throwable e) {
                    throw rethrow(e);
                }
            }

            @Override
            public String getUrl() {
                return AppConfig.baseUrl + "/api/center/myenglish/getInfo";
            }
        };
        HttpClient.getInstance().request(request, callback);

    }


}
