/*
 * Shows an order confirmation screen that lists goods and their total, lets the user choose Alipay
 * or WeChat Pay, and starts payment. The launch extra "path" decides where the goods come from: 1
 * fetches them through ShopApi.buyCourse, 3 through EnglishApi.buyEnglish, and 2 takes the single
 * good from a passed OrderInfo. The confirm button then takes one of two routes. Paths 1 and 3
 * create a new order from goodsList; path 2 asks for the pay parameters of the existing order.
 * Both routes hand the returned PayConfig to pay(). The payType field, set by the two payment
 * bars, is read at each of those steps.
 */
package com.teltezo.jiluedu.pay.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltezo.baselibrary.adapter.BaseRecyclerAdapter;
import com.teltezo.baselibrary.base.BaseViewHolder;
import com.teltezo.baselibrary.base.KBaseException;
import com.teltezo.baselibrary.base.ResultCallback;
import com.teltezo.baselibrary.image.DisplayUtils;
import com.teltezo.baselibrary.image.ImageLoader;
import com.teltezo.jiluedu.R;
import com.teltezo.jiluedu.api.EnglishApi;
import com.teltezo.jiluedu.api.OrderApi;
import com.teltezo.jiluedu.api.ShopApi;
import com.teltezo.jiluedu.base.BaseActivity;
import com.teltezo.jiluedu.bean.BuyCourseBean;
import com.teltezo.jiluedu.bean.GoodsListBean;
import com.teltezo.jiluedu.bean.OrderInfo;
import com.teltezo.jiluedu.bean.PayConfig;
import com.teltezo.jiluedu.pay.AlipayPayer;
import com.teltezo.jiluedu.pay.config.WxPayConfig;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 商城支付
 */
public class PayShopActivity extends BaseActivity implements View.OnClickListener{

    RecyclerView payRecycle;
    ImageView zfbImg, wechatImg;
    TextView moneyAll, moneyReal;
    View zfbBar, wechatBar, createOrderBtn;
    RelativeLayout pullBar;

    PayShopAdapter adapter;
    /**
     * This same list instance is given to the adapter, so loadData refills it and notifies, and
     * the adapter never has to be rebuilt.
     */
    List<GoodsListBean> goodsList = new ArrayList<>();

    /**
     * Payment channel sent to the server and checked in pay(). Only "alipay" and "wxpay" are acted
     * on. It defaults to alipay, matching the icon marked in initView.
     */
    private String payType = "alipay";
    /**
     * Read from the intent in loadData and used again in onClick. It is 0 when the extra is
     * absent, and then nothing loads and the confirm button sends no request.
     */
    int path = 0;

    /**
     * Opens the screen to buy a course by id. Pass type 1 or 3 so that loadData fetches the goods
     * from ShopApi or EnglishApi.
     */
    public static void startForCourse(Context context, int courseId, int type){
        Intent intent = new Intent(context, PayShopActivity.class);
        intent.putExtra("path", type);
        intent.putExtra("courseId", courseId);
        context.startActivity(intent);
    }

    /**
     * Opens the screen to pay an existing order. The OrderInfo travels as a Serializable extra,
     * and type should be 2.
     */
    public static void startForOrder(Context context, OrderInfo orderInfo, int type){
        Intent intent = new Intent(context, PayShopActivity.class);
        intent.putExtra("path", type);
        intent.putExtra("orderInfo", orderInfo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_shop);
        initTitleBar();
        setTitleText("确认订单");
        // initView ends by calling loadData, so every view is bound before any network callback
        // writes to it.
        initView();
    }

    public void initView(){
        // Estimates how many 95dp rows fit below about 330dp of fixed content. For example, a
        // 1920px-high screen at density 3 leaves 1920 - 990 = 930px, and 930 / 285 gives 3 rows,
        // so the layout height stays. A 1200px screen leaves 210px, which gives 0 rows, so the
        // pull bar shrinks to 210px.
        int heightItem = DisplayUtils.getScreenHeight(this);
        int moveHeight = DisplayUtils.dip2px(this, 330.0F);
        int heightList = heightItem - moveHeight;
        int itemHeight = DisplayUtils.dip2px(this, 95.0F);
        int listCount = heightList / itemHeight;


        pullBar = (RelativeLayout)findViewById(R.id.pull_bar);
        ViewGroup.LayoutParams layoutParams = pullBar.getLayoutParams();

        // 剩余空间放不下一个条目时，压缩列表高度
        if (listCount < 1){
            layoutParams.height = heightList;
        }
        pullBar.setLayoutParams(layoutParams);
        payRecycle = (RecyclerView)findViewById(R.id.pay_recycle);
        zfbBar = findViewById(R.id.re_zfb_bar);
        wechatBar = findViewById(R.id.re_wechat_bar);
        zfbImg = (ImageView)findViewById(R.id.select_zfb_img);
        createOrderBtn = findViewById(R.id.create_order);
        wechatImg = (ImageView)findViewById(R.id.select_wechat_img);
        moneyAll = (TextView)findViewById(R.id.pay_money_all);
        moneyReal = (TextView)findViewById(R.id.pay_money_real);

        // The 0 passed as layoutId has no effect, because PayShopAdapter always inflates
        // item_pay_shop_order_list.
        adapter = new PayShopAdapter(this, 0, goodsList);
        payRecycle.setLayoutManager(new LinearLayoutManager(this));
        payRecycle.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // Marks Alipay as chosen so the icons agree with the default payType.
        zfbImg.setImageDrawable(getDrawable(R.mipmap.icon_pay_select_has));
        zfbBar.setOnClickListener(this);
        wechatBar.setOnClickListener(this);
        createOrderBtn.setOnClickListener(this);

        loadData();
    }

    public void loadData(){
        Intent intent = getIntent();
        path = intent.getIntExtra("path", 0);
        if (path == 1) {

            int courseId = intent.getIntExtra("courseId", 0);
            // On success, goodsList is replaced with the server's goods, and the same
            // getTotalPrice value fills both the total line and the amount to pay.
            ShopApi.getInstance().buyCourse(getSelf(), courseId, new ResultCallback.EventBusCallback<BuyCourseBean>() {
                @Override
                public void onSuccess(BuyCourseBean data) {
                    goodsList.clear();
                    List<GoodsListBean> tmpList = data.getRsp_data().getGoodsList();
                    goodsList.addAll(tmpList);
                    moneyAll.setText(String.format(getString(R.string.course_money_curr), data.getRsp_data().getTotalPrice() + ""));
                    moneyReal.setText(String.format(getString(R.string.shop_pay_real_money), data.getRsp_data().getTotalPrice() + ""));
                    adapter.notifyDataSetChanged();
                }
            });
        }else if (path == 2){

            goodsList.clear();

            // Uses the order passed by startForOrder. Only its single goods entry is listed, and
            // its total fills both price lines.
            OrderInfo orderInfo = (OrderInfo) intent.getSerializableExtra("orderInfo");
            GoodsListBean bean = orderInfo.getGoods();
            moneyAll.setText(String.format(getString(R.string.course_money_curr), orderInfo.getTotalPrice() + ""));
            moneyReal.setText(String.format(getString(R.string.shop_pay_real_money), orderInfo.getTotalPrice() + ""));
            goodsList.add(bean);
            adapter.notifyDataSetChanged();
        }else if (path == 3){
            int courseId = intent.getIntExtra("courseId", 0);
            // Same flow as path 1, but the goods and total come from EnglishApi.buyEnglish.
            EnglishApi.getInstance().buyEnglish(this, courseId, new ResultCallback.EventBusCallback<BuyCourseBean>() {
                @Override
                public void onSuccess(BuyCourseBean data) {
                    super.onSuccess(data);

                    goodsList.clear();
                    List<GoodsListBean> tmpList = data.getRsp_data().getGoodsList();
                    goodsList.addAll(tmpList);
                    moneyAll.setText(String.format(getString(R.string.course_money_curr), data.getRsp_data().getTotalPrice()+""));
                    moneyReal.setText(String.format(getString(R.string.shop_pay_real_money), data.getRsp_data().getTotalPrice()+""));
                    adapter.notifyDataSetChanged();

                }
            });
        }
    }

    /**
     * Starts the payment SDK that matches payType, using the server's pay string. Any other
     * payType value does nothing.
     */
    public void pay(PayConfig config){
        // 去吊起支付
        if (payType.equals("alipay")){
            // AlipayPayer reports back through this Handler. Only what == 1 closes the screen;
            // other results leave it open so the user can pay again.
            new AlipayPayer().pay(this, config.getPayConfig(), new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 1){
                        finish();
                    }
                }
            });
        }else if (payType.equals("wxpay")){
            // The pay config is WeChat's app-pay JSON. WeChat answers through WXPayEntryActivity.
            try {
                // A missing key raises JSONException, which is only printed, so no request reaches
                // WeChat and the screen stays open.
                JSONObject json = new JSONObject(config.getPayConfig());
                PayReq req = new PayReq();
                req.appId = json.getString("appid");
                req.partnerId = json.getString("partnerid");
                req.prepayId = json.getString("prepayid");
                req.packageValue = json.getString("package");
                req.nonceStr = json.getString("noncestr");
                req.timeStamp = json.getString("timestamp");
                req.sign = json.getString("sign");
                // The WeChat API is created with WxPayConfig.appId, not with the appid read from
                // the JSON.
                WXAPIFactory.createWXAPI(this, WxPayConfig.appId).sendReq(req);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the whole goodsList and the current payType to the server, which creates the order and
     * returns its PayConfig. The payment SDK is started only from onSuccess.
     */
    public void createOrder(){
        OrderApi.getInstance().createOrderAndPay(this, goodsList, payType, new ResultCallback.EventBusCallback<PayConfig>() {
            @Override
            public void onError(KBaseException e) {
                super.onError(e);
            }

            @Override
            public void onSuccess(PayConfig data) {
                // 去吊起支付
                pay(data);
            }
        });
    }

    /**
     * Reads the OrderInfo from the intent again and asks for pay parameters for its id. Because
     * payType is sent too, a channel switch made before tapping confirm is applied to the existing
     * order.
     */
    public void payExistingOrder(){
        OrderInfo orderInfo = (OrderInfo) getIntent().getSerializableExtra("orderInfo");
        OrderApi.getInstance().loadPayConfig(this, orderInfo.getId(), payType, new ResultCallback.EventBusCallback<PayConfig>() {
            @Override
            public void onSuccess(PayConfig data) {
                pay(data);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The two bars set payType and swap the two selection icons so exactly one looks chosen.
        // The confirm button routes by path, and any path other than 1, 2 or 3 falls through with
        // no request.
        switch (view.getId()){
            case R.id.re_zfb_bar:
                payType = "alipay";
                zfbImg.setImageDrawable(getDrawable(R.mipmap.icon_pay_select_has));
                wechatImg.setImageDrawable(getDrawable(R.mipmap.icon_pay_select_ready));
                break;
            case R.id.re_wechat_bar:
                payType = "wxpay";
                wechatImg.setImageDrawable(getDrawable(R.mipmap.icon_pay_select_has));
                zfbImg.setImageDrawable(getDrawable(R.mipmap.icon_pay_select_ready));
                break;
            case R.id.create_order:
                if (path == 1 || path == 3){
                    createOrder();
                }else if (path == 2){
                    payExistingOrder();
                }
                break;
        }
    }

    /**
     * Binds each GoodsListBean into a row showing its thumbnail, name, description and price.
     */
    class PayShopAdapter extends BaseRecyclerAdapter<GoodsListBean> {

        public PayShopAdapter(Context context, int layoutId, List<GoodsListBean> data) {
            super(context, R.layout.item_pay_shop_order_list, data);
        }

        @Override
        public void bindItem(BaseViewHolder holder, GoodsListBean bean) {
            ImageView img = (ImageView) holder.getViewById(R.id.item_course_img_1);
            String url = bean.getGoodsThumb();
            TextView desText = (TextView) holder.getViewById(R.id.kecheng_des);
            TextView keshi = (TextView) holder.getViewById(R.id.kecheng_keshi);
            TextView money = (TextView) holder.getViewById(R.id.kecheng_money);

            // Image loading starts only for a non-empty URL, resized to 150x85 with a placeholder
            // and an error image.
            if (!TextUtils.isEmpty(url)){
                ImageLoader.getInstance().load(url).resize(150, 85).centerCrop().placeholder(R.mipmap.icon_defailt_big)
                        .error(R.mipmap.icon_defailt_big).into(img);
            }

            desText.setText(bean.getGoodsName());
            keshi.setText(bean.getGoodsDesc() );
            // The price is formatted through the course_money_curr string, just like the totals
            // above.
            money.setText(String.format(getString(R.string.course_money_curr), "" + bean.getGoodsPrice()));
        }
    }
}
