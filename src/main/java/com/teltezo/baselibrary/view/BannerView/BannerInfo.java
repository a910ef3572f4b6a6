/*
 * Holds the data for one banner slide: image URL, title, extra text, id, two drawable resource ids
 * and an arbitrary tag, plus an optional list of child slides. The constructors fill different
 * subsets of these fields and leave the rest null or 0. Each setLanternSlides overload appends one
 * child built with the constructor that has the same arguments, and creates the list on first use.
 * The class is Serializable so KLanternSlidesFragment can carry an instance in its argument
 * Bundle.
 */
package com.teltezo.baselibrary.view.BannerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 轮播展示基类
 */
public class BannerInfo implements Serializable{

	/**
	 * Fixed so that an instance written into a Bundle reads back against this class.
	 */
	private static final long serialVersionUID = -160555574209109089L;
	private String url;
	private String name;
	private String extra;
	private String id;
	/**
	 * 0 means no title icon; BannerView.updateTitle only loads a drawable when this is non-zero.
	 */
	private int nameIconId;
	/**
	 * 0 means no live badge; BannerView.updateTitle hides the badge view in that case.
	 */
	private int liveIconId;
	/**
	 * Any value; KLanternSlidesFragment checks whether it is a BaseMediaItem.
	 */
	private Object tag;

	/**
	 * 轮播子项
	 */
	private List<BannerInfo> lanternSlides;

	public BannerInfo() {
	}

	public BannerInfo(String url, Object tag) {
		this.url = url;
		this.tag = tag;
	}

	/**
	 * @param url 地址
	 * @param name 标题
	 * @param nameIconId 左边ICON布局，默认左边，没有这属性请传0
	 * @param tag 这个对象可以是任意值，一般用作其他属性的封装
	 */
	public BannerInfo(String url, String name, int nameIconId, Object tag) {
		this.url = url;
		this.name = name;
		this.nameIconId = nameIconId;
		this.tag = tag;
	}

	public BannerInfo(String url, String name, Object tag) {
		this.url = url;
		this.name = name;
		this.tag = tag;
	}

	public BannerInfo(String url, String name, Object tag, int liveIcon) {
		this.url = url;
		this.name = name;
		this.tag = tag;
		this.liveIconId = liveIcon;
	}

	/**
	 * Delegates to the three-argument constructor and then sets extra, so nameIconId and
	 * liveIconId stay 0.
	 */
	public BannerInfo(String url, String name, String extra, Object tag) {
		this(url, name, tag);
		this.extra = extra;
	}

	public String getExtra() {
		return extra;
	}

	public String getId() {
		return id;
	}

	/**
	 * Null until the first setLanternSlides call adds a child.
	 */
	public List<BannerInfo> getLanternSlides() {
		return lanternSlides;
	}

	public int getLiveIconId() {
		return liveIconId;
	}

	public String getName() {
		return name;
	}

	public int getNameIconId() {
		return nameIconId;
	}

	public Object getTag() {
		return tag;
	}

	public String getUrl() {
		return url;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * A null name with an Object tag resolves to the (String, String, Object) overload below.
	 */
	public void setLanternSlides(String url, Object tag) {
		setLanternSlides(url, null, tag);
	}

	/**
	 * The list is created lazily and each call appends without checking for duplicates, so the
	 * same arguments passed twice give two children.
	 */
	public void setLanternSlides(String url, String name, int nameIconId, Object tag) {
		if (lanternSlides == null) {
			lanternSlides = new ArrayList<>();
		}
		lanternSlides.add(new BannerInfo(url, name, nameIconId, tag));
	}

	public void setLanternSlides(String url, String name, Object tag) {
		if (lanternSlides == null) {
			lanternSlides = new ArrayList<>();
		}
		lanternSlides.add(new BannerInfo(url, name, tag));
	}

	public void setLanternSlides(String url, String name, Object tag, int liveIcon) {
		if (lanternSlides == null) {
			lanternSlides = new ArrayList<>();
		}
		lanternSlides.add(new BannerInfo(url, name, tag, liveIcon));
	}

	public void setLanternSlides(String url, String name, String extra, Object tag) {
		if (lanternSlides == null) {
			lanternSlides = new ArrayList<>();
		}
		lanternSlides.add(new BannerInfo(url, name, extra, tag));
	}

	public void setLiveIconId(int id) {
		this.liveIconId = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNameIconId(int nameIconId) {
		this.nameIconId = nameIconId;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
