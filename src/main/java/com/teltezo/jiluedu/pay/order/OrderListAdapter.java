/*
 * Binds each OrderInfo in a recycler list to an order row: goods title, description and thumbnail,
 * formatted time, order number, price, a state label and which action bar shows. Click handlers on
 * the row lead to payment, a refund check, refund cancellation or order cancellation. The
 * refund-cancel and cancel paths report success by posting an OrderEvent on the default EventBus
 * instead of changing the list here, and cancelOrder calls OrderApi only after its confirm dialog
 * returns button -1.
 */
package com.teltezo.jiluedu.pay.order;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.teltezo.baselibrary.adapter.BaseRecyclerAdapter;
import com.teltezo.baselibrary.base.BaseViewHolder;
import com.teltezo.baselibrary.base.KBaseException;
import com.teltezo.baselibrary.base.ResultCallback;
import com.teltezo.baselibrary.image.ImageLoader;
import com.teltezo.baselibrary.view.DialogHelper;
import com.teltezo.jiluedu.R;
import com.teltezo.jiluedu.api.OrderApi;
import com.teltezo.jiluedu.util.DateFormatUtils;
import com.teltezo.jiluedu.bean.OrderEvent;
import com.teltezo.jiluedu.bean.OrderInfo;
import com.teltezo.jiluedu.bean.RefundInfo;
import com.teltezo.jiluedu.pay.activity.PayShopActivity;
import com.teltezo.jiluedu.pay.activity.RefundActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class OrderListAdapter extends BaseRecyclerAdapter<OrderInfo> {

    public OrderListAdapter(Context context, int itemLayoutId, List<OrderInfo> datas) {
        super(context, R.layout.item_orders_list, datas);
    }

    @Override
    public void bindItem(BaseViewHolder holder, final OrderInfo order) {
        View item_curr_bar=holder.getViewById(R.id.item_curr_bar);
        ImageView item_course_img_1=(ImageView) holder.getViewById(R.id.item_course_img_1);
        TextView item_curr_title=(TextView) holder.getViewById(R.id.item_curr_title);
        TextView order_des=(TextView) holder.getViewById(R.id.order_des);


        TextView item_order_type=(TextView) holder.getViewById(R.id.item_order_type);
        TextView order_time=(TextView) holder.getViewById(R.id.order_time);
        TextView order_num=(TextView) holder.getViewById(R.id.order_num);
        TextView order_money=(TextView) holder.getViewById(R.id.order_money);


        // Three action bars share the row; each matched state below makes at most one of them
        // visible.
        View item_pay_bar=holder.getViewById(R.id.item_pay_bar);
        View item_back_pay_bar=holder.getViewById(R.id.item_back_pay_bar);
        View item_cancle_pay_bar=holder.getViewById(R.id.item_cancle_pay_bar);

        View item_order_cancle=holder.getViewById(R.id.item_order_cancle);
        View item_order_pay=holder.getViewById(R.id.item_order_pay);
        View item_order_back_pay=holder.getViewById(R.id.item_order_back_pay);
        holder.getViewById(R.id.item_order_cancle_pay);
        View item_order_delete=holder.getViewById(R.id.item_order_delete);

        String orderNumber=order.getOrderNum();
        long orderTime=order.getOrderTime();
        String totalFee=order.getTotalPrice();

        // Every branch sets title, description and image, because rows are recycled and a view
        // left untouched would still show the previous order's goods.
        if (order.getGoods()!=null){
            item_curr_title.setText(order.getGoods().getGoodsName());
            order_des.setText(order.getGoods().getGoodsDesc());
            // An empty or null thumbnail URL skips loading and shows the default image; otherwise
            // the image is resized to 150 by 85, center-cropped, and shows the default image while
            // loading and on error.
            if (!TextUtils.isEmpty(order.getGoods().getGoodsThumb())){
                ImageLoader.getInstance().load(order.getGoods().getGoodsThumb())
                        .resize(150,85)
                        .centerCrop()
                        .placeholder(R.mipmap.icon_defailt_big)
                        .error(R.mipmap.icon_defailt_big)
                        .into(item_course_img_1);
            }else{
                item_course_img_1.setImageResource(R.mipmap.icon_defailt_big);
            }
        }else{
            item_curr_title.setText("");
            order_des.setText("");
            item_course_img_1.setImageResource(R.mipmap.icon_defailt_big);
        }

        // orderTime is in seconds and the formatter gets milliseconds, e.g. 1000 becomes 1000000;
        // the multiplication is done in long, so it does not overflow int.
        order_time.setText(DateFormatUtils.formatDateTime(orderTime*1000));
        order_num.setText(orderNumber);
        // totalFee is already text and is dropped into the course_money_curr format string as is.
        order_money.setText(String.format(context.getString(R.string.course_money_curr),""+totalFee));


        // Pending orders show the pay bar, paid orders the refund bar, refunding orders the
        // cancel-refund bar, and ticketing, ticketed or refunded orders no bar; a state matching
        // none of these leaves the label and bars as the recycled row had them.
        if (order.getState()==OrderInfo.NOPAY){
            item_order_type.setText(order.getStateDesc());
            item_pay_bar.setVisibility(View.VISIBLE);
            item_back_pay_bar.setVisibility(View.GONE);
            item_cancle_pay_bar.setVisibility(View.GONE);
        }else if (order.getState()==OrderInfo.HASPAY){
            item_order_type.setText(order.getStateDesc());
            item_pay_bar.setVisibility(View.GONE);
            item_back_pay_bar.setVisibility(View.GONE);
            item_cancle_pay_bar.setVisibility(View.GONE);
            // This later call wins over the GONE above, so paid orders end with the refund bar
            // visible.
            item_back_pay_bar.setVisibility(View.VISIBLE);
        }else if (order.getState()==OrderInfo.TICKETING || order.getState()==OrderInfo.TICKETED){
            item_order_type.setText(order.getStateDesc());
            item_pay_bar.setVisibility(View.GONE);
            item_back_pay_bar.setVisibility(View.GONE);
            item_cancle_pay_bar.setVisibility(View.GONE);
        }else if (order.getState()==OrderInfo.REFUND){
            item_order_type.setText(order.getStateDesc());
            item_pay_bar.setVisibility(View.GONE);
            item_back_pay_bar.setVisibility(View.GONE);
            item_cancle_pay_bar.setVisibility(View.VISIBLE);
        }else if (order.getState()==OrderInfo.HASREFUND){
            item_order_type.setText(order.getStateDesc());
            item_pay_bar.setVisibility(View.GONE);
            item_back_pay_bar.setVisibility(View.GONE);
            item_cancle_pay_bar.setVisibility(View.GONE);
        }


        item_order_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes through the confirm dialog in cancelOrder rather than calling the API
                // directly.
                cancelOrder(order);
            }
        });

        item_order_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the payment screen for this order from the adapter's context.
                PayShopActivity.startForOrder(context,order,2);
            }
        });


        item_order_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        item_order_back_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The refund screen opens only after checkRefund succeeds; on error the exception
                // message shows as a short toast and nothing opens.
                OrderApi.getInstance().checkRefund(this, order.getId(), new ResultCallback.EventBusCallback<RefundInfo>() {

                    @Override
                    public void onError(KBaseException exception) {
                        Toast.makeText(context,exception.getMessage(),Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(RefundInfo result) {
                        // Runs the base EventBusCallback handling before opening the refund
                        // screen.
                        super.onSuccess(result);
                        RefundActivity.start(context,order);
                    }
                });

            }
        });

        // The click target is the whole cancel-refund bar, not a button inside it.
        item_cancle_pay_bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OrderApi.getInstance().cancelRefund(context, order.getId(), new ResultCallback.EventBusCallback<OrderInfo>() {

                    @Override
                    public void onSuccess(OrderInfo result) {
                        super.onSuccess(result);
                        // Posts the OrderInfo the server returned, tagged "cancelAsk", so
                        // listeners receive the updated order rather than the bound one.
                        EventBus.getDefault().post(new OrderEvent("cancelAsk",result));
                    }
                });
            }
        });

        item_curr_bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

    }


    /**
     * Casts context to Activity, which throws ClassCastException for any other Context.
     */
    public void cancelOrder(final OrderInfo order){
        // The button value reported by the dialog decides everything; any value other than -1
        // closes without calling the API.
        DialogHelper.showDialog(((Activity)context), 2, "取消订单", "是否确定取消？",new DialogHelper.OnDialogResultListener() {
            @Override
            public void onResult(int button) {
                if(button==-1){
                    OrderApi.getInstance().cancelOrder(context, order.getId(), new ResultCallback.EventBusCallback<String>() {

                        @Override
                        public void onSuccess(String result) {
                            super.onSuccess(result);
                            // The String result carries no order, so the locally bound order is
                            // posted, tagged "cancel", for listeners to act on.
                            EventBus.getDefault().post(new OrderEvent("cancel",order));
                        }
                    });
                }
            }
        });
    }
}
