/*
 * Shows saved notes in a list row by row, each with its note text and date. Rows are recycled
 * through a tag-held ViewHolder, so the views are looked up only when a row is first inflated.
 * Data comes from the list passed to the constructor, which is also the ArrayAdapter's backing
 * list.
 */
package com.lanridor.marathavivaha.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.lanridor.marathavivaha.R;
import com.lanridor.marathavivaha.customview.MyTextView;
import com.lanridor.marathavivaha.objects.ProfileDbPOJO;

import java.util.List;

public class NotesAdapter extends ArrayAdapter<ProfileDbPOJO> {

    private final Activity context;
    private final List<ProfileDbPOJO> list;
    protected List<ProfileDbPOJO> list_fav_profile_db_pojo;
    /**
     * This single field is reassigned on every getView call, so it only holds the holder of the
     * row being bound at that moment.
     */
    ViewHolder viewHolder=null;

    public NotesAdapter(Activity context, List<ProfileDbPOJO> list_fav_profile_db_pojo) {
        super(context, R.layout.row_notes_form, list_fav_profile_db_pojo);
        this.context = context;
        this.list=list_fav_profile_db_pojo;
    }

    @Override
    public View getView(final int position, View row, ViewGroup parent) {


        if (row == null) {
            // The row is inflated with no parent, so layout parameters set on the row's root in
            // XML are not applied.
            row = context.getLayoutInflater().inflate(R.layout.row_notes_form, null);
            viewHolder = new ViewHolder();

            viewHolder.notes = (MyTextView) row.findViewById(R.id.tvForNotesInRowNotesForm);
            viewHolder.Date=(MyTextView)row.findViewById(R.id.tvDate);

            row.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) row.getTag();
        }

        // Both fields go through toString(), so a null note or date throws NullPointerException.
        viewHolder.notes.setText(list.get(position).notes.toString());
        viewHolder.Date.setText(list.get(position).notesDate.toString());

        return row;
    }

    static class ViewHolder {
        protected MyTextView notes,Date;

    }
}
