/*
 * Hosts the four main tabs and the shared bars around them. initView builds one list of tab
 * entries that both the CommonTabLayout and the ViewPager adapter use. Selecting a tab or a page
 * keeps the two in sync and calls switchTab, which picks the title bar and decides whether the
 * offline bar is shown. netBarHidden holds the offline-bar state: it starts from a connectivity
 * check, changes with NetworkStateEvent, and updateNetBar applies it on tabs 0 to 2 only. onCreate
 * also requests permissions, and once request 100 is granted it asks the server for a newer build
 * and offers a download.
 */
package com.teltezo.jiluedu.main.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.teltezo.baselibrary.base.ResultCallback;
import com.teltezo.baselibrary.image.AppUtils;
import com.teltezo.baselibrary.image.NetworkUtils;
import com.teltezo.baselibrary.service.NetworkBroadcastReceiver;
import com.teltezo.baselibrary.service.NetworkStateEvent;
import com.teltezo.baselibrary.view.DialogHelper;
import com.teltezo.jiluedu.R;
import com.teltezo.jiluedu.api.SystemApi;
import com.teltezo.jiluedu.base.BaseActivity;
import com.teltezo.jiluedu.base.TabEntity;
import com.teltezo.jiluedu.bean.StudyEvent;
import com.teltezo.jiluedu.bean.VersionInfo;
import com.teltezo.jiluedu.main.fragment.HomeEnglishFragment;
import com.teltezo.jiluedu.main.fragment.HomeMyFragment;
import com.teltezo.jiluedu.main.fragment.HomeStudyFragment;
import com.teltezo.jiluedu.main.fragment.MainFragment;
import com.teltezo.jiluedu.main.home.HomeTabPagerAdapter;
import com.teltezo.jiluedu.pay.activity.ShopGiftActivity;
import com.teltezo.jiluedu.service.UpdataService;
import com.teltezo.jiluedu.view.CustomViewPager;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    private CommonTabLayout tabLayout;
    private CustomViewPager viewPager;
    private View toolbarRightBtn,appTopBar,searchItem;
    private TextView areaName;
    //断网
    private View netBar, netTip;
    private NetworkBroadcastReceiver networkReceiver;
    private ArrayList<CustomTabEntity> tabItems = new ArrayList<>();
    /**
     * Time of the last back press that showed the exit hint. Starting at 0 makes the first press
     * always show it.
     */
    private long lastBackTime = 0;
    /**
     * initView sets it from connectivity: connected hides the bar and offline shows it.
     */
    private boolean netBarHidden = false; // 网络条已经关闭


    @Override
    public void onBackPressed() {
        long currentBackTime = System.currentTimeMillis();
        // Exit takes two presses within 2000 ms. A press at 10000 records the time and a press at
        // 11500 finishes; a press at 12500 would only record the time again and repeat the hint.
        if (currentBackTime - lastBackTime > 2000) {
            lastBackTime = currentBackTime;
            showToast("再按一次退出程序");
        } else {
            finish();
        }
    }
    @Override
    public void onClick(View v) {
        // Stays null for the net tip, which only shows a message, so startActivity runs only for
        // the three navigation targets.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.activity_main_toolbar_btn_right: //商品中心
                intent = new Intent(getSelf(), ShopGiftActivity.class);
                break;
            case R.id.activity_main_area_name://城市列表
                intent = new Intent(MainActivity.this, LocationActivity.class);
                break;
            case R.id.activity_search_item:  //搜索框
                intent = new Intent(MainActivity.this, SearchActivity.class);
                break;
            case R.id.net_tip:
                showToast(getString(R.string.pull_net_new_check));
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * Indices follow the order of tabItems in initView: 0 home, 1 study, 2 English, 3 account. Tab
     * 0 shows its own top bar instead of the toolbar, while tabs 1 and 2 show the toolbar with a
     * title. Tab 3 forces the offline bar hidden and returns before updateNetBar can show it. Any
     * other index changes nothing.
     */
    private void switchTab(int selectedIndex) {
        //appTopBar首页标题栏
        if (selectedIndex == 0) {
            appTopBar.setVisibility(View.VISIBLE);
            hideToolbar();
        } else if (selectedIndex == 1) {
            appTopBar.setVisibility(View.GONE);
            setTitleText(getString(R.string.nav_study_center));
            showToolbar();
            refreshTitleBar();
        } else if (selectedIndex == 2) {
            appTopBar.setVisibility(View.GONE);
            setTitleText(getString(R.string.nav_english));
            showToolbar();
            refreshTitleBar();
        } else if (selectedIndex == 3) {
            appTopBar.setVisibility(View.GONE);
            hideToolbar();
            netBar.setVisibility(View.GONE);
            return;
        } else {
            return;
        }
        // Reached only for tabs 0 to 2, so leaving tab 3 restores the offline bar from
        // netBarHidden.
        updateNetBar();
    }

    /**
     * Called when the requested permissions are granted.
     */
    @PermissionYes(100)
    private void getPermissionYes(List<String> grantedPermissions) {

        // The update check runs only through this grant handler, so denying request 100 skips it.
        checkUpdate();
    }

    /**
     * Called when the requested permissions are denied.
     */
    @PermissionNo(100)
    private void getPermissionNo(List<String> deniedPermissions) {
    }

    /**
     * Called when the READ_PHONE_STATE permission is granted.
     */
    @PermissionYes(101)
    private void getPermissionReadPhoneStateYes(List<String> grantedPermissions) {
    }

    /**
     * Called when the READ_PHONE_STATE permission is denied.
     */
    @PermissionNo(101)
    private void getPermissionReadPhoneStateNo(List<String> deniedPermissions) {
    }
    private void initView() {
        setBottomLineVisibility(View.GONE); //隐藏线
        netBarHidden = NetworkUtils.isNetworkConnected(MainActivity.this) ? true : false;
        toolbarRightBtn = findViewById(R.id.activity_main_toolbar_btn_right);
        toolbarRightBtn.setOnClickListener(this);
        netBar = findViewById(R.id.net_bar);
        netTip = findViewById(R.id.net_tip);
        appTopBar = findViewById(R.id.appTopBar);
        searchItem = findViewById(R.id.activity_search_item);
        areaName = (TextView) findViewById(R.id.activity_main_area_name);
        areaName.setOnClickListener(this);
        searchItem.setOnClickListener(this);
        netTip.setOnClickListener(this);
        tabLayout = (CommonTabLayout) findViewById(R.id.activity_main_menu_tablayout);
        viewPager = (CustomViewPager) findViewById(R.id.activity_main_tab_view_pager);
        tabItems.add(new TabEntity(getString(R.string.nav_home), R.mipmap.icon_home_main_on,
                R.mipmap.icon_home_main_off, MainFragment.newInstance()));
        tabItems.add(new TabEntity(getString(R.string.nav_study), R.mipmap.icon_home_class_on,
                R.mipmap.icon_home_class_off, HomeStudyFragment.newInstance()));
        tabItems.add(new TabEntity(getString(R.string.nav_english), R.mipmap.icon_home_english_on,
                R.mipmap.icon_home_engilsh_off, HomeEnglishFragment.newInstance()));
        tabItems.add(new TabEntity(getString(R.string.nav_my_account), R.mipmap.icon_home_persion_on,
                R.mipmap.icon_home_persion_off, HomeMyFragment.newInstance()));

        tabLayout.setTabData(tabItems);

        // Tapping a tab moves the pager, which also fires onPageSelected, so switchTab can run
        // twice for one tap; both runs set the same visibilities.
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int i) {
                viewPager.setCurrentItem(i);
                switchTab(i);
            }
            @Override
            public void onTabReselect(int i) {
            }
        });
        // With the offscreen limit equal to the tab count, all four fragments stay alive once
        // created.
        viewPager.setOffscreenPageLimit(tabItems.size());//禁止viewPage重用
        viewPager.setAdapter(new HomeTabPagerAdapter(getSupportFragmentManager(), getSelf(), tabItems));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                tabLayout.setCurrentTab(i);
                switchTab(i);
            }
        });
        viewPager.setCurrentItem(0);
        tabLayout.setCurrentTab(0);
        viewPager.setScanScroll(false);//禁止左右滑动
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // initView must come before updateNetBar and the event handlers, because they use the
        // netBar and viewPager views it looks up.
        initView();
        setBottomLineVisibility(View.GONE);
        requestPermissions();
        initTitleBar();
        updateNetBar();
        registerNetReceiver();
    }


    /**
     * 注册网络状态监听
     */
    private void registerNetReceiver() {
        // Reuses an existing receiver object. It listens for connectivity-change broadcasts until
        // onDestroy unregisters it.
        if (networkReceiver == null) {
            networkReceiver = new NetworkBroadcastReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, filter);
    }

    /**
     * 申请存储、电话和录音权限
     */
    private void requestPermissions() {
        // Request code 100 ties the outcome to the @PermissionYes(100) and @PermissionNo(100)
        // handlers, which callback(this) hooks up.
        AndPermission.with(getSelf())
                .requestCode(100)
                .permission(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.RECORD_AUDIO
                )
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                        // Resumes the request at once instead of showing an explanation first.
                        rationale.resume();
                    }
                })
                // 设置回调监听，哪个Activity需要用就设置给哪个Activity。
                .callback(this)
                .start();
    }


    private void checkUpdate() {
        SystemApi.getInstance().loadLatestVersion(this, new ResultCallback.EventBusCallback<VersionInfo>() {
            @Override
            public void onSuccess(VersionInfo versionInfo) {
                if (versionInfo != null) {
                    final int buildNumber = versionInfo.getBuildNumber();
                    // A download is offered only when the server build number is greater than the
                    // installed version code. An equal or lower number, or a null result, does
                    // nothing.
                    if (buildNumber > AppUtils.getVersionCode(MainActivity.this)) {
                        final String path = versionInfo.getPath();
                        final String logString = versionInfo.getReleaseLog();
                        DialogHelper.showDialog(MainActivity.this, 2, "有新版本", logString, new DialogHelper.OnDialogResultListener() {
                            @Override
                            public void onResult(int result) {
                                switch (result) {
                                    // Only BUTTON_POSITIVE starts the download. For example, build 42 is
                                    // saved as "jilu42.apk". Any other result just closes the
                                    // dialog.
                                    case DialogInterface.BUTTON_POSITIVE:
                                        showToast("开始下载");
                                        // UpdataService receives the download path and the target
                                        // file name as the "url" and "filename" extras.
                                        Intent intent = new Intent(MainActivity.this, UpdataService.class);
                                        intent.putExtra("url", path);
                                        intent.putExtra("filename", "jilu" + buildNumber + ".apk");
                                        startService(intent);
                                        break;
                                }
                            }
                        });
                    }
                }
            }
        });
    }


    /**
     * 网络状态改变事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NetworkStateEvent event) {
        // State 1 hides the bar. Any other state shows it again when the device is offline,
        // except on tab 3.
        if (event.getState() != 2 && event.getState() == 1) {
            netBarHidden = true;
            netBar.setVisibility(View.GONE);
        } else if (!NetworkUtils.isNetworkConnected(MainActivity.this)) {
            netBarHidden = false;
            if (viewPager.getCurrentItem() != 3) {
                updateNetBar();
            }
        }
    }

    /**
     * 根据网络状态显示或隐藏断网提示条
     */
    public void updateNetBar() {
        // Applies netBarHidden to the bar. Callers choose when to call it, which is how tab 3
        // keeps the bar hidden.
        if (netBarHidden) {
            netBar.setVisibility(View.GONE);
        } else {
            netBar.setVisibility(View.VISIBLE);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStudyThread(StudyEvent event) {
        // A StudyEvent returns to the home tab. Moving the pager from another page fires
        // onPageSelected, which runs switchTab(0).
        viewPager.setCurrentItem(0);
        tabLayout.setCurrentTab(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the receiver created in registerNetReceiver and registered during onCreate.
        if(networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }

    }

}
