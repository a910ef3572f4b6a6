/*
 * Runs the splash screen: it applies the saved night mode, goes fullscreen and fades the welcome
 * image in over two seconds while the sensitive-word list is fetched. When the fade ends it opens
 * GuideActivity on first launch, otherwise MainActivity. It then finishes itself, so Back from the
 * next screen does not return here.
 */
package com.teltezo.jiluedu.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.teltezo.baselibrary.base.KBaseException;
import com.teltezo.baselibrary.base.ResultCallback;
import com.teltezo.baselibrary.image.StatusBarUtils;
import com.teltezo.jiluedu.R;
import com.teltezo.jiluedu.api.SystemApi;
import com.teltezo.jiluedu.util.PrefUtils;
import com.teltezo.jiluedu.util.SensitiveWordFilter;
import com.teltezo.jiluedu.main.activity.MainActivity;

public class StartActivity extends AppCompatActivity implements Animation.AnimationListener {


    private final String TAG = StartActivity.class.getSimpleName();


    public void fetchSensitiveInfo() {
        SystemApi.getInstance().loadSensitiveWords(this, new ResultCallback.EventBusCallback<String>() {
            @Override
            public void onSuccess(String s) {

                //保存敏感词信息
                PrefUtils.putString(getApplicationContext(), "Sensitive", s);

                //敏感词名称信息存储完后重新初始化
                SensitiveWordFilter.getInstance().init(getApplicationContext());

            }

            // A failed fetch is ignored: nothing is stored and the filter is not re-initialised.
            @Override
            public void onError(KBaseException e) {
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        //设置主题
        //是否是夜间模式，2为夜间模式，1为日间模式
        boolean nightMode = PrefUtils.getBoolean(this, PrefUtils.KEY_NIGHT, false);
        // The default night mode is set before super.onCreate, so the activity is created with it
        // already in force.
        AppCompatDelegate.setDefaultNightMode(nightMode ? 2
                : 1);


        //设置透明状态栏
        StatusBarUtils.setTransparent(getWindow());


        super.onCreate(savedInstanceState);
        //去除系统状态栏
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        //加载布局
        setContentView(R.layout.activity_start);

        //动画实现：alpha实现
        ImageView welcomeImage = (ImageView) findViewById(R.id.welcomeImage);

        // The image fades from 10% to full opacity. onAnimationEnd opens the next screen, so the
        // splash lasts about 2000 ms whether or not the word fetch has finished.
        Animation anim = new AlphaAnimation(0.1f, 1.0f);
        anim.setDuration(2000);//设置动画持续时间
        anim.setAnimationListener(this);

        welcomeImage.startAnimation(anim);


        //获取敏感词数据
        fetchSensitiveInfo();

    }

    /** 用来监听动画状态 */
    @Override
    public void onAnimationEnd(Animation arg0) {

        Intent intent = null;

        // KEY_FIRST defaults to true when nothing is stored. GuideActivity writes false, so the
        // guide appears only until it has been opened once.
        if (PrefUtils.getBoolean(this, PrefUtils.KEY_FIRST, true)) {
            //第一次进入
            intent = new Intent(getApplicationContext(), GuideActivity.class);


        } else {
            //进入首页
            intent = new Intent(getApplicationContext(), MainActivity.class);
        }

        //启动，结束
        startActivity(intent);
        finish();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
