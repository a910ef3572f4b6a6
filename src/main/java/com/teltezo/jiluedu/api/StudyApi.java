/*
 * Wraps the study-center, profile, feedback and lookup-list endpoints. Each public method builds
 * an anonymous ApiRequest and passes it with its callback to the shared HttpClient. In that
 * request, fillParams writes the request fields, getUrl joins AppConfig.BASE_URL with an endpoint
 * path, and parseData turns the response text into the type the callback is declared for. Most
 * parsers unwrap the rsp_data object and read one named array from it. A missing key therefore
 * ends in a JSONException, which @SneakyThrows lets escape parseData without being declared.
 */
package com.teltezo.jiluedu.api;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.teltezo.baselibrary.base.ResultCallback.EventBusCallback;
import com.teltezo.baselibrary.image.JsonUtils;
import com.teltezo.baselibrary.network.HttpClient;
import com.teltezo.jiluedu.base.AppConfig;
import com.teltezo.jiluedu.bean.CenterStudyInfo;
import com.teltezo.jiluedu.bean.ClazsInfo;
import com.teltezo.jiluedu.bean.CourseInfo;
import com.teltezo.jiluedu.bean.GradeInfo;
import com.teltezo.jiluedu.bean.PeriodsBean;
import com.teltezo.jiluedu.bean.SchoolInfo;
import com.teltezo.jiluedu.bean.StageInfo;
import com.teltezo.jiluedu.bean.StudentInfo;
import com.teltezo.jiluedu.bean.SubjectInfo;
import com.teltezo.jiluedu.bean.TagInfo;
import com.teltezo.jiluedu.bean.TopicBean;
import com.teltezo.jiluedu.bean.TopicsListBean;
import com.teltezo.jiluedu.bean.VillageInfo;

import java.util.List;

import lombok.SneakyThrows;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StudyApi {
    private static StudyApi instance;

    private StudyApi() {
    }

    /**
     * Lazily creates the single instance on first use. Later calls return the same object, so this
     * class holds no per-request state.
     */
    public static StudyApi getInstance() {
        if (instance == null) {
            instance = new StudyApi();
        }
        return instance;
    }

    /**
     * Sends an empty parameter set. The Context is passed as the request's tag instead of a plain
     * Object.
     */
    public void loadCenterStudyInfo(Context context, EventBusCallback<CenterStudyInfo> callback) {
            ApiRequest request = new ApiRequest(context) {
                @Override
                public void fillParams(JSONObject params) {}

                @Override
                @SneakyThrows
                public CenterStudyInfo parseData(String data) {
                    JSONObject obj = new JSONObject(data);
                    // getString coerces the rsp_data value to its JSON text, and fromJsonString
                    // parses that text again into a CenterStudyInfo. The other parsers in this
                    // class map the JSONObject directly.
                    return JsonUtils.fromJsonString(CenterStudyInfo.class,obj.getString("rsp_data"));
                }

                @Override
                public String getUrl() {
                    return AppConfig.BASE_URL + "/api/studycenter/mystudy/getDetail";
                }
            };

            HttpClient.getInstance().request(request,callback);
    }

    /**
     * Posts the user's feedback text along with the OS name, the OS release and the app's version
     * name. The reply body is not used.
     */
    public void submitFeedback(Context context,final String content, EventBusCallback<String> callback){

        ApiRequest request = new ApiRequest(context) {
            @Override
            public void fillParams(JSONObject params) throws JSONException {
                params.put("content", content);
                params.put("osType", "android");
                params.put("osVersion", Build.VERSION.RELEASE);
                // The version name comes from the app's own PackageInfo, looked up by its package
                // name with no extra flags.
                PackageManager packageManager = context.getPackageManager();
                String name;
                try {
                    PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                    name = packageInfo.versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    // With name left null, org.json's put removes the appVersion mapping. If the
                    // package lookup fails, the field is therefore left out of the request instead
                    // of being sent empty.
                    name = null;
                }
                params.put("appVersion",name);
            }

            @Override
            public String getUrl() {
                return AppConfig.BASE_URL + "/api/cms/feedback/add";
            }

            @Override
            public String parseData(String data) {
                // The response body is discarded. A successful call reports an empty string to the
                // callback.
                return "";
            }
        };

        HttpClient.getInstance().request(request,callback);
    }

    /**
     * Loads schools, optionally filtered by area and stage. Zero stands for "no filter" on either
     * id.
     */
    public void loadSchools(Object tag, final int areaId, final int stageId, EventBusCallback<List<SchoolInfo>> callback) {

        ApiRequest request = new ApiRequest(tag) {
            @Override
            public void fillParams(JSONObject params) throws JSONException {
                // Each id is sent only when non-zero. For example, areaId 0 and stageId 3 produce
                // params containing just stageId 3, while 0 and 0 produce an empty parameter set.
                if (areaId != 0)
                params.put("areaId",areaId);
                if (stageId != 0)
                params.put("stageId",stageId);
            }

            @Override
            public String getUrl() {
                return AppConfig.BASE_URL + "/api/course/school/getList";
            }
            @Override
            @SneakyThrows
            public List<SchoolInfo> parseData(String data) {
                JSONObject obj = new JSONObject(data);
                JSONObject rsp_data=obj.getJSONObject("rsp_data");
                // isNull is true both when schools is absent and when it is JSON null. In either
                // case the callback receives null rather than an empty list, so callers must
                // handle a null result.
                if (rsp_data.isNull("schools"))
                    return null;
                JSONArray schools=rsp_data.getJSONArray("schools");
                return JsonUtils.fromJsonArray(SchoolInfo.class,schools);
            }

        };

        HttpClient.getInstance().request(request,callback);
    }

    /**
     * Requests one page of periods. The page number comes from the caller, but the page size is
     * fixed at 10.
     */
    public void loadPeriods(Object tag, final int page, EventBusCallback<List<PeriodsBean>>callback){

        ApiRequest request = new ApiRequest(tag) {
            @Override
            public void fillParams(JSONObject params) throws JSONException {
                params.put("page",page);
                params.put("pageSize",10);
            }

            @Override
            public String getUrl() {
                return AppConfig.BASE_URL + "/api/center/myperiod/getPage";
            }

            @Override
            @SneakyThrows
            public List<PeriodsBean> parseData(String rspData) {
                JSONObject obj = new JSONObject(rspData);
                obj=obj.getJSONObject("rsp_data");
                // The array is read from the periods key inside rsp_data. If that key is missing
                // or null, getJSONArray throws.
                JSONArray topicsArray=obj.getJSONArray("periods");
                return JsonUtils.fromJsonArray(PeriodsBean.class,topicsArray);
            }
        };
        HttpClient.getInstance().request(request,callback);
    }

    /**
     * Fetches the full stage list with no request fields and maps the stages array of rsp_data
     * onto StageInfo objects.
     */
    public void loadStages(Object tag, EventBusCallback<List<StageInfo>> callback){
        ApiRequest request = new ApiRequest(tag) {
            @Override
            public void fillParams(JSONObject params) {}

            @Override
            public String getUrl() {
                return AppConfig.BASE_URL + "/api/course/stage/getList";
            }

            @Override
            @SneakyThrows
            public List<StageInfo> parseData(String rspData) {
                JSONObject obj = new JSONObject(rspData);
                JSONObject rsp_data=obj.getJSONObject("rsp_data");
                JSONArray infoInfoArray=rsp_data.getJSONArray("stages");
                return JsonUtils.fromJsonArray(StageInfo.class,infoInfoArray);
            }
        };
        HttpClient.getInstance().request(request,callback);

    }
    /**
     * Sends the edited profile. The fields are read from the given StudentInfo at the moment
     * fillParams runs, not when this method is called.
     */
    public void updateStudentInfo(Object tag, StudentInfo student, EventBusCallback<String>callback){
        ApiRequest request = new ApiRequest(tag) {
            @Override
            public void fillParams(JSONObject params) throws JSONException {
                // TextUtils.isEmpty covers both null and "". A student without a head image
                // therefore sends no headimg field at all.
                if (!TextUtils.isEmpty(student.getHeadimg())) {
                    params.put("headimg", student.getHeadimg());
                }
                params.put("name", student.getName());
                params.put("nickname", student.getNickname());
                // getId is called on the area, stage, school, grade and clasz objects. Each of
                // them must be non-null before this request is built.
                params.put("areaId", student.getArea().getId());
                params.put("stageId", student.getStage().getId());
                params.put("schoolId", student.getSchool().getId());
                params.put("gradeId", student.getGrade().getId());
                params.put("classId", student.getClasz().getId());
            }

            @Override
            public String getUrl() {
                return AppConfig.BASE_URL+"/api/center/myaccount/editBase";
            }

            @Override
            public String parseData(String data) {
                // As with feedback, only success matters here. The reply is replaced by an empty
                // string.
                return "";
            }
        };

        HttpClient.getInstance().request(request,callback);

    }



    /**
     * Unlike loadPeriods and loadTopics, the page size is chosen by the caller.
     */
    public void loadCourses(Object tag, final int page, final int pageSize, EventBusCallback<List<CourseInfo>> callback) {

        ApiRequest request = new ApiRequest(tag) {
            @Override
        public void fillParams(JSONObject params) throws JSONException {
            params.put("page",page);
            params.put("pageSize",pageSize);
        }

        @Override
        public String getUrl() {
            return AppConfig.BASE_URL + "/api/center/mycourse/getPage";
        }

        @Override
        @SneakyThrows
        public List<CourseInfo> parseData(String rspData) {
            JSONObject obj = new JSONObject(rspData);
            JSONObject rsp_data=obj.getJSONObject("rsp_data");
            // The courses array must be present inside rsp_data, or getJSONArray throws.
            JSONArray courseInfoArray=rsp_data.getJSONArray("courses");
            return JsonUtils.fromJsonArray(CourseInfo.class,courseInfoArray);
        }
        };
        HttpClient.getInstance().request(request,callback);
    }

    /**
     * Requests one page of the user's topics with a fixed page size of 10.
     */
    public void loadTopics(Object tag, final int page, EventBusCallback<List<TopicBean>> callback) {

        ApiRequest request = new ApiRequest(tag) {
            @Override
            public void fillParams(JSONObject params) throws JSONException {
                params.put("page",page);
                params.put("pageSize",10);
            }

            @Override
            public String getUrl() {
                return AppConfig.BASE_URL + "/api/course/answer/topic/getMyPage";
            }

            @Override
            public List<TopicBean> parseData(String rspData) {
                // The whole response is mapped at once onto TopicsListBean, and the topics list is
                // taken from its rsp_data member. No checked JSON call is made here, so this
                // parser needs no @SneakyThrows.
                TopicsListBean topicsListBean=JsonUtils.fromJsonString(TopicsListBean.class, rspData);
                return topicsListBean.getRsp_data().getTopics();
            }
        };

        HttpClient.getInstance().request(request,callback);
    }


    /**
     * Fetches every subject, with no filter fields.
     */
    public void loadSubjects(Object tag, EventBusCallback<List<SubjectInfo>> callback) {

        ApiRequest request = new ApiRequest(tag) {
            @Override
            public void fillParams(JSONObject params) {

            }

            @Override
            public String getUrl() {
                return AppConfig.BASE_URL + "/api/course/subject/getList";
            }

            @Override
            @SneakyThrows
            public List<SubjectInfo> parseData(String rspData) {
                JSONObject obj = new JSONObject(rspData);
                obj=obj.getJSONObject("rsp_data");
                // The subjects array is pulled out of rsp_data by JsonUtils.fromJsonArrayField,
                // given the field name instead of a JSONArray.
                return JsonUtils.fromJsonArrayField(SubjectInfo.class, "subjects", obj);
            }
        };

        HttpClient.getInstance().request(request,callback);
    }

    /**
     * Fetches the full grade list and maps the grades array of rsp_data onto GradeInfo objects.
     */
    public void loadGrades(Object tag, EventBusCallback<List<GradeInfo>> callback){

        ApiRequest request = new ApiRequest(tag) {
            @Override
            public void fillParams(JSONObject params) {}

            @Override
            public String getUrl() {
                return AppConfig.BASE_URL + "/api/course/grade/getList";
            }

            @Override
            @SneakyThrows
            public List<GradeInfo> parseData(String rspData) {
                JSONObject obj = new JSONObject(rspData);
                JSONObject rsp_data=obj.getJSONObject("rsp_data");
                JSONArray grades=rsp_data.getJSONArray("grades");
                return JsonUtils.fromJsonArray(GradeInfo.class,grades);
            }
        };
        HttpClient.getInstance().request(request,callback);
    }

    /**
     * Fetches the full tag list. The local variable named grades holds the tags array here.
     */
    public void loadTags(Object tag, EventBusCallback<List<TagInfo>> callback){

        ApiRequest request = new ApiRequest(tag) {
            @Override
            public void fillParams(JSONObject params) {}

            @Override
            public String getUrl() {
                return AppConfig.BASE_URL + "/api/course/tag/getList";
            }

            @Override
            @SneakyThrows
            public List<TagInfo> parseData(String rspData) {
                JSONObject obj = new JSONObject(rspData);
                JSONObject rsp_data=obj.getJSONObject("rsp_data");
                JSONArray grades=rsp_data.getJSONArray("tags");
                return JsonUtils.fromJsonArray(TagInfo.class,grades);
            }
        };
        HttpClient.getInstance().request(request,callback);
    }

    /**
     * Fetches the area list. Entries of the areas array are mapped onto VillageInfo objects.
     */
    public void loadAreas(Object tag, EventBusCallback<List<VillageInfo>> callback){

        ApiRequest request = new ApiRequest(tag) {
            @Override
            public void fillParams(JSONObject params) {}

            @Override
            public String getUrl() {
                return AppConfig.BASE_URL + "/api/course/area/getList";
            }

            @Override
            @SneakyThrows
            public List<VillageInfo> parseData(String rspData) {
                JSONObject obj = new JSONObject(rspData);
                JSONObject rsp_data=obj.getJSONObject("rsp_data");
                JSONArray grades=rsp_data.getJSONArray("areas");
                return JsonUtils.fromJsonArray(VillageInfo.class,grades);
            }
        };
        HttpClient.getInstance().request(request,callback);

    }

    /**
     * Fetches the class list from the array stored under the key classs inside rsp_data.
     */
    public void loadClasses(Object tag, EventBusCallback<List<ClazsInfo>> callback){
        ApiRequest request = new ApiRequest(tag) {
            @Override
            public void fillParams(JSONObject params) {}

            @Override
            public String getUrl() {
                return AppConfig.BASE_URL + "/api/course/class/getList";
            }

            @Override
            @SneakyThrows
            public List<ClazsInfo> parseData(String rspData) {
                JSONObject obj = new JSONObject(rspData);
                JSONObject rsp_data=obj.getJSONObject("rsp_data");
                JSONArray grades=rsp_data.getJSONArray("classs");
                return JsonUtils.fromJsonArray(ClazsInfo.class,grades);
            }
        };
        HttpClient.getInstance().request(request,callback);

    }

    /**
     * Loads the signed-in account's profile. No request fields are sent, and the rsp_data object
     * is mapped onto a StudentInfo.
     */
    public void loadStudentInfo(Object tag, EventBusCallback<StudentInfo> callback){
        ApiRequest request = new ApiRequest(tag) {
            @Override
            public void fillParams(JSONObject params) {}

            @Override
            public String getUrl() {
                return AppConfig.BASE_URL+"/api/center/myaccount/getInfo";
            }

            @Override
            @SneakyThrows
            public StudentInfo parseData(String rspData) {
                JSONObject obj = new JSONObject(rspData);
                obj=obj.getJSONObject("rsp_data");
                return JsonUtils.fromJsonObject(StudentInfo.class,obj);
            }
        };
        HttpClient.getInstance().request(request,callback);
    }

}
