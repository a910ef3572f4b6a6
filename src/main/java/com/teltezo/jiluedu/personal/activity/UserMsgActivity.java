/*
 * Message list screen backed by the messages list, which the adapter shows and the right-hand
 * clear button empties. Refresh and load-more fetch nothing: refresh stops the spinner at once,
 * and the view is put in its empty state during setup.
 */
package com.teltezo.jiluedu.personal.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.teltezo.baselibrary.adapter.BaseRecyclerAdapter;
import com.teltezo.baselibrary.base.BaseViewHolder;
import com.teltezo.baselibrary.view.PullRecycleView.PullRecycleView;
import com.teltezo.jiluedu.R;
import com.teltezo.jiluedu.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class UserMsgActivity extends BaseActivity implements PullRecycleView.PullLoadMoreListener{

    private PullRecycleView msgList;
    private MsgAdapter adapter;
    /**
     * Shared with MsgAdapter, so changes show only after notifyDataSetChanged.
     */
    List<MsgItem> messages = new ArrayList<>();

    public static void start(Context context){
        Intent starter =new Intent(context, UserMsgActivity.class);
        context.startActivity(starter);
    }

    @Override
    public void onRefresh() {
        // No data is fetched, so the spinner is ended as soon as the pull starts.
        msgList.setRefreshing(false);
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_msg);
        initViews();
    }
    class  MsgItem{

    }
    public void initViews(){
        initTitleBar();
        setTitleText(getString(R.string.person_my_message));
        // Clears the list in place, so the adapter keeps the same reference, then redraws.
        setRightButton("清除", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                messages.clear();
                adapter.notifyDataSetChanged();
            }
        });
        msgList = (PullRecycleView) findViewById(R.id.msg_pull);
        adapter = new MsgAdapter(this,0,messages);
        msgList.setHasItemDecoration(false);
        msgList.setPullLoadMoreListener(this);
        msgList.setAdapter(adapter);
        // Shown as empty from the start, since messages holds no items at setup.
        msgList.setEmpty(true);
    }
    class MsgAdapter extends BaseRecyclerAdapter<MsgItem>{
        public MsgAdapter(Context context, int type, List<MsgItem> data) {
            super(context, R.layout.item_my_msg_list , data);
        }

        @Override
        public void bindItem(final BaseViewHolder holder, final MsgItem item) {

        }
    }

}
