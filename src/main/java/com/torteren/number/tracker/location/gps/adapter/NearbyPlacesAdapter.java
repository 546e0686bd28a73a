/*
 * Shows nearby-place categories in a RecyclerView, with each row pairing a name from placeNames
 * with the drawable resource at the same index in imageResIds, loaded by Picasso. A tap does
 * nothing unless NetworkUtils reports a network. Otherwise it creates a GpsStatus on the adapter's
 * context, calls prepare and then start, and opens a maps search URL built from the lower-cased
 * place name. That intent is aimed at the maps app's activity by class name. If that activity
 * cannot be found, the store page for the maps app opens instead. setPlaceNames swaps the names
 * and redraws every row, while the image array stays as given.
 */
package com.torteren.number.tracker.location.gps.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torteren.number.tracker.location.gps.R;
import com.torteren.number.tracker.location.gps.extra.GpsStatus;
import com.torteren.number.tracker.location.gps.share.NetworkUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class NearbyPlacesAdapter extends RecyclerView.Adapter<NearbyPlacesAdapter.PlaceViewHolder> {

    private List<String> placeNames;
    /**
     * Indexed by row position alongside placeNames, so it needs at least as many entries as there
     * are names.
     */
    private int[] imageResIds;
    Context context;
    /**
     * Replaced by a new instance on each tap that passes the network check.
     */
    GpsStatus helper;

    public NearbyPlacesAdapter(List<String> placeNames, int[] imageResIds, Context context) {
        this.placeNames = placeNames;
        this.imageResIds = imageResIds;
        this.context = context;
    }

    @Override
    public PlaceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.nearplace_row, parent, false);
        return new PlaceViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(PlaceViewHolder holder, final int position) {
        holder.placeName.setText(placeNames.get(position));

        // Load image using Picasso
        Picasso.with(context).load(imageResIds[position]).into(holder.placeImage);

        holder.clickLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // With no network, the tap is ignored without any message.
                if(NetworkUtils.isNetworkAvailable(context)) {

                    try {

                        helper = new GpsStatus(context);

                        // prepare runs before start on each fresh instance.
                        helper.prepare();

                        helper.start();

                        // For example, a place named Cafe produces a URL ending in nearby cafe.
                        Intent sendIntent = new Intent(android.content.Intent.ACTION_VIEW,
                                Uri.parse("https://www.google.co.in/maps/search/nearby "+placeNames.get(position).toString().toLowerCase()));
                        // Fixing the package and activity means startActivity throws
                        // ActivityNotFoundException when that app is absent, which the catch below
                        // handles.
                        sendIntent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                        context. startActivity(sendIntent);

                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();

                        // Maps app is missing: open its Play Store page instead
                        String url = "https://play.google.com/store/apps/details?id=com.google.android.apps.maps";
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        context.startActivity(i);
                    }
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        // The count comes from the names alone; imageResIds is not checked against it.
        return placeNames.size();
    }

    /**
     * Only the names change, so the new list must still line up by index with the existing image
     * array.
     */
    public void setPlaceNames(List<String> placeNames) {
        this.placeNames = placeNames;
        notifyDataSetChanged();
    }

    /**
     * Static, so holders keep no reference to the adapter; the click listener is attached in
     * onBindViewHolder instead.
     */
    public static class PlaceViewHolder extends RecyclerView.ViewHolder {
        public TextView placeName;
        public ImageView placeImage,nextIcon;
        public LinearLayout clickLayout;

        public PlaceViewHolder(View itemView) {
            super(itemView);
            placeName = (TextView) itemView.findViewById(R.id.place);
            placeImage = (ImageView) itemView.findViewById(R.id.img);
            nextIcon = (ImageView) itemView.findViewById(R.id.next);
            clickLayout = (LinearLayout) itemView.findViewById(R.id.clicklayout);

        }
    }


}
