/*
 * Account security menu with two rows, change password and change phone. Each row opens
 * PreLoginActivity with the matching edit type, "password" or "phone".
 */
package com.teltezo.jiluedu.personal.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.teltezo.jiluedu.R;
import com.teltezo.jiluedu.base.BaseActivity;

public class UserSafeActivity extends BaseActivity implements View.OnClickListener{

    View passwordItem;
    View phoneItem;

    public static void start(Context context){
        Intent starter =new Intent(context, UserSafeActivity.class);
        context.startActivity(starter);
    }

    @Override
    public void onClick(View v) {
        String edit_type ="";
        switch (v.getId()) {
            case R.id.person_edit_pass:
                edit_type = "password";
                break;
            case R.id.person_edit_phone:
                edit_type ="phone";
                break;
            // Any other view returns before PreLoginActivity is started, so the empty default type
            // is never passed on.
            default:
                return;
        }
        PreLoginActivity.start(this,edit_type);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_safe);
        initTitleBar();
        setTitleText(getString(R.string.person_my_safe));
        initViews();
    }

    public void initViews(){
        passwordItem = findViewById(R.id.person_edit_pass);
        phoneItem  = findViewById(R.id.person_edit_phone);
        // Both rows share this activity's onClick, which tells them apart by view id.
        phoneItem.setOnClickListener(this);
        passwordItem.setOnClickListener(this);
    }
}
