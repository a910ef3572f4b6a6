/*
 * Groups banner entries with a list of MediaInfo. Each MediaInfo can hold its own MediaDetails, so
 * the two types can nest inside each other to any depth. Both lists are package-private and start
 * null.
 */
package com.teltezo.jiluedu.bean;

import com.teltezo.baselibrary.view.BannerView.BannerInfo;

import java.util.List;

public class MediaDetails {

    List<BannerInfo> bannerInfos;
    List<MediaInfo> mediaInfos;

    public List<BannerInfo> getBannerInfos() {
        return bannerInfos;
    }

    public void setBannerInfos(List<BannerInfo> bannerInfos) {
        this.bannerInfos = bannerInfos;
    }

    public List<MediaInfo> getMediaInfos() {
        return mediaInfos;
    }

    public void setMediaInfos(List<MediaInfo> mediaInfos) {
        this.mediaInfos = mediaInfos;
    }


}
