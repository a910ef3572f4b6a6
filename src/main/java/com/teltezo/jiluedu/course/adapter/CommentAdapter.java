/*
 * Binds course reviews to rows of item_course_comment: the avatar, the nickname, the time
 * formatted to the minute, a star score and a strip of tags built from the review's items.
 */
package com.teltezo.jiluedu.course.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import co.lujun.androidtagview.TagContainerLayout;

import com.teltezo.baselibrary.adapter.BaseRecyclerAdapter;
import com.teltezo.baselibrary.base.BaseViewHolder;
import com.teltezo.baselibrary.image.ImageLoader;
import com.teltezo.jiluedu.R;
import com.teltezo.jiluedu.util.DateFormatUtils;
import com.teltezo.jiluedu.bean.CommentsBean;
import com.teltezo.jiluedu.bean.ItemsBean;
import com.teltezo.jiluedu.course.view.StareView;

import java.util.List;

public class CommentAdapter extends BaseRecyclerAdapter<CommentsBean> {
    public CommentAdapter(Context context, List<CommentsBean> data) {
        super(context, R.layout.item_course_comment, data);
    }

    @Override
    public void bindItem(BaseViewHolder holder, CommentsBean item) {
        ImageView headImage = holder.getViewById(R.id.course_comment_img_headimg);
        TextView nikeName = holder.getViewById(R.id.course_comment_txt_nikename);
        TextView commentTime = holder.getViewById(R.id.course_comment_txt_time);
        StareView score = holder.getViewById(R.id.course_comment_stareview);
        TagContainerLayout mTags = holder.getViewById(R.id.course_comment_tag);
        // The star view only displays the score here, so taps on it are disabled.
        score.setClickAble(false);

        ImageLoader.getInstance().displayAvatar(item.getHeadimg(), headImage);
        nikeName.setText(item.getNickname());
        commentTime.setText(DateFormatUtils.formatDateMinute(item.getCtime()));
        score.setTxtScore(item.getScore());
        List<ItemsBean> tags = item.getItems();
        // Tags are cleared first because a recycled row still holds the previous review's tags. A
        // null items list leaves the strip empty; otherwise each item adds one tag taken from its
        // title.
        mTags.removeAllTags();
        if (tags != null) {
            for (int j = 0; j < tags.size(); j++) {
                mTags.addTag(tags.get(j).getTitle());
            }
        }
    }
}
