/*
 * Chat message list for one live topic, with a "scroll to bottom" button. addMessage filters
 * incoming messages by topic id and type, appends text, system and user-silenced messages, and
 * deletes earlier messages named in a revoke message. The scroll listener and addMessage share
 * lastVisiblePosition to decide whether to follow new messages or reveal the button. setTopicId
 * must be called first, since messages for a different topic are dropped.
 */
package com.teltezo.jiluedu.course.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltezo.baselibrary.adapter.BaseViewHolderAdapter;
import com.teltezo.baselibrary.image.JsonUtils;
import com.teltezo.jiluedu.R;
import com.teltezo.jiluedu.course.adapter.FullChatAdapter;
import com.teltezo.jiluedu.mimc.Message.Message;
import com.teltezo.jiluedu.mimc.Message.MsgType;
import com.teltezo.jiluedu.mimc.Message.RevokeMsg;

import java.util.ArrayList;
import java.util.List;

public class FullChatListView extends RelativeLayout {

    private RecyclerView chatList;
    private FullChatAdapter adapter;
    private OnItemClickListener itemClickListener;
    private TextView scrollToBottomButton;
    /**
     * Index of the last visible row, refreshed on scroll and before each text message in
     * full-screen mode.
     */
    private int lastVisiblePosition;
    /**
     * Starts true; when false, each new text message scrolls the list to its end.
     */
    private boolean fullScreen = true;
    /**
     * Stays 0 until setTopicId, so until then only messages addressed to topic 0 are accepted.
     */
    private long topicId;

    public FullChatListView(Context context) {
        super(context);
        initView(context);
    }

    public FullChatListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FullChatListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.full_chat_list_view, this, true);
        chatList = (RecyclerView) findViewById(R.id.course_live_full_chat_list);
        scrollToBottomButton =(TextView)findViewById(R.id.course_live_full_btn_bottom);
        scrollToBottomButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty list there is no last index, so the tap does nothing.
                if (adapter.getItemCount() != 0) {
                    chatList.smoothScrollToPosition(adapter.getItemCount() - 1);
                    scrollToBottomButton.setVisibility(INVISIBLE);
                }
            }
        });
        adapter = new FullChatAdapter(getContext(), null);
        adapter.setOnItemClickListener(new BaseViewHolderAdapter.OnItemClickListener<Message>() {
            @Override
            public void onItemClick(Message data, View view, int position) {
                // The message and position are not passed on; the listener only learns that some
                // row was tapped.
                if(itemClickListener!=null)itemClickListener.onItemClick();
            }
        });
        chatList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        chatList.setAdapter(adapter);
        chatList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    // Refreshes the stored last-visible index and hides the button when it equals
                    // the final adapter index.
                    lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
                    if(lastVisiblePosition==adapter.getItemCount()-1){
                        scrollToBottomButton.setVisibility(INVISIBLE);
                    }
                }
            }
        });
    }

    public void refresh(){
        adapter.clearItems();
        adapter.notifyDataSetChanged();
    }

    public void addMessage(final Message message) {
        try{

        // Any exception from here on, including a revoke payload that fails to parse, is caught
        // and logged so one bad message does not crash the view.
        if (topicId == message.getToTopicId()) {
            // Text is accepted only from the four listed user types; text from any other user type
            // matches no branch and is dropped.
            if ((message.getType() == MsgType.MSG_TYPE_TEXT && (message.getFromUserType() == MsgType.USER_TYPE_TEACHER | message.getFromUserType() == MsgType.USER_TYPE_STUDENT | message.getFromUserType() == MsgType.USER_TYPE_TEACHER_AIDE | message.getFromUserType() == MsgType.USER_TYPE_SYS_ADMIN))) {
               if(fullScreen){
                   RecyclerView.LayoutManager layoutManager = chatList.getLayoutManager();
                   if (layoutManager instanceof LinearLayoutManager) {
                       LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                       lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
                       Log.e("main","lastItemPosition="+lastVisiblePosition);
                   }
                   Log.e("main","lastItemPosition="+lastVisiblePosition+",size-1="+(adapter.getData().size()-1));
                   // The list follows only when the last visible row was the last item before this
                   // message. With 10 items and row 9 visible, the message is appended and the
                   // list scrolls to index 10; with row 6 visible, it is appended and the button
                   // shows. An empty list gives -1 on both sides, so the first message is
                   // followed.
                   if(lastVisiblePosition==adapter.getData().size()-1){
                       adapter.addItem(message);
                       chatList.smoothScrollToPosition(adapter.getData().size() - 1);
                   }else{
                       scrollToBottomButton.setVisibility(VISIBLE);
                       adapter.addItem(message);
                   }
               }else{
                   adapter.addItem(message);
                   scrollToBottomButton.setVisibility(INVISIBLE);
                   chatList.smoothScrollToPosition(adapter.getData().size() - 1);
               }
            } else if (message.getType() == MsgType.MSG_TYPE_SYS) {
                adapter.addItem(message);
            } else if (message.getType() == MsgType.MSG_TYPE_LIVE_REVOKE_MSG) {
                // msgIds in the revoke payload names the sequences to remove, each matched as a
                // whole by containsId.
                RevokeMsg revokeMsg = JsonUtils.fromJsonString(RevokeMsg.class, message.getContent());
                String msgIds = revokeMsg.getMsgIds();
                // Matches are collected first and removed after the scan, so no index shifts
                // during the loop.
                List<Message> remMsgList = new ArrayList<>();
                for (int i = 0; i < adapter.getData().size(); i++) {
                    Message curMsg = adapter.getData().get(i);
                    // Whole-id match: sequence "12" does not match msgIds "112". An empty msgIds or
                    // sequence removes nothing.
                    if (!TextUtils.isEmpty(msgIds) && !TextUtils.isEmpty(curMsg.getSequence()) && containsId(msgIds, curMsg.getSequence()))
                        remMsgList.add(curMsg);
                }
                for (Message remmsg : remMsgList)
                    adapter.getData().remove(remmsg);
                adapter.notifyDataSetChanged();
            }else if (message.getType() == MsgType.MSG_TYPE_LIVE_USER_SILENT) {
                adapter.addItem(message);
            }
        }
        }catch (Exception e) {
            Log.e("MIMCManager","add data err"+e.getMessage());
        }
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        if(fullScreen){
            // Entering full-screen jumps to the newest message, if there is one, and hides the
            // button.
            if (adapter.getData().size() != 0) {
                chatList.smoothScrollToPosition(adapter.getData().size() - 1);
                scrollToBottomButton.setVisibility(INVISIBLE);
            }
        }
    }

    /**
     * Returns true only when id occurs in ids bounded by the string ends or by characters that are
     * neither letters nor digits. For ids "112,12" and id "12", the hit at index 1 is rejected
     * because "1" precedes it. The search resumes at 2 and finds index 4, where "," precedes and
     * the string ends, so it returns true.
     */
    public static boolean containsId(String ids, String id) {
        int from = 0;
        int idx;
        while ((idx = ids.indexOf(id, from)) >= 0) {
            int end = idx + id.length();
            if ((idx == 0 || !Character.isLetterOrDigit(ids.charAt(idx - 1)))
                    && (end == ids.length() || !Character.isLetterOrDigit(ids.charAt(end))))
                return true;
            from = idx + 1;
        }
        return false;
    }

    public void setOnItemClick(OnItemClickListener itemClick){
        itemClickListener=itemClick;
    }

    public void setTopicId(long topicId){
        this.topicId=topicId;
    }

    public interface OnItemClickListener {
        void onItemClick();
    }
}
