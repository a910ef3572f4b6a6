/*
 * Pages a list of advertising entries in a ViewPager, inflating one image page per entry and
 * loading its media_content URL with Picasso. A tap on an entry with a non-empty ad URL is posted
 * to the default EventBus as an AdvertisingClickEvent, and a subscriber decides what to open. Page
 * views are kept in a map keyed by position, so destroyItem removes the same view that
 * instantiateItem added.
 */
package com.teltezo.jiluedu.main.home;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.teltezo.jiluedu.R;
import com.teltezo.jiluedu.bean.AdvertisingInfo;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdvertisingPagerAdapter extends PagerAdapter {
    private List<AdvertisingInfo> advertisingList;
    private ViewPager viewPager;
    private LayoutInflater inflater;
    /**
     * Holds the attached page view for each position; instantiateItem fills it and destroyItem
     * clears it.
     */
    private Map<Integer, View> views = new HashMap<>();
    private Context context;

    public AdvertisingPagerAdapter(List<AdvertisingInfo> advertisingList, Context context, ViewPager viewPager) {
        this.advertisingList = advertisingList;
        this.viewPager = viewPager;
        this.inflater = LayoutInflater.from(context);
        this.context=context;
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without a parent because the view is added to the container below; the returned
        // view also serves as the page key checked by isViewFromObject.
        View view = inflater.inflate( R.layout.item_start_advertising_page, null);
        ImageView photoImageV = ( ImageView) view.findViewById(R.id.photoImageV);
        final AdvertisingInfo advertisingInfo = advertisingList.get(position);
        photoImageV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Entries with an empty or null ad URL are still shown, but taps on them post
                // nothing.
                if (!TextUtils.isEmpty(advertisingInfo.getAd_url())){
                    EventBus.getDefault().post(new AdvertisingClickEvent(advertisingInfo));
                }
            }
        });
        // With empty media content no load is started, and the image view keeps what the layout
        // gives it.
        if (!TextUtils.isEmpty(advertisingInfo.getMedia_content())){
            Picasso.with(context).load(advertisingInfo.getMedia_content()).into(photoImageV);
        }
        views.put(position, view);
        container.addView(view);
        return view;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        System.out.println("destroyItem");
        // Looks the view up by position rather than using the passed object; both name the same
        // view while each position is instantiated once before it is destroyed.
        container.removeView(views.get(position));
        views.remove(position);

    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Holds because instantiateItem returns the page view itself as the key object.
        return arg0 == arg1;
    }

    @Override
    public int getCount() {
    return advertisingList.size();
    }


    /**
     * Carries the tapped entry to EventBus subscribers.
     */
    public class AdvertisingClickEvent {
        private AdvertisingInfo advertisingInfo;
        public AdvertisingClickEvent(AdvertisingInfo advertisingInfo){
            this.advertisingInfo = advertisingInfo;
        }

        public AdvertisingInfo getAdvertisingInfo() {
            return advertisingInfo;
        }
    }
}
