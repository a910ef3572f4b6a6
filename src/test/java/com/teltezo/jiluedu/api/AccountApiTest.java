/*
 * Runs the account flows of AccountApi and VerifyCodeApi against the server that ApiTestBase
 * resets before each test. Each callback goes into a Result, whose get gives the answer and whose
 * error gives the failure. Register, reset and phone-change flows first obtain a checked SMS code
 * through checkedCode; its answer is the token the next call needs. Login state lives in
 * UserSessionManager, which the tests fill from API answers and reload with init. Failures are
 * checked by the server's message text.
 */
package com.teltezo.jiluedu.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.teltezo.jiluedu.base.UserSessionManager;
import com.teltezo.jiluedu.bean.ClazsInfo;
import com.teltezo.jiluedu.bean.GradeInfo;
import com.teltezo.jiluedu.bean.LoginInfo;
import com.teltezo.jiluedu.bean.SchoolInfo;
import com.teltezo.jiluedu.bean.StageInfo;
import com.teltezo.jiluedu.bean.StudentInfo;
import com.teltezo.jiluedu.bean.UserInfo;
import com.teltezo.jiluedu.bean.VillageInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Register, log in, the session kept across restarts, and the SMS-code password flows. */
public class AccountApiTest extends ApiTestBase {

    /**
     * Sends a code and waits for the send to succeed. It then checks the code the server last
     * issued for that phone, read from the server rather than the reply, and returns the check's
     * answer as a token.
     */
    private String checkedCode(String phone, String type) throws InterruptedException {
        Result<String> sent = new Result<>();
        VerifyCodeApi.getInstance().sendVerifyCode(this, phone, type, sent);
        sent.get();
        Result<String> checked = new Result<>();
        VerifyCodeApi.getInstance().checkVerifyCode(this, phone, type, server.lastSmsCode(phone), checked);
        return checked.get();
    }

    /**
     * A minimal student profile sent with registration: a name, a nickname, and ids for area,
     * stage, school, grade and class.
     */
    private static StudentInfo profile() {
        StudentInfo student = new StudentInfo();
        student.setName("测试");
        student.setNickname("小测");
        VillageInfo area = new VillageInfo();
        area.setId(1);
        student.setArea(area);
        StageInfo stage = new StageInfo();
        stage.setId(2);
        student.setStage(stage);
        SchoolInfo school = new SchoolInfo();
        school.setId(2);
        student.setSchool(school);
        GradeInfo grade = new GradeInfo();
        grade.setId(4);
        student.setGrade(grade);
        ClazsInfo clasz = new ClazsInfo();
        clasz.setId(1);
        student.setClasz(clasz);
        return student;
    }

    @Test
    public void registerThenUserInfoSurvivesARestart() throws Exception {
        String phone = "13700000001";
        String randomCode = checkedCode(phone, "regist");
        Result<LoginInfo> regist = new Result<>();
        AccountApi.getInstance().regist(this, phone, randomCode, "secret1", profile(), regist);
        // The session must hold the login info before getUserInfo, since that call is refused when
        // logged out, as the logout test shows.
        UserSessionManager.getInstance().setLoginInfo(regist.get());
        Result<UserInfo> info = new Result<>();
        AccountApi.getInstance().getUserInfo(this, info);
        UserSessionManager.getInstance().setUserInfo(info.get());

        // Calling init again reloads the session as after an app restart; the stored user info
        // must still carry the phone and the nickname given at registration.
        UserSessionManager.init(RuntimeEnvironment.getApplication());
        assertEquals(phone, UserSessionManager.getInstance().getUserInfo().getPhone());
        assertEquals("小测", UserSessionManager.getInstance().getUserInfo().getNickname());
        Result<UserInfo> again = new Result<>();
        AccountApi.getInstance().getUserInfo(this, again);
        assertEquals(phone, again.get().getPhone());
    }

    @Test
    public void wrongCodeIsRejectedAndTheCodeIsNeverAnswered() throws Exception {
        String phone = "13700000002";
        Result<String> sent = new Result<>();
        VerifyCodeApi.getInstance().sendVerifyCode(this, phone, "regist", sent);
        // The send reply must not contain the issued code, so the code is only known to whoever
        // receives the SMS.
        assertFalse(sent.get().contains(server.lastSmsCode(phone)));
        Result<String> checked = new Result<>();
        // Chooses a code that cannot match: 000000, unless that happens to be the issued code, in
        // which case 111111.
        VerifyCodeApi.getInstance().checkVerifyCode(this, phone, "regist", "000000".equals(server.lastSmsCode(phone)) ? "111111" : "000000", checked);
        assertEquals("验证码错误", checked.error().getMessage());
    }

    @Test
    public void registeredPhoneGetsNoRegisterCode() throws Exception {
        Result<String> sent = new Result<>();
        // This phone already logs in elsewhere in these tests, so asking for a registration code
        // for it fails with the server's message.
        VerifyCodeApi.getInstance().sendVerifyCode(this, "13800000000", "regist", sent);
        assertEquals("该手机号已注册", sent.error().getMessage());
    }

    @Test
    public void findPasswordThenLogInWithTheNewOne() throws Exception {
        String phone = "13900000000";
        Result<String> reset = new Result<>();
        AccountApi.getInstance().findPassword(this, phone, checkedCode(phone, "findpwd"), "newpass1", reset);
        reset.get();
        Result<Integer> valid = new Result<>();
        VerifyCodeApi.getInstance().validatePassword(this, phone, "newpass1", valid);
        // validatePassword answers 1 for the password just set, before the login with it.
        assertEquals(Integer.valueOf(1), valid.get());
        logIn(phone, "newpass1");
        Result<String> logout = new Result<>();
        AccountApi.getInstance().logout(this, logout);
        logout.get();
        // After logout the same getUserInfo call is refused with the not-logged-in message also
        // seen in ApiTransportTest.
        Result<UserInfo> afterLogout = new Result<>();
        AccountApi.getInstance().getUserInfo(this, afterLogout);
        assertEquals("请先登录", afterLogout.error().getMessage());
    }

    @Test
    public void changePhoneNeedsTheOldPasswordAndTheNewPhonesCode() throws Exception {
        logIn("13800000000", "abc123");
        // A code token for the new phone is fetched before the wrong-password attempt; the
        // successful change uses a second, fresh token from another checkedCode call.
        String token = checkedCode("13700000003", "regist");
        Result<String> wrong = new Result<>();
        AccountApi.getInstance().changePhone(this, "13800000000", "bad-password", token, "13700000003", wrong);
        assertEquals("原手机号或密码错误", wrong.error().getMessage());
        Result<String> changed = new Result<>();
        AccountApi.getInstance().changePhone(this, "13800000000", "abc123", checkedCode("13700000003", "regist"), "13700000003", changed);
        changed.get();
        Result<UserInfo> info = new Result<>();
        AccountApi.getInstance().getUserInfo(this, info);
        assertEquals("13700000003", info.get().getPhone());
    }

    @Test
    public void registerProtocolPageIsServed() throws Exception {
        Result<String> url = new Result<>();
        AccountApi.getInstance().getRegistProtocolUrl(this, url);
        // The protocol URL from the API is fetched over HTTP and must return a body.
        assertNotNull(Http.get(url.get()));
    }
}
