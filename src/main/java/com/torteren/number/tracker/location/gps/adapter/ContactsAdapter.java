/*
 * Lists contacts in a RecyclerView, taking display names from one list and numbers from a parallel
 * list of BlockedItem entries at the same index. It also provides fast-scroll section letters
 * through SectionIndexer. The row count comes from the names list, so both lists need matching
 * order and at least matching length. A failing bind is caught and printed, which can leave that
 * row partly filled. Row taps are forwarded to the registered OnItemClickListener with the
 * holder's current adapter position. getSections builds the letters and their start positions, and
 * getPositionForSection reads those positions, so getSections must be called first.
 */
package com.torteren.number.tracker.location.gps.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.torteren.number.tracker.location.gps.R;
import com.torteren.number.tracker.location.gps.model.BlockedItem;

import java.util.ArrayList;
import java.util.List;

public class ContactsAdapter extends RecyclerView.Adapter<ContactsAdapter.ContactViewHolder> implements SectionIndexer {

    /**
     * This field and the two current* fields are overwritten on every bind, so they describe the
     * last row bound during scrolling, not a tapped one.
     */
    String selectedId;

    Context context;
    int currentPosition;
    BlockedItem currentContact;

    private List<String> names;
    ArrayList<BlockedItem> contacts;
    private ArrayList<Integer> sectionStarts;




    public ContactsAdapter(Context context, List<String> names, ArrayList<BlockedItem> contacts) {
        this.context = context;
        this.names = names;
        this.contacts = contacts;
        // Logs both list sizes at construction so that a mismatch between names and contacts can
        // be seen.
        Log.e("RecyclerViewAdapter: ", "" + names.size());
        Log.e("RecyclerViewAdapter: ", "" + contacts.size());
    }

    /**
     * Must be set before any row is tapped, because the click handler calls it directly.
     */
    ContactsAdapter.OnItemClickListener listener;
    public void setOnItemClickListener(ContactsAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null names list yields zero rows instead of a crash.
        return names == null ? 0 : names.size();
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.contat_list_item, parent, false);
        return new ContactViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(ContactViewHolder holder, int position) {
        // Any exception, such as contacts being shorter than names, is printed and swallowed, and
        // the name already set stays on the row.
        try {
            holder.nameView.setText(names.get(position));
            currentPosition = position;
            currentContact = contacts.get(position);
            holder.numberView.setText(currentContact.getNumber());
            selectedId = currentContact.getId();

            // Every row gets the same drawable, whatever the contact.
            holder.contactImage.setImageResource(R.drawable.cantact);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public int getSectionForPosition(int i) {
        // Every position reports section 0.
        return 0;
    }

    @Override
    public Object[] getSections() {
        // One section per distinct upper-case first letter, remembering where it starts
        List<String> sections = new ArrayList<>(26);
        // Rebuilt on each call. For example, names anna, Bob, alex and Carl give sections A, B and
        // C with starts 0, 1 and 3, because alex repeats A. An empty name makes charAt throw
        // StringIndexOutOfBoundsException.
        sectionStarts = new ArrayList<>(26);
        int size = names.size();
        for (int i = 0; i < size; i++) {
            String section = String.valueOf(names.get(i).charAt(0)).toUpperCase();
            if (!sections.contains(section)) {
                sections.add(section);
                sectionStarts.add(i);
            }
        }
        return sections.toArray(new String[0]);
    }

    @Override
    public int getPositionForSection(int i) {
        // Reads the starts from the most recent getSections call; before that call the list is
        // null.
        return sectionStarts.get(i);
    }

    class ContactViewHolder extends RecyclerView.ViewHolder {
        TextView nameView, numberView;
        LinearLayout contactLayout;
        ImageView contactImage;

        ContactViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.name);
            numberView = (TextView) itemView.findViewById(R.id.number);
            contactLayout = (LinearLayout) itemView.findViewById(R.id.layoutcontact);
            contactImage = (ImageView) itemView.findViewById(R.id.contactimage);

            contactLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the live adapter position rather than a bind-time one, which can be
                    // NO_POSITION (-1) while a layout update is pending.
                    listener.onItemClick(v, getAdapterPosition());
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }
}
