/*
 * Lets the user enter a new phone number and a verification code. Pressing the code button checks
 * the number and starts a 60-second countdown on a worker thread. That thread posts each remaining
 * second to countdownHandler, which updates codeButton on the main thread, and onDestroy stops
 * both. The next button calls checkInputs, which reads both fields.
 */
package com.teltezo.jiluedu.personal.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.teltezo.jiluedu.R;
import com.teltezo.jiluedu.util.InputChecker;
import com.teltezo.jiluedu.base.BaseActivity;

/**
 *  描述：更换手机 输入手机号界面
 */
public class RePhoneActivity extends BaseActivity implements View.OnClickListener {
    EditText phoneEdit;
    EditText codeEdit;
    View deletePhoneButton;
    TextView codeButton;
    View nextButton;
    /**
     * Holds the latest countdown thread so that onDestroy can interrupt it.
     */
    private Thread countdownThread;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete_phone:
                phoneEdit.setText("");
                deletePhoneButton.setVisibility(View.GONE);
                break;
            case R.id.get_code:
                sendCode();
                break;
            case R.id.post_has_bean:
                checkInputs();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_re_phone);
        initViews();
        initTitleBar();
        setTitleText(getString(R.string.phone_edit));

    }

    @Override
    protected void onDestroy() {
        // Interrupting wakes the thread from sleep, and its catch block returns, so no further
        // messages are sent.
        if (countdownThread != null) {
            countdownThread.interrupt();
        }
        // Drops messages already queued, so none of them reaches codeButton after the activity is
        // gone.
        countdownHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public void initViews() {
        phoneEdit = (EditText) findViewById(R.id.phone_edit);
        codeEdit = (EditText) findViewById(R.id.code_edit);
        deletePhoneButton = findViewById(R.id.delete_phone);

        codeButton = (TextView) findViewById(R.id.get_code);
        nextButton = findViewById(R.id.post_has_bean);
        deletePhoneButton.setOnClickListener(this);
        codeButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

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
     * 校验手机号后 开始 60 秒倒计时
     */
    public void sendCode() {
        String phone = phoneEdit.getText().toString();
        // A failed phone check returns before any thread is started.
        if (!InputChecker.checkPhone(this, phone, "")) {
            return;
        }
        countdownThread = new Thread(new Runnable() {
            @Override
            public void run() {

                // Sends 60, 59, … 1, one per second. The message for 60 arrives first and disables
                // codeButton, so no second thread can be started until the countdown ends.
                int count = 60;
                while (count > 0) {
                    try {
                        countdownHandler.sendEmptyMessage(count);
                        Thread.sleep(1000);
                        count--;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        return;
                    }
                }
            }
        });
        countdownThread.start();
    }



    Handler countdownHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            int what = message.what;
            // A value above 1 shows the remaining seconds and keeps the button disabled. The
            // message carrying 1 restores the send_sms_code label and re-enables the button, about
            // 59 seconds after the first tick.
            if (what > 1) {
                codeButton.setText(what + "");
                codeButton.setTextColor(getResources().getColor(R.color.tab_main_color));
                codeButton.setEnabled(false);

            } else {
                codeButton.setText(getString(R.string.send_sms_code));
                codeButton.setTextColor(getResources().getColor(R.color.main_ttop_search_text));
                codeButton.setEnabled(true);
            }
            // Returning false lets the Handler's own handleMessage run as well.
            return false;
        }
    });

    public void checkInputs(){
        String phone=phoneEdit.getText().toString();
        String code=codeEdit.getText().toString();
    }

}
