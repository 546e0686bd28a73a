/*
 * Builds a scrolling page of sections when the view is created. For each category it inflates a
 * section row, sets its title and attaches a horizontal RecyclerView backed by
 * GridFragment.AppAdapter.
 */
package com.torteren.number.tracker.location.gps.extra;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torteren.number.tracker.location.gps.R;
import com.torteren.number.tracker.location.gps.model.AppCenter;
import com.torteren.number.tracker.location.gps.share.AppState;

/**
 * The "Home" tab: each "home" category of AppState.homeCategories with its title and a
 * horizontal row of its apps.
 */
public class HomeFragment extends Fragment {
    private String title;

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        LinearLayout categories = (LinearLayout) view.findViewById(R.id.ll_home_categories);
        // Sections follow the order of AppState.homeCategories and are read only here, so
        // categories loaded later appear only when the view is rebuilt.
        for (AppCenter category : AppState.homeCategories) {
            // Inflated with the container as parent but not attached, so it gets LinearLayout
            // params and is attached exactly once by addView below.
            View section = inflater.inflate(R.layout.row_home_category, categories, false);
            ((TextView) section.findViewById(R.id.tv_category_title)).setText(category.getTitle());
            RecyclerView apps = (RecyclerView) section.findViewById(R.id.rv_category_apps);
            apps.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            // Each section gets its own adapter over that category's app list.
            apps.setAdapter(new GridFragment.AppAdapter(category.getSubCategories()));
            categories.addView(section);
        }
        return view;
    }
}
