/*
 * Hosts two fragment pages, EnglishCurrFragment and EnglishStatusFragment, under a tab bar and
 * keeps the two in step: tapping a tab moves the pager, and swiping the pager selects the tab. The
 * tabs list carries both the titles and the fragments, so the tab bar and HomeTabPagerAdapter
 * share one index order. A back button in the layout finishes the screen.
 */
package com.teltezo.jiluedu.personal.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.teltezo.jiluedu.R;
import com.teltezo.jiluedu.base.BaseActivity;
import com.teltezo.jiluedu.base.TabEntity;
import com.teltezo.jiluedu.main.home.HomeTabPagerAdapter;
import com.teltezo.jiluedu.personal.fragment.EnglishCurrFragment;
import com.teltezo.jiluedu.personal.fragment.EnglishStatusFragment;

import java.util.ArrayList;

public class UserOralEnglishActivity extends BaseActivity implements View.OnClickListener{

    ViewPager viewPager;
    CommonTabLayout tabLayout;
    View backButton;
    /**
     * Each entry's position is both its tab index and its page index, so the two adds must stay in
     * the same order for both views.
     */
    private ArrayList<CustomTabEntity> tabs = new ArrayList<>();

    public static void start(Context context){
        Intent starter =new Intent(context, UserOralEnglishActivity.class);
        context.startActivity(starter);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener; clicks from any other id are
        // ignored.
        if(v.getId() == R.id.oral_english_title_back){
            finish();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oral_english);
        initViews();
    }

    public void initViews(){
        tabLayout = (CommonTabLayout) findViewById(R.id.oral_english_title_tab);
        viewPager = (ViewPager) findViewById(R.id.oral_english_view_pager);
        backButton=findViewById(R.id.oral_english_title_back);
        tabs.add(new TabEntity(getString(R.string.person_english_curr),
                0,
                0,
                EnglishCurrFragment.newInstance()));
        tabs.add(new TabEntity(getString(R.string.person_english_status),
                0,
                0,
                EnglishStatusFragment.newInstance()));

        tabLayout.setTabData(tabs);

        // The onTabSelect callback moves the pager to the tapped tab index. onTabReselect does nothing.
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int i) {
                viewPager.setCurrentItem(i);
            }

            @Override
            public void onTabReselect(int i) {

            }
        });

        // With two pages and a limit of 2, both fragments stay alive while switching between them.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new HomeTabPagerAdapter(getSupportFragmentManager(), getSelf(), tabs));
        // The listener's onPageSelected(position) selects the matching tab, so swiping the pager also updates
        // the tab bar.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tabLayout.setCurrentTab(position);
            }
        });
        // Both are set to index 0 explicitly, so the first tab and the first page match when the
        // screen opens.
        viewPager.setCurrentItem(0);
        tabLayout.setCurrentTab(0);

        backButton.setOnClickListener(this);

    }
}
