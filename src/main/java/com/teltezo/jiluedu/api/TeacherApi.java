/*
 * Loads teacher data. loadTeachers requests one page of teachers with optional course, stage and
 * subject filters, and loadTeacherDetail requests one teacher by id. Both build an anonymous
 * ApiRequest that writes its fields, joins AppConfig.BASE_URL with an endpoint path, and unwraps
 * the rsp_data object of the reply. The request is then passed with the callback to the shared
 * HttpClient. A missing rsp_data ends in a JSONException that @SneakyThrows lets leave parseData
 * undeclared.
 */
package com.teltezo.jiluedu.api;

import com.teltezo.baselibrary.base.ResultCallback.EventBusCallback;
import com.teltezo.baselibrary.image.JsonUtils;
import com.teltezo.baselibrary.network.HttpClient;
import com.teltezo.jiluedu.base.AppConfig;
import com.teltezo.jiluedu.bean.TeacherDetalisInfo;
import com.teltezo.jiluedu.bean.TeacherInfo;

import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeacherApi {
    private static TeacherApi instance;
    private TeacherApi() {
    }
    public static TeacherApi getInstance() {
        if (instance == null) {
            instance = new TeacherApi();
        }
        return instance;
    }

    /**
     * Page and page size are sent on every call. The three filter ids are optional.
     */
    public void loadTeachers(Object tag, final int page, final int pageSize, final int courseId, final int stageId, final int subjectId, EventBusCallback<List<TeacherInfo>> callback) {

        ApiRequest request = new ApiRequest(tag) {
            @Override
            public void fillParams(JSONObject params) throws JSONException {
                params.put("page",page);
                params.put("pageSize", pageSize);
                // Zero means "not filtered". For example, courseId 0, stageId 2 and subjectId 5
                // send page, pageSize, stageId and subjectId but no courseId.
                if (courseId != 0)
                params.put("courseId",courseId);
                if (stageId != 0)
                params.put("stageId",stageId);
                if (subjectId != 0)
                params.put("subjectId",subjectId);

            }

            @Override
            public String getUrl() {
                return AppConfig.BASE_URL + "/api/course/teacher/getPage";
            }

            @Override
            @SneakyThrows
            public List<TeacherInfo> parseData(String rspData) {
                JSONObject obj = new JSONObject(rspData);
                JSONObject rsp_data=obj.getJSONObject("rsp_data");
                // When teachers is absent or JSON null, the callback gets a new empty list instead
                // of null. Callers can therefore iterate the result without a null check.
                if (rsp_data.isNull("teachers"))
                    return new ArrayList<TeacherInfo>();
                JSONArray infoInfoArray=rsp_data.getJSONArray("teachers");
                return JsonUtils.fromJsonArray(TeacherInfo.class,infoInfoArray);
            }
        };
        HttpClient.getInstance().request(request,callback);
    }

    /**
     * Sends only the teacher id. The whole rsp_data object is mapped onto a TeacherDetalisInfo.
     */
    public void loadTeacherDetail(Object tag, final int id, EventBusCallback<TeacherDetalisInfo> callback){

        ApiRequest request = new ApiRequest(tag) {
            @Override
            public void fillParams(JSONObject params) throws JSONException {
                params.put("id",id);
            }

            @Override
            @SneakyThrows
            public TeacherDetalisInfo parseData(String rspData) {
                JSONObject obj = new JSONObject(rspData);
                obj=obj.getJSONObject("rsp_data");
                return JsonUtils.fromJsonObject(TeacherDetalisInfo.class,obj);
            }

            @Override
            public String getUrl() {
                return AppConfig.BASE_URL + "/api/course/teacher/getInfo";
            }
        };
        HttpClient.getInstance().request(request,callback);
    }
}
