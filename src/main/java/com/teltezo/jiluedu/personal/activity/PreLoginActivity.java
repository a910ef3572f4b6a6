/*
 * Shows one phone-entry screen whose layout and submit action depend on the "flag" extra passed to
 * start: "regist", "phone", "password" or "fpw". initViews copies that extra into entryMode and
 * uses it to show or hide the password bar and the agreement bar and to set the hints. submitPhone
 * checks the phone number and branches on the same entryMode to one of four request methods. Each
 * request goes through VerifyCodeApi and, on success, opens RegisterActivity or
 * RevisePhoneOrPassActivity with the phone number. The next button's clickable state is set by
 * both the agreement toggle and the password watcher, so whichever ran last decides it.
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

import com.teltezo.baselibrary.base.KBaseException;
import com.teltezo.baselibrary.base.ResultCallback;
import com.teltezo.jiluedu.R;
import com.teltezo.jiluedu.api.AccountApi;
import com.teltezo.jiluedu.api.VerifyCodeApi;
import com.teltezo.jiluedu.util.InputChecker;
import com.teltezo.jiluedu.base.BaseActivity;
import com.teltezo.jiluedu.base.UserSessionManager;
import com.teltezo.jiluedu.main.activity.WebViewActivity;

/**
 *  描述：登陆 注册前 界面
 */
public class PreLoginActivity extends BaseActivity implements View.OnClickListener{
    /**
     * 电话 输入框
     */
    EditText phoneEdit;
    /**
     * 密码输入框
     */
    EditText passEdit;
    /**
     * 整个密码栏
     */
    View passWordBar;
    /**
     * 整个注册协议栏
     */
    View registerUrlBar;

    /**
     * 下一步 按钮
     */
    View nextButton;
    /**
     * 立即注册协议 按钮
     */
    View agreeRegButton;
    /**
     * 跳转注册页面形式
     */
    String entryMode;
    /**
     * 选择协议 图标
     */
    ImageView agreeCheckImage;

    /**
     * 清楚手机号按钮
     */
    View deletePhoneButton;
    /**
     * 隐藏密码 按钮
     */
    ImageView hintPwdImage;
    /**
     * 是否已选择
     */
    boolean agreeSelected = true;

    /**
     * 是否隐藏密码默认隐藏
     */
    boolean passwordHidden = true;

    /**
     * 注册协议URL
     */
    String agreementUrl = "";

    /**
     * The flag becomes entryMode in initViews. A value other than the four handled ones leaves the
     * inflated layout unchanged, and submitPhone then does nothing after the phone check.
     */
    public static void start(Context context, String flag) {
        Intent intent = new Intent(context, PreLoginActivity.class);
        intent.putExtra("flag", flag);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            /**
             * 选中协议
             */
            case R.id.select_img_agree:
                // agreeSelected starts true, so the first tap shows the unselected icon and
                // disables the next button. The flag is flipped only after the drawables are set,
                // so this test reads the state from before the tap.
                if (agreeSelected) {
                    agreeCheckImage.setImageDrawable(getDrawable(R.mipmap.icon_regis_select_ready));
                    nextButton.setClickable(false);
                    nextButton.setBackground(getDrawable(R.drawable.bg_shadow_login_item_no));
                } else {
                    agreeCheckImage.setImageDrawable(getDrawable(R.mipmap.icon_regis_select_has));
                    nextButton.setClickable(true);
                    nextButton.setBackground(getDrawable(R.drawable.bg_shadow_login_item));

                }
                agreeSelected = !agreeSelected;
                break;
            /**
             * 查看协议
             */
            case R.id.preson_agree_reg:
                // agreementUrl is replaced only when loadAgreementUrl succeeds; until then it
                // keeps its initial value.
                WebViewActivity.start(this,agreementUrl,"");
                break;
            case R.id.delete_phone:
                phoneEdit.setText("");
                deletePhoneButton.setVisibility(View.GONE);
                break;
            case R.id.hint_pwd:
                // passwordHidden starts true, so the first tap reveals the text with
                // HideReturnsTransformationMethod and shows the open-eye icon; a second tap masks
                // it again.
                if (passwordHidden) {
                    passEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    hintPwdImage.setImageDrawable(getDrawable(R.mipmap.icon_look_pwd));
                } else {
                    passEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    hintPwdImage.setImageDrawable(getDrawable(R.mipmap.icon_hint_pwd));
                }
                // Moves the cursor to the end of the text after the transformation method is
                // switched, so typing continues after the last character.
                passEdit.setSelection(passEdit.getText().toString().length());
                passwordHidden = !passwordHidden;
                break;
            case R.id.post_has_bean:
                submitPhone();
                break;
        }
    }

    /**
     * 校验电话号码 密码，通过后进入修改手机号
     *
     * @param phone
     * @param password
     */
    public void loginWithPassword(final String phone, final String password) {
        // On result 1 this opens RevisePhoneOrPassActivity in "phone" mode with the session user's
        // phone, not the phone argument; the argument is used only for the request. Result 0 shows
        // a toast, and any other value does nothing.
        VerifyCodeApi.getInstance().validatePassword(this, phone,
                password, new ResultCallback.EventBusCallback<Integer>() {
                    @Override
                    public void onError(KBaseException e) {
                        // onError defers entirely to the base callback, so this screen adds no
                        // message of its own.
                        super.onError(e);
                    }

                    @Override
                    public void onSuccess(Integer integer) {
                        if (integer == 1) {
                            RevisePhoneOrPassActivity.startWithPassword(getSelf(), "phone",
                                    UserSessionManager.getInstance().getUserInfo().getPhone(), password);

                    } else if(integer==0){
                            showToast(getString(R.string.check_pwd));
                        }
                    }
                });
    }

    /**
     * 注册 请求验证码
     * @param phone
     */
    public void requestRegisterCode(final String phone){
        // The "regist" code is sent here, and RegisterActivity opens only after the request
        // succeeds. That is why RegisterActivity starts its countdown as soon as it is created.
        VerifyCodeApi.getInstance().sendVerifyCode(this,phone,"regist",
                new ResultCallback.EventBusCallback<String>(){
                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        RegisterActivity.start(getSelf(),phone);
                    }
                });
    }

    /**
     * 密码校验——申请重新发送验证码
     *
     * @param phone
     */
    public void validatePassword(final String phone) {
        // Unlike the other requests, this one overrides onError without calling super, so a
        // failure shows only the password_error toast.
        VerifyCodeApi.getInstance().sendVerifyCode(this, phone, "validate",
                new ResultCallback.EventBusCallback<String>() {
                    @Override
                    public void onError(KBaseException e) {
                        showToast(getString(R.string.password_error));
                    }

                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        RevisePhoneOrPassActivity.startForPhone(getSelf(), "password", phone);
                    }
                });
    }

    /**
     * 找回密码——申请发送验证码
     *
     * @param phone
     */
    public void findPassword(final String phone) {
        // Sends a "findpwd" code, then opens RevisePhoneOrPassActivity with "fpw", the same flag
        // string this screen uses for its own find-password mode.
        VerifyCodeApi.getInstance().sendVerifyCode(this, phone, "findpwd",
                new ResultCallback.EventBusCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        RevisePhoneOrPassActivity.startForPhone(getSelf(), "fpw", phone);
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_login);
        // initViews runs first because bindPhoneWatcher attaches to phoneEdit and the click
        // handling needs the views it looks up.
        initTitleBar();
        initViews();
        loadAgreementUrl();

        bindPhoneWatcher();
    }

    /**
     * 初始化控件
     */
    public void initViews() {
        phoneEdit = (EditText) findViewById(R.id.phone_edit);
        passEdit = (EditText) findViewById(R.id.pass_edit);
        passWordBar=findViewById(R.id.pass_word_bar);
        nextButton = findViewById(R.id.post_has_bean);
        agreeRegButton = findViewById(R.id.preson_agree_reg);
        agreeCheckImage = (ImageView) findViewById(R.id.select_img_agree);
        deletePhoneButton = findViewById(R.id.delete_phone);
        hintPwdImage = (ImageView) findViewById(R.id.hint_pwd);
        registerUrlBar=findViewById(R.id.regiser_url_bar);
        // setOnClickListener also makes each view clickable. The mode setup below must therefore
        // come after these calls, or the "phone" branch's setClickable(false) would be undone.
        agreeCheckImage.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        agreeRegButton.setOnClickListener(this);
        deletePhoneButton.setOnClickListener(this);
        hintPwdImage.setOnClickListener(this);

        entryMode = getIntent().getStringExtra("flag");
        // In "regist" mode the password bar is hidden and the agreement bar shown. With
        // agreeSelected starting true, the next button stays usable until the agreement is
        // unticked.
        if (TextUtils.equals(entryMode, "regist")) {
            passWordBar.setVisibility(View.GONE);
            setTitle(getString(R.string.regist));
            registerUrlBar.setVisibility(View.VISIBLE);

        }else if(TextUtils.equals(entryMode, "phone")){
            // "phone" mode prefills the current user's phone from UserSessionManager and makes the
            // field unfocusable. The next button starts disabled until at least six password
            // characters are typed.
            passWordBar.setVisibility(View.VISIBLE);
            phoneEdit.setText(UserSessionManager.getInstance().getUserInfo().getPhone());
            setTitle(getString(R.string.phone_edit));
            phoneEdit.setFocusable(false);
            phoneEdit.setHint(getString(R.string.login_hint_once_username));
            passEdit.setHint(getString(R.string.please_insert_once_oldpass));
            nextButton.setBackground(getDrawable(R.drawable.bg_shadow_login_item_no));
            nextButton.setClickable(false);

        }else if(TextUtils.equals(entryMode,"password")){
            passWordBar.setVisibility(View.GONE);
            setTitle(getString(R.string.edit_pass));
            phoneEdit.setHint(getString(R.string.login_hint_once_username));
        }else if(TextUtils.equals(entryMode,"fpw")){
            passWordBar.setVisibility(View.GONE);
            setTitle(getString(R.string.pass_miss));
            phoneEdit.setHint(getString(R.string.login_hint_once_username));
        }

        passEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Six characters is the threshold: "12345" keeps the button greyed and
                // unclickable, while "123456" enables it. Every edit overrides whatever the
                // agreement toggle last set.
                if (s.length() >= 6) {
                    nextButton.setClickable(true);
                    nextButton.setBackground(getDrawable(R.drawable.bg_shadow_login_item));
                } else {
                    nextButton.setClickable(false);
                    nextButton.setBackground(getDrawable(R.drawable.bg_shadow_login_item_no));

                }
            }
        });
    }
    /**
     * 获取注册协议Url
     */
    public void loadAgreementUrl() {
        // Only onSuccess is overridden, so after a failed request agreementUrl keeps its current
        // value.
        AccountApi.getInstance().getRegistProtocolUrl(this, new ResultCallback.EventBusCallback<String>() {
            @Override
            public void onSuccess(String url) {
                agreementUrl = url;
            }
        });
    }
    /**
     * 提交电话号码
     */
    public void submitPhone() {
        String phone = phoneEdit.getText().toString();
        // checkPhone receives the check_phone string and returns false when the number fails,
        // which ends the submit here.
        if (!InputChecker.checkPhone(this, phone,getString(R.string.check_phone))) {
            return;
        }
        if (TextUtils.equals(entryMode, "regist")) {
            requestRegisterCode(phone);
        }else if(TextUtils.equals(entryMode, "phone")){
            // Only "phone" mode validates the password field, since the other modes hide the
            // password bar.
            if (InputChecker.checkPassword(this, passEdit.getText().toString(),getString(R.string.check_phone_and_password_regis))){
                loginWithPassword(phone, passEdit.getText().toString());
            }
        }else if(TextUtils.equals(entryMode,"password")){
            validatePassword(phone);
        }else if(TextUtils.equals(entryMode,"fpw")){
            findPassword(phone);
        }
    }

    /**
     * 根据手机号输入 显示或隐藏清除按钮
     */
    public void bindPhoneWatcher() {
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!s.equals("")) {
                    deletePhoneButton.setVisibility(View.VISIBLE);
                } else {
                    deletePhoneButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // afterTextChanged runs after onTextChanged for the same edit and hides the clear
                // button whenever the field ends up empty.
                if (TextUtils.isEmpty(s)) {
                    deletePhoneButton.setVisibility(View.GONE);
                }
            }
        });
    }
}
