/*
 * Shows one banner slide. onPrepareView inflates the item layout, reads the BannerInfo and any
 * width and height from the argument Bundle, and then bindViews loads the image with Picasso,
 * fills the title and extra text, and wires a click that posts the BannerInfo through
 * BannerView.postBannerEvent. Because the values live in the Bundle, a fragment that is recreated
 * from its arguments gets the same slide and size. The setters change only the current instance
 * and are overridden by Bundle values when present.
 */
package com.teltezo.baselibrary.view.BannerView;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.teltezo.baselibrary.R;
import com.teltezo.baselibrary.base.KBaseFragment;
import com.teltezo.baselibrary.bean.BaseMediaItem;
import com.teltezo.baselibrary.image.ImageLoader;

/**
 * One slide page. The BannerInfo travels in the argument Bundle, as do width and height when they
 * are given to newInstance.
 */
public class KLanternSlidesFragment extends KBaseFragment {
    private ImageView itemImage;
    private ImageView playIcon;
    private TextView extraView,titleView;
    /**
     * Set from the arguments in each onPrepareView; bindViews runs only when it is non-null.
     */
    private BannerInfo bannerInfo;
    /**
     * -1 is also the fallback when the Bundle has no size keys.
     */
    private int height = -1;
    private int width = -1;

    private void bindViews() {
        itemImage = (ImageView) findView(R.id.teltezo_lantern_slides_item_image);
        playIcon = (ImageView) findView(R.id.teltezo_lantern_slides_item_play);
        extraView = (TextView) findView(R.id.teltezo_lantern_slides_item_extra);
        titleView = (TextView) findView(R.id.teltezo_lantern_slides_item_title);
        itemImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts the BannerInfo held by this fragment when the click happens.
                BannerView.postBannerEvent(bannerInfo);
            }
        });
        // Only when both sizes are positive are the image's LayoutParams fixed to that exact pixel
        // size before loading; otherwise the layout's size is kept.
        if (height > 0 && width > 0) {
            ViewGroup.LayoutParams lp = itemImage.getLayoutParams();
            lp.height = height;
            lp.width = width;
            itemImage.setLayoutParams(lp);
            // When shouldLoad returns false, no request is started and the view keeps its current
            // image. While a request runs the placeholder is shown, and on failure the same
            // drawable is shown. RGB_565 uses 2 bytes per pixel with no alpha.
            if (ImageLoader.getInstance().shouldLoad(bannerInfo.getUrl(), itemImage)) {
                Picasso
                        .with(getActivity())
                        .load(bannerInfo.getUrl())
                        .placeholder(R.drawable.icon_defailt_big).error(R.drawable.icon_defailt_big).config(Bitmap.Config.RGB_565)
                        .into(itemImage);
            }
        } else {
            if (ImageLoader.getInstance().shouldLoad(bannerInfo.getUrl(), itemImage)) {
                Picasso.with(getActivity()).load(bannerInfo.getUrl()).placeholder(R.drawable.icon_defailt_big).error(R.drawable.icon_defailt_big)
                        .config(Bitmap.Config.RGB_565).into(itemImage);
            }
        }
        // An empty name leaves the layout's default text in place.
        if (titleView != null && !TextUtils.isEmpty(bannerInfo.getName())) {
            titleView.setText(bannerInfo.getName());
        }
        // Extra text is made visible only when non-empty; otherwise its visibility stays as the
        // layout defines it.
        if (extraView != null && !TextUtils.isEmpty(bannerInfo.getExtra())) {
            extraView.setVisibility(View.VISIBLE);
            extraView.setText(bannerInfo.getExtra());
        }
        Object tag = bannerInfo.getTag();
        if (tag instanceof BaseMediaItem) {
            ((BaseMediaItem) tag).getPost_type();
        }
    }

    public static Fragment newInstance(BannerInfo bannerInfo) {
        Fragment fragment = new KLanternSlidesFragment();
        Bundle args = new Bundle();
        // Bundle key for the slide; onPrepareView reads it with the same string.
        args.putSerializable("BannerFragment:Banner", bannerInfo);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Width and height are set on the instance directly and also stored in the argument Bundle.
     */
    public static Fragment newInstance(BannerInfo bannerInfo, int width, int height) {
        // Reuses the one-argument factory, so getArguments() is already non-null here. The casts
        // below hold because that factory always creates a KLanternSlidesFragment.
        Fragment fragment = newInstance(bannerInfo);
        fragment.getArguments().putInt("BannerFragment:Width", width);
        fragment.getArguments().putInt("BannerFragment:Height", height);
        ((KLanternSlidesFragment) fragment).setHeight(height);
        ((KLanternSlidesFragment) fragment).setWidth(width);
        return fragment;
    }

    @Override
    protected void onPrepareView(Bundle savedInstanceState) {
        super.onPrepareView(savedInstanceState);
        inflateContent(R.layout.teltezo_module_view_lantern_slides_item);
        bannerInfo = (BannerInfo) getArguments().getSerializable("BannerFragment:Banner");
        // When the key is missing, as with the one-argument factory, the current field value is
        // kept: -1 unless a setter ran.
        width = getArguments().getInt("BannerFragment:Width", width);
        height = getArguments().getInt("BannerFragment:Height", height);
        // With no BannerInfo the layout is inflated but left unfilled and gets no click listener.
        if (bannerInfo == null) {
            return;
        }
        bindViews();
    }

    /**
     * Changes only this instance. If the Bundle holds a height, onPrepareView replaces this value
     * with it.
     */
    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

}
