/*
 * Base for call descriptions that HttpClient runs: subclasses override the URL, body, params and
 * parsing, whose defaults return empty strings or null. The constructor keeps only a weak
 * reference to the caller, which HttpClient checks before delivering results.
 */
package com.teltezo.baselibrary.network;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * http请求接口
 *
 */
public abstract class ApiRequest<T> {
    public WeakReference<Object> activityRef;

    public ApiRequest(Object object) {
        this.activityRef = new WeakReference<Object>(object);
    }

    public T parseResponse(String response) {
        return null;
    }

    public String getContent() {
        return "";
    }

    public String getUrl() {
        return "";
    }

    public Map<String, String> getParams() {
        return null;
    }
}
