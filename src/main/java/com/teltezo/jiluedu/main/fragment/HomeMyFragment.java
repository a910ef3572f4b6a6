/*
 * Shows the personal page: a header with avatar, nickname and a subtitle that follow the login
 * state, plus a list of entries that open other screens. onCreateViewLazy inflates the layout and
 * calls initViews, which binds every view field and sends their clicks to onClick. onLazyStart
 * then fills the header from UserSessionManager, so it depends on those fields already being set.
 * Entries that touch the user's own data check isLoggedIn on each click and open LoginActivity
 * instead when there is no session, so a login made elsewhere takes effect without rebuilding the
 * fragment.
 */
package com.teltezo.jiluedu.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.teltezo.baselibrary.base.KLazyFragment;
import com.teltezo.baselibrary.image.ImageLoader;
import com.teltezo.baselibrary.view.CircleImageView;
import com.teltezo.jiluedu.R;
import com.teltezo.jiluedu.base.UserSessionManager;
import com.teltezo.jiluedu.pay.activity.ShopOrdersActivity;
import com.teltezo.jiluedu.personal.activity.EditUserInfoActivity;
import com.teltezo.jiluedu.personal.activity.LoginActivity;
import com.teltezo.jiluedu.personal.activity.QuestionFeedBackActivity;
import com.teltezo.jiluedu.personal.activity.UserMsgActivity;
import com.teltezo.jiluedu.personal.activity.UserSafeActivity;
import com.teltezo.jiluedu.personal.activity.UserServiceActivity;
import com.teltezo.jiluedu.personal.activity.UserSetActivity;

import io.vov.vitamio.utils.Log;

public class HomeMyFragment extends KLazyFragment implements View.OnClickListener {
    private CircleImageView headImageView;
    private View orderGiftView;
    private View myMessageView;
    private View myServiceView;
    private View mySafeView;
    private View mySetView;
    private View mySuggestionView;
    private View headBarView;
    TextView userNameView;
    TextView userDesView;

    /**
     * Attaches an empty arguments Bundle; no option is read back from it in this class.
     */
    public static Fragment newInstance() {
        HomeMyFragment fragment = new HomeMyFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    protected void onLazyStart() {
        super.onLazyStart();
        if (UserSessionManager.getInstance().isLoggedIn()) {
            // The avatar is requested at 80x80 and centre-cropped for the circular view;
            // icon_avator covers both the loading period and a failed download.
            ImageLoader.getInstance().load(UserSessionManager.getInstance().getUserInfo().getHeadimg()).resize(80, 80).centerCrop()
                    .placeholder(R.mipmap.icon_avator).error(R.mipmap.icon_avator).into(headImageView);
            userNameView.setText(UserSessionManager.getInstance().getUserInfo().getNickname());
            userDesView.setText(getString(R.string.person_my_tip_name));
            userDesView.setVisibility(View.VISIBLE);
        } else {
            // Logged-out header: a login prompt replaces the nickname, and the subtitle is hidden
            // although its text is still set.
            userNameView.setText("点击登录");
            userDesView.setText(getString(R.string.person_my_tip_nologin_name));
            userDesView.setVisibility(View.GONE);
            // The same request shape with the icon_avator fallbacks is issued here, so an image
            // left from an earlier logged-in state is replaced.
            ImageLoader.getInstance().load("").resize(80, 80).centerCrop().placeholder(R.mipmap.icon_avator).error(R.mipmap.icon_avator).into(headImageView);
        }
        Log.i("headimg  " + UserSessionManager.getInstance().getUserInfo().getHeadimg());
    }

    /**
     * Called from onCreateViewLazy right after inflateContent; the casts require person_head_img
     * to be a CircleImageView and user_name and user_des to be TextViews, otherwise a
     * ClassCastException is thrown.
     */
    public void initViews() {
        headImageView = (CircleImageView) this.findView(R.id.person_head_img);
        orderGiftView = this.findView(R.id.person_order_gift);
        myMessageView = this.findView(R.id.person_my_message);
        myServiceView = this.findView(R.id.person_my_service);
        mySafeView = this.findView(R.id.person_my_safe);
        mySetView = this.findView(R.id.person_my_set);
        mySuggestionView = this.findView(R.id.person_my_suggestion);
        userNameView = (TextView) findView(R.id.user_name);
        userDesView = (TextView) findView(R.id.user_des);
        headBarView = findView(R.id.head_bar);
        // All seven clickable areas share this fragment as listener and are told apart by id in
        // onClick.
        orderGiftView.setOnClickListener(this);
        myMessageView.setOnClickListener(this);
        myServiceView.setOnClickListener(this);
        mySafeView.setOnClickListener(this);
        mySetView.setOnClickListener(this);
        mySuggestionView.setOnClickListener(this);
        headBarView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids not listed fall through without action.
        switch (v.getId()) {
            case R.id.person_order_gift:
                // 礼品订单
                if (UserSessionManager.getInstance().isLoggedIn()) {
                    ShopOrdersActivity.start(getActivity());
                } else {
                    LoginActivity.start(getActivity());
                }
                break;
            case R.id.person_my_message:
                //个人信息
                if (UserSessionManager.getInstance().isLoggedIn()) {
                    UserMsgActivity.start(getActivity());
                } else {
                    LoginActivity.start(getActivity());
                }
                break;
            case R.id.person_my_service:
                //我的服务
                UserServiceActivity.start(getActivity());
                break;
            case R.id.person_my_safe:
                //安全中心
                if (UserSessionManager.getInstance().isLoggedIn()) {
                    UserSafeActivity.start(getActivity());
                } else {
                    LoginActivity.start(getActivity());
                }
                break;
            case R.id.person_my_set:
                // Settings is opened with a plain explicit Intent rather than a static start
                // helper.
                Intent intent = new Intent(getActivity(), UserSetActivity.class);
                startActivity(intent);
                break;
            case R.id.person_my_suggestion:
                //投诉建议
                if (UserSessionManager.getInstance().isLoggedIn()) {
                    // This branch passes getContext instead of getActivity to the start helpers.
                    QuestionFeedBackActivity.start(getContext());
                } else {
                    LoginActivity.start(getContext());
                }
                break;
            case R.id.head_bar:
                if (UserSessionManager.getInstance().isLoggedIn()) {
                    // Tapping the header bar while logged in opens EditUserInfoActivity through
                    // launchRegister with three empty strings and false.
                    EditUserInfoActivity.launchRegister(getActivity(), "", "", "", false);
                } else {
                    LoginActivity.start(getActivity());
                }
                break;
        }
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        // The layout must be inflated before initViews, which looks views up in it.
        this.inflateContent(R.layout.fragment_home_person_layout);
        initViews();
    }
}
