package com.lanridor.marathavivaha;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lanridor.marathavivaha.adapters.StoryAdapter;
import com.lanridor.marathavivaha.constants.Utils;
import com.lanridor.marathavivaha.objects.StoryObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the success stories from the server; a tap opens StoryDetails.
 */
public class StoryList extends AppCompatActivity {

    private final List<StoryObject> list = new ArrayList<>();
    private StoryAdapter adapter;
    private ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story_list);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Success Stories");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ListView listStories = (ListView) findViewById(R.id.listStories);
        listStories.setEmptyView(findViewById(R.id.txtNoStories));
        adapter = new StoryAdapter(this, list);
        listStories.setAdapter(adapter);
        listStories.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                StoryObject story = list.get(position);
                Intent intent = new Intent(StoryList.this, StoryDetails.class);
                intent.putExtra("groom_profile_id", story.groom_profile_id);
                intent.putExtra("bride_profile_id", story.bride_profile_id);
                intent.putExtra("groom_photo", story.groom_photo);
                intent.putExtra("bride_photo", story.bride_photo);
                intent.putExtra("long_description", story.long_description);
                intent.putExtra("groom_city", story.groom_city);
                intent.putExtra("bride_city", story.bride_city);
                intent.putExtra("bride_name", story.bride_name);
                intent.putExtra("groom_name", story.groom_name);
                intent.putExtra("success_photo", story.success_photo);
                startActivity(intent);
            }
        });

        if (Utils.isInternet(StoryList.this)) {
            getStories();
        } else {
            Toast.makeText(StoryList.this, "Check Internet Connection..", Toast.LENGTH_SHORT).show();
        }
    }

    private void getStories() {
        pDialog = ProgressDialog.show(StoryList.this, null, null, true);
        pDialog.setContentView(R.layout.progress_splash);
        pDialog.setCancelable(false);
        pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        RequestParams params = new RequestParams();
        params.put("token", Utils.TOKEN);

        AsyncHttpClient client = new AsyncHttpClient();
        client.get(Utils.WEBSERVICEURL + Utils.SUCCESS_STORIES, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                pDialog.dismiss();
                try {
                    JSONObject object = new JSONObject(new String(responseBody));
                    if (object.getString("success").equals("200")) {
                        JSONArray data = object.getJSONArray("Data");
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject item = data.getJSONObject(i);
                            StoryObject story = new StoryObject();
                            story.story_id = item.getString("story_id");
                            story.groom_name = item.getString("groom_name");
                            story.bride_name = item.getString("bride_name");
                            story.groom_photo = item.getString("groom_photo");
                            story.bride_photo = item.getString("bride_photo");
                            story.success_photo = item.getString("success_photo");
                            story.groom_city = item.getString("groom_city");
                            story.bride_city = item.getString("bride_city");
                            story.short_description = item.getString("short_description");
                            story.long_description = item.getString("long_description");
                            story.groom_profile_id = item.getString("groom_profile_id");
                            story.bride_profile_id = item.getString("bride_profile_id");
                            list.add(story);
                        }
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    Log.e("Error_stories", e.toString());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                pDialog.dismiss();
            }
        });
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
