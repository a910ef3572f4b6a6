/*
 * Shows an about screen whose version label comes from the "version" extra that start puts on the
 * intent; onCreate builds the layout and title bar first.
 */
package com.teltezo.jiluedu.personal.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.teltezo.jiluedu.R;
import com.teltezo.jiluedu.base.BaseActivity;

public class AboutUsActivity extends BaseActivity {

    TextView versionText;
    public static void start(Context context,String version){
        Intent intent = new Intent(context,AboutUsActivity.class);
        intent.putExtra("version",version);
        context.startActivity(intent);

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        initTitleBar();
        setTitleText("关于我们");

        versionText = (TextView) findViewById(R.id.version_text);
        // When the screen is opened by any path other than start, the extra is absent and null is
        // passed here.
        versionText.setText(getIntent().getStringExtra("version"));
    }
}
