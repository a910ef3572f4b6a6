/*
 * Collects a phone number and an SMS code for one of three flows, chosen by the intent's action
 * extra: regist, findpwd or bind. The same extra also sets the title. The send-code and next
 * buttons check the input in a fixed order and then pass the same action string to requestSmsCode
 * or submitCode. One TextWatcher serves both fields and switches the next button to its ready
 * background when both are non-empty. timerHandler drives the send button's countdown label and
 * keeps the button disabled until countdown reaches -1.
 */
package com.teltezo.jiluedu.personal.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.teltezo.jiluedu.R;
import com.teltezo.jiluedu.base.BaseActivity;

import java.util.regex.Pattern;

public class UserSMSCodeActivity extends BaseActivity implements TextWatcher, View.OnClickListener {

    private TextView sendCodeButton;
    private TextView nextButton;

    private String verifyCode;
    private Handler timerHandler;

    private String action;
    private EditText codeEdit;
    private EditText phoneEdit;
    private String phoneNumber;
    /**
     * Read by timerHandler: any value above -1 keeps the send button in its waiting state, and -1
     * restores it.
     */
    private int countdown = 60;

    private void submitCode(String phone, String verifyCode, String action){

    }

    /**
     * matches() needs the whole string to fit: a 1 followed by exactly ten digits, eleven
     * characters in all. For example 13800000000 passes, while 23800000000 or a twelve-digit
     * number fails.
     */
    public static boolean isValidPhone(String phone) {
        return Pattern.compile("1\\d{10}").matcher(phone).matches();
    }

    private void requestSmsCode(String action){

    }

    
    private void initViews(){

        nextButton = (TextView) findViewById(R.id.nextStepReg);
        sendCodeButton = (TextView) findViewById(R.id.sendRegCode);
        phoneEdit = (EditText) findViewById(R.id.reg_edit_phone);
        phoneEdit.addTextChangedListener(this);
        codeEdit = (EditText) findViewById(R.id.vcode);
        codeEdit.addTextChangedListener(this);

        nextButton.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        // Created on the UI thread, so its messages run there and may touch the views.
        timerHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                // Only message code 0 is handled; arg1 carries the seconds shown in the label.
                if(msg.what == 0){
                    if(countdown > -1){
                        sendCodeButton.setText(msg.arg1 + "秒后重新发送");
                        sendCodeButton.setTextColor(getResources().getColor(R.color.edit_hint_text_color));
                        sendCodeButton.setEnabled(false);
                    }else if(countdown == -1){
                        sendCodeButton.setText(getString(R.string.send_again));
                        sendCodeButton.setTextColor(getResources().getColor(R.color.personal_text_title_color));
                        sendCodeButton.setEnabled(true);
                    }
                }
                super.handleMessage(msg);
            }
        };

    }
    @Override
    public void afterTextChanged(Editable s) {
        // Reads both fields instead of s, because the same watcher is attached to each.
        String code = codeEdit.getText().toString();
        String phone = phoneEdit.getText().toString();
        if(TextUtils.isEmpty(code) || TextUtils.isEmpty(phone)){
            nextButton.setBackgroundResource(R.drawable.bg_shape_btn_login);
        }else {
            nextButton.setBackgroundResource(R.drawable.bg_shape_btn_login_ok);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.nextStepReg:
                // Both values are trimmed, so surrounding spaces neither count as input nor break
                // the phone pattern.
                verifyCode = codeEdit.getText().toString().trim();
                phoneNumber = phoneEdit.getText().toString().trim();
                // Checks run in order: code present, then phone present, then phone format. Only
                // input passing all three reaches submitCode, and an action other than the three
                // known ones does nothing.
                if(verifyCode.length() > 0){
                    if(phoneNumber == null || phoneNumber.equals("")){
                        Toast.makeText(UserSMSCodeActivity.this, getString(R.string.login_hint_username), Toast.LENGTH_SHORT).show();
                    }else {
                        if(isValidPhone(phoneNumber)){
                            if(action.equals("regist")){
                                submitCode(phoneNumber,verifyCode,"regist");
                            }else if(action.equals("findpwd")){
                                submitCode(phoneNumber,verifyCode,"findpwd");
                            }else if(action.equals("bind")){
                                submitCode(phoneNumber,verifyCode,"bind");

                            }
                        }else {
                            Toast.makeText(UserSMSCodeActivity.this, getString(R.string.phone_not_right), Toast.LENGTH_SHORT).show();
                        }

                    }

                }else{
                    Toast.makeText(UserSMSCodeActivity.this, getString(R.string.please_insert_code), Toast.LENGTH_SHORT).show();
                }

                break;

            case R.id.sendRegCode:
                phoneNumber = phoneEdit.getText().toString().trim();
                if(phoneNumber.trim().length() > 0){
                    if(isValidPhone(phoneNumber)){
                        // Disabled before the request so repeated taps do not ask again; the
                        // handler re-enables it when countdown reaches -1.
                        sendCodeButton.setEnabled(false);
                        if(action.equals("regist")){
                            requestSmsCode("regist");
                        }else if(action.equals("findpwd")){
                            requestSmsCode("findpwd");
                        }else if(action.equals("bind")){
                            requestSmsCode("bind");
                        }

                    }else{
                        Toast.makeText(UserSMSCodeActivity.this, getString(R.string.phone_not_right), Toast.LENGTH_SHORT).show();
                    }

                }else {
                    // An empty phone field gets the username hint toast rather than the format
                    // error.
                    Toast.makeText(UserSMSCodeActivity.this, getString(R.string.login_hint_username), Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout_use_reg);
        initTitleBar();
        // The starting intent must carry an action extra; if it is missing the value is null and
        // the equals call below throws.
        action = getIntent().getStringExtra("action");
        if(action.equals("regist")){
            setTitleText(getString(R.string.reg_phone));
        }else if(action.equals("findpwd")){
            setTitleText(getString(R.string.edit_pass));
        }else if(action.equals("bind")){
            setTitleText(getString(R.string.bind_phone));
        }

       initViews();
    }
}
