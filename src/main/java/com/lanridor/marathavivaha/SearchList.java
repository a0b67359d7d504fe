package com.lanridor.marathavivaha;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lanridor.marathavivaha.adapters.SearchListAdapter;
import com.lanridor.marathavivaha.objects.ProfilePOJO;

import java.util.List;

/**
 * Shows the search results passed in listProfileObj; fromFree hides the row icons and sends
 * profile taps to ActivityFreeUserDetails.
 */
public class SearchList extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_list);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Search Results");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        boolean fromFree = getIntent().getBooleanExtra("fromFree", false);
        List<ProfilePOJO> listProfileObj = (List<ProfilePOJO>) getIntent().getSerializableExtra("listProfileObj");
        ListView lvSearchList = (ListView) findViewById(R.id.lvSearchList);
        lvSearchList.setAdapter(new SearchListAdapter(this, listProfileObj, fromFree));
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
