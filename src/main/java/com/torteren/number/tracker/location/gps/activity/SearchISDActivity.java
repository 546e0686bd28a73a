/*
 * Shows two ISD code search modes as tabs over a swipeable pager. IsdCodeFragment (find by
 * country) is page 0 and IsdCodeFragment2 (find by ISD code) is page 1. Tab and page selection are
 * kept in step both ways: picking a tab moves the pager, and swiping the pager selects the tab.
 * The header also has back and more-apps buttons.
 */
package com.torteren.number.tracker.location.gps.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import com.torteren.number.tracker.location.gps.R;
import com.torteren.number.tracker.location.gps.extra.IsdCodeFragment;
import com.torteren.number.tracker.location.gps.extra.IsdCodeFragment2;
import com.torteren.number.tracker.location.gps.share.AppState;
import com.torteren.number.tracker.location.gps.share.MoreAppLauncher;

public class SearchISDActivity extends AppCompatActivity implements TabLayout.OnTabSelectedListener {
    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_search_isd);

        Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        // Makes the layout's Toolbar act as this activity's action bar.
        setSupportActionBar(toolbar);

        ImageView back = (ImageView) findViewById(R.id.back);
        ImageView moreapp = (ImageView) findViewById(R.id.iv_moreapp);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        moreapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The launcher runs only when AppState.moreAppsAvailable is set, and
                    // exceptions are printed.
                    if (AppState.moreAppsAvailable) {
                        MoreAppLauncher.openNextMoreApp(SearchISDActivity.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        this.tabLayout = (TabLayout) this.findViewById(R.id.tabLayout);
        // The tab order must match the adapter positions: tab 0 is page 0 (IsdCodeFragment) and
        // tab 1 is page 1 (IsdCodeFragment2).
        this.tabLayout.addTab(this.tabLayout.newTab().setText("Find By Country"));
        this.tabLayout.addTab(this.tabLayout.newTab().setText("Find By ISD Code"));
        // 0 is TabLayout.GRAVITY_FILL, which spreads the two tabs across the full width.
        this.tabLayout.setTabGravity(0);

        this.viewPager = (ViewPager) this.findViewById(R.id.pager);
        
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());

        this.viewPager.setAdapter(adapter);

        // The activity's onTabSelected handles tab clicks and moves the pager.
        this.tabLayout.setOnTabSelectedListener(this);
        this.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            public void onPageSelected(int position) {
                // Selecting the tab calls onTabSelected, which sets the pager to the page it is
                // already on, so the two listeners do not loop.
                SearchISDActivity.this.tabLayout.getTabAt(position).select();
            }

            public void onPageScrollStateChanged(int position) {
            }
        });
    }

    /**
     * Moves the pager to tab.getPosition() when the user picks a tab.
     */
    public void onTabSelected(TabLayout.Tab tab) {
        this.viewPager.setCurrentItem(tab.getPosition());
    }

    public void onTabUnselected(TabLayout.Tab tab) {
    }

    public void onTabReselected(TabLayout.Tab tab) {
    }

    protected void onResume() {
        super.onResume();
        
    }

    public class TabPagerAdapter extends FragmentPagerAdapter {
        /**
         * FragmentPagerAdapter keeps created pages in the FragmentManager and calls getItem only
         * for a position it has no fragment for yet.
         */
        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Positions other than 0 and 1 return null; getCount limits the pager to those two, so
         * this does not happen.
         */
        public Fragment getItem(int position) {
            Fragment frag = null;

            switch (position) {
                case 0:
                    frag = new IsdCodeFragment();
                    break;
                case 1:
                    frag = new IsdCodeFragment2();
                    break;
            }
            return frag;
        }

        public int getCount() {
            // Must match the number of tabs added in onCreate, here 2.
            return 2;
        }
    }
}
