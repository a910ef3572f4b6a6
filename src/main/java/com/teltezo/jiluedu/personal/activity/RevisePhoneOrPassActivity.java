/*
 * Serves three flows on one screen, picked by the mode extra: changing the bound phone number
 * ("phone"), changing the password ("password") and recovering a forgotten password ("fpw").
 * initViews reads the mode and shows, hides or prefills fields, and every later step branches on
 * the same string: sending a code, driving the countdown label and submitting. Submitting first
 * checks the SMS code with VerifyCodeApi to get a token, then passes that token to AccountApi. The
 * verify type used there matches the one sendCode used for that mode. A background thread drives
 * the resend countdown through countdownHandler on the main thread, and onDestroy stops both.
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
import android.widget.Toast;

import com.teltezo.baselibrary.base.KBaseException;
import com.teltezo.baselibrary.base.ResultCallback;
import com.teltezo.baselibrary.view.DialogHelper;
import com.teltezo.jiluedu.R;
import com.teltezo.jiluedu.api.AccountApi;
import com.teltezo.jiluedu.api.VerifyCodeApi;
import com.teltezo.jiluedu.base.BaseActivity;
import com.teltezo.jiluedu.base.UserSessionManager;
import com.teltezo.jiluedu.main.activity.MainActivity;
import com.teltezo.jiluedu.util.InputChecker;

public class RevisePhoneOrPassActivity extends BaseActivity implements View.OnClickListener {

    EditText phoneEdit, passEdit, codeEdit, newPhoneEdit, newCodeEdit;
    View phoneBar, passBar, newPhoneBar, codeBar, deletePhone;// 删除手机号
    TextView getCode, newGetCode, postButton;
    /**
     * Holds "phone", "password" or "fpw". It is read from the intent in initViews and compared in
     * onCreate, the countdown handler, sendCode and submit, so initViews has to run before any of
     * them.
     */
    String mode;
    /**
     * True while passEdit masks its text; each tap on hintPwdView flips it.
     */
    boolean pwdHidden = true;
    ImageView hintPwdView;
    /**
     * Holds only the most recently started countdown thread, which onDestroy interrupts.
     */
    private Thread countdownThread;

    /**
     * Puts the mode under a key equal to the class name, plus the number that initViews shows in
     * phoneEdit. No "pwd" extra is set, so passEdit is left empty.
     */
    public static void startForPhone(Context context, String mode, String phone) {
        Intent intent = new Intent(context, RevisePhoneOrPassActivity.class);
        intent.putExtra("RevisePhoneOrPassActivity", mode);
        intent.putExtra("phone", phone);
        context.startActivity(intent);
    }

    /**
     * Same as startForPhone but also passes a password. Only phone mode copies it into passEdit,
     * which is hidden there, because changePhone needs it.
     */
    public static void startWithPassword(Context context, String mode, String phone,
                                         String pwd) {
        Intent intent = new Intent(context, RevisePhoneOrPassActivity.class);
        intent.putExtra("RevisePhoneOrPassActivity", mode);
        intent.putExtra("phone", phone);
        intent.putExtra("pwd", pwd);
        context.startActivity(intent);
    }

    /**
     * The listener ignores which button was pressed. Any result clears the stored login and opens
     * MainActivity, so the user has to sign in again with the changed details.
     */
    public void showSuccessAndGoHome(String message) {
        DialogHelper.showDialog(getSelf(), 1, "", message, new DialogHelper.OnDialogResultListener() {

            @Override
            public void onResult(int which) {
                // 登出
                UserSessionManager.getInstance().clearLoginInfo();
                // 跳转到首页
                Intent intent = new Intent(RevisePhoneOrPassActivity.this.getSelf(),
                        MainActivity.class);
                RevisePhoneOrPassActivity.this.startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_code:// 获取验证码
            case R.id.new_get_code:
                sendCode();
                break;
            case R.id.delete_phone:
                phoneEdit.setText("");
                deletePhone.setVisibility(View.GONE);
                break;
            // submit only validates input and starts requests, so the keyboard is hidden right
            // after it whether or not validation passed.
            case R.id.post_has_bean:
                submit();
                hideKeyboard();
                break;
            case R.id.hint_pwd:
                // While masked, switch to plain text with the open-eye icon; otherwise mask again.
                // The flag flips only after the switch, so afterwards it describes the state that
                // was just set.
                if (pwdHidden) {
                    passEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    hintPwdView.setImageDrawable(getDrawable(R.mipmap.icon_look_pwd));
                } else {
                    passEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    hintPwdView.setImageDrawable(getDrawable(R.mipmap.icon_hint_pwd));
                }
                passEdit.setSelection(passEdit.getText().toString().length());//将光标移至文字末尾
                pwdHidden = !pwdHidden;
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_revise_phone_or_pass);
        initViews();
        // In phone mode the countdown waits for onSuccess in sendCode, because no code has been
        // sent yet.
        if (!mode.equals("phone")) {// 修改密码／找回密码时直接开始倒计时
            startCountdown();
        }
    }

    @Override
    protected void onDestroy() {
        // The interrupt wakes the sleeping thread into its catch, which returns. Clearing the
        // handler drops counts that are already queued, so no label is updated after the screen is
        // gone.
        if (countdownThread != null) {
            countdownThread.interrupt();
        }
        countdownHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public void initViews() {
        initTitleBar();

        mode = getIntent().getStringExtra("RevisePhoneOrPassActivity");

        phoneEdit = (EditText) findViewById(R.id.phone_edit);
        newPhoneEdit = (EditText) findViewById(R.id.new_phone_edit);
        passEdit = (EditText) findViewById(R.id.pass_edit);
        codeEdit = (EditText) findViewById(R.id.code_edit);
        newCodeEdit = (EditText) findViewById(R.id.new_code_edit);
        deletePhone = findViewById(R.id.delete_phone);
        getCode = (TextView) findViewById(R.id.get_code);
        newGetCode = (TextView) findViewById(R.id.new_get_code);
        postButton = (TextView) findViewById(R.id.post_has_bean);
        newPhoneBar = findViewById(R.id.new_phone);
        phoneBar = findViewById(R.id.phone_bar);
        passBar = findViewById(R.id.pass_bar);
        codeBar = findViewById(R.id.code_bar);
        hintPwdView = (ImageView) findViewById(R.id.hint_pwd);
        deletePhone.setOnClickListener(this);
        getCode.setOnClickListener(this);
        newGetCode.setOnClickListener(this);
        postButton.setOnClickListener(this);
        hintPwdView.setOnClickListener(this);

        // The old number and password come from the intent. codeBar and passBar are hidden, so the
        // user only types the new number and the code sent to it.
        if (mode.equals("phone")) {// 修改手机号
            setTitleText(getString(R.string.phone_edit));
            phoneEdit.setHint(getString(R.string.login_hint_once_username));
            passEdit.setHint(getString(R.string.please_insert_once_oldpass));
            newPhoneEdit.setHint(getString(R.string.login_hint_new_username));
            codeBar.setVisibility(View.GONE);
            passBar.setVisibility(View.GONE);
            phoneEdit.setText(getIntent().getStringExtra("phone"));
            passEdit.setText(getIntent().getStringExtra("pwd"));
            newPhoneBar.setVisibility(View.VISIBLE);
            postButton.setText("完成");
        } else if (mode.equals("password")) {// 修改密码
            setTitleText(getString(R.string.edit_pass));
            phoneEdit.setHint(getString(R.string.login_hint_username));
            passEdit.setHint(getString(R.string.please_insert_newpass));
            phoneEdit.setText(getIntent().getStringExtra("phone"));
            postButton.setText("完成");
            // setOnClickListener in the lines above marks a view clickable, so this call has to
            // come after it or the button would be enabled from the start.
            postButton.setClickable(false);
            postButton.setBackground(getDrawable(R.drawable.bg_shadow_login_item_no));
        } else if (mode.equals("fpw")) {// 找回密码
            setTitleText("找回密码");
            phoneEdit.setHint(getString(R.string.login_hint_username));
            passEdit.setHint(getString(R.string.please_insert_newpass));
            phoneEdit.setText(getIntent().getStringExtra("phone"));
            postButton.setText("完成");
            postButton.setClickable(false);
            postButton.setBackground(getDrawable(R.drawable.bg_shadow_login_item_no));
        }
        // The watchers are added after the prefill, so text set above does not fire them. A
        // prefilled phone number therefore does not by itself show the clear button.
        addTextWatchers();
    }

    public void addTextWatchers() {
        // Shows the clear button while the phone number has text and hides it when it is empty.
        phoneEdit.addTextChangedListener(new TextWatcher() {


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    deletePhone.setVisibility(View.VISIBLE);
                } else {
                    deletePhone.setVisibility(View.GONE);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Enables submit only from six characters on. With "abc12" the button stays greyed, the
        // sixth character enables it, and deleting one disables it again. This watcher is added in
        // every mode, including phone mode where passEdit is hidden.
        passEdit.addTextChangedListener(new TextWatcher() {


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() >= 6) {
                    postButton.setClickable(true);
                    postButton.setBackground(getDrawable(R.drawable.bg_shadow_login_item));
                } else {
                    postButton.setClickable(false);
                    postButton.setBackground(getDrawable(R.drawable.bg_shadow_login_item_no));
                }
            }
        });
    }

    /**
     * 开始倒数
     */
    public void startCountdown() {
        // Each call starts its own thread that posts 60, 59, … 1 one second apart. An interrupt,
        // sent when the screen is destroyed, ends it.
        countdownThread = new Thread(new Runnable() {
            public void run() {
                // Posts before sleeping, so 60 shows at once and the last message, 1, arrives
                // about 59 seconds after start.
                int i = 60;
                while (i > 0) {
                    try {
                        countdownHandler.sendEmptyMessage(i);
                        Thread.sleep(1000);
                        i--;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        return;
                    }
                }
            }
        });
        countdownThread.start();
    }

    /**
     * Built as a field while the activity is constructed on the main thread, so handleMessage runs
     * there and may touch views even though the messages come from the countdown thread.
     */
    Handler countdownHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            int i = msg.what;
            // Values 60 down to 2 show the number and disable the button. The value 1 restores the
            // send label, its colour and the enabled state, so the button is usable again on the
            // last tick. Phone mode drives newGetCode beside the new number; the other modes drive
            // getCode.
            if (i > 1) {
                if (mode.equals("phone")) {
                    newGetCode.setText("" + i);
                    newGetCode.setTextColor(getResources().getColor(R.color.tab_main_color));
                    newGetCode.setEnabled(false);
                } else {
                    getCode.setText("" + i);
                    getCode.setTextColor(getResources().getColor(R.color.tab_main_color));
                    getCode.setEnabled(false);
                }
            } else {
                if (mode.equals("phone")) {
                    newGetCode.setText(getString(R.string.send_sms_code));
                    newGetCode.setTextColor(getResources().getColor(R.color.main_ttop_search_text));
                    newGetCode.setEnabled(true);
                } else {
                    getCode.setText(getString(R.string.send_sms_code));
                    getCode.setTextColor(getResources().getColor(R.color.main_ttop_search_text));
                    getCode.setEnabled(true);
                }
            }
            // Returning false lets the Handler's own handleMessage run as well, and for a plain
            // Handler that does nothing.
            return false;
        }
    });

    /**
     * 发送验证码
     */
    public void sendCode() {
        // A phone change sends the code to the new number with type "regist". A password change
        // and a recovery send it to the current number with "validate" and "findpwd". submit
        // verifies with the same type, so both places must stay in step.
        String mobile = null;
        String type = null;

        if (mode.equals("phone")) {// 更换手机号
            mobile = newPhoneEdit.getText().toString();
            type = "regist";
        } else if (mode.equals("password")) {// 修改密码
            mobile = phoneEdit.getText().toString();
            type = "validate";
        } else if (mode.equals("fpw")) {// 找回密码
            mobile = phoneEdit.getText().toString();
            type = "findpwd";
        }

        // An invalid number sends no request and starts no countdown. The countdown starts only on
        // success, so a failed send does not lock the button.
        if (InputChecker.checkPhone(this, mobile, "")) {
            VerifyCodeApi.getInstance().sendVerifyCode(this, mobile, type,
                    new ResultCallback.EventBusCallback<String>() {

                        @Override
                        public void onSuccess(String message) {
                            super.onSuccess(message);
                            // 验证码发送成功
                            // 开始计时
                            startCountdown();
                        }
                    });
        }
    }

    /**
     * 提交修改
     */
    public void submit() {
        String mobile = null;
        // The checks stop at the first failure: old number, new number (with its own message),
        // password, then code. After that the code is verified against the new number. The token
        // it returns, together with the old number and password, authorises changePhone.
        if (mode.equals("phone")) {

            final String mobile1 = phoneEdit.getText().toString();
            final String pwd = passEdit.getText().toString();
            final String mobile2 = newPhoneEdit.getText().toString();
            String code = newCodeEdit.getText().toString();
            if (InputChecker.checkPhone(this, mobile1, "")
                    && InputChecker.checkPhone(this, mobile2, getString(R.string.check_phone))
                    && InputChecker.checkPassword(this, pwd, "")
                    && InputChecker.checkVerifyCode(this, code)) {
                VerifyCodeApi.getInstance().checkVerifyCode(this, mobile2, "regist", code,
                        new ResultCallback.EventBusCallback<String>() {
                            @Override
                            public void onSuccess(String verifyToken) {
                                super.onSuccess(verifyToken);
                                AccountApi.getInstance().changePhone(getSelf(), mobile1, pwd,
                                        verifyToken, mobile2,
                                        new ResultCallback.EventBusCallback<String>() {

                                            @Override
                                            public void onSuccess(String message) {
                                                super.onSuccess(message);
                                                showSuccessAndGoHome(getString(
                                                        R.string.edit_message_success));
                                            }
                                        });
                            }

                            // Only a failed code check is shown here as a toast. Failures of the
                            // follow-up request keep the callback's default handling.
                            @Override
                            public void onError(KBaseException ex) {
                                RevisePhoneOrPassActivity.this.showToast(ex.getMessage());
                            }
                        });
            }

        } else if (mode.equals("password")) { // 修改密码
            // Only the new password and the code are checked; the prefilled number is not
            // validated again here. After verification, editPasswordByPhone receives just the
            // token and the new password, not the number.
            mobile = phoneEdit.getText().toString();
            String code = codeEdit.getText().toString();
            final String pwd = passEdit.getText().toString();
            if (InputChecker.checkPassword(this, pwd,
                    getString(R.string.check_phone_and_password_regis))
                    && InputChecker.checkVerifyCode(this, code)) {
                VerifyCodeApi.getInstance().checkVerifyCode(this, mobile, "validate", code,
                        new ResultCallback.EventBusCallback<String>() {
                            @Override
                            public void onSuccess(String verifyToken) {
                                super.onSuccess(verifyToken);
                                AccountApi.getInstance().editPasswordByPhone(RevisePhoneOrPassActivity.this.getSelf(), verifyToken, pwd,
                                        new ResultCallback.EventBusCallback<String>() {
                                            @Override
                                            public void onSuccess(String message) {
                                                super.onSuccess(message);
                                                showSuccessAndGoHome(getString(R.string.edit_message_success));
                                            }
                                        });
                            }

                            @Override
                            public void onError(KBaseException ex) {
                                RevisePhoneOrPassActivity.this.showToast(ex.getMessage());
                            }
                        });
            }
        } else if (mode.equals("fpw")) {
            // Follows the same two steps with type "findpwd", but findPassword also takes the
            // number. Success shows a toast and opens LoginActivity instead of the logout dialog.
            final String phone = phoneEdit.getText().toString();
            String code = codeEdit.getText().toString();
            final String pwd = passEdit.getText().toString();
            if (InputChecker.checkPassword(this, pwd,
                    getString(R.string.check_phone_and_password_regis))
                    && InputChecker.checkVerifyCode(this, code)) {
                VerifyCodeApi.getInstance().checkVerifyCode(this, phone, "findpwd", code,
                        new ResultCallback.EventBusCallback<String>() {
                            @Override
                            public void onSuccess(String verifyToken) {
                                super.onSuccess(verifyToken);
                                AccountApi.getInstance().findPassword(RevisePhoneOrPassActivity.this.getSelf(), phone, verifyToken,
                                        pwd,
                                        new ResultCallback.EventBusCallback<String>() {
                                            @Override
                                            public void onSuccess(String message) {
                                                super.onSuccess(message);
                                                Toast.makeText(getSelf(), getString(R.string.edit_message_success), Toast.LENGTH_SHORT).show();
                                                Intent intent = new Intent(RevisePhoneOrPassActivity.this.getSelf(), LoginActivity.class);
                                                RevisePhoneOrPassActivity.this.startActivity(intent);
                                            }
                                        });
                            }

                            @Override
                            public void onError(KBaseException ex) {
                                RevisePhoneOrPassActivity.this.showToast(ex.getMessage());
                            }
                        });
            }
        }

    }
}
