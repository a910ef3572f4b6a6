/*
 * Holds one BannerInfo, set by the constructor and kept in a private field.
 */
package com.teltezo.baselibrary.bean.holder;

import com.teltezo.baselibrary.view.BannerView.BannerInfo;

public class BannerHolder {

    private BannerInfo bannerInfo;

    public BannerHolder(BannerInfo bannerInfo) {
        this.bannerInfo = bannerInfo;
    }
}
