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

        CallerLocatorActivity.bindHeader(this);

        List<String> kinds = Arrays.asList(getResources().getStringArray(R.array.screens_place_kinds));
        // One placeholder image per kind: the adapter indexes both by the same position.
        int[] images = new int[kinds.size()];
        Arrays.fill(images, R.drawable.screens_placeholder);

        RecyclerView places = (RecyclerView) findViewById(R.id.rv_places);
        places.setLayoutManager(new LinearLayoutManager(this));
        places.setAdapter(new NearbyPlacesAdapter(kinds, images, this));
    }
}
