/*
 * Binds replies to rows of item_all_reply: the avatar, the nickname with an identity icon, a
 * minute-formatted time, emoji-rendered text and a nested three-column staggered grid of the
 * reply's media. The row's position in the list picks its background and decides whether a divider
 * shows, so consecutive rows form one rounded group. Tapping a video opens VideoDetailFullActivity
 * with its URL. Tapping an image opens ImageDetailBrowserActivity with every image URL of that
 * reply and the index of the tapped image.
 */
package com.teltezo.jiluedu.course.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tb.emoji.EmojiTextUtil;
import com.teltezo.baselibrary.adapter.BaseRecyclerAdapter;
import com.teltezo.baselibrary.adapter.BaseViewHolderAdapter;
import com.teltezo.baselibrary.base.BaseViewHolder;
import com.teltezo.baselibrary.image.ImageLoader;
import com.teltezo.jiluedu.R;
import com.teltezo.jiluedu.util.DateFormatUtils;
import com.teltezo.jiluedu.bean.Medias;
import com.teltezo.jiluedu.bean.ReplysBean;
import com.teltezo.jiluedu.course.activity.ImageDetailBrowserActivity;
import com.teltezo.jiluedu.course.activity.VideoDetailFullActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ReplyAdapter extends BaseRecyclerAdapter<ReplysBean> {
    public ReplyAdapter(Context context, List<ReplysBean> data) {
        super(context, R.layout.item_all_reply, data);
    }

    @Override
    public void bindItem(BaseViewHolder holder, final ReplysBean item) {
        final RecyclerView recyclerView = holder.getViewById(R.id.reply_rv_list);
        TextView title = holder.getViewById(R.id.reply_txt_title);
        TextView msgReplyTime = holder.getViewById(R.id.reply_txt_time);
        TextView msgReplyContent = holder.getViewById(R.id.reply_txt_content);
        ImageView headImg = holder.getViewById(R.id.reply_img_head);

        ImageLoader.getInstance().displayAvatar(item.getHeadimg(), headImg);
        title.setText(item.getNickname());
        msgReplyTime.setText(DateFormatUtils.formatDateMinute(item.getReplyTime()));
        try {
            // Falls back to the raw text when the emoji helper throws IOException.
            EmojiTextUtil.showEmojiText(msgReplyContent, item.getContent(), context);
        } catch (IOException e) {
            msgReplyContent.setText(item.getContent());
        }

        LinearLayout item_line = holder.getViewById(R.id.item_all_reply_re);
        // The divider under a row is hidden only for the last reply.
        holder.getViewById(R.id.item_all_reply_division_line_horizontal).setVisibility(holder.getItemIndex() == data.size() - 1 ? View.GONE : View.VISIBLE);
        // The background depends on position. A single reply gets bg_course_btn_oval_reply;
        // otherwise index 0 gets the _one variant, the last index gets _end and the rest get
        // _other, so 3 replies give _one, _other, _end.
        item_line.setBackgroundResource(data.size() == 1 ? R.drawable.bg_course_btn_oval_reply : holder.getItemIndex() == 0 ? R.drawable.bg_course_btn_oval_reply_one : holder.getItemIndex() == data.size() - 1 ? R.drawable.bg_course_btn_oval_reply_end : R.drawable.bg_course_btn_oval_reply_other);
        Drawable teacherDraw = context.getResources().getDrawable(R.mipmap.icon_question_teacher);
        Drawable studentDraw = context.getResources().getDrawable(R.mipmap.icon_question_student);
        // Identity strings other than teacher or student clear the icon, so a recycled title does
        // not keep the previous reply's icon.
        if (TextUtils.equals("teacher", item.getUserIdentify())) {
            title.setCompoundDrawablesWithIntrinsicBounds(teacherDraw, null, null, null);
        } else if (TextUtils.equals("student", item.getUserIdentify())) {
            title.setCompoundDrawablesWithIntrinsicBounds(studentDraw, null, null, null);
        } else {
            title.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        // A new layout manager and ReplyImageAdapter are attached on every bind, replacing
        // whatever the recycled row's grid held.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, OrientationHelper.VERTICAL));
        ReplyImageAdapter questionCommonImageAdapter = new ReplyImageAdapter(context, item.getMedias());
        recyclerView.setAdapter(questionCommonImageAdapter);
        questionCommonImageAdapter.setOnItemClickListener(new BaseViewHolderAdapter.OnItemClickListener<Medias>() {
            @Override
            public void onItemClick(Medias obj, View itemView, int itemIndex) {
                // Only the media types video and image react to a tap; any other type is ignored.
                if (TextUtils.equals("video", obj.getMediaType())) {
                    Intent intent = new Intent(context, VideoDetailFullActivity.class);
                    intent.putExtra("url", obj.getMediaUrl());
                    context.startActivity(intent);
                } else if (TextUtils.equals("image", obj.getMediaType())) {
                    Intent intent = new Intent(context, ImageDetailBrowserActivity.class);
                    ArrayList<String> images = new ArrayList<>();
                    int initPosition = 0;
                    // The start index counts only the image entries before the tapped one, matched
                    // by reference. For media [image A, video V, image B], tapping B gives images
                    // [A, B] and initPosition 1. If no entry is the same object, the index stays
                    // 0.
                    for (Medias media : item.getMedias()
                            ) {
                        if (TextUtils.equals("image", media.getMediaType())) {
                            if (media == obj) {
                                initPosition = images.size();
                            }
                            images.add(media.getMediaUrl());
                        }
                    }
                    // The start index and the URL list are passed as the init_position and images
                    // extras.
                    intent.putExtra("init_position", initPosition);
                    intent.putStringArrayListExtra("images", images);
                    context.startActivity(intent);
                }
            }
        });
    }
}
