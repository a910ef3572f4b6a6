/*
 * Shows a static layout titled with the person_my_english string; its click handler reads the view
 * id and takes no action.
 */
package com.teltezo.jiluedu.personal.activity;

import android.os.Bundle;
import android.view.View;

import com.teltezo.jiluedu.R;
import com.teltezo.jiluedu.base.BaseActivity;

public class OralEnglishDesActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oral_english_des);
        initTitleBar();
        setTitleText(getString(R.string.person_my_english));
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }


}
