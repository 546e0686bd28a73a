/*
 * Shows a list of AdItem entries in a RecyclerView, one inflated row per item, with the app name
 * as text and an image that Glide fetches from the item's image URL. Each bind starts its own
 * asynchronous image load. When the bitmap arrives, it is scaled to a fixed width and placed in
 * the row's ImageView, the progress bar is hidden and the name is shown. Tapping the image starts
 * an ACTION_VIEW intent on the item's app link through the adapter's context. The adapter keeps
 * the list reference passed to its constructor rather than a copy.
 */
package com.torteren.number.tracker.location.gps.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.torteren.number.tracker.location.gps.R;
import com.torteren.number.tracker.location.gps.model.AdItem;

import java.util.ArrayList;
import java.util.List;

public class AdAdapter extends RecyclerView.Adapter<AdAdapter.AdViewHolder> {


    Context context;
    /**
     * The empty list is replaced by the constructor argument; the item count and every bind read
     * this reference.
     */
    List<AdItem> ads = new ArrayList<>();

    public AdAdapter(Context context, List<AdItem> ads) {
        this.context = context;
        this.ads = ads;
    }

    @Override
    public AdViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.splash_row_ad_data, parent, false);
        return new AdViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final AdViewHolder holder, final int position) {
        // Stops RecyclerView from reusing this holder for another position, because the Glide
        // target and click listener below capture this holder and position.
        holder.setIsRecyclable(false);

        holder.appName.setText(ads.get(position).getAppName());
        Glide.with(context).load(ads.get(position).getImageUrl())
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                        // Scale to a fixed width, keeping the aspect ratio
                        int width = 512;
                        // For example, a 256x128 bitmap gives scale 2.0 and a 512x256 result, and
                        // a 1024x600 bitmap gives scale 0.5 and a 512x300 result.
                        double scale = width / (double) bitmap.getWidth();
                        int scaledHeight = (int) (bitmap.getHeight() * scale);
                        Bitmap mBitmap = Bitmap.createScaledBitmap(bitmap, width, scaledHeight, true);
                        holder.adImage.setImageBitmap(mBitmap);
                        // The progress bar is hidden only once a bitmap has arrived, so a row
                        // whose load fails keeps it showing.
                        holder.progressBar.setVisibility(View.INVISIBLE);
                        holder.appName.setVisibility(View.VISIBLE);

                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        // Defers entirely to the base target, so the row gets no image and no
                        // change in visibility.
                        super.onLoadFailed(e, errorDrawable);
                    }
                });


        holder.adImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // position is the final parameter captured at bind time, so the link opened is the
                // one for the item bound here.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ads.get(position).getAppLink())));


            }
        });

    }

    @Override
    public int getItemCount() {
        return ads.size();
    }

    /**
     * Looks up the row's views once per holder so that later binds reuse them instead of searching
     * the layout again.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder {

        ImageView adImage;
        ProgressBar progressBar;
        TextView appName;
        LinearLayout mainLayout;



        public AdViewHolder(View v) {
            super(v);

            adImage = (ImageView) v.findViewById(R.id.iv_ad_image);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
            appName = (TextView) v.findViewById(R.id.tv_app_name);
            mainLayout = (LinearLayout) v.findViewById(R.id.sfl_main);


        }
    }

}
