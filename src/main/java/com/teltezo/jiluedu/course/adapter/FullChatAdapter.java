/*
 * Binds chat messages to rows of item_course_full_chat using the same branching as ChatAdapter.
 * The sender type is tested first, so student and teacher messages are always shown as emoji text
 * in the content block. Only other senders reach the silence-notice or system-message branches,
 * which use the plain line instead. Unlike ChatAdapter, it shows no sender icon, shortens long
 * sender names and passes 0 instead of 4 as the emoji helper's last argument.
 */
package com.teltezo.jiluedu.course.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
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

public class FullChatAdapter extends BaseRecyclerAdapter<com.teltezo.jiluedu.mimc.Message.Message> {
    public FullChatAdapter(Context context, List<com.teltezo.jiluedu.mimc.Message.Message> data) {
        super(context, R.layout.item_course_full_chat, data);
    }

    @Override
    public void bindItem(BaseViewHolder holder, com.teltezo.jiluedu.mimc.Message.Message item) {
        RelativeLayout course_chat_content_re = holder.getViewById(R.id.course_chat_content_re_full);
        TextView course_chat_content = holder.getViewById(R.id.course_chat_content_full);
        TextView course_chat_msg_content = holder.getViewById(R.id.course_chat_msg_content_full);

        String content = item.getContent();

        int type = item.getType();
        int fromUserType = item.getFromUserType();
        String fromUserName = item.getFromUserName();
        // 名字过长时只保留首尾各两个字符
        if (!TextUtils.isEmpty(fromUserName) && fromUserName.length() > 6) {
            String nameTail = fromUserName.substring(fromUserName.length() - 2);
            fromUserName = fromUserName.substring(0, 2) + "" + nameTail;
        }
        fromUserName = fromUserName + "";
        // If the emoji helper throws IOException, the row falls back to the name followed by the
        // raw content.
        if (fromUserType == MsgType.USER_TYPE_STUDENT) {
            try {
                EmojiTextUtil.showEmojiText(course_chat_content, content, context, "", fromUserName, 0);
            } catch (IOException e) {
                course_chat_content.setText(fromUserName + content);
            }
            // Both areas get explicit visibility on every handled bind because holders are
            // recycled across message kinds.
            course_chat_content_re.setVisibility(View.VISIBLE);
            course_chat_msg_content.setVisibility(View.GONE);
        } else if (fromUserType == MsgType.USER_TYPE_TEACHER) {
            try {
                EmojiTextUtil.showEmojiText(course_chat_content, content, context, "", fromUserName, 0);
            } catch (IOException e) {
                course_chat_content.setText(fromUserName + content);
            }
            course_chat_content_re.setVisibility(View.VISIBLE);
            course_chat_msg_content.setVisibility(View.GONE);
        } else if (type == MsgType.MSG_TYPE_LIVE_USER_SILENT) {
            course_chat_content_re.setVisibility(View.GONE);
            course_chat_msg_content.setVisibility(View.VISIBLE);
            // Silence notices carry JSON content, which is parsed into UserSilentInfo for the flag
            // and the user name shown.
            UserSilentInfo userSilentInfo = JsonUtils.fromJsonString(UserSilentInfo.class, item.getContent());
            int silent = userSilentInfo.getSilent();
            String userName = userSilentInfo.getUserName();
            String str = "";
            if (silent == 1) {
                str = "";
            }
            course_chat_msg_content.setText("" + userName + str);
        } else if (type == MsgType.MSG_TYPE_SYS) {
            // System messages show their content unchanged.
            course_chat_msg_content.setText("" + content);
            course_chat_content_re.setVisibility(View.GONE);
            course_chat_msg_content.setVisibility(View.VISIBLE);
        }
    }
}
