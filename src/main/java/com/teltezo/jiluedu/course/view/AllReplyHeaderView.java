/*
 * Shows one question topic as a header: the author's avatar, nickname, minute-precision time, text
 * and a three-column grid of its media. initView inflates the shared topic item layout, hides its
 * reply control and wires the grid's click handler. setTopicBean then fills the views and keeps
 * the topic, which the click handler reads to build the image list for the full-screen browser.
 * Clicks do nothing until a topic has been set.
 */
package com.teltezo.jiluedu.course.view;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltezo.baselibrary.adapter.BaseViewHolderAdapter;
import com.teltezo.baselibrary.image.ImageLoader;
import com.teltezo.jiluedu.R;
import com.teltezo.jiluedu.util.DateFormatUtils;
import com.teltezo.jiluedu.bean.Medias;
import com.teltezo.jiluedu.bean.TopicBean;
import com.teltezo.jiluedu.course.adapter.TopicImageAdapter;
import com.teltezo.jiluedu.course.activity.ImageDetailBrowserActivity;

import java.util.ArrayList;
import java.util.List;

public class AllReplyHeaderView extends RelativeLayout{
    private ImageView headImage;
    private TextView nicknameText;
    private TextView timeText;
    private TextView contentText;
    private RecyclerView imageList;
    private TopicImageAdapter mediaAdapter;
    /**
     * Set by setTopicBean and null until then, which makes media clicks no-ops.
     */
    private TopicBean topic;

    public AllReplyHeaderView(Context context) {
        super(context);
        initView(context);
    }

    public AllReplyHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AllReplyHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        LayoutInflater.from(context).inflate(R.layout.item_course_question_topic,this,true);
        imageList = (RecyclerView)findViewById(R.id.topic_img_rv_list);
        headImage = (ImageView)findViewById(R.id.topic_img_headimg);
        nicknameText = (TextView)findViewById(R.id.topic_txt_nickname);
        timeText = (TextView)findViewById(R.id.topic_txt_time);
        contentText = (TextView)findViewById(R.id.topic_txt_content);
        // The topic layout is shared with list items; here the reply entry is removed so it takes
        // no space in the header.
        findViewById(R.id.item_course_question_re_reply).setVisibility(View.GONE);
        imageList.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        // Starts with no data; items arrive through setTopicBean.
        mediaAdapter = new TopicImageAdapter(getContext(),null);
        imageList.setAdapter(mediaAdapter);
        mediaAdapter.setOnItemClickListener(new BaseViewHolderAdapter.OnItemClickListener<Medias>() {
            @Override
            public void onItemClick(Medias data, View view, int position) {
                // Only image media open the browser; any other media type is ignored.
                if (TextUtils.equals("image", data.getMediaType()) && topic != null) {
                    Intent intent = new Intent(getContext(), ImageDetailBrowserActivity.class);
                    ArrayList<String> images = new ArrayList<>();
                    int initPosition = 0;
                    // Collects every image URL in topic order and finds the clicked item by
                    // reference, so initPosition is its index among images only. E.g. media [image
                    // A, video, image B] with B clicked gives images [A, B] and initPosition 1.
                    for (Medias media : topic.getMedias()) {
                        if (TextUtils.equals("image", media.getMediaType())) {
                            if (media == data) {
                                initPosition = images.size();
                            }
                            images.add(media.getMediaUrl());
                        }
                    }
                    intent.putExtra("init_position", initPosition);
                    intent.putStringArrayListExtra("images", images);
                    getContext().startActivity(intent);
                }
            }
        });
    }

    public void setTopicBean(TopicBean topic) {
        this.topic = topic;
        // topic must not be null because it is dereferenced here; its media list goes to the
        // adapter's addItems, which drives the grid.
        List<Medias> mediaList =topic.getMedias();
        mediaAdapter.addItems(mediaList);
        ImageLoader.getInstance().displayAvatar(topic.getHeadimg(), headImage);
        nicknameText.setText(topic.getNickname());
        timeText.setText(DateFormatUtils.formatDateMinute(topic.getQuestionTime()));
        contentText.setText(topic.getContent());
    }
}
