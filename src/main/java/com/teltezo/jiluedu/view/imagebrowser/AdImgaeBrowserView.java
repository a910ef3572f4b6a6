package com.teltezo.jiluedu.view.imagebrowser;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.teltezo.jiluedu.bean.AdvertisingInfo;
import com.teltezo.jiluedu.main.activity.WebViewActivity;

import java.util.List;

/**
 * 图片浏览器中图片之后的广告页：显示广告图片，点击进入广告页面
 */
public class AdImgaeBrowserView extends FrameLayout implements View.OnClickListener {

    private ImageView imageView;
    private AdvertisingInfo adInfo;

    public AdImgaeBrowserView(Context context) {
        super(context);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setOnClickListener(this);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * @param screenSize 屏幕宽高，图片宽为屏幕宽度，高按广告图比例
     */
    public void setHW(int[] screenSize) {
        LayoutParams params = (LayoutParams) imageView.getLayoutParams();
        params.width = screenSize[0];
        params.height = (int) (screenSize[0] * 0.41870505F);
        imageView.setLayoutParams(params);
    }

    public void setAdvertisingInfos(List<AdvertisingInfo> advertisingInfos) {
        if (advertisingInfos == null || advertisingInfos.isEmpty()) {
            return;
        }
        adInfo = advertisingInfos.get(0);
        if (!TextUtils.isEmpty(adInfo.getMedia_content())) {
            Picasso.with(getContext()).load(adInfo.getMedia_content()).into(imageView);
        }
    }

    @Override
    public void onClick(View v) {
        if (adInfo == null || TextUtils.isEmpty(adInfo.getAd_url())) {
            return;
        }
        WebViewActivity.startWithPostId(getContext(), adInfo.getTitle(), adInfo.getAd_url(), "");
    }
}
