/*
 * Shows a screen built only from the activity_cantact_view layout; it sets no listeners and reads
 * no intent extras or saved state.
 */
package com.torteren.number.tracker.location.gps.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.torteren.number.tracker.location.gps.R;

public class CantactViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cantact_view);
    }
}
