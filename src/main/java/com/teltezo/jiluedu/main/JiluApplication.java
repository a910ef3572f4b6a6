/*
 * Runs once per process before any activity. UserSessionManager.init comes last and must still
 * precede the first request, since getToken() reads the session it loads.
 */
package com.teltezo.jiluedu.main;

import android.app.Application;

import com.teltezo.baselibrary.base.AppConfig;
import com.teltezo.baselibrary.image.ImageLoader;
import com.teltezo.jiluedu.base.UserSessionManager;

/**
 * 应用启动时的一次性初始化：基础库配置、图片加载器(ImageLoader只能初始化一次)和保存的登录信息
 */
public class JiluApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // This is the base library's AppConfig, a different class from
        // com.teltezo.jiluedu.base.AppConfig.
        AppConfig.init(this, null, false);
        ImageLoader.getInstance().init(this);
        UserSessionManager.init(this);
    }
}
