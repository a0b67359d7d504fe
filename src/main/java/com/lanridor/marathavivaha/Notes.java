package com.lanridor.marathavivaha;

import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.lanridor.marathavivaha.adapters.NotesAdapter;
import com.lanridor.marathavivaha.customview.MyEditView;
import com.lanridor.marathavivaha.database.DataManager;
import com.lanridor.marathavivaha.objects.ProfileDbPOJO;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Notes kept locally on one member (extra memberIdforMemberContact): add, list, and delete on a
 * row tap.
 */
public class Notes extends BaseActivity {

    private String memberId;
    private MyEditView edtNote;
    private final List<ProfileDbPOJO> listNotes = new ArrayList<>();
    private NotesAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notes);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Notes");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        memberId = getIntent().getStringExtra("memberIdforMemberContact");
        edtNote = (MyEditView) findViewById(R.id.edtNote);
        ListView lvNotes = (ListView) findViewById(R.id.lvNotes);
        adapter = new NotesAdapter(this, listNotes);
        lvNotes.setAdapter(adapter);
        loadNotes();

        Button btnAddNote = (Button) findViewById(R.id.btnAddNote);
        btnAddNote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProfileDbPOJO pojo = new ProfileDbPOJO();
                pojo.profile_id = memberId;
                pojo.notes = edtNote.getText().toString().trim();
                pojo.notesDate = new SimpleDateFormat("dd-MM-yyyy hh:mm a").format(new Date());
                dataManager.open();
                dataManager.insertIntoNotes(pojo);
                dataManager.close();
                edtNote.setText("");
                loadNotes();
            }
        });

        lvNotes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                new AlertDialog.Builder(Notes.this)
                        .setMessage("Delete this note?")
                        .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dataManager.open();
                                dataManager.deleteNote(memberId, listNotes.get(position).database_id);
                                dataManager.close();
                                loadNotes();
                            }
                        })
                        .setNegativeButton("Cancel", null)
                        .show();
            }
        });
    }

    private void loadNotes() {
        listNotes.clear();
        dataManager.open();
        Cursor cursor = dataManager.getPerticularNotes(memberId);
        if (cursor.moveToFirst()) {
            do {
                ProfileDbPOJO pojo = new ProfileDbPOJO();
                pojo.database_id = cursor.getString(cursor.getColumnIndex(DataManager.NOTES_TABLE_ROW_ID));
                pojo.notes = cursor.getString(cursor.getColumnIndex(DataManager.NOTES_TABLE_FOR_NOTES_NOTE));
                pojo.notesDate = cursor.getString(cursor.getColumnIndex(DataManager.NOTES_TABLE_DATE));
                listNotes.add(pojo);
            } while (cursor.moveToNext());
        }
        cursor.close();
        dataManager.close();
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        onBackPressed();
        return true;
    }
}
