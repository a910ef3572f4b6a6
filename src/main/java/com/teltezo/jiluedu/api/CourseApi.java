/*
 * Builds one anonymous ApiRequest per course endpoint and passes it, with the caller's callback,
 * to the shared HttpClient. Each request is made of three overrides: fillParams puts the body
 * fields, getUrl joins AppConfig.BASE_URL with the endpoint path, and parseData turns the response
 * text into the type the callback is declared with. The code uses two ways of parsing. Some
 * methods walk the JSON by hand to an array under rsp_data, and others map the whole text onto a
 * bean and take its rsp_data. The three add methods return an empty string from parseData, so
 * those callbacks get nothing from the response body.
 */
package com.teltezo.jiluedu.api;

import android.text.TextUtils;

import com.teltezo.baselibrary.base.ResultCallback.EventBusCallback;
import com.teltezo.baselibrary.image.JsonUtils;
import com.teltezo.baselibrary.network.HttpClient;
import com.teltezo.jiluedu.base.AppConfig;
import com.teltezo.jiluedu.bean.CitemsBean;
import com.teltezo.jiluedu.bean.CitemsListBean;
import com.teltezo.jiluedu.bean.CommentsBean;
import com.teltezo.jiluedu.bean.CourseBean;
import com.teltezo.jiluedu.bean.CourseDetailBean;
import com.teltezo.jiluedu.bean.CourseInfo;
import com.teltezo.jiluedu.bean.CourseLiveBean;
import com.teltezo.jiluedu.bean.CourseLiveRspBean;
import com.teltezo.jiluedu.bean.FileUploadRes;
import com.teltezo.jiluedu.bean.ReplysBean;
import com.teltezo.jiluedu.bean.ReplysListBean;
import com.teltezo.jiluedu.bean.TopicBean;
import com.teltezo.jiluedu.bean.TopicsListBean;

import java.util.List;

import lombok.SneakyThrows;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton front for the course endpoints: the catalogue, a course's detail and live room, and
 * its questions, replies and comments.
 */
public class CourseApi {
    /**
     * Holds the one object made on the first getInstance call; the class keeps no other state.
     */
    private static CourseApi instance;

    /**
     * Private, so getInstance is the only way to get an object.
     */
    private CourseApi() {
    }

    public static CourseApi getInstance() {
        if (instance == null) {
            instance = new CourseApi();
        }
        return instance;
    }

    /**
     * A page of courses. Zero ids and empty texts are left out of the body, so they filter nothing.
     */
    public void getCourses(Object tag, final int page, final int pageSize, final String keyword, final int subjectId,
                           final int stageId, final int gradeId, final int teacherId, final int tagId, final String kw,
                           EventBusCallback<List<CourseInfo>> callback) {
        // The tag goes to the ApiRequest constructor. The other arguments are final, so the
        // anonymous class captures them, and they are read only when fillParams runs.
        ApiRequest request = new ApiRequest(tag) {
            @Override
            public void fillParams(JSONObject params) throws JSONException {
                // page and pageSize are always sent; only the filters below can be left out.
                params.put("page", page);
                params.put("pageSize", pageSize);
                // TextUtils.isEmpty is true for both null and "", so either one leaves keyword out
                // of the body.
                if (!TextUtils.isEmpty(keyword))
                params.put("keyword", keyword);
                // Zero means no filter. For example, subjectId 5 with the other ids 0 and both
                // texts empty gives a body of page, pageSize and subjectId only.
                if (subjectId != 0)
                params.put("subjectId", subjectId);
                if (stageId != 0)
                params.put("stageId", stageId);
                if (gradeId != 0)
                params.put("gradeId", gradeId);
                if (teacherId != 0)
                params.put("teacherId", teacherId);
                if (tagId != 0)
                params.put("tagId", tagId);
                // kw is checked on its own, apart from keyword, so the body can carry both, one,
                // or neither.
                if (!TextUtils.isEmpty(kw))
                params.put("kw", kw);
            }

            @Override
            public String getUrl() {
                return AppConfig.BASE_URL + "/api/course/course/getPage";
            }

            // @SneakyThrows lets the checked JSONException escape parseData without a throws
            // clause. A response that lacks rsp_data or courses throws here.
            @Override
            @SneakyThrows
            public List<CourseInfo> parseData(String rspData) {
                JSONObject obj = new JSONObject(rspData);
                // The expected shape is {"rsp_data":{"courses":[...]}}; each array element becomes
                // one CourseInfo.
                JSONObject rsp_data = obj.getJSONObject("rsp_data");
                return JsonUtils.fromJsonArray(CourseInfo.class, rsp_data.getJSONArray("courses"));
            }
        };
        HttpClient.getInstance().request(request, callback);
    }

    public void getCourseDetail(Object tag, final int courseId, EventBusCallback<CourseDetailBean> callback) {
        ApiRequest request = new ApiRequest(tag) {
            @Override
            public void fillParams(JSONObject params) throws JSONException {
                // This endpoint takes the course id under the key "id", not "courseId" as the
                // other course calls do.
                params.put("id", courseId);
            }

            @Override
            public String getUrl() {
                return AppConfig.BASE_URL + "/api/course/course/getDetail";
            }

            @Override
            public CourseDetailBean parseData(String rspData) {
                // Maps the whole response onto CourseBean and returns only its rsp_data part as a
                // CourseDetailBean.
                return JsonUtils.fromJsonString(CourseBean.class, rspData).getRsp_data();
            }
        };
        HttpClient.getInstance().request(request, callback);
    }

    public void getLiveInfo(Object tag, final int courseId, final int periodId, EventBusCallback<CourseLiveBean> callback) {
        ApiRequest request = new ApiRequest(tag) {
            @Override
            public void fillParams(JSONObject params) throws JSONException {
                // The request needs both ids, because the live room belongs to one period of the
                // course.
                params.put("courseId", courseId);
                params.put("periodId", periodId);
            }

            @Override
            public String getUrl() {
                return AppConfig.BASE_URL + "/api/course/period/getLiveInfo";
            }

            @Override
            public CourseLiveBean parseData(String rspData) {
                return JsonUtils.fromJsonString(CourseLiveRspBean.class, rspData).getRsp_data();
            }
        };
        HttpClient.getInstance().request(request, callback);
    }

    public void getHotwords(Object tag, EventBusCallback<List<String>> callback) {
        // There is no fillParams override, so this request adds no body fields of its own.
        ApiRequest request = new ApiRequest(tag) {
            @Override
            public String getUrl() {
                return AppConfig.BASE_URL + "/api/course/hotword/getList";
            }

            @Override
            @SneakyThrows
            public List<String> parseData(String rspData) {
                JSONObject obj = new JSONObject(rspData);
                JSONObject rsp_data = obj.getJSONObject("rsp_data");
                // hotwords is an array of plain strings under rsp_data.
                return JsonUtils.fromJsonArray(String.class, rsp_data.getJSONArray("hotwords"));
            }
        };
        HttpClient.getInstance().request(request, callback);
    }

    /**
     * Ten comments a page.
     */
    public void getComments(Object tag, final int courseId, final int page, EventBusCallback<List<CommentsBean>> callback) {
        ApiRequest request = new ApiRequest(tag) {
            @Override
            public void fillParams(JSONObject params) throws JSONException {
                // The page size is fixed below, so callers pass only the course and the page
                // number.
                params.put("courseId", courseId);
                params.put("page", page);
                params.put("pageSize", 10);
            }

            @Override
            public String getUrl() {
                return AppConfig.BASE_URL + "/api/course/comment/getPage";
            }

            @Override
            @SneakyThrows
            public List<CommentsBean> parseData(String rspData) {
                JSONObject obj = new JSONObject(rspData);
                JSONObject rsp_data = obj.getJSONObject("rsp_data");
                return JsonUtils.fromJsonArray(CommentsBean.class, rsp_data.getJSONArray("comments"));
            }
        };
        HttpClient.getInstance().request(request, callback);
    }

    public void getCitems(Object tag, EventBusCallback<List<CitemsBean>> callback) {
        // Takes no parameters; the list is read from the rsp_data.citems path through
        // CitemsListBean.
        ApiRequest request = new ApiRequest(tag) {
            @Override
            public String getUrl() {
                return AppConfig.BASE_URL + "/api/course/citem/getList";
            }

            @Override
            public List<CitemsBean> parseData(String rspData) {
                return JsonUtils.fromJsonString(CitemsListBean.class, rspData).getRsp_data().getCitems();
            }
        };
        HttpClient.getInstance().request(request, callback);
    }

    /**
     * citemIds is a comma-separated list of the chosen tag ids, e.g. "3,7".
     */
    public void addComment(Object tag, final int courseId, final int score, final String content, final String citemIds,
                           EventBusCallback<String> callback) {
        ApiRequest request = new ApiRequest(tag) {
            @Override
            public void fillParams(JSONObject params) throws JSONException {
                params.put("courseId", courseId);
                params.put("score", score);
                params.put("content", content);
                // citemIds is sent as the one string it was given; it is not split into an array
                // here.
                params.put("citemIds", citemIds);
            }

            @Override
            public String getUrl() {
                return AppConfig.BASE_URL + "/api/course/comment/add";
            }

            // The response body is ignored; on success the callback gets "".
            @Override
            public String parseData(String data) {
                return "";
            }
        };
        HttpClient.getInstance().request(request, callback);
    }

    public void getTopics(Object tag, final int courseId, final int page, final int pageSize, EventBusCallback<List<TopicBean>> callback) {
        ApiRequest request = new ApiRequest(tag) {
            @Override
            public void fillParams(JSONObject params) throws JSONException {
                params.put("courseId", courseId);
                params.put("page", page);
                // Unlike getComments and getReplys, the caller sets the page size here.
                params.put("pageSize", pageSize);
            }

            @Override
            public String getUrl() {
                return AppConfig.BASE_URL + "/api/course/answer/topic/getPage";
            }

            @Override
            public List<TopicBean> parseData(String rspData) {
                // Follows the path rsp_data.topics through TopicsListBean.
                return JsonUtils.fromJsonString(TopicsListBean.class, rspData).getRsp_data().getTopics();
            }
        };
        HttpClient.getInstance().request(request, callback);
    }

    /**
     * Ten replies a page.
     */
    public void getReplys(Object tag, final int topicId, final int page, EventBusCallback<List<ReplysBean>> callback) {
        ApiRequest request = new ApiRequest(tag) {
            @Override
            public void fillParams(JSONObject params) throws JSONException {
                params.put("topicId", topicId);
                params.put("page", page);
                // Fixed at ten, as in getComments.
                params.put("pageSize", 10);
            }

            @Override
            public String getUrl() {
                return AppConfig.BASE_URL + "/api/course/answer/reply/getPage";
            }

            @Override
            public List<ReplysBean> parseData(String rspData) {
                // Follows the path rsp_data.replys through ReplysListBean.
                return JsonUtils.fromJsonString(ReplysListBean.class, rspData).getRsp_data().getReplys();
            }
        };
        HttpClient.getInstance().request(request, callback);
    }

    /**
     * The uploaded images go as the list of their "file" values.
     */
    private static JSONArray files(List<FileUploadRes> images) {
        // Keeps the list order. An empty list gives an empty array, and a null list throws
        // NullPointerException in the loop.
        JSONArray medias = new JSONArray();
        for (FileUploadRes image : images) {
            // Only each upload's file value is sent; for two uploads the array holds their two
            // file values in order.
            medias.put(image.getFile());
        }
        return medias;
    }

    public void addTopic(Object tag, final int courseId, final String content, final List<FileUploadRes> images,
                         EventBusCallback<String> callback) {
        ApiRequest request = new ApiRequest(tag) {
            @Override
            public void fillParams(JSONObject params) throws JSONException {
                params.put("courseId", courseId);
                params.put("content", content);
                // files runs inside fillParams, so the images list is read when the request fills
                // its body, not when addTopic is called.
                params.put("medias", files(images));
            }

            @Override
            public String getUrl() {
                return AppConfig.BASE_URL + "/api/course/answer/topic/add";
            }

            @Override
            public String parseData(String data) {
                return "";
            }
        };
        HttpClient.getInstance().request(request, callback);
    }

    public void addReply(Object tag, final int topicId, final String content, final List<FileUploadRes> images,
                         EventBusCallback<String> callback) {
        ApiRequest request = new ApiRequest(tag) {
            @Override
            public void fillParams(JSONObject params) throws JSONException {
                params.put("topicId", topicId);
                params.put("content", content);
                // Builds the medias array the same way as addTopic, through the shared files
                // helper.
                params.put("medias", files(images));
            }

            @Override
            public String getUrl() {
                return AppConfig.BASE_URL + "/api/course/answer/reply/add";
            }

            @Override
            public String parseData(String data) {
                // The response is ignored, as in addTopic.
                return "";
            }
        };
        HttpClient.getInstance().request(request, callback);
    }
}
