/*
 * Points the inherited search list at std_codes.csv, the STD result screen and the city hint by
 * overwriting the protected fields before onCreateView reads them.
 */
package com.torteren.number.tracker.location.gps.extra;

import com.torteren.number.tracker.location.gps.R;
import com.torteren.number.tracker.location.gps.activity.STDCodeResultActivity;

/**
 * "Find By City": the Indian cities of assets/std_codes.csv, searched as in IsdCodeFragment.
 */
public class StdCodeFragment extends IsdCodeFragment {
    public StdCodeFragment() {
        dataFile = "std_codes.csv";
        resultScreen = STDCodeResultActivity.class;
        hint = R.string.screens_search_city;
    }
}
