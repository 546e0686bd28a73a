/*
 * Searchable list of name/code pairs read from an asset CSV. onCreateView loads every entry once,
 * keeps a second list that the adapter shows, and rebuilds that list on each text change. A tap
 * passes the chosen pair to showResult. The protected fields let a subclass constructor point the
 * same screen at another file, target and hint.
 */
package com.torteren.number.tracker.location.gps.extra;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torteren.number.tracker.location.gps.R;
import com.torteren.number.tracker.location.gps.activity.ISDCodeResultActivity;
import com.torteren.number.tracker.location.gps.model.CodeEntry;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * "Find By Country": the countries of assets/isd_codes.csv, filtered by the typed text; a tap opens
 * the result screen with extras "city" and "code". StdCodeFragment reuses it for cities.
 */
public class IsdCodeFragment extends Fragment {
    /**
     * Must be set before onCreateView runs, because the file is read there; subclasses assign
     * these in their constructors.
     */
    protected String dataFile = "isd_codes.csv";
    protected Class<?> resultScreen = ISDCodeResultActivity.class;
    protected int hint = R.string.screens_search_country;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_code_list, container, false);
        final List<CodeEntry> entries = readCodes(getActivity(), dataFile);
        // The adapter holds this list itself, so filtering clears and refills it in place instead
        // of replacing it.
        final List<CodeEntry> shown = new ArrayList<>(entries);
        // row_code must contain tv_code_name, where the base adapter writes each item's toString()
        // before getView overwrites it with the name.
        final ArrayAdapter<CodeEntry> adapter = new ArrayAdapter<CodeEntry>(getActivity(), R.layout.row_code, R.id.tv_code_name, shown) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                ((TextView) row.findViewById(R.id.tv_code_name)).setText(getItem(position).getName());
                ((TextView) row.findViewById(R.id.tv_code_value)).setText(getItem(position).getCode());
                return row;
            }
        };
        ListView list = (ListView) view.findViewById(R.id.lv_codes);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                // Reads from shown, not entries, so the tap matches the filtered row on screen.
                showResult(getActivity(), resultScreen, shown.get(position).getName(), shown.get(position).getCode());
            }
        });

        EditText search = (EditText) view.findViewById(R.id.et_code_search);
        search.setHint(hint);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Case-insensitive substring match on the name only; for example "del" keeps "New
                // Delhi", and an empty query restores the full list.
                String query = s.toString().trim().toLowerCase();
                shown.clear();
                for (CodeEntry entry : entries) {
                    if (entry.getName().toLowerCase().contains(query)) {
                        shown.add(entry);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
        return view;
    }

    /**
     * Reads "name,code" lines from an asset file, skipping its header line.
     */
    static List<CodeEntry> readCodes(Context context, String file) {
        List<CodeEntry> entries = new ArrayList<>();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(file), "UTF-8"));
            // Discards the first line as a header; an empty file gives an empty list.
            reader.readLine();
            String line;
            while ((line = reader.readLine()) != null) {
                String[] parts = line.split(",");
                // Lines that do not split into exactly two fields, such as a name containing a
                // comma or a blank line, are skipped silently.
                if (parts.length == 2) {
                    entries.add(new CodeEntry(parts[0].trim(), parts[1].trim()));
                }
            }
            reader.close();
        } catch (IOException e) {
            // A missing asset or read error returns whatever entries were read before it, possibly
            // none.
            e.printStackTrace();
        }
        return entries;
    }

    static void showResult(Context context, Class<?> screen, String name, String code) {
        Intent intent = new Intent(context, screen);
        // The name is stored under "city" even when it is a country.
        intent.putExtra("city", name);
        intent.putExtra("code", code);
        context.startActivity(intent);
    }
}
