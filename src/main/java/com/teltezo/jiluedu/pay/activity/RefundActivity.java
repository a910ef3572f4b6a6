/*
 * Lets the user request a refund for an order passed in the launch intent. onCreate reads the
 * OrderInfo, and initView fills the goods header from it. loadRefundInfo then asks the server for
 * refund details; a failure closes the screen, and success fills the reason list and the amounts.
 * Tapping the reason bar shows or hides the list, and picking a reason stores its id as the tag of
 * questionText. The submit button sends that id with the order id and is refused with a toast
 * until a reason has been picked.
 */
package com.teltezo.jiluedu.pay.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.teltezo.baselibrary.adapter.BaseRecyclerAdapter;
import com.teltezo.baselibrary.adapter.BaseViewHolderAdapter;
import com.teltezo.baselibrary.base.BaseViewHolder;
import com.teltezo.baselibrary.base.KBaseException;
import com.teltezo.baselibrary.base.ResultCallback;
import com.teltezo.baselibrary.image.ImageLoader;
import com.teltezo.jiluedu.R;
import com.teltezo.jiluedu.api.OrderApi;
import com.teltezo.jiluedu.base.BaseActivity;
import com.teltezo.jiluedu.bean.OrderInfo;
import com.teltezo.jiluedu.bean.RefundInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 退款申请
 */
public class RefundActivity extends BaseActivity implements View.OnClickListener{

    RecyclerView questionRecycle;
    View refundBar, postRefundBtn;
    TextView questionText, refundMoney, refundDes, refundRules;
    ImageView downUpImg, courseImg;
    TextView currTitle, currDes, currMoney;

    ReasonAdapter adapter;
    /**
     * Shared with ReasonAdapter, so loadRefundInfo refills this instance and then notifies.
     */
    List<RefundInfo.ReasonsBean> reasons = new ArrayList<>();

    // 退款原因列表是否展开
    boolean expanded = false;
    /**
     * Assigned in onCreate before initView and loadRefundInfo, which both read it.
     */
    OrderInfo orderInfo;

    public static void start(Context context, OrderInfo orderInfo){
        Intent intent = new Intent(context, RefundActivity.class);
        intent.putExtra("orderInfo", orderInfo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund);
        initTitleBar();
        setTitleText("退款申请");
        // The order must be read before initView, which fills the header from its goods, and
        // before loadRefundInfo, which sends its id.
        orderInfo = (OrderInfo)getIntent().getSerializableExtra("orderInfo");
        initView();
        loadRefundInfo();
    }

    public void initView(){
        questionRecycle = (RecyclerView)findViewById(R.id.question_recycle);
        refundBar = findViewById(R.id.re_fund_bar);
        postRefundBtn = findViewById(R.id.post_refund);
        questionText = (TextView)findViewById(R.id.question_text);
        downUpImg = (ImageView)findViewById(R.id.refund_down_up_img);
        refundMoney = (TextView)findViewById(R.id.refund_money);
        refundDes = (TextView)findViewById(R.id.refund_des);
        refundRules = (TextView)findViewById(R.id.refund_rules);
        currTitle = (TextView)findViewById(R.id.curr_title);
        currDes = (TextView)findViewById(R.id.curr_des);
        currMoney = (TextView)findViewById(R.id.curr_money);
        courseImg = (ImageView)findViewById(R.id.item_course_img);

        adapter = new ReasonAdapter(this, 0, reasons);
        questionRecycle.setLayoutManager(new LinearLayoutManager(this));
        questionRecycle.setAdapter(adapter);

        // Picking a reason shows its title and stores its id as the tag of questionText. That tag
        // is the only record of the choice that submitRefund reads, and each new pick overwrites
        // the last.
        adapter.setOnItemClickListener(new BaseViewHolderAdapter.OnItemClickListener<RefundInfo.ReasonsBean>() {
            @Override
            public void onItemClick(RefundInfo.ReasonsBean o, View v, int pos) {
                questionText.setVisibility(View.VISIBLE);
                questionText.setText(o.getTitle());
                questionText.setTag(o.getId());
            }
        });

        currTitle.setText(orderInfo.getGoods().getGoodsName());
        currDes.setText(orderInfo.getGoods().getGoodsDesc());
        if (!TextUtils.isEmpty(orderInfo.getGoods().getGoodsThumb())){
            ImageLoader.getInstance().load(orderInfo.getGoods().getGoodsThumb()).resize(150, 85).centerCrop()
                    .placeholder(R.mipmap.icon_defailt_big).error(R.mipmap.icon_defailt_big).into(courseImg);
        }

        refundBar.setOnClickListener(this);
        postRefundBtn.setOnClickListener(this);
    }

    public void loadRefundInfo(){
        // Asks the server whether and how this order can be refunded. After the base error
        // handling the screen closes, so the form is only usable once the details have loaded.
        OrderApi.getInstance().checkRefund(this, orderInfo.getId(), new ResultCallback.EventBusCallback<RefundInfo>() {
            @Override
            public void onError(KBaseException e) {
                super.onError(e);
                finish();
            }

            @Override
            public void onSuccess(RefundInfo data) {
                super.onSuccess(data);
                reasons.clear();
                // Replaces, rather than appends, the reasons with the server's list.
                reasons.addAll(data.getReasons());
                adapter.notifyDataSetChanged();

                showRefundInfo(data);
            }
        });
    }

    /**
     * Both the refundable amount and the order total go through course_money_curr. The description
     * and the rule text are shown as sent.
     */
    public void showRefundInfo(RefundInfo info){
        refundDes.setText(info.getRefundDesc());
        refundMoney.setText(String.format(getString(R.string.course_money_curr), info.getRefundPrice() +""));
        currMoney.setText(String.format(getString(R.string.course_money_curr), info.getTotalPrice() +""));
        refundRules.setText(info.getRefunRule());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.re_fund_bar:
                // Collapses or expands the reason list and swaps the arrow icon, then flips the
                // flag. The list therefore starts hidden and the first tap shows it.
                if (expanded){
                    questionRecycle.setVisibility(View.GONE);
                    downUpImg.setImageDrawable(getDrawable(R.mipmap.icon_drop_down_btn));
                }else {
                    questionRecycle.setVisibility(View.VISIBLE);
                    downUpImg.setImageDrawable(getDrawable(R.mipmap.icon_drop_up_btn));
                }
                expanded = !expanded;
                break;
            case R.id.post_refund:
                submitRefund();
                break;
        }
    }

    /**
     * A refund is sent only when a reason tag exists. On success a confirmation toast shows and
     * the screen closes.
     */
    public void submitRefund(){
        if (questionText.getTag() != null){
            // The cast expects the tag stored from the chosen reason's getId to be an Integer.
            OrderApi.getInstance().applyRefund(this, orderInfo.getId(), (Integer) questionText.getTag(),
                    new ResultCallback.EventBusCallback<String>() {
                        @Override
                        public void onSuccess(String data) {
                            super.onSuccess(data);
                            Toast.makeText(getSelf(), getString(R.string.apply_refund_resous_post), Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    });
        }else {
            Toast.makeText(this, getString(R.string.apply_refund_resous), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Binds one reason title per row. The row layout is fixed to item_refund_list, whatever
     * layoutId is passed.
     */
    class ReasonAdapter extends BaseRecyclerAdapter<RefundInfo.ReasonsBean>{

        public ReasonAdapter(Context context, int layoutId, List<RefundInfo.ReasonsBean> data) {
            super(context, R.layout.item_refund_list, data);
        }

        @Override
        public void bindItem(BaseViewHolder holder, RefundInfo.ReasonsBean refundInfo) {
            TextView textView = (TextView) holder.getViewById(R.id.question_des);
            textView.setText(refundInfo.getTitle());
        }
    }
}
