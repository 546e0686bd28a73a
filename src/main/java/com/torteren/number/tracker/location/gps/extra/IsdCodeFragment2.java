/*
 * Exact code lookup. On each search tap it re-reads the asset file through
 * IsdCodeFragment.readCodes and collects every entry whose normalized code equals the normalized
 * input. The protected fields let StdCodeFragment2 swap the file, result screen, hint and message.
 */
package com.torteren.number.tracker.location.gps.extra;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.torteren.number.tracker.location.gps.R;
import com.torteren.number.tracker.location.gps.activity.ISDCodeResultActivity;
import com.torteren.number.tracker.location.gps.model.CodeEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * "Find By ISD Code": the typed code (with or without "+") gives the countries that use it, joined
 * by ", " when several share it; an unknown code shows a toast. StdCodeFragment2 reuses it.
 */
public class IsdCodeFragment2 extends Fragment {
    protected String dataFile = "isd_codes.csv";
    protected Class<?> resultScreen = ISDCodeResultActivity.class;
    protected int hint = R.string.screens_enter_isd;
    protected int notFound = R.string.screens_no_country;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_code_search, container, false);
        final EditText codeInput = (EditText) view.findViewById(R.id.et_code);
        codeInput.setHint(hint);
        view.findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String typed = bare(codeInput.getText().toString().trim());
                List<String> names = new ArrayList<>();
                String code = null;
                // The file is read again on every tap rather than cached, so each search costs a
                // full pass over the asset.
                for (CodeEntry entry : IsdCodeFragment.readCodes(getActivity(), dataFile)) {
                    // Input that is empty after normalizing, such as "" or "+", never matches, so
                    // the toast shows.
                    if (!typed.isEmpty() && bare(entry.getCode()).equals(typed)) {
                        names.add(entry.getName());
                        // The code passed on is the last match's code as written in the file, not
                        // the typed text.
                        code = entry.getCode();
                    }
                }
                if (names.isEmpty()) {
                    Toast.makeText(getActivity(), notFound, Toast.LENGTH_SHORT).show();
                } else {
                    IsdCodeFragment.showResult(getActivity(), resultScreen, TextUtils.join(", ", names), code);
                }
            }
        });
        return view;
    }

    /**
     * The code without its leading "+" or trunk "0", so "+91" matches "91" and "011" matches "11".
     */
    private static String bare(String code) {
        // Strips all leading "+" and "0" characters together, so "+0044" becomes "44" and "000"
        // becomes empty.
        return code.replaceFirst("^[+0]+", "");
    }
}
