package com.lanridor.marathavivaha;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lanridor.marathavivaha.adapters.NotificationAdapter;
import com.lanridor.marathavivaha.database.DataManager;

/**
 * Lists the push messages that PushReceiver stored, newest first.
 */
public class NotificationListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_list);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Notifications");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ListView listNotifications = (ListView) findViewById(R.id.listNotifications);
        listNotifications.setEmptyView(findViewById(R.id.txtNoNotifications));
        NotificationAdapter adapter = new NotificationAdapter(this);
        listNotifications.setAdapter(adapter);

        // The date argument is not used by the query.
        DataManager dm = new DataManager(this);
        dm.openRead();
        adapter.setList(dm.getnotificationByDate(""));
        dm.close();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
