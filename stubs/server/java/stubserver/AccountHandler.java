// Accounts of the replacement server (the app's real server can't be had): SMS codes (kept for
// tests, never answered), code checks giving one-use verify tokens, register, log in and out, user
// info, password check, and password and phone changes.
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;
import java.util.UUID;

import stubserver.StubServer.ApiError;
import stubserver.StubServer.Call;
import stubserver.StubServer.Route;

/**
 * Handles the account routes that register puts into the shared route map, each reading a Call and
 * reading or changing the shared Store. Sign-up, phone change, password edit and password recovery
 * run in two steps: sendCode stores a code under phone and type, and checkCode trades a matching
 * code for a verify token that useToken later spends. Each code and each token therefore works
 * once. Failures leave as a thrown ApiError carrying an error code and a message.
 */
final class AccountHandler {

    private final Store store;

    AccountHandler(Store store) {
        this.store = store;
    }

    void register(Map<String, Route> routes) {
        routes.put("/api/account/verifycode/send", this::sendCode);
        routes.put("/api/account/verifycode/check", this::checkCode);
        routes.put("/api/account/account/regist", this::regist);
        routes.put("/api/account/account/login", this::login);
        routes.put("/api/account/account/getUserInfo", call -> userInfo(call.requireUser()));
        routes.put("/api/account/account/logout", this::logout);
        routes.put("/api/account/account/getRegistProtocol",
                call -> Store.wrap("url", new JsonPrimitive(store.base + "/pages/protocol.html")));
        routes.put("/api/account/account/validatePassword", this::validatePassword);
        routes.put("/api/account/account/changePhone", this::changePhone);
        routes.put("/api/account/account/editPasswordByPhone", this::editPassword);
        routes.put("/api/account/account/findPassword", this::findPassword);
    }

    /**
     * Checks the phone format first, then whether the phone belongs to a user: regist needs an
     * unknown phone, validate and findpwd need a known one, and any other type is refused only
     * after those checks.
     */
    private JsonObject sendCode(Call call) {
        String phone = phone(call.requireText("phone"));
        String type = call.requireText("type");
        boolean known = store.userByPhone(phone) != null;
        if ("regist".equals(type) && known) {
            throw new ApiError(StubServer.ERR_STATE, "该手机号已注册");
        }
        if (("validate".equals(type) || "findpwd".equals(type)) && !known) {
            throw new ApiError(StubServer.ERR_NOT_FOUND, "该手机号未注册");
        }
        if (!"regist".equals(type) && !"validate".equals(type) && !"findpwd".equals(type)) {
            throw new ApiError(StubServer.ERR_PARAM, "未知验证码类型");
        }
        store.newSmsCode(phone, type);
        return null;
    }

    private JsonObject checkCode(Call call) {
        String phone = call.requireText("phone");
        String type = call.requireText("type");
        // Codes are keyed as phone|type, so a code sent for regist can't pass a findpwd check; the
        // phone isn't format-checked here, and a pair never sent simply finds no code.
        String code = store.smsCodes.get(phone + "|" + type);
        if (code == null || !code.equals(call.text("code"))) {
            throw new ApiError(StubServer.ERR_PARAM, "验证码错误");
        }
        // Removing the code before issuing the token makes each code good for one token only.
        store.smsCodes.remove(phone + "|" + type);
        String token = UUID.randomUUID().toString();
        store.verifyTokens.put(token, new String[]{phone, type});
        JsonObject o = new JsonObject();
        o.addProperty("verifyToken", token);
        return o;
    }

    /** Uses up a verify token of this type; gives the phone it was checked for. */
    private String useToken(String token, String type) {
        // A token issued for another type is refused and stays stored; only a matching one is
        // removed, so it can't be spent twice.
        String[] checked = store.verifyTokens.get(token);
        if (checked == null || !checked[1].equals(type)) {
            throw new ApiError(StubServer.ERR_PARAM, "验证已失效，请重新获取验证码");
        }
        store.verifyTokens.remove(token);
        return checked[0];
    }

    private JsonObject regist(Call call) {
        String phone = call.requireText("phone");
        // The token is spent before the duplicate check, so a refused duplicate sign-up still uses
        // it up.
        if (!phone.equals(useToken(call.text("vcode"), "regist"))) {
            throw new ApiError(StubServer.ERR_PARAM, "验证码与手机号不符");
        }
        if (store.userByPhone(phone) != null) {
            throw new ApiError(StubServer.ERR_STATE, "该手机号已注册");
        }
        Store.User user = new Store.User();
        // The id comes from the store-wide counter that topics, replies and comments also draw
        // from.
        user.id = store.nextId++;
        user.phone = phone;
        user.password = password(call.text("password"));
        user.headimg = call.text("headimg");
        // applyProfile throws unless all five pick ids name known items.
        CenterHandler.applyProfile(store, user, call);
        store.users.put(user.id, user);
        // A new user is logged in at once and gets the same token body as login.
        return loginInfo(store.login(user));
    }

    private JsonObject login(Call call) {
        Store.User user = store.userByPhone(call.requireText("phone"));
        // Passwords are kept and compared as given; an unknown phone and a wrong password give the
        // same message.
        if (user == null || !user.password.equals(call.text("password"))) {
            throw new ApiError(StubServer.ERR_PARAM, "手机号或密码错误");
        }
        return loginInfo(store.login(user));
    }

    private JsonObject logout(Call call) {
        call.requireUser();
        store.sessions.remove(call.headers.getFirst("token"));
        return null;
    }

    private JsonObject validatePassword(Call call) {
        Store.User user = store.userByPhone(call.requireText("phone"));
        JsonObject o = new JsonObject();
        // Answers with result 1 or 0 instead of an error, and needs no session.
        o.addProperty("result", user != null && user.password.equals(call.text("password")) ? 1 : 0);
        return o;
    }

    private JsonObject changePhone(Call call) {
        Store.User user = call.requireUser();
        // The caller must restate the current phone and password before the new phone is looked
        // at.
        if (!user.phone.equals(call.text("phone")) || !user.password.equals(call.text("password"))) {
            throw new ApiError(StubServer.ERR_PARAM, "原手机号或密码错误");
        }
        String newPhone = phone(call.requireText("newPhone"));
        // The new phone's token must be of type regist, the type whose code sendCode only sends to
        // phones no user has.
        if (!newPhone.equals(useToken(call.text("verifyToken"), "regist"))) {
            throw new ApiError(StubServer.ERR_PARAM, "验证码与新手机号不符");
        }
        if (store.userByPhone(newPhone) != null) {
            throw new ApiError(StubServer.ERR_STATE, "该手机号已注册");
        }
        user.phone = newPhone;
        return null;
    }

    private JsonObject editPassword(Call call) {
        Store.User user = call.requireUser();
        // The token must be of type validate and checked for the logged-in user's own phone.
        if (!user.phone.equals(useToken(call.text("verifyToken"), "validate"))) {
            throw new ApiError(StubServer.ERR_PARAM, "验证码与手机号不符");
        }
        user.password = password(call.text("password"));
        return null;
    }

    private JsonObject findPassword(Call call) {
        String phone = call.requireText("phone");
        if (!phone.equals(useToken(call.text("verifyToken"), "findpwd"))) {
            throw new ApiError(StubServer.ERR_PARAM, "验证码与手机号不符");
        }
        store.userByPhone(phone).password = password(call.text("password"));
        return null;
    }

    JsonObject userInfo(Store.User user) {
        JsonObject o = new JsonObject();
        o.addProperty("id", user.id);
        o.addProperty("phone", user.phone);
        o.addProperty("nickname", user.nickname);
        // The picture goes through store.headimg rather than the raw field.
        o.addProperty("headimg", store.headimg(user));
        return o;
    }

    private static JsonObject loginInfo(String token) {
        JsonObject o = new JsonObject();
        o.addProperty("token", token);
        return o;
    }

    private static String phone(String phone) {
        // Needs exactly eleven digits starting with 1: 12345678901 passes, while 2345678901 (ten
        // digits) and 22345678901 fail.
        if (!phone.matches("1\\d{10}")) {
            throw new ApiError(StubServer.ERR_PARAM, "手机号格式不正确");
        }
        return phone;
    }

    private static String password(String password) {
        // Only the length is checked: abc12 is refused, abc123 accepted.
        if (password.length() < 6) {
            throw new ApiError(StubServer.ERR_PARAM, "密码至少6位");
        }
        return password;
    }
}
