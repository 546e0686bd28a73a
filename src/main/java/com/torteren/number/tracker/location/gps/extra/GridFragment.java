/*
 * Renders one app-center category as a three-column grid. The category is found by comparing
 * titles in AppState.appCenterCategories with the page label. The label comes from the fragment
 * arguments when present, otherwise from setLabel. The nested AppAdapter turns a list of
 * MoreAppLink into icon-and-name cells that open their URL.
 */
package com.torteren.number.tracker.location.gps.extra;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torteren.number.tracker.location.gps.R;
import com.torteren.number.tracker.location.gps.model.AppCenter;
import com.torteren.number.tracker.location.gps.model.MoreAppLink;
import com.torteren.number.tracker.location.gps.share.AppState;

import java.util.ArrayList;
import java.util.List;

/**
 * One "app_center" tab: the apps of the AppState.appCenterCategories category titled like this page's
 * label (argument "id", else setLabel), three per row; a tap opens the app's link.
 */
public class GridFragment extends Fragment {
    private String label;

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments take priority because the system restores them when it recreates the fragment,
        // while a label set through setLabel is lost.
        if (getArguments() != null) {
            label = getArguments().getString("id");
        }
        List<MoreAppLink> apps = new ArrayList<>();
        // A label that matches no title leaves the empty list, giving an empty grid; if titles
        // repeat, the last matching category wins.
        for (AppCenter category : AppState.appCenterCategories) {
            if (category.getTitle().equals(label)) {
                apps = category.getSubCategories();
            }
        }
        RecyclerView grid = (RecyclerView) inflater.inflate(R.layout.fragment_grid, container, false);
        grid.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        grid.setAdapter(new AppAdapter(apps));
        return grid;
    }

    /**
     * Icon and name of each app; a tap opens its link. HomeFragment uses it for its rows too.
     */
    static class AppAdapter extends RecyclerView.Adapter<AppAdapter.Holder> {
        /**
         * Stored by reference, not copied, so later changes to the list appear only after a notify
         * call.
         */
        private final List<MoreAppLink> apps;

        AppAdapter(List<MoreAppLink> apps) {
            this.apps = apps;
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_app, parent, false));
        }

        @Override
        public void onBindViewHolder(final Holder holder, int position) {
            final MoreAppLink app = apps.get(position);
            holder.name.setText(app.getName());
            // Glide loads the icon asynchronously into the recycled holder's view.
            Glide.with(holder.itemView.getContext()).load(app.getIcon()).into(holder.icon);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the link with ACTION_VIEW, leaving the choice of handling app to the
                    // system.
                    v.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(app.url)));
                }
            });
        }

        @Override
        public int getItemCount() {
            return apps.size();
        }

        static class Holder extends RecyclerView.ViewHolder {
            ImageView icon;
            TextView name;

            Holder(View itemView) {
                super(itemView);
                icon = (ImageView) itemView.findViewById(R.id.iv_app_icon);
                name = (TextView) itemView.findViewById(R.id.tv_app_name);
            }
        }
    }
}
