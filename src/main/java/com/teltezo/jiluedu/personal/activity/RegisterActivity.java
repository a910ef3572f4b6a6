/*
 * Completes registration for a phone number whose "regist" code was already sent before this
 * screen opened. A shared countdown field drives a worker thread that posts each second to
 * countdownHandler, which updates codeButton on the main thread; the field is decremented under
 * the activity's lock. onStop ends the countdown by setting the field to -1. Submitting checks the
 * password and code locally, asks VerifyCodeApi to verify the code, and on success passes the
 * phone, password and returned value to EditUserInfoActivity.
 */
package com.teltezo.jiluedu.personal.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltezo.baselibrary.base.KBaseException;
import com.teltezo.baselibrary.base.ResultCallback;
import com.teltezo.jiluedu.R;
import com.teltezo.jiluedu.api.VerifyCodeApi;
import com.teltezo.jiluedu.util.InputChecker;
import com.teltezo.jiluedu.base.BaseActivity;

/**
 * 描述：注册 界面
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener{

    EditText phoneEdit;
    EditText passEdit;
    EditText codeEdit;
    View deletePhoneButton;
    TextView codeButton;
    View nextButton;
    String pendingPhone = "";
    /**
     * The worker thread reads this field and the main thread writes it. volatile makes each write
     * visible to the loop test, and the synchronized blocks keep the decrement and the reset to -1
     * from interleaving.
     */
    volatile int countdown = 60;
    boolean passwordHidden = true;
    ImageView hintPwdImage;

    /**
     * The phone becomes the initial text of phoneEdit in initViews.
     */
    public static void start(Context context, String phone) {
        Intent intent = new Intent(context, RegisterActivity.class);
        intent.putExtra("phone", phone);
        context.startActivity(intent);
    }



    Handler countdownHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            int what = message.what;
            // Uses the same mapping as the startCountdown loop: values from 60 down to 2 show the
            // seconds and disable the button. A value of 1, or the -1 sent by onStop, restores the
            // label and enables the button.
            if (what > 1) {
                codeButton.setText(what + "");
                codeButton.setTextColor(getResources().getColor(R.color.tab_main_color));
                codeButton.setEnabled(false);

            } else {
                codeButton.setText(getString(R.string.send_sms_code));
                codeButton.setTextColor(getResources().getColor(R.color.main_ttop_search_text));
                codeButton.setEnabled(true);
            }
            return false;
        }
    });

    /**
     * 注册 请求验证码
     */
    public void requestRegisterCode(final String phone){
        // Reset before the request, so the countdown started on success runs the full 60 seconds
        // again.
        countdown = 60;
        VerifyCodeApi.getInstance().sendVerifyCode(this,phone,"regist",
                new ResultCallback.EventBusCallback<String>(){
                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        startCountdown();
                    }
                });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete_phone:
                phoneEdit.setText("");
                deletePhoneButton.setVisibility(View.GONE);
                break;
            case R.id.hint_pwd:
                if (passwordHidden) {
                    passEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    hintPwdImage.setImageDrawable(getDrawable(R.mipmap.icon_look_pwd));
                } else {
                    passEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    hintPwdImage.setImageDrawable(getDrawable(R.mipmap.icon_hint_pwd));
                }
                // Keeps the cursor at the end of the text after the transformation method changes.
                passEdit.setSelection(passEdit.getText().toString().length());
                passwordHidden = !passwordHidden;
                break;
            case R.id.get_code:
                sendCode();
                break;
            case R.id.post_has_bean:
                submitRegister();
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initTitleBar();
        setTitleText("注册");
        initViews();
        // Starts counting immediately, because this screen is opened only after a code was sent.
        startCountdown();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        synchronized (this) {
            // Setting -1 under the lock makes the loop stop at its next test. If the thread is
            // asleep at that moment, it still decrements once on waking, for example from -1 to
            // -2, and then exits.
            countdown = -1;
        }
        // Resets codeButton right away instead of waiting for the thread to post again.
        countdownHandler.sendEmptyMessage(-1);
    }

    /**
     * 初始化控件
     */
    public void initViews() {
        phoneEdit = (EditText) findViewById(R.id.phone_edit);
        passEdit = (EditText) findViewById(R.id.pass_edit);
        codeEdit = (EditText) findViewById(R.id.code_edit);
        deletePhoneButton = findViewById(R.id.delete_phone);
        codeButton = (TextView) findViewById(R.id.get_code);
        hintPwdImage = (ImageView) findViewById(R.id.hint_pwd);
        nextButton = findViewById(R.id.post_has_bean);

        passEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Submit becomes clickable only at six or more password characters: "abc12" keeps
                // it disabled, while "abc123" enables it.
                if (s.length() >= 6) {
                    nextButton.setClickable(true);
                    nextButton.setBackground(getDrawable(R.drawable.bg_shadow_login_item));
                } else {
                    nextButton.setClickable(false);
                    nextButton.setBackground(getDrawable(R.drawable.bg_shadow_login_item_no));

                }
            }
        });
        deletePhoneButton.setOnClickListener(this);
        codeButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        hintPwdImage.setOnClickListener(this);

        // bindPhoneWatcher is attached after this setText, so the prefilled phone does not pass
        // through that watcher.
        phoneEdit.setText(getIntent().getStringExtra("phone"));
        // setOnClickListener above made nextButton clickable, so it is disabled again here, after
        // the listeners are attached.
        nextButton.setClickable(false);

        bindPhoneWatcher();
    }

    public void bindPhoneWatcher() {
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    deletePhoneButton.setVisibility(View.VISIBLE);
                } else {
                    deletePhoneButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    /**
     * 按秒倒计时 直到 countdown 不大于 0
     */
    public void startCountdown() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each pass posts the current value, sleeps one second and decrements under the
                // lock. Starting from 60, it posts 60 down to 1 and ends after about 60 seconds.
                // An interrupt is only logged, and the loop carries on.
                while (countdown > 0) {
                    try {
                        countdownHandler.sendEmptyMessage(countdown);
                        Thread.sleep(1000);
                        synchronized (RegisterActivity.this) {
                            countdown--;
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * A failed phone check stops here; otherwise requestRegisterCode resets the counter and sends
     * a new code.
     */
    public void sendCode() {
        String phone = phoneEdit.getText().toString();
        if (!InputChecker.checkPhone(this, phone, "")) {
            return;
        }
        requestRegisterCode(phone);
    }

    public void submitRegister(){
        final   String phone=phoneEdit.getText().toString();
        String code=codeEdit.getText().toString();
        final String password=passEdit.getText().toString();
        // checkPassword shows check_phone_and_password_regis when the password fails. Because of
        // short-circuit evaluation, checkVerifyCode runs only if the password passes.
        if (phone==null || code==null || password==null ||
                !InputChecker.checkPassword(this, password,getString(R.string.check_phone_and_password_regis))
                || !InputChecker.checkVerifyCode(this,code)){
            return;
        }
        VerifyCodeApi.getInstance().checkVerifyCode(this, phone, "regist", code,
                new ResultCallback.EventBusCallback<String>(){
                    @Override
                    public void onError(KBaseException e) {
                        // onError shows the exception's message directly and does not call super.
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String randomCode) {
                        super.onSuccess(randomCode);
                        // The string returned by the code check is forwarded to
                        // EditUserInfoActivity together with the phone and password.
                        EditUserInfoActivity.launchRegister(getSelf(), phone,randomCode,password,true);

                    }
                });

    }


}
