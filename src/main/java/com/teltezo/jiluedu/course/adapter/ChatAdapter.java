/*
 * Binds live-class chat messages to rows of item_course_chat. Each row has two alternative areas:
 * a block with a sender icon and emoji-rendered text, and a single plain-text line; bindItem makes
 * one visible and hides the other. The sender type is tested before the message type, so a message
 * from a student or teacher is always shown as chat text whatever its type. Only messages from
 * other senders reach the silence-notice and system-message branches.
 */
package com.teltezo.jiluedu.course.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tb.emoji.EmojiTextUtil;
import com.teltezo.baselibrary.adapter.BaseRecyclerAdapter;
import com.teltezo.baselibrary.base.BaseViewHolder;
import com.teltezo.baselibrary.image.JsonUtils;
import com.teltezo.jiluedu.R;
import com.teltezo.jiluedu.mimc.Message.MsgType;
import com.teltezo.jiluedu.mimc.Message.UserSilentInfo;

import java.io.IOException;
import java.util.List;

public class ChatAdapter extends BaseRecyclerAdapter<com.teltezo.jiluedu.mimc.Message.Message> {
    public ChatAdapter(Context context, List<com.teltezo.jiluedu.mimc.Message.Message> data) {
        super(context, R.layout.item_course_chat, data);
    }

    @Override
    public void bindItem(BaseViewHolder holder, com.teltezo.jiluedu.mimc.Message.Message item) {
        RelativeLayout course_chat_content_re = holder.getViewById(R.id.course_chat_content_re);
        ImageView course_chat_user_type = holder.getViewById(R.id.course_chat_user_type);
        TextView course_chat_content = holder.getViewById(R.id.course_chat_content);
        TextView course_chat_msg_content = holder.getViewById(R.id.course_chat_msg_content);
        // 消息类型
        int type = item.getType();
        // 老师还是学生
        int fromUserType = item.getFromUserType();
        String fromUserName = item.getFromUserName();
        fromUserName = "" + fromUserName + "";
        String content = item.getContent();
        // Student and teacher rows differ only in the icon. The emoji helper renders the content
        // together with the sender name; on IOException the row falls back to the name plus the
        // raw content, without emoji.
        if (fromUserType == MsgType.USER_TYPE_STUDENT) {
            course_chat_user_type.setImageResource(R.mipmap.icon_question_student);
            try {
                EmojiTextUtil.showEmojiText(course_chat_content, content, context, "", fromUserName, 4);
            } catch (IOException e) {
                course_chat_content.setText(fromUserName + content);
            }
            // Visibility is set on every bind because rows are recycled, and a holder last used
            // for a notice would otherwise keep its chat block hidden.
            course_chat_content_re.setVisibility(View.VISIBLE);
            course_chat_msg_content.setVisibility(View.GONE);
        } else if (fromUserType == MsgType.USER_TYPE_TEACHER) {
            course_chat_user_type.setImageResource(R.mipmap.icon_question_teacher);
            try {
                EmojiTextUtil.showEmojiText(course_chat_content, content, context, "", fromUserName, 4);
            } catch (IOException e) {
                course_chat_content.setText(fromUserName + content);
            }
            course_chat_content_re.setVisibility(View.VISIBLE);
            course_chat_msg_content.setVisibility(View.GONE);
        } else if (type == MsgType.MSG_TYPE_LIVE_USER_SILENT) {
            course_chat_content_re.setVisibility(View.GONE);
            course_chat_msg_content.setVisibility(View.VISIBLE);
            // A silence notice carries a JSON payload as its content, which is parsed into
            // UserSilentInfo for the silent flag and the affected user's name.
            UserSilentInfo userSilentInfo = JsonUtils.fromJsonString(UserSilentInfo.class, item.getContent());
            int silent = userSilentInfo.getSilent();
            String userName = userSilentInfo.getUserName();
            String str = "";
            if (silent == 1) {
                str = "";
            }
            course_chat_msg_content.setText("" + userName + str);
        }else if (type == MsgType.MSG_TYPE_SYS) {
            // System messages show their content unchanged in the plain line.
            course_chat_msg_content.setText("" + content);
            course_chat_content_re.setVisibility(View.GONE);
            course_chat_msg_content.setVisibility(View.VISIBLE);
        }
    }
}
