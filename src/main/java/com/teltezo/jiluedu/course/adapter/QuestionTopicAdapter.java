/*
 * Binds each question topic in a course's Q&A list: the asker's avatar, name, time and text, a
 * grid of attached media, and, when present, a preview of the latest reply with a replier-role
 * icon. Tapping an image opens a browser over only the topic's images, starting at the tapped one.
 * Tapping the reply button opens the topic's detail page along with the purchase status set
 * through setBuyStatus.
 */
package com.teltezo.jiluedu.course.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tb.emoji.EmojiTextView;
import com.teltezo.baselibrary.adapter.BaseRecyclerAdapter;
import com.teltezo.baselibrary.adapter.BaseViewHolderAdapter.OnItemClickListener;
import com.teltezo.baselibrary.base.BaseViewHolder;
import com.teltezo.baselibrary.image.ImageLoader;
import com.teltezo.jiluedu.R;
import com.teltezo.jiluedu.bean.Medias;
import com.teltezo.jiluedu.bean.ReplyBean;
import com.teltezo.jiluedu.bean.TopicBean;
import com.teltezo.jiluedu.course.activity.CourseQuestionTopicDetailActivity;
import com.teltezo.jiluedu.course.activity.ImageDetailBrowserActivity;
import com.teltezo.jiluedu.util.DateFormatUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/***
 * 类描述：课程详情课后答疑adapter
 */

public class QuestionTopicAdapter extends BaseRecyclerAdapter<TopicBean> {

    //   当期目录的购买状态：1 已购买 ；0：未购买
    private int buyStatus = 0;

    public QuestionTopicAdapter(Context context, List<TopicBean> data) {
        super(context, R.layout.item_course_question_topic, data);
    }

    @Override
    public void bindItem(BaseViewHolder holder, final TopicBean topic) {


//        发布人的头像，昵称，时间
        ImageView headimg = holder.getViewById(R.id.topic_img_headimg);
        TextView nickname = holder.getViewById(R.id.topic_txt_nickname);
        TextView time = holder.getViewById(R.id.topic_txt_time);
        TextView content = holder.getViewById(R.id.topic_txt_content);
//        展开回复内容
        final TextView replyBtn = holder.getViewById(R.id.topic_reply_btn_show_more);
        RecyclerView rvImg = holder.getViewById(R.id.topic_img_rv_list);
//        展开回复
        ImageView replyHead = holder.getViewById(R.id.topic_reply_headimg);
        TextView replyName = holder.getViewById(R.id.topic_reply_nickname);
        TextView replyTime = holder.getViewById(R.id.topic_reply_time);
        TextView tvRepllyContent = holder.getViewById(R.id.topic_reply_content);

//        回复容器
        LinearLayout replyRelative = holder.getViewById(R.id.item_course_question_re_reply);

        ImageLoader.getInstance().displayAvatar(topic.getHeadimg(), headimg);
        nickname.setText(topic.getNickname());
        time.setText(DateFormatUtils.formatDateMinute(topic.getQuestionTime()));
        content.setText(topic.getContent());

        // Only the latest reply is previewed; a null one hides the whole reply container and
        // leaves its views unfilled.
        ReplyBean replyBean = topic.getLastReply();
        replyRelative.setVisibility(replyBean == null ? View.GONE : View.VISIBLE);
        if (replyBean != null) {

//        有回复展示回复
            ImageLoader.getInstance().displayAvatar(replyBean.getHeadimg(), replyHead);
            replyName.setText(replyBean.getNickname());

            replyTime.setText(DateFormatUtils.formatDateMinute(replyBean.getReplyTime()));
            // Emoji rendering can throw IOException; then the raw reply text is shown instead.
            try {
                EmojiTextView.setEmojiText(tvRepllyContent, replyBean.getContent(), context);
            } catch (IOException e) {
                tvRepllyContent.setText(replyBean.getContent());
            }
//                展开回复条数

            replyBtn.setText("展开" + topic.getReplyCount() + "条回复" + ">");
            Drawable drawable = context.getResources().getDrawable(R.mipmap.icon_question_teacher);
            Drawable drawable1 = context.getResources().getDrawable(R.mipmap.icon_question_student);
            // Only "teacher" and "student" set an icon. Any other identity clears the drawable.
            if (TextUtils.equals("teacher", replyBean.getUserIdentify())) {
                replyName.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            } else if (TextUtils.equals("student", replyBean.getUserIdentify())) {
                replyName.setCompoundDrawablesWithIntrinsicBounds(drawable1, null, null, null);

            } else {
                replyName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        }
        // The same topic media feed the image grid here and the viewer's URL list in the tap
        // handler.
        List<Medias> medias = topic.getMedias( );

        // Three vertical spans match TopicImageAdapter, which sizes each cell to a third of the
        // usable width.
        rvImg.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        TopicImageAdapter topicImgAdapter = new TopicImageAdapter(context, medias);
        rvImg.setAdapter(topicImgAdapter);
        // A new image adapter and listener are created on every bind, so the handler always refers
        // to this row's topic.
        topicImgAdapter.setOnItemClickListener(new OnItemClickListener<Medias>() {
            @Override
            public void onItemClick(Medias medias, View itemView, int position) {
                Intent intent = new Intent(context, ImageDetailBrowserActivity.class);
                ArrayList<String> urls = new ArrayList<>();
                int initPosition = 0;
                // Builds URLs from image entries only, recording the tapped entry's position among
                // them by reference comparison. Example: media [image A, video B, image C] with C
                // tapped gives urls [A, C] and init_position 1. If nothing matches, the viewer
                // starts at 0.
                for (Medias s : topic.getMedias()) {
                    if (TextUtils.equals("image",s.getMediaType())){
                        if (s == medias) {
                            initPosition = urls.size();
                        }
                        urls.add(s.getMediaUrl());
                    }
                }

                // initPosition is the tapped image's index among the images.
                intent.putExtra("init_position", initPosition);
                intent.putStringArrayListExtra("images", urls);
                context.startActivity(intent);
            }
        });

        // The detail page gets the whole topic under topicBean and the purchase flag as an int
        // under isBuy, read from the field at tap time.
        replyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CourseQuestionTopicDetailActivity.class);
                intent.putExtra("topicBean",topic);
                intent.putExtra("isBuy",buyStatus);
                context.startActivity(intent);
            }
        });

    }

    /**
     * The value is only passed on to the detail page; it does not change this list's views.
     */
    public void setBuyStatus(int buyStatus) {
        this.buyStatus = buyStatus;
    }
}
