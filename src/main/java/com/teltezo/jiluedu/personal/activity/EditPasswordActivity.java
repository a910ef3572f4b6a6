/*
 * One screen serves two flows, picked by the "action" extra: "regist" shows a nickname row above
 * the two password fields, and "findpwd" hides it. onCreate reads the extras, wires the watchers
 * and the done button in initViews, then sets the title and visibility for the action. After every
 * edit the done button switches between two backgrounds depending on whether the required fields
 * are filled. A click validates the trimmed input and toasts the first error found.
 */
package com.teltezo.jiluedu.personal.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.teltezo.jiluedu.R;
import com.teltezo.jiluedu.base.BaseActivity;

public class EditPasswordActivity extends BaseActivity implements TextWatcher, View.OnClickListener {
    private TextView doneButton;
    /**
     * Only "regist" and "findpwd" change the title, the visible rows or the button background.
     */
    private String action;

    private EditText newPwdEdit;
    private EditText surePwdEdit;

    private EditText nikeEdit;//昵称


    //输入的信息
    private String newPwd;
    private String surePwd;
    private String nike;
    private String checkCode;//验证码
    private String phone;
    private View nikeLayout;

    private void initViews() {
        doneButton = findViewById(R.id.done);
        newPwdEdit = findViewById(R.id.newPwd);
        surePwdEdit = findViewById(R.id.surePwd);

        nikeEdit = findViewById(R.id.reg_edit_nike);

        newPwdEdit.addTextChangedListener(this);
        surePwdEdit.addTextChangedListener(this);
        nikeEdit.addTextChangedListener(this);
        nikeLayout = findViewById(R.id.reg_edit_nike_re);

        doneButton.setOnClickListener(this);

    }


    @Override
    public void afterTextChanged(Editable s) {
        // All three fields are reread rather than using s, since the same watcher is attached to
        // every field.
        String newPwd = newPwdEdit.getText().toString();
        String surePwd = surePwdEdit.getText().toString();
        String nike = nikeEdit.getText().toString();
        if (action.equals("regist")) { //注册
            // In regist all three must be non-empty, so two filled passwords with an empty
            // nickname keep the default background.
            if (TextUtils.isEmpty(newPwd) || TextUtils.isEmpty(surePwd) || TextUtils.isEmpty(nike)) {
                doneButton.setBackgroundResource(R.drawable.bg_shape_btn_login);
            } else {
                doneButton.setBackgroundResource(R.drawable.bg_shape_btn_login_ok);
            }
        } else if (action.equals("findpwd")) { //找回密码

            // The nickname row is hidden in this flow, so only the passwords count.
            if (TextUtils.isEmpty(newPwd) || TextUtils.isEmpty(surePwd)) {
                doneButton.setBackgroundResource(R.drawable.bg_shape_btn_login);
            } else {
                doneButton.setBackgroundResource(R.drawable.bg_shape_btn_login_ok);
            }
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
        if (v.getId() == R.id.done) {
            newPwd = newPwdEdit.getText().toString().trim();
            surePwd = surePwdEdit.getText().toString().trim();
            nike = nikeEdit.getText().toString().trim();

            // Zero means no error, as no valid resource id is zero.
            int errorMessage = 0;
            if (action.equals("regist") && TextUtils.isEmpty(nike)) {
                errorMessage = R.string.please_nike;
            } else if (newPwd == null || surePwd == null || newPwd.length() < 6) {
                errorMessage = R.string.please_insert_pass;
            } else if (!newPwd.equals(surePwd)) {
                errorMessage = R.string.please_insertsame_pass;
            }

            if (errorMessage != 0) {
                // Only the first failing check is reported, following the if-else order.
                Toast.makeText(this, getString(errorMessage), Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout_edit_password);

        initTitleBar();

        // Must be set before any text change fires afterTextChanged, which reads it.
        action = getIntent().getStringExtra("action");
        checkCode = getIntent().getStringExtra("check_code");
        phone = getIntent().getStringExtra("phone");
        initViews();

        if (action.equals("regist")) {
            setTitleText(getString(R.string.pass_sett));
            nikeLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.reg_edit_nike_line).setVisibility(View.VISIBLE);
            newPwdEdit.setHint(getString(R.string.pass_hint1));
            surePwdEdit.setHint(getString(R.string.pass_hint2));
        } else if (action.equals("findpwd")) {
            setTitleText(getString(R.string.forget_pwd));
            nikeLayout.setVisibility(View.GONE);
            findViewById(R.id.reg_edit_nike_line).setVisibility(View.GONE);

        }
    }
}
