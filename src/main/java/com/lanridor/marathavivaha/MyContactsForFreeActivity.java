/*
 * Shows the logged-in member's contact list. onCreate reads member_id from the preference store
 * and calls callWebService. That method sends a GET with send_member_id and the token, turns each
 * entry of the "Data" array into a ProfilePOJO and shows them through a FreeListAdapter. The
 * loading, list and no-record layouts are switched so that one of them is visible at a time. The
 * Home button in the toolbar acts like Back.
 */
package com.lanridor.marathavivaha;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lanridor.marathavivaha.adapters.FreeListAdapter;
import com.lanridor.marathavivaha.constants.SharedPreferenceManager;
import com.lanridor.marathavivaha.constants.Utils;
import com.lanridor.marathavivaha.objects.ProfilePOJO;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class MyContactsForFreeActivity extends AppCompatActivity {

    /**
     * At any moment only one of loadingLayout, the list and noRecordLayout is meant to be visible.
     */
    private LinearLayout loadingLayout, noRecordLayout;
    private SharedPreferenceManager prefManager;
    /**
     * Replaced with a new list on each request, so repeated calls never add to old results.
     */
    private List<ProfilePOJO> list_profile;
    private LinearLayout lyt_loadMore;
    private FreeListAdapter adapter;
    private RequestParams params;
    /**
     * Reused as the scratch object for each entry parsed in the response loop.
     */
    private ProfilePOJO profile_pojo;

    private ListView lvFreeListing;
    private String member_id;
    private String gender;

    private SwipeRefreshLayout swipeView1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_contacts_for_free);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        getSupportActionBar().setTitle("My Contacts");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        loadingLayout = (LinearLayout) findViewById(R.id.loadingLayout);
        noRecordLayout = (LinearLayout) findViewById(R.id.noRecordLayout);
        list_profile = new ArrayList<ProfilePOJO>();
        list_profile.clear();
        prefManager = new SharedPreferenceManager(this);
        lvFreeListing = (ListView) findViewById(R.id.lvFreeListing);
        lyt_loadMore = (LinearLayout) findViewById(R.id.lyt_loadMore);

        swipeView1 = (SwipeRefreshLayout) findViewById(R.id.swipeView1);

        prefManager = new SharedPreferenceManager(this);
        // member_id must be read before callWebService, because it is the request's
        // send_member_id.
        prefManager.connectDB();
        gender = prefManager.getString("gender");
        member_id = prefManager.getString("member_id");
        prefManager.closeDB();
        callWebService();

    }

    /**
     * Shows the loading layout, requests the contact list and fills the list view from the reply.
     * With no connection it goes straight to the no-record layout.
     */
    private void callWebService() {

        if (Utils.isInternet(this)) {
            list_profile = new ArrayList<ProfilePOJO>();
            list_profile.clear();
            loadingLayout.setVisibility(View.VISIBLE);
            lvFreeListing.setVisibility(View.GONE);
            noRecordLayout.setVisibility(View.GONE);
            params = new RequestParams();
            params.put("send_member_id", member_id);
            params.put("token", Utils.TOKEN);
            System.out.println("params" + params);
            AsyncHttpClient httpclient = new AsyncHttpClient();
            httpclient.get(Utils.WEBSERVICEURL + Utils.view_contact_list, params, new AsyncHttpResponseHandler() {

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                      Throwable error) {

                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    Log.e("response of Recent : ", new String(responseBody));
                    try {
                        JSONObject json = new JSONObject(new String(responseBody));
                        // Unlike the login endpoint, this response uses the key "error_code" with
                        // an underscore.
                        if (json.getString("error_code").equals("200")) {
                            JSONArray array = json.getJSONArray("Data");
                            // Each element of "Data" becomes one ProfilePOJO, and a missing key in
                            // any element throws and abandons the whole list.
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject obj = array.getJSONObject(i);
                                profile_pojo = new ProfilePOJO();
                                profile_pojo.member_id = obj.getString("member_id");
                                profile_pojo.profile_id = obj.getString("profile_id");
                                profile_pojo.marriage_type = obj.getString("marriage_type");
                                profile_pojo.s_name = obj.getString("self_name");
                                profile_pojo.is_paid = obj.getString("is_paid");
                                profile_pojo.s_height = obj.getString("height");
                                profile_pojo.s_dob = obj.getString("dob");
                                profile_pojo.s_born_time = obj.getString("birth_time");
                                profile_pojo.s_education = obj.getString("education");
                                profile_pojo.s_job = obj.getString("self_job");
                                profile_pojo.s_job_city = obj.getString("job_city");
                                profile_pojo.age = obj.getString("age");
                                // Strips every double-quote character from the photo value before
                                // it is stored.
                                profile_pojo.photo = obj.getString("photo").replace("\"", "");
                                profile_pojo.job_type = obj.getString("job_type");
                                profile_pojo.s_born_city = obj.getString("birth_place");
                                // Read as an int, so a non-numeric photo_count throws into the
                                // catch below.
                                profile_pojo.photo_count = obj.getInt("photo_count");
                                profile_pojo.gender = obj.getString("gender");

                                // contains compares with ProfilePOJO.equals, so whether duplicate
                                // entries are skipped depends on that method.
                                if (!list_profile.contains(profile_pojo)) {
                                    list_profile.add(profile_pojo);
                                }
                            }
                            adapter = new FreeListAdapter(MyContactsForFreeActivity.this, list_profile, true);
                            lvFreeListing.setAdapter(adapter);
                            loadingLayout.setVisibility(View.GONE);
                            lvFreeListing.setVisibility(View.VISIBLE);
                            noRecordLayout.setVisibility(View.GONE);

                        } else {
                            list_profile = new ArrayList<ProfilePOJO>();
                            list_profile.clear();
                            adapter = new FreeListAdapter(MyContactsForFreeActivity.this, list_profile, true);
                            lvFreeListing.setAdapter(adapter);
                            loadingLayout.setVisibility(View.GONE);
                            lvFreeListing.setVisibility(View.GONE);
                            noRecordLayout.setVisibility(View.VISIBLE);

                        }
                    } catch (Exception e) {
                        // A parse error is only logged, and the layouts stay as they were before
                        // the reply.
                        Log.e("Error :", e.toString());
                    }

                }
            });
        } else {

            loadingLayout.setVisibility(View.GONE);
            lvFreeListing.setVisibility(View.GONE);
            noRecordLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch (id) {
            // The toolbar's up arrow has the same effect as the Back button.
            case android.R.id.home:
                onBackPressed();
                return true;

        }

        return super.onOptionsItemSelected(item);
    }
}
