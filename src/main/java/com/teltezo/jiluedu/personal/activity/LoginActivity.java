/*
 * Phone-and-password login screen. initViews wires the listeners and pre-fills the phone from user
 * JSON stored in preferences under "user_info_for_login". The login button is clickable only once
 * the password reaches six characters. login validates both fields with InputChecker, then calls
 * AccountApi.login. On success it stores the LoginInfo in UserSessionManager and calls
 * loadUserInfo, which fetches the profile, saves it to the session and preferences, and closes the
 * screen. The register and forgot-password links open PreLoginActivity with "regist" or "fpw".
 */
package com.teltezo.jiluedu.personal.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.teltezo.baselibrary.base.KBaseException;
import com.teltezo.baselibrary.base.ResultCallback;
import com.teltezo.baselibrary.image.JsonUtils;
import com.teltezo.baselibrary.image.PreferenceUtils;
import com.teltezo.jiluedu.R;
import com.teltezo.jiluedu.api.AccountApi;
import com.teltezo.jiluedu.base.BaseActivity;
import com.teltezo.jiluedu.base.UserSessionManager;
import com.teltezo.jiluedu.bean.LoginInfo;
import com.teltezo.jiluedu.bean.UserInfo;
import com.teltezo.jiluedu.util.InputChecker;

/**
 * Description：登录、输入
 */

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    ImageView pwdToggle;//密码可见或隐藏
    /**
     * When true, the next tap on the toggle reveals the password as plain text; the flag is
     * flipped after each tap.
     */
    boolean pwdVisible = true;//密码可见状态
    EditText phoneEdit;//电话
    EditText passEdit;//密码
    View deletePhone;//删除
    View registerView;//注册
    View forgetView;//忘记密码
    View loginButton;//登录

    public static void start(Context context) {
        Intent starter = new Intent(context, LoginActivity.class);
        context.startActivity(starter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.hint_pwd://隐藏、显示密码
                if (pwdVisible) {
                    passEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    pwdToggle.setImageDrawable(getDrawable(R.mipmap.icon_look_pwd));

                } else {
                    passEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    pwdToggle.setImageDrawable(getDrawable(R.mipmap.icon_hint_pwd));
                }
                // Keeps the cursor at the end of the text after the transformation method is
                // swapped.
                passEdit.setSelection(passEdit.getText().toString().length());
                pwdVisible = !pwdVisible;
                break;
            case R.id.delete_phone:
                // Clearing the field also hides the clear button; the phone watcher only ever
                // shows it, never hides it.
                phoneEdit.setText("");
                deletePhone.setVisibility(View.GONE);
                break;
            case R.id.regis_now://注册
                PreLoginActivity.start(this, "regist");
                break;
            case R.id.lose_pass:
                PreLoginActivity.start(this, "fpw");
                break;
            case R.id.post_has_bean://登录

                login();
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initTitleBar();
        setTitleText(getString(R.string.login_btn_login));
        initViews();

    }


    public void initViews() {
        phoneEdit = (EditText) findViewById(R.id.phone_edit);
        passEdit = (EditText) findViewById(R.id.pass_edit);
        deletePhone = findViewById(R.id.delete_phone);
        pwdToggle = (ImageView) findViewById(R.id.hint_pwd);
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Shows the clear button on each text change; only the clear button's own handler
                // hides it again.
                if (!charSequence.equals("")) {
                    deletePhone.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        passEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Six characters is the threshold: "12345" leaves the button disabled and greyed,
                // while "123456" enables it. loginButton is assigned later in this method, before
                // any password edit can happen.
                if (s.length() >= 6) {
                    loginButton.setClickable(true);
                    loginButton.setBackground(getDrawable(R.drawable.bg_shadow_login_item));
                } else {
                    loginButton.setClickable(false);
                    loginButton.setBackground(getDrawable(R.drawable.bg_shadow_login_item_no));
                }

            }
        });
        registerView = findViewById(R.id.regis_now);
        forgetView = findViewById(R.id.lose_pass);
        loginButton = findViewById(R.id.post_has_bean);
        registerView.setOnClickListener(this);
        forgetView.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        // setOnClickListener makes a view clickable, so disabling it has to come after the
        // listener is attached.
        loginButton.setClickable(false);
        deletePhone.setOnClickListener(this);
        pwdToggle.setOnClickListener(this);

        // This is the JSON that loadUserInfo saves after a successful login; when it is absent or
        // empty, the phone field stays blank.
        String userInfo = (String) PreferenceUtils.get(this, "user_info_for_login", "user_info_for_login", "");
        if (!TextUtils.isEmpty(userInfo)) {
            UserInfo info = JsonUtils.fromJsonString(UserInfo.class, userInfo);
            phoneEdit.setText(info.getPhone());
        }
    }

    public void login() {
        String phone = phoneEdit.getText().toString();
        String pass = passEdit.getText().toString();
        String msg = getString(R.string.check_phone_and_password_login);
        // && short-circuits, so the password is checked only after the phone passes; both checks
        // use the same message.
        if (InputChecker.checkPhone(this, phone, msg) &&
                InputChecker.checkPassword(this, pass, msg)) {//账号密码已经过检查
            AccountApi.getInstance().login(this, phone, pass, new ResultCallback.EventBusCallback<LoginInfo>() {
                @Override
                public void onError(KBaseException ex) {
                    // Every login error shows the same message and the screen stays open.
                    showToast(getString(R.string.check_phone_and_password_login));
                }

                @Override
                public void onSuccess(LoginInfo resultData) {
                    super.onSuccess(resultData);
                    // The login info is stored in the session before the profile request is made.
                    UserSessionManager.getInstance().setLoginInfo(resultData);
                    loadUserInfo();
                }
            });
        }

    }

    public void loadUserInfo() {
        AccountApi.getInstance().getUserInfo(this, new ResultCallback.EventBusCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo resultData) {
                super.onSuccess(resultData);
                UserSessionManager.getInstance().setUserInfo(resultData);
                // Saving the profile here is what lets initViews pre-fill the phone on the next
                // visit.
                PreferenceUtils.put(getSelf(),"user_info_for_login","user_info_for_login",JsonUtils.toJsonObject(resultData));
                Toast.makeText(getSelf(), "登录成功", Toast.LENGTH_SHORT).show();
                hideKeyboard();
                // The screen closes only in this success callback, so it stays open if the profile
                // fetch does not succeed.
                finish();
            }
        });
    }

}
