/*
 * Settings screen that shows the cache size and clears it after a confirm dialog, shows the app's
 * version name, opens the about screen and logs out. The cache size adds the ImageLoader cache to
 * Glide's disk cache folder, is formatted by formatSize, and is measured again once the disk cache
 * is cleared. The logout row is clickable only while UserSessionManager reports a login. Logging
 * out sends the request, clears the local login info without waiting for the reply, and closes the
 * screen.
 */
package com.teltezo.jiluedu.personal.activity;

import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.teltezo.baselibrary.base.KBaseException;
import com.teltezo.baselibrary.base.ResultCallback;
import com.teltezo.baselibrary.image.ImageLoader;
import com.teltezo.baselibrary.image.StorageUtils;
import com.teltezo.baselibrary.view.DialogHelper;
import com.teltezo.jiluedu.R;
import com.teltezo.jiluedu.api.AccountApi;
import com.teltezo.jiluedu.base.BaseActivity;
import com.teltezo.jiluedu.base.UserSessionManager;

import java.io.File;
import java.math.BigDecimal;

public class UserSetActivity extends BaseActivity implements View.OnClickListener{

    TextView cacheText;
    TextView  versionText;
    View clearCacheItem;
    View aboutItem;
    View versionItem;
    View logoutItem;
    TextView logoutText;
    private String versionName;
    private int versionCode;



    /**
     * 格式化单位
     */
    public static String formatSize(double size) {
        // Each step divides by 1024 and rounds half-up to two places: 500 gives 0K, 1536 gives
        // 1.50K and 5242880 gives 5.00MB. Sizes of 1024 TB or more stay in TB.
        double kiloByte = size/1024;
        if(kiloByte < 1) {

            return "0K";
        }

        double megaByte = kiloByte/1024;
        if(megaByte < 1) {
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "K";
        }

        double gigaByte = megaByte/1024;
        if(gigaByte < 1) {
            BigDecimal result2  = new BigDecimal(Double.toString(megaByte));
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "MB";
        }

        double teraBytes = gigaByte/1024;
        if(teraBytes < 1) {
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "GB";
        }
        BigDecimal result4 = new BigDecimal(teraBytes);
        return result4.setScale(2, BigDecimal.ROUND_HALF_UP)
                .toPlainString() + "TB";
    }

    private void refreshCacheSize(){
        // Starts at 0, so a failure on the first call shows 0K; if only the second call fails, the
        // ImageLoader size alone is shown.
        long cacheSize = 0;
        try {
            cacheSize = ImageLoader.getInstance().getCacheSize();
            // image_manager_disk_cache is Glide's default disk cache folder inside the app cache
            // dir, the one clearCache empties through Glide.
            cacheSize += StorageUtils.getDirSize(new File(getApplicationContext().getCacheDir(), "image_manager_disk_cache"));
        } catch (Exception e) {

            e.printStackTrace();
        }
        cacheText.setText(formatSize(cacheSize));
    }

    @Override
    public void onClick(View v) {
        // The version row is registered too, but it falls to default and does nothing.
        switch (v.getId()){
            case R.id.person_clear_cache:
                confirmClearCache();
                break;
            case R.id.person_about_us:
                // The about screen receives the text of the version label, which loadVersion fills
                // in.
                String appName = versionText.getText().toString();
                AboutUsActivity.start(this,appName );
                break;
            case R.id.person_login_out:
                logout();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_set);
        initTitleBar();
        setTitleText(getString(R.string.person_my_set));
        initViews();
    }


    public void initViews(){
        cacheText = (TextView) findViewById(R.id.cache_text);
        versionText = (TextView) findViewById(R.id.version_text);
        clearCacheItem = findViewById(R.id.person_clear_cache);
        aboutItem = findViewById(R.id.person_about_us);
        versionItem = findViewById(R.id.person_version_my);
        logoutItem = findViewById(R.id.person_login_out);
        logoutText = (TextView)findViewById(R.id.log_out_view);
        clearCacheItem.setOnClickListener(this);
        aboutItem.setOnClickListener(this);
        versionItem.setOnClickListener(this);
        logoutItem.setOnClickListener(this);
        // The logout row is clickable only while logged in, and its background matches that state.
        if(UserSessionManager.getInstance().isLoggedIn()){
            logoutText.setBackground(getDrawable(R.drawable.bg_shadow_logout_item));
            logoutItem.setClickable(true);
        }else{
            logoutText.setBackground(getDrawable(R.drawable.bg_shadow_login_item_no));
            logoutItem.setClickable(false);
        }
        refreshCacheSize();
        loadVersion();
    }

    public void loadVersion(){
        PackageManager pm = getPackageManager();
        try {
            // Flags of 0 ask only for basic package info, which is enough for versionName and
            // versionCode.
            PackageInfo packageInfo = pm.getPackageInfo(getPackageName(),0);
            versionName = packageInfo.versionName;
            versionCode = packageInfo.versionCode;
            versionText.setText(versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Memory caches are cleared on the calling thread. Glide's disk cache is cleared on a new
     * thread, since Glide requires that off the main thread, and the size is re-read on the UI
     * thread after it ends. The catch covers only the calls made before the thread starts.
     */
    public void clearCache(){
        try {
            ImageLoader.getInstance().clearCache();
            Glide.get(getSelf()).clearMemory();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Glide.get(getSelf()).clearDiskCache();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            refreshCacheSize();
                        }
                    });

                }
            }).start();
        }catch (Exception e){
            showToast("清理缓存失败");
        }
    }

    public void confirmClearCache(){
        DialogHelper.showDialog(this,
                2,
                getString(R.string.clear_cach),
                getString(R.string.clear_cach_des),
                new DialogHelper.OnDialogResultListener() {
                    @Override
                    public void onResult(int result) {
                        if(result == DialogInterface.BUTTON_POSITIVE) {
                            clearCache();
                            // The label reads 0KB at once; refreshCacheSize later replaces it with
                            // the measured size once the disk clear finishes.
                            cacheText.setText("0KB");
                        }
                    }
                });
    }

    public void logout(){
        // The request is only started here. The local logout below runs without waiting for its
        // result, and errors are swallowed.
        AccountApi.getInstance().logout(this, new ResultCallback.EventBusCallback<String>(){

            @Override
            public void onError(KBaseException exception) {

            }

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
            }
        });
        // Locks the logout row straight away so it cannot be tapped again before the screen
        // closes.
        logoutText.setBackground(getDrawable(R.drawable.bg_shadow_login_item_no));
        logoutItem.setClickable(false);

        // Local login info is dropped before the screen closes.
        UserSessionManager.getInstance().clearLoginInfo();
        finish();
        Toast.makeText(getSelf(), getString(R.string.login_out_message), Toast.LENGTH_SHORT).show();
    }
}
