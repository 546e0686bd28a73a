/*
 * Reuses the code lookup with the STD file, result screen, hint and not-found message, set in the
 * constructor so they are in place before the search button is wired.
 */
package com.torteren.number.tracker.location.gps.extra;

import com.torteren.number.tracker.location.gps.R;
import com.torteren.number.tracker.location.gps.activity.STDCodeResultActivity;

/**
 * "Find By STD Code": the typed code (with or without its leading 0) gives its Indian city, as in
 * IsdCodeFragment2.
 */
public class StdCodeFragment2 extends IsdCodeFragment2 {
    public StdCodeFragment2() {
        dataFile = "std_codes.csv";
        resultScreen = STDCodeResultActivity.class;
        hint = R.string.screens_enter_std;
        notFound = R.string.screens_no_city;
    }
}
