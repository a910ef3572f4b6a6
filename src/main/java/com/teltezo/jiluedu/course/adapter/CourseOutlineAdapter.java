/*
 * Binds each period of a course outline into a row showing its numbered title, teacher, start time
 * and a state-driven play button, with an expandable nested list of its outline topics. Two
 * adapter-wide settings, set through setPurchaseStatus and setLiveMode, decide which buttons
 * appear and where a play tap leads. Taps on play and on the extra-content button each check login
 * first, then purchase, and only then act. In live mode an enterable period is posted on the
 * default EventBus; otherwise it opens CourseLiveActivity. Row expansion is kept on each
 * PeriodsBean through isShow, so it survives view recycling.
 */
package com.teltezo.jiluedu.course.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.teltezo.baselibrary.adapter.BaseRecyclerAdapter;
import com.teltezo.baselibrary.adapter.BaseViewHolderAdapter.OnItemClickListener;
import com.teltezo.baselibrary.base.BaseViewHolder;
import com.teltezo.baselibrary.view.DialogHelper;
import com.teltezo.jiluedu.R;
import com.teltezo.jiluedu.base.UserSessionManager;
import com.teltezo.jiluedu.bean.OutlinesBean;
import com.teltezo.jiluedu.bean.PeriodsBean;
import com.teltezo.jiluedu.course.activity.CourseAdditionalActivity;
import com.teltezo.jiluedu.course.activity.CourseLiveActivity;
import com.teltezo.jiluedu.personal.activity.LoginActivity;
import com.teltezo.jiluedu.util.DateFormatUtils;

import java.util.List;

/**
 * [课程目录Recyclerview的Adapter]
 */

public class CourseOutlineAdapter extends BaseRecyclerAdapter<PeriodsBean> {

    //   当期目录的购买状态：1 已购买 ；0：未购买
    private int purchaseStatus = 0;
    //    是否是直播界面
    private boolean liveMode = false;

    /**
     * Kept as an Activity, not just the base context, because DialogHelper.showDialog takes it;
     * the click handlers return without a dialog when it is null.
     */
    private Activity hostActivity;

    /**
     * The same activity serves both as the base adapter's context and as the dialog host.
     */
    public CourseOutlineAdapter(Activity activity, List<PeriodsBean> data) {
        super(activity, R.layout.item_course_outline, data);
        this.hostActivity = activity;
    }

    @Override
    public void bindItem(BaseViewHolder holder, final PeriodsBean periods) {

        final TextView titleTxt = holder.getViewById(R.id.item_course_outlin_title_txt);
        TextView teacher = holder.getViewById(R.id.item_course_outlin_tacher);
        TextView time = holder.getViewById(R.id.item_course_outlin_time);
        final TextView playBtn = holder.getViewById(R.id.item_course_outlin_btn_play);
        TextView additionalBtn = holder.getViewById(R.id.item_course_outlin_btn_additional);
        TextView status = holder.getViewById(R.id.item_course_outlin_status);
        ImageView dropBtn = holder.getViewById(R.id.item_course_outlin_drop_btn);
        final RecyclerView rvList = holder.getViewById(R.id.item_course_outlin_rv_list);


        // Periods are numbered from the row position, so index 0 gives the prefix 第1课时: before the
        // title; the number follows list order, not any field of the bean.
        titleTxt.setText(String.format("第%d课时:", holder.getItemIndex() + 1) + periods.getTitle());
        time.setText(DateFormatUtils.formatDateMinute(periods.getOnTime()));

        int state = periods.getState();

        // Without a purchase (any value but 1) only the status text shows; with one, the play
        // button or playing animation shows, and the extra-content button shows only outside live
        // mode.
        if (purchaseStatus != 1) {
            playBtn.setVisibility(View.GONE);
            additionalBtn.setVisibility(View.GONE);
            status.setVisibility(View.VISIBLE);
        } else {
            status.setVisibility(View.GONE);
            ImageView gif = holder.getViewById(R.id.gif);
            // A period marked as playing swaps the play button for an animated indicator loaded
            // from the app's assets.
            if (periods.isPlay()) {
                playBtn.setVisibility(View.GONE);
                gif.setVisibility(View.VISIBLE);
                Glide.with(context).load("file:///android_asset/playback1.gif").asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(gif);

            } else {
                gif.setVisibility(View.GONE);
                playBtn.setVisibility(View.VISIBLE);
            }
            additionalBtn.setVisibility(liveMode ? View.GONE : View.VISIBLE);

        }


        // Both icons are loaded on every bind; the state branch below picks one as the play
        // button's top drawable.
        Drawable drawable = context.getResources().getDrawable(R.mipmap.icon_outline_play_btn);
        Drawable un_play = context.getResources().getDrawable(R.mipmap.icon_outline_unplay_btn);

        teacher.setText("授课老师:" + periods.getTeacherName());


        // The same description fills both the status text and the play button label, since only
        // one of them is visible for a given purchase status.
        status.setText(periods.getStateDesc());
        playBtn.setText(periods.getStateDesc());
        // State table: 1 is red, 2 green, 3 and 4 grey; 2 and 4 get the active icon and are made
        // clickable, 1 and 3 the inactive one. Any other state leaves icon, clickability and color
        // as the previous bind of this view set them.
        if (state == 1) {
            playBtn.setClickable(false);
            playBtn.setCompoundDrawablesWithIntrinsicBounds(null, un_play, null, null);
            status.setTextColor(Color.rgb(249, 49, 63));
        } else if (state == 2) {
            playBtn.setClickable(true);
            playBtn.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            status.setTextColor(Color.rgb(120, 210, 162));
        } else if (state == 3) {
            playBtn.setClickable(false);
            playBtn.setCompoundDrawablesWithIntrinsicBounds(null, un_play, null, null);
            status.setTextColor(Color.rgb(199, 199, 199));
        } else if (state == 4) {
            playBtn.setClickable(true);
            playBtn.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            status.setTextColor(Color.rgb(199, 199, 199));
        }

        // Checks run in order: login, then purchase, then state. States 2 and 4 enter the live
        // session, 3 reports that it has ended and 1 that it has not started; any other state does
        // nothing.
        playBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-out user is sent to login with a toast, whatever the purchase status.
                if (!UserSessionManager.getInstance().isLoggedIn()) {
                    LoginActivity.start(context);
                    Toast.makeText(context, context.getText(R.string.please_login_message), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (purchaseStatus == 1) {

                    if (liveMode) {
                        // In live mode the bean is posted on the default EventBus instead of
                        // starting an activity.
                        if (periods.getState() == 2 || periods.getState() == 4) {
                            //直播中，进入直播
                            org.greenrobot.eventbus.EventBus.getDefault().post(periods);
                        } else if (periods.getState() == 3) {
                            //直播已结束
                            if (hostActivity == null) return;
                            // Dialog type 3 with an empty title; the result listener ignores the
                            // button pressed.
                            DialogHelper.showDialog(hostActivity, 3, "", "直播已结束！", new DialogHelper.OnDialogResultListener() {
                                @Override
                                public void onResult(int button) {

                                }
                            });
                        } else if (periods.getState() == 1) {
                            //待直播
                            if (hostActivity == null) return;
                            DialogHelper.showDialog(hostActivity, 3, "", "直播还未开始！", new DialogHelper.OnDialogResultListener() {
                                @Override
                                public void onResult(int button) {

                                }
                            });
                        }

                    } else {
                        // Outside live mode, entry starts CourseLiveActivity with the bean under
                        // the key periods.
                        if (periods.getState() == 2 || periods.getState() == 4) {
                            //直播中，进入直播
                            Intent intent = new Intent(context, CourseLiveActivity.class);
                            intent.putExtra("periods", periods);
                            context.startActivity(intent);
                        } else if (periods.getState() == 3) {
                            //直播已结束
                            if (hostActivity == null) return;
                            DialogHelper.showDialog(hostActivity, 3, "", "直播已结束！", new DialogHelper.OnDialogResultListener() {
                                @Override
                                public void onResult(int button) {

                                }
                            });
                        } else if (periods.getState() == 1) {
                            //待直播
                            if (hostActivity == null) return;
                            DialogHelper.showDialog(hostActivity, 3, "", "直播还未开始！", new DialogHelper.OnDialogResultListener() {
                                @Override
                                public void onResult(int button) {

                                }
                            });
                        }
                    }

                    // Returning here keeps purchased users from also seeing the not-purchased
                    // toast below.
                    return;
                }
//                没有购买，先购买
                Toast.makeText(context, context.getResources().getText(R.string.you_not_buy), Toast.LENGTH_SHORT).show();
            }
        });

//        加餐
        additionalBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same login-then-purchase gate as the play button, but any period state is
                // accepted.
                if (!UserSessionManager.getInstance().isLoggedIn()) {
                    LoginActivity.start(context);
                    Toast.makeText(context, context.getText(R.string.please_login_message), Toast.LENGTH_SHORT).show();
                    return;
                }

                if (purchaseStatus != 1) {
                    Toast.makeText(context, context.getResources().getText(R.string.you_not_buy), Toast.LENGTH_SHORT).show();
                    return;
                }

//                跳转加餐列表
                Intent intent = new Intent(context, CourseAdditionalActivity.class);
                // The receiving activity gets the period from the periods extra, the same key the
                // live screen uses.
                intent.putExtra("periods", periods);
                context.startActivity(intent);

            }
        });


        // Expansion is restored from the bean on every bind, since a recycled view may still show
        // another row's state.
        rvList.setVisibility(periods.isShow() ? View.VISIBLE : View.GONE);
        dropBtn.setImageResource(periods.isShow() ? R.mipmap.icon_drop_up_btn : R.mipmap.icon_drop_down_btn);


        // Registered on each bind, replacing the adapter-wide listener; it flips the tapped bean's
        // isShow, and notifyDataSetChanged then rebinds all rows, so every row's list visibility
        // is reapplied from its own flag.
        setOnItemClickListener(new OnItemClickListener<PeriodsBean>() {
            @Override
            public void onItemClick(PeriodsBean t, View itemView, int position) {
                if (t.isShow()) {
                    rvList.setVisibility(View.GONE);
                    t.setShow(false);
                } else {
                    rvList.setVisibility(View.VISIBLE);
                    t.setShow(true);

                }
                notifyDataSetChanged();
            }
        });


        List<OutlinesBean> outlines = periods.getOutlines();
        // The row position is passed so nested topics are numbered under this period; a fresh
        // adapter and layout manager are built on each bind.
        OutlineTopicAdapter topicAdapter = new OutlineTopicAdapter(context, outlines, holder.getItemIndex());
        rvList.setLayoutManager(new LinearLayoutManager(context));
        rvList.setAdapter(topicAdapter);


    }

    /**
     * Row visibility reflects a new value only on the next bind, while the click handlers read the
     * field at tap time.
     */
    public void setLiveMode(boolean liveMode) {
        this.liveMode = liveMode;
    }

    /**
     * 1 means purchased; any other value counts as not purchased. As with live mode, views change
     * only on the next bind, but click handlers read the current value.
     */
    public void setPurchaseStatus(int purchaseStatus) {
        this.purchaseStatus = purchaseStatus;
    }
}
