/*
 * Checks the HTTP layer that every API wrapper shares: HttpClient sends an ApiRequest to the
 * server and reports failures as KBaseException with a type and a code. Tests cover the server's
 * error envelope, calls that need a login, HTTP and parse failures, a refused connection, the
 * appkey, timestamp and token headers, and how course paging ends.
 */
package com.teltezo.jiluedu.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.teltezo.baselibrary.base.KBaseException;
import com.teltezo.baselibrary.network.HttpClient;
import com.teltezo.jiluedu.base.AppConfig;
import com.teltezo.jiluedu.bean.CenterStudyInfo;
import com.teltezo.jiluedu.bean.CourseInfo;

import java.util.List;

import org.junit.Test;

import stubserver.StubServer;

/** How every API call travels: envelope, HTTP status, headers, paging. */
public class ApiTransportTest extends ApiTestBase {

    /**
     * Sends any body to any URL through the same HttpClient and ApiRequest path the API classes
     * use, with the Result as both the request's callback and the listener, so transport errors
     * can be tested without a wrapper.
     */
    private static <T> void call(String url, String body, Result<T> result) {
        HttpClient.getInstance().request(new ApiRequest<T>(result) {
            @Override
            public String getUrl() {
                return url;
            }

            @Override
            public String getContent() {
                return body;
            }
        }, result);
    }

    @Test
    public void appTalksToTheReplacementServer() {
        // The app's base URL must equal the running server's, so every call in these tests reaches
        // that server.
        assertEquals(server.baseUrl(), AppConfig.baseUrl);
        assertEquals(AppConfig.baseUrl, AppConfig.BASE_URL);
    }

    @Test
    public void errCodeBecomesKBaseExceptionWithServerMessage() throws Exception {
        Result<com.teltezo.jiluedu.bean.LoginInfo> login = new Result<>();
        AccountApi.getInstance().login(this, "13800000000", "wrong-password", login);
        KBaseException e = login.error();
        // Type 1 here is a failure the server reported in its reply, with a nonzero code and the
        // server's own message; the refused-connection test expects type 2 instead.
        assertEquals(1, e.getType());
        assertTrue(e.getCode() != 0);
        assertEquals("手机号或密码错误", e.getMessage());
    }

    @Test
    public void loginOnlyCallWithoutTokenIsRefused() throws Exception {
        Result<CenterStudyInfo> study = new Result<>();
        StudyApi.getInstance().loadCenterStudyInfo(null, study);
        KBaseException e = study.error();
        assertEquals(1, e.getType());
        assertEquals("请先登录", e.getMessage());
    }

    @Test
    public void httpStatusMapsToErrorCodes() throws Exception {
        Result<Object> missing = new Result<>();
        call(AppConfig.baseUrl + "/api/no/such/path", "{}", missing);
        // An unknown path maps to code 400006, and a body the endpoint cannot read as JSON maps to
        // 1000000.
        assertEquals(400006, missing.error().getCode());

        Result<Object> badBody = new Result<>();
        call(AppConfig.baseUrl + "/api/course/stage/getList", "not json", badBody);
        assertEquals(1000000, badBody.error().getCode());
    }

    @Test
    public void refusedConnectionMapsTo400005() throws Exception {
        // A server started and stopped at once leaves its base URL with no listener, so the
        // connection is refused.
        StubServer gone = StubServer.start(0);
        gone.stop();
        Result<Object> result = new Result<>();
        call(gone.baseUrl() + "/api/course/stage/getList", "{}", result);
        KBaseException e = result.error();
        assertEquals(2, e.getType());
        assertEquals(400005, e.getCode());
    }

    @Test
    public void tokenHeaderIsSentOnlyWhenLoggedIn() throws Exception {
        Result<List<CourseInfo>> before = new Result<>();
        // lastHeaders holds only the most recent request's headers, so each check must follow its
        // own call.
        CourseApi.getInstance().getCourses(this, 0, 10, "", 0, 0, 0, 0, 0, "", before);
        before.get();
        assertEquals("jilu_mobile", server.lastHeaders().get("appkey"));
        assertTrue(server.lastHeaders().containsKey("timestamp"));
        assertFalse(server.lastHeaders().containsKey("token"));

        logIn("13800000000", "abc123");
        Result<List<CourseInfo>> after = new Result<>();
        CourseApi.getInstance().getCourses(this, 0, 10, "", 0, 0, 0, 0, 0, "", after);
        after.get();
        // Once logged in, the token header must carry the session's token.
        assertEquals(com.teltezo.jiluedu.base.UserSessionManager.getInstance().getToken(), server.lastHeaders().get("token"));
    }

    @Test
    public void pagesStartAtZeroAndEndShort() throws Exception {
        int total = 0;
        // Pages are numbered from 0 with size 2, and the loop stops at the first page shorter than
        // 2. With 15 courses, pages 0 to 6 give 14 and page 7 gives the last one. An even total
        // would end on an empty page.
        for (int page = 0; ; page++) {
            Result<List<CourseInfo>> result = new Result<>();
            CourseApi.getInstance().getCourses(this, page, 2, "", 0, 0, 0, 0, 0, "", result);
            List<CourseInfo> courses = result.get();
            total += courses.size();
            if (courses.size() < 2) {
                break;
            }
        }
        assertEquals(15, total);
    }
}
