/*
 * Shows four order lists (all, unpaid, paid, refund) as tabs above a ViewPager. start() opens the
 * screen, and onCreate sets the layout and title bar before setupViews runs. setupViews builds one
 * tab entry per list, each carrying its title and fragment. The same tabItems list feeds both the
 * tab strip and the pager adapter, so tab i and page i match, and two listeners mirror selection
 * in each direction.
 */
package com.teltezo.jiluedu.pay.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.teltezo.jiluedu.R;
import com.teltezo.jiluedu.base.BaseActivity;
import com.teltezo.jiluedu.base.TabEntity;
import com.teltezo.jiluedu.main.home.HomeTabPagerAdapter;
import com.teltezo.jiluedu.pay.fragment.AllOrdersFragment;
import com.teltezo.jiluedu.pay.fragment.BackOrdersFragment;
import com.teltezo.jiluedu.pay.fragment.HasOrdersFragment;
import com.teltezo.jiluedu.pay.fragment.ReadyOrdersFragment;

import java.util.ArrayList;

//商品订单管理
public class ShopOrdersActivity extends BaseActivity {

    private CommonTabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Filled once in setupViews; its insertion order fixes tab positions 0 to 3 for both the strip
     * and the adapter.
     */
    private ArrayList<CustomTabEntity> tabItems = new ArrayList<>();

    public static void start(Context context){
        context.startActivity(new Intent(context,ShopOrdersActivity.class));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_orders);
        initTitleBar();
        setTitleText(getString(R.string.person_my_care_calss));
        setupViews();
    }
    public void setupViews(){
        tabLayout= (CommonTabLayout) findViewById(R.id.shop_order_tab);
        viewPager= (ViewPager) findViewById(R.id.shop_order_viewpage);
        tabItems.add(new TabEntity(getString(R.string.order_all_order), 0, 0, AllOrdersFragment.newInstance()));
        tabItems.add(new TabEntity(getString(R.string.order_ready_pay), 0, 0,ReadyOrdersFragment.newInstance()));
        tabItems.add(new TabEntity(getString(R.string.order_has_pay), 0, 0,HasOrdersFragment.newInstance()));
        tabItems.add(new TabEntity(getString(R.string.order_back_order), 0, 0,BackOrdersFragment.newInstance()));

        tabLayout.setTabData(tabItems);
        // Tapping a tab moves the pager to the same position; reselecting the current tab does
        // nothing.
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        // With four pages, a limit of 4 keeps every built page attached, so switching tabs does
        // not tear down lists already loaded.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(new HomeTabPagerAdapter(getSupportFragmentManager(), getSelf(), tabItems));
        // Swiping mirrors the new page onto the tab strip, the reverse of the tab listener above.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tabLayout.setCurrentTab(position);
            }
        });
        // Both start on the first tab so strip and pager agree.
        viewPager.setCurrentItem(0);
        tabLayout.setCurrentTab(0);


    }
}
