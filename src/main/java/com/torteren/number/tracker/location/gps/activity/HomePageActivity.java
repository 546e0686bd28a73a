/*
 * Builds a tabbed browser whose first page is a home page and whose other pages are one grid per
 * entry in AppState.appCenterCategories. onCreate binds the two buttons and may refresh the shared
 * AppSettings screen size. It then runs setupTabs, which fills the static tabTitles and the tabs
 * before setupViewPager builds the adapter, because the adapter's getItem reads tabTitles by
 * position. Tabs and pages are added in the same order, so a tab's position and its page index
 * always match.
 */
package com.torteren.number.tracker.location.gps.activity;

import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.ImageButton;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.torteren.number.tracker.location.gps.R;
import com.torteren.number.tracker.location.gps.extra.ExitAdDialog;
import com.torteren.number.tracker.location.gps.extra.GridFragment;
import com.torteren.number.tracker.location.gps.extra.HomeFragment;
import com.torteren.number.tracker.location.gps.share.AppSettings;
import com.torteren.number.tracker.location.gps.share.AppState;
import com.torteren.number.tracker.location.gps.share.MoreAppLauncher;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab screen with a fixed Home page followed by one page per entry in AppState.appCenterCategories.
 * The back arrow finishes at once, while the system back key shows the exit dialog instead.
 */
public class HomePageActivity extends AppCompatActivity implements View.OnClickListener{

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private ImageButton backButton,moreAppsButton;
    /**
     * Static so the static TabPagerAdapter can read it. Index 0 is "Home" and index i+1 is
     * category i's title. It is replaced on every setupTabs call.
     */
    public static ArrayList<String> tabTitles;
    private TabPagerAdapter pagerAdapter;
    private FirebaseAnalytics analytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        analytics = FirebaseAnalytics.getInstance(this);

        initViews();
        setListeners();
        // Re-measures only when the stored width exceeds the stored height.
        if (AppSettings.screenWidth>AppSettings.screenHeight){
            updateScreenSize();
        }
        // Must follow initViews, because it adds tabs to the tabLayout bound there.
        setupTabs();
    }

    private void initViews() {
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        backButton=(ImageButton)findViewById(R.id.ibtn_back);
        moreAppsButton=(ImageButton)findViewById(R.id.ibtn_moreapps);
    }

    private void setListeners() {
        backButton.setOnClickListener(this);
        moreAppsButton.setOnClickListener(this);
    }

    private void setupTabs() {
        tabTitles = new ArrayList<>();
        // Tags hold the page index. With three categories the tabs are tagged 0, 1, 2 and 3, and
        // the pager gets four pages.
        tabLayout.addTab(tabLayout.newTab().setText("Home").setTag(0));
        tabTitles.add("Home");

        for (int i = 0; i < AppState.appCenterCategories.size(); i++) {
            tabLayout.addTab(tabLayout.newTab().setText(AppState.appCenterCategories.get(i).getTitle()).setTag(i + 1));
            tabTitles.add(AppState.appCenterCategories.get(i).getTitle());
        }
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setSmoothScrollingEnabled(true);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // Runs only after tabTitles is complete, so every position the adapter can report has a
        // title for getItem to read.
        setupViewPager(viewPager);
        // Swipes move the tab indicator, and the tab listener below moves the pager on taps, so
        // the two stay in step.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

        });
    }

    /**
     * Overwrites the shared screen dimensions with the current display size in pixels, as reported
     * by Display.getSize.
     */
    private void updateScreenSize() {

        Display display = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        AppSettings.screenWidth = point.x;
        AppSettings.screenHeight = point.y;
    }

    private void setupViewPager(ViewPager viewPager) {
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        HomeFragment fragmentOne = new HomeFragment();          //fragment for first page in tab
        fragmentOne.setTitle("Home");
        pagerAdapter.addFragment(fragmentOne, "Home");

        for (int i = 0; i < AppState.appCenterCategories.size(); i++) {
            GridFragment fragment = new GridFragment();
            fragment.setLabel(AppState.appCenterCategories.get(i).getTitle());
            pagerAdapter.addFragment(fragment, AppState.appCenterCategories.get(i).getTitle());
        }

        viewPager.setAdapter(pagerAdapter);
    }

    static class TabPagerAdapter extends FragmentPagerAdapter {
        /**
         * fragments and titles only grow together through addFragment, so getCount and
         * getPageTitle agree on every position.
         */
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        // This method will set up the data for each fragment
        //on the basis of which page is selected in the tab
        @Override
        public Fragment getItem(int position) {

            Log.e("position", "position" + position);

            // Builds a new fragment from tabTitles for the requested position. Position 0 gets a
            // HomeFragment. Any other position gets a GridFragment whose label and "id" argument
            // are that tab's title; for example, position 2 uses the second category's title.
            Fragment fragment;
            if (position == 0) {
                fragment = new HomeFragment();
                ((HomeFragment) fragment).setTitle(tabTitles.get(position));
            } else {
                Bundle b = new Bundle();
                b.putString("id", tabTitles.get(position));
                fragment = new GridFragment();
                ((GridFragment) fragment).setLabel(tabTitles.get(position));
                fragment.setArguments(b); // To pass the data to the fragment
            }

            return fragment;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE tells the ViewPager that every page may have changed, so after
            // notifyDataSetChanged it rebuilds the pages rather than keeping the old ones.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }


        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    @Override
    public void onClick(View v) {
        // Compares the clicked view with the two bound buttons by reference. A click from any
        // other view does nothing.
        if(v==backButton)
        {
            finish();
        }
        else if(v==moreAppsButton)
        {
            MoreAppLauncher.openNextMoreApp(this);
        }
    }

    @Override
    public void onBackPressed() {
        ExitAdDialog exitAdDialog=new ExitAdDialog(HomePageActivity.this);
        // A transparent window background leaves only what the dialog's own layout draws visible.
        exitAdDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        exitAdDialog.show();
    }
}
