/*
 * Shows a live course's chat as a scrolling list of messages for one discussion topic. After
 * onCreateView builds the list, callers set the topic with setTopicId and push each incoming
 * message into handleMessage. That method filters by topic and type, then appends, removes or
 * ignores the message. The list follows new messages only while the user is at the bottom and
 * scrolling is unlocked. Otherwise a "jump to bottom" button appears; tapping it, scrolling back
 * to the end or unlocking scrolling hides it again.
 */
package com.teltezo.jiluedu.course.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teltezo.baselibrary.base.KLazyFragment;
import com.teltezo.baselibrary.image.JsonUtils;
import com.teltezo.jiluedu.R;
import com.teltezo.jiluedu.course.adapter.ChatAdapter;
import com.teltezo.jiluedu.course.view.FullChatListView;
import com.teltezo.jiluedu.mimc.Message.Message;
import com.teltezo.jiluedu.mimc.Message.MsgType;
import com.teltezo.jiluedu.mimc.Message.RevokeMsg;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播-互动Fragment
 */

public class CourseLiveChatFragment extends KLazyFragment {

    private RecyclerView chatList;
    private TextView bottomButton;
    private ChatAdapter adapter;

    /**
     * Stays 0 until setTopicId is called. handleMessage drops every message whose target topic
     * differs from this value.
     */
    private long topicId;// 讨论组ID

    /**
     * Set only in handleMessage, just before each text message is added. It is compared with the
     * old last index to tell whether the user was reading the newest message.
     */
    private int lastVisiblePosition; //最新数据加载时,列表最后一行可见索引

    /**
     * Set through setScrollLocked. While true, new text messages never auto-scroll the list, and
     * scrolling to the end does not hide the bottom button.
     */
    private boolean scrollLocked = false; //滚动开关:true说明暂停滚动


    public static CourseLiveChatFragment newInstance() {
        CourseLiveChatFragment fragment = new CourseLiveChatFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    private void initViews(View view) {
        chatList = (RecyclerView) view.findViewById(R.id.course_chat_rv_list);
        bottomButton = (TextView) view.findViewById(R.id.course_chat_btn_bottom);
        // The guard matters because with an empty adapter the target position would be -1.
        bottomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 点击位于聊天记录的最底部
                if (adapter.getItemCount() != 0) {
                    chatList.smoothScrollToPosition(adapter.getItemCount() - 1);
                    bottomButton.setVisibility(View.INVISIBLE);
                }
            }
        });

        chatList.setLayoutManager(new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false));
        adapter = new ChatAdapter(getActivity(), null);
        chatList.setAdapter(adapter);
        chatList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    // 获取最后一个可见view的索引
                    int lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    // This is what hides the jump button when the user scrolls back to the newest
                    // message by hand. It is skipped while scrolling is locked.
                    if (!scrollLocked && lastVisibleItemPosition == adapter.getItemCount() - 1) {
                        bottomButton.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saveInstance) {
        // initViews must run before any other public method is used, because adapter and chatList
        // are only created there.
        View root = inflater.inflate(R.layout.fragment_course_chat, null);
        initViews(root);
        return root;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    /**
     * 加入讨论组信息
     */
    public synchronized void handleMessage(Message message) {
        try {
            // handleMessage must be called after onCreateView has built the list. Any exception
            // thrown inside it, including one from a missing view, is caught and only logged.
            if (this.topicId != message.getToTopicId()) return;

            int messageType = message.getType();
            int userType = message.getFromUserType();
            //老师,助教,学生,管理员群组消息显示
            if (((messageType == MsgType.MSG_TYPE_TEXT) && ((userType == MsgType.USER_TYPE_TEACHER) | (userType == MsgType.USER_TYPE_STUDENT) | (userType == MsgType.USER_TYPE_TEACHER_AIDE) | (userType == MsgType.USER_TYPE_SYS_ADMIN)))) {

                // The layout manager is always the LinearLayoutManager set in initViews.
                // findLastVisibleItemPosition returns -1 when nothing is shown, which equals
                // size() - 1 on an empty list, so the first message takes the auto-scroll branch.
                RecyclerView.LayoutManager layoutManager = chatList.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    // 获取最后一个可见view的索引
                    lastVisiblePosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                }
                /**
                 * 如果lastVisiblePosition不是列表最后一条时,
                 * 此时判定用户为查看历史中
                 * 显示跳转提示按钮
                 * 此时不判定是否大于1000条
                 */
                if (!scrollLocked && lastVisiblePosition == adapter.getData().size() - 1) {
                    // The user counts as at the bottom only if the old last index was visible.
                    // With 5 items and position 4 visible, the message becomes index 5 and the
                    // list scrolls to it. With only position 2 visible, the else branch adds the
                    // message and shows the button instead.
                    adapter.addItem(message);
                    chatList.smoothScrollToPosition(adapter.getData().size() - 1);
                    bottomButton.setVisibility(View.INVISIBLE);
                } else {
                    adapter.addItem(message);
                    bottomButton.setVisibility(View.VISIBLE);
                }

            }
            //系统消息群组显示
            else if (messageType == MsgType.MSG_TYPE_SYS) {
                // System messages and silence notices are appended without moving the list or
                // touching the bottom button, whatever the sender type.
                adapter.addItem(message);
            }
            //撤回消息
            else if (messageType == MsgType.MSG_TYPE_LIVE_REVOKE_MSG) {
                // The message content is parsed as JSON into a RevokeMsg. Each list entry whose
                // sequence is found in the revoked id string by FullChatListView.containsId is
                // removed. Entries with an empty sequence are never removed, and an empty id
                // string removes nothing.
                RevokeMsg revokeMsg = JsonUtils.fromJsonString(RevokeMsg.class, message.getContent());
                String msgRevIds = revokeMsg.getMsgIds();
                List<Message> removeS = new ArrayList<>();
                for (int i=0; i<adapter.getData().size(); i++) {
                    Message msg = adapter.getData().get(i);
                    if (!TextUtils.isEmpty(msgRevIds) && !TextUtils.isEmpty(msg.getSequence())
                            && FullChatListView.containsId(msgRevIds, msg.getSequence())) {
                        removeS.add(msg);
                    }
                }
                // Matches are gathered first and removed afterwards, so that removing items does
                // not shift the indices the scan loop is still walking.
                for (Message msg : removeS) {
                    adapter.getData().remove(msg);
                }
                // The backing list was changed directly, so the adapter must be told to redraw
                // everything.
                adapter.notifyDataSetChanged();
            }
            //禁言消息
            else if (messageType == MsgType.MSG_TYPE_LIVE_USER_SILENT) {
                adapter.addItem(message);
            }
        } catch (Exception e) {
            Log.e(tag, "addData err" + e.getMessage());
        }
    }

    /**
     * 是否锁死滚动
     */
    public void setScrollLocked(boolean locked) {
        // Unlocking jumps to the newest message and hides the button, but only when the list is
        // not empty. Locking changes nothing on screen.
        this.scrollLocked = locked;
        if (!locked && adapter.getData().size() != 0) {
            chatList.smoothScrollToPosition(adapter.getData().size() - 1);
            bottomButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 清理数据
     */
    public void clearMessages() {
        // The adapter is redrawn after clearing, so the list shows empty at once.
        adapter.clearItems();
        adapter.notifyDataSetChanged();
    }
}
