/*
 * Inflates custom_ad_view into this layout and shows an ad's title and image; tapping the image
 * opens the ad's URL in WebViewActivity. setAdInfo supplies the ad shown and followed. setHW sizes
 * the image from the screen width.
 */
package com.teltezo.jiluedu.view.ad;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltezo.jiluedu.R;
import com.teltezo.jiluedu.bean.AdvertisingInfo;
import com.teltezo.jiluedu.main.activity.WebViewActivity;

public class AdView extends RelativeLayout implements View.OnClickListener{
	private Context context;
	private ImageView imageView;
	private TextView titleView;
	private int imageWidth ,imageHeight;
	private AdvertisingInfo adInfo;
	
	
	public AdView(Context context) {
		super(context);
		initView(context);
	}

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public AdView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context){
		this.context=context;
		LayoutInflater mLayoutInflater=LayoutInflater.from(context);
		// Passing this with attachToRoot true makes the returned root this view itself, so the
		// lookups below search the inflated children.
		View rootView=mLayoutInflater.inflate(R.layout.custom_ad_view, this, true);
		imageView=(ImageView) rootView.findViewById(R.id.custom_ad_img);
		titleView=(TextView) rootView.findViewById(R.id.custom_ad_title);
		imageView.setOnClickListener(this);
	}
	
	/**
	 * 点击事件响应.
	 */
	@Override
	public void onClick(View v) {
		int id=v.getId();
		switch (id) {
		case R.id.custom_ad_img:
			// A tap before setAdInfo, or on an ad whose URL is empty, does nothing.
			if(adInfo==null||TextUtils.isEmpty(adInfo.getAd_url())){
				return;
			}
			String title=adInfo.getTitle();
			WebViewActivity.startWithPostId(context,title,adInfo.getAd_url(),"");
			break;
		default:
			break;
		}
	}
	
	public void setHW(int screenWidth){
		android.view.ViewGroup.LayoutParams params = imageView.getLayoutParams();
		params.width=screenWidth-30;
		// Height keeps a fixed ratio to width: screenWidth 1080 gives width 1050 and height
		// (int)(1050 * 0.41870505) = 439.
		params.height=(int) ((params.width)*0.41870505F);
		imageHeight=params.height;
		imageWidth=params.width;
		imageView.setLayoutParams(params);
	}

	/**
	 * Shows the ad's title; a tap on the image then opens the ad's page.
	 */
	public void setAdInfo(AdvertisingInfo adInfo) {
		this.adInfo = adInfo;
		// A null adInfo throws here, since getTitle is called on it.
		titleView.setText(adInfo.getTitle());
	}
	
}
