/*
 * Builds a vertical list of nearby-place categories. The kind names come from a string array
 * resource and are paired by position with a fixed drawable list. NearbyPlacesAdapter receives
 * both lists plus this activity so it can handle taps.
 */
package com.torteren.number.tracker.location.gps.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.torteren.number.tracker.location.gps.R;
import com.torteren.number.tracker.location.gps.adapter.NearbyPlacesAdapter;

import java.util.Arrays;
import java.util.List;

/**
 * Lists the place kinds of R.array.screens_place_kinds; a tap searches the map for that kind nearby
 * (NearbyPlacesAdapter).
 */
public class AroundMePlaces extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_around_me);

        // The layout must contain the back and iv_moreapp views, because bindHeader looks them up
        // and sets listeners on them directly.
        CallerLocatorActivity.bindHeader(this);

        // The drawable list below holds twenty entries, so the string array needs the same count
        // and order for each kind to get its own image.
        List<String> kinds = Arrays.asList(getResources().getStringArray(R.array.screens_place_kinds));
        // One image per kind, index for index: the adapter indexes both by the same position.
        int[] images = {R.drawable.place_hospital, R.drawable.place_pharmacy, R.drawable.place_atm,
                R.drawable.place_bank, R.drawable.place_restaurant, R.drawable.place_cafe, R.drawable.place_hotel,
                R.drawable.place_petrol_pump, R.drawable.place_police_station, R.drawable.place_bus_stand,
                R.drawable.place_railway_station, R.drawable.place_airport, R.drawable.place_school,
                R.drawable.place_shopping_mall, R.drawable.place_supermarket, R.drawable.place_movie_theater,
                R.drawable.place_park, R.drawable.place_gym, R.drawable.place_post_office, R.drawable.place_temple};

        RecyclerView places = (RecyclerView) findViewById(R.id.rv_places);
        places.setLayoutManager(new LinearLayoutManager(this));
        // The activity itself is passed so the adapter has a context for starting the map search.
        places.setAdapter(new NearbyPlacesAdapter(kinds, images, this));
    }
}
