/*
 * Shows two tabs, "Find By City" and "Find By STD Code", over a ViewPager whose STDPagerAdapter
 * supplies StdCodeFragment and StdCodeFragment2 in the same order. Selecting a tab moves the
 * pager, and swiping the pager selects the matching tab, so the two stay in step. The back button
 * and the more-apps button behave as on the other search screens. On each resume,
 * MobileNumberLocator is asked to load an interstitial ad if one is not ready.
 */
package com.torteren.number.tracker.location.gps.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import com.torteren.number.tracker.location.gps.MobileNumberLocator;
import com.torteren.number.tracker.location.gps.R;
import com.torteren.number.tracker.location.gps.extra.StdCodeFragment;
import com.torteren.number.tracker.location.gps.extra.StdCodeFragment2;
import com.torteren.number.tracker.location.gps.share.AppState;
import com.torteren.number.tracker.location.gps.share.MoreAppLauncher;

public class SearchSTDActivity extends AppCompatActivity implements TabLayout.OnTabSelectedListener {

    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_std);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        //Initializing the tablayout
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);

        //Adding the tabs
        tabLayout.addTab(tabLayout.newTab().setText("Find By City"));
        tabLayout.addTab(tabLayout.newTab().setText("Find By STD Code"));
        // 0 is TabLayout.GRAVITY_FILL, so the two tabs share the full width.
        tabLayout.setTabGravity(0);

        ImageView backButton = (ImageView) findViewById(R.id.back);
        ImageView moreButton = (ImageView) findViewById(R.id.iv_moreapp);

        // Back Button
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // More Button
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    if (AppState.moreAppsAvailable) {
                        MoreAppLauncher.openNextMoreApp(SearchSTDActivity.this);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        });

        //Initializing viewPager
        viewPager = (ViewPager) findViewById(R.id.pager);

        //Creating our pager adapter
        STDPagerAdapter adapter = new STDPagerAdapter(getSupportFragmentManager());

        //Adding adapter to pager
        viewPager.setAdapter(adapter);

        //Adding onTabSelectedListener to swipe views
        tabLayout.setOnTabSelectedListener(this);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Selecting the tab calls onTabSelected, which calls setCurrentItem on the page
                // that is already current. If the tab was already selected, onTabReselected runs
                // instead and does nothing, so the two listeners do not loop.
                tabLayout.getTabAt(position).select();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }


    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tab positions map directly to pager pages, which relies on the tabs being added in the
        // same order as the adapter's cases.
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }


    public class STDPagerAdapter extends FragmentPagerAdapter {
        public STDPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions 0 and 1 match the two tabs and getCount. Any other position would return
            // null.
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new StdCodeFragment();
                    break;
                case 1:
                    fragment = new StdCodeFragment2();
                    break;

            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The interstitial is requested only when isAdReady reports false, so returning to this
        // screen does not replace an ad that is already loaded.
        if(!MobileNumberLocator.getInstance().isAdReady()){
            MobileNumberLocator.getInstance().loadInterstitialAd();
        }
    }
}
