/*
 * Binds the banner row of the home list to a BannerViewPage that shows the posts of the item's
 * first block. The pager is sized to a 16:9 strip whose height is computed once in the
 * constructor, and its auto-play is restarted on every bind.
 */
package com.teltezo.jiluedu.main.home;

import android.content.Context;

import com.teltezo.baselibrary.adapter.ListItemDelegate;
import com.teltezo.baselibrary.base.BaseViewHolder;
import com.teltezo.baselibrary.image.DisplayUtils;
import com.teltezo.jiluedu.R;
import com.teltezo.jiluedu.bean.BlockPostInfo;
import com.teltezo.jiluedu.bean.HomeItemInfo;
import com.teltezo.jiluedu.bean.HomeItemType;
import com.teltezo.jiluedu.view.BannerViewPage;

import java.util.List;

public class BannerItemAdapter extends ListItemDelegate<HomeItemInfo> {
    protected boolean enabled = false;
    private int bannerHeight;

    public BannerItemAdapter(Context context, int viewType) {
        super(context, viewType, R.layout.home_item_list_banner);
        // Example: a 1080 px screen at density 3 gives 10dp = 30 px, so w = 1050 and the height is
        // (int)(1050 * 9 / 16) = 590.
        int w = DisplayUtils.getScreenWidth(getContext());
        int eLen = DisplayUtils.dip2px(getContext(), 10.0F);
        w -= eLen;
        // 16:9 banner
        bannerHeight = (int) (w * 9.0F / 16.0F);
    }

    @Override
    public void onViewHolderCreated(BaseViewHolder holder) {
        BannerViewPage pager = (BannerViewPage) holder.getViewById(R.id.item_media_list_bannerview);
        pager.setHeight(bannerHeight);

    }

    @Override
    public void convert(HomeItemInfo data, int position, BaseViewHolder holder) {
        // Reads only the first block, so an empty block list throws.
        List<BlockPostInfo> bannerList=data.getBlockInfoList().get(0).getPosts();
        BannerViewPage pager = (BannerViewPage) holder.getViewById(R.id.item_media_list_bannerview);
        pager.setHeight(bannerHeight);
        // Resets progress and stops the running auto-play before the new posts are set, then
        // starts again, so a rebound holder restarts from its new list.
        pager.getProgressHelper().reset();
        pager.stopAutoPlay();
        pager.setAdapter(bannerList);
        pager.startAutoPlay();
    }

    @Override
    public boolean isForItem(HomeItemInfo homeItemInfo) {
        // Matches only the BANNER type.
        return homeItemInfo.getType()== HomeItemType.BANNER;
    }


}
