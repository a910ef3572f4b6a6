/*
 * Adapts the base library's request to this app's server: the body is a JSON object filled by
 * fillParams and sent to AppConfig.baseUrl, with session parameters added to every request.
 * parseResponse first reads the reply as a BaseResponse and rejects server errors, then hands the
 * raw text to parseData. Subclasses override fillParams to add fields and parseData to return
 * their own type.
 */
package com.teltezo.jiluedu.api;

import com.teltezo.baselibrary.base.KBaseException;
import com.teltezo.baselibrary.bean.BaseResponse;
import com.teltezo.baselibrary.image.JsonUtils;
import com.teltezo.jiluedu.base.AppConfig;
import com.teltezo.jiluedu.base.UserSessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiRequest<T> extends com.teltezo.baselibrary.network.ApiRequest<T> {
    public ApiRequest(Object tag) {
        super(tag);
    }

    @Override
    public T parseResponse(String content) {
        try {
            BaseResponse res = JsonUtils.fromJsonString(BaseResponse.class, content);
            // A response flagged as an error becomes a KBaseException here, so parseData only
            // ever sees success bodies.
            if (res.isError()) {
                throw new KBaseException(1, res.getErr_code(), res.getErr_msg());
            }

            // 根据api的类型和返回值处理
            T t = null;
            try {
                t = parseData(content);
            } catch (Exception e) {
                throw new KBaseException(3000000, e.getMessage());
            }
            return t;
        }catch (KBaseException e) {
            throw e;
        } catch (Exception e) {
            throw new KBaseException(3000000, "数据解析错误");
        }
    }

    @Override
    public String getContent() {
        JSONObject body = new JSONObject();
        try {
            // With no override, fillParams adds nothing and the body is "{}".
            fillParams(body);
            return body.toString();
        } catch (JSONException e) {
            throw new KBaseException(3000000, e.getMessage());
        }
    }

    @Override
    public String getUrl() {
        return AppConfig.baseUrl;
    }

    /**
     * 填充接口参数
     */
    public void fillParams(JSONObject body) throws JSONException {

    }

    /**
     * 加入全局请求参数
     */
    public void putCommonParams(Map<String,String> params) {
        if(UserSessionManager.getInstance().isLoggedIn()){
            params.put("token", UserSessionManager.getInstance().getToken());
        }
        params.put("appKey", "jilu_mobile");
        // refreshTimestamp runs on every getParams call, so each request gets a fresh timestamp.
        // The token is added only while the session is logged in.
        params.put("timestamp", "" + UserSessionManager.getInstance().refreshTimestamp());
    }

    /**
     * 为增加带泛型的解析方法，外部继承时，手动重写的方法
     */
    public T parseData(String content) {
        // This calls the base class's parseResponse, not the override above, so the error check is
        // not repeated and there is no recursion.
        return super.parseResponse(content);
    }

    /**
     * 本api的请求参数
     */
    @Override
    public Map<String,String> getParams() {
        Map<String,String> params = new HashMap<>();
        putCommonParams(params);
        return params;
    }

}
