/*
 * Fetches content-management data from the server: a fixed English banner block, the published
 * blocks of a given column, and the FAQ list. Each public method builds an anonymous ApiRequest
 * and passes it, with the caller's tag and callback, to HttpClient.request. In that request,
 * fillParams puts the request fields into a JSONObject, getUrl joins AppConfig.baseUrl with an
 * endpoint path, and parseData turns the response text into the callback's type, always by reading
 * the rsp_data member.
 */
package com.teltezo.jiluedu.api;

import com.teltezo.baselibrary.base.ResultCallback.EventBusCallback;
import com.teltezo.baselibrary.image.JsonUtils;
import com.teltezo.baselibrary.network.HttpClient;
import com.teltezo.jiluedu.base.AppConfig;
import com.teltezo.jiluedu.bean.BlockInfo;
import com.teltezo.jiluedu.bean.EnglishTopClumn;
import com.teltezo.jiluedu.bean.QuestionInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 内容管理接口
 */

public class CmsApi {

    /**
     * Holds the one shared instance; stays null until the first getInstance call creates it.
     */
    private static CmsApi instance;

    /**
     * Builds the instance on the first call and returns that same object afterwards; the private
     * constructor leaves this as the only way to get one.
     */
    public static CmsApi getInstance() {
        if (instance == null) {
            instance = new CmsApi();
        }
        return instance;
    }

    private CmsApi() {

    }

    /**
     * 不经包装，原样重新抛出异常（包括受检异常）
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T is erased, so the original throwable leaves unwrapped. At call
        // sites T is inferred as RuntimeException, which lets parseData rethrow a checked
        // JSONException without declaring it. The return type only lets callers write throw
        // rethrow(e).
        throw (T) thrown;
    }

    /**
     * 返回app英语Banner栏目信息
     *
     * @param tag     标记
     * @param callback 请求结果回调
     */
    public void loadBanner(Object tag, EventBusCallback<EnglishTopClumn> callback) {
        ApiRequest request = new ApiRequest<EnglishTopClumn>(tag) {
            @Override
            public void fillParams(JSONObject jsonObject) throws JSONException {
                // Both codes are fixed, so this request always asks for the same banner block of
                // the mobile English column.
                jsonObject.put("columnCode", "mobile_english");
                jsonObject.put("blockCode", "MOBILE_ENGLISH_BANNER_IMAGE");
            }

            @Override
            public EnglishTopClumn parseData(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The nested object is taken with getString so it reaches fromJsonString as
                    // JSON text; a missing rsp_data key throws JSONException, which is rethrown.
                    String rsp_data = jsonObject.getString("rsp_data");
                    EnglishTopClumn info = JsonUtils.fromJsonString(EnglishTopClumn.class, rsp_data);
                    return info;
                } catch (Throwable e) {
                    throw rethrow(e);
                }
            }

            @Override
            public String getUrl() {
                return AppConfig.baseUrl + "/api/cms/block/publish/getInfo";
            }
        };
        HttpClient.getInstance().request(request, callback);

    }

    /**
     * 返回指定栏目下的列表
     *
     * @param tag     标记
     * @param columnCode     栏目编号
     * @param callback 请求结果回调
     */
    public void loadBlockList(Object tag, String columnCode, EventBusCallback<List<BlockInfo>> callback) {
        ApiRequest request = new ApiRequest<List<BlockInfo>>(tag) {
            @Override
            public void fillParams(JSONObject jsonObject) throws JSONException {
                jsonObject.put("columnCode", columnCode);
            }

            @Override
            public List<BlockInfo> parseData(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject rsp_data = jsonObject.getJSONObject("rsp_data");
                    // publishs is read as text and parsed as an array of BlockInfo; if rsp_data or
                    // publishs is missing, the getter throws and the exception is rethrown as is.
                    List<BlockInfo> result_data = JsonUtils.fromJsonArrayString(BlockInfo.class,rsp_data.getString("publishs"));
                    return result_data;
                } catch (Throwable e) {
                    throw rethrow(e);
                }
            }

            @Override
            public String getUrl() {
                return AppConfig.baseUrl + "/api/cms/block/publish/getList";
            }
        };
        HttpClient.getInstance().request(request, callback);

    }

    /**
     * 常见问题列表
     */
    public void loadQuestions(Object tag, EventBusCallback<List<QuestionInfo>> callback) {
        ApiRequest request = new ApiRequest<List<QuestionInfo>>(tag) {
            @Override
            public void fillParams(JSONObject jsonObject) {

            }

            @Override
            public List<QuestionInfo> parseData(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject dataObject = jsonObject.getJSONObject("rsp_data");
                    // isNull is true both when faqs is absent and when it is JSON null, so either
                    // case yields an empty list instead of an exception; a missing rsp_data still
                    // throws.
                    if(!dataObject.isNull("faqs")){
                        List<QuestionInfo> faqList = JsonUtils.fromJsonArray(QuestionInfo.class, dataObject.getJSONArray("faqs"));
                        return faqList;
                    }else{
                        return new ArrayList<>();
                    }

                } catch (Throwable e) {
                    throw rethrow(e);
                }
            }

            @Override
            public String getUrl() {
                return AppConfig.baseUrl + "/api/cms/faq/getList";
            }
        };
        HttpClient.getInstance().request(request, callback);


    }
}
