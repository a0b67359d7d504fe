/*
 * Shows recent profiles fetched from the server and lets the user pull down to fetch newer ones.
 * onCreateView reads the stored gender and member_id and calls callWebService, which fills
 * list_profile from one request, builds the adapter over it and switches between the loading, list
 * and no-record layouts. A pull then calls GetNewRecords, which sends the member_id of the top row
 * and puts the returned profiles above the existing rows. Both methods share list_profile, adapter
 * and profile_pojo, so GetNewRecords relies on callWebService having built the adapter, and the
 * refresh listener calls it only once the list has rows.
 */
package com.lanridor.marathavivaha.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lanridor.marathavivaha.R;
import com.lanridor.marathavivaha.adapters.PaidListAdapter;
import com.lanridor.marathavivaha.constants.SharedPreferenceManager;
import com.lanridor.marathavivaha.constants.Utils;
import com.lanridor.marathavivaha.objects.ProfilePOJO;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class RecentProfilesFragments extends Fragment {

    /**
     * Read from SharedPreferenceManager in onCreateView; gender is read again before each refresh,
     * member_id only once.
     */
    private String gender, member_id;
    /**
     * Rows shown by the list; replaced by a new list in callWebService and grown in place by
     * GetNewRecords, whose request uses the member_id of its first row.
     */
    private List<ProfilePOJO> list_profile;
    /**
     * Built only in callWebService's onSuccess; it stays null if no reply arrives or the reply
     * can't be read before the adapter is made.
     */
    private PaidListAdapter adapter;
    private RecyclerView lvForProfilesProfilesList;
    private LinearLayout lyt_loadMore;
    /**
     * Scratch object shared by both parsing loops; each pass assigns a fresh ProfilePOJO before
     * filling it, so rows added earlier are not overwritten.
     */
    private ProfilePOJO profile_pojo;
    private LinearLayout loadingLayout;
    private LinearLayout noRecordLayout;
    /**
     * Parameters of the first load only; GetNewRecords builds its own local params.
     */
    private RequestParams params;
    private SharedPreferenceManager prefManager;
    private SwipeRefreshLayout swipeView1;


    /**
     * The first load starts here and its reply arrives later, so until then list_profile is empty
     * and a pull only stops the spinner.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.profileslistforregistereduser,
                container, false);


        loadingLayout = view.findViewById(R.id.loadingLayout);
        noRecordLayout = view.findViewById(R.id.noRecordLayout);
        list_profile = new ArrayList<>();
        list_profile.clear();
        prefManager = new SharedPreferenceManager(getActivity());
        lvForProfilesProfilesList = view.findViewById(R.id.lvForProfilesProfilesList);
        LinearLayoutManager llm = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        lvForProfilesProfilesList.setLayoutManager(llm);
        lyt_loadMore = view.findViewById(R.id.lyt_loadMore);
        swipeView1 = view.findViewById(R.id.swipeView1);

        prefManager = new SharedPreferenceManager(getActivity());
        prefManager.connectDB();
        gender = prefManager.getString("gender");
        member_id=prefManager.getString("member_id");
        prefManager.closeDB();
        // Needs gender and member_id to be read first, since both go into the request.
        callWebService();

        swipeView1.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // An empty list means the first load has not produced rows; stopping here keeps
                // GetNewRecords from calling get(0) on an empty list and from using an adapter
                // that may not have been built.
                if (list_profile == null || list_profile.size() == 0) {
                    swipeView1.setRefreshing(false);
                } else {
                    swipeView1.setRefreshing(true);
                    GetNewRecords();
                }
            }
        });

        return view;
    }

    /**
     * Asks the server for profiles newer than the top row and merges them above it. The spinner is
     * turned off on every path: the finally block of onSuccess, onFailure and the no-internet
     * branch.
     */
    private void GetNewRecords() {
        if (Utils.isInternet(getActivity())) {
            prefManager.connectDB();
            gender = prefManager.getString("gender");
            prefManager.closeDB();

            RequestParams params = new RequestParams();
            params.put("gender", gender);
            // Row 0 is the top row after each merge, so each refresh sends the member_id of the
            // newest profile shown.
            params.put("member_id", list_profile.get(0).member_id);
            params.put("token", Utils.TOKEN);

            AsyncHttpClient client = new AsyncHttpClient();
            client.get(Utils.WEBSERVICEURL + Utils.GetLatestProfiles, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    String response = new String(responseBody);
                    Log.e("response  : ", response);
                    System.out.println("profile_data_latest: "+response);

                    try {
                        JSONObject jsonObject = new JSONObject(new String(responseBody));
                        // getString coerces a numeric value to text, so both 200 and "200" pass
                        // this check.
                        if (jsonObject.getString("success").equals("200")) {
                            JSONArray array = jsonObject.getJSONArray("Data");
                            // The records are read into their own list first, so a record that
                            // can't be read leaves the shown list as it was.
                            List<ProfilePOJO> newer = new ArrayList<>();

                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                profile_pojo = new ProfilePOJO();
                                profile_pojo.member_id = object.getString("member_id");
                                profile_pojo.profile_id = object.getString("profile_id");
                                profile_pojo.marriage_type = object.getString("marriage_type");
                                profile_pojo.s_name = object.getString("self_name");
                                profile_pojo.s_height = object.getString("height");
                                profile_pojo.s_dob = object.getString("dob");
                                profile_pojo.s_born_time = object.getString("birth_time");
                                profile_pojo.s_education = object.getString("education");
                                profile_pojo.s_job = object.getString("self_job");
                                profile_pojo.s_job_city = object.getString("job_city");
                                profile_pojo.s_designation = object.getString("designation");
                                profile_pojo.s_address = object.getString("self_address");
                                profile_pojo.age = object.getString("age");
                                // Removes every double-quote character from the photo value.
                                profile_pojo.photo = object.getString("photo").replace("\"","");
                                profile_pojo.job_type = object.getString("job_type");
                                profile_pojo.s_born_city = object.getString("birth_place");
                                // A missing key, or a photo_count that is not numeric, throws here
                                // and ends parsing in the catch below, so none of this reply's
                                // records are added.
                                profile_pojo.photo_count = object.getInt("photo_count");
                                profile_pojo.gender = object.getString("gender");
                                profile_pojo.is_paid = object.getString("is_paid");



                                newer.add(profile_pojo);
                            }

                            // New profiles are appended to the reversed list so they end up on top
                            Collections.reverse(list_profile);
                            // Example: rows [A,B,C] and newer [X,Y] become [C,B,A], then
                            // [C,B,A,X,Y], then [Y,X,A,B,C]; the batch lands on top in the reverse
                            // of its reply order.
                            list_profile.addAll(newer);
                            Collections.reverse(list_profile);
                            // list_profile has rows here, as the refresh listener checked, so the
                            // adapter from callWebService exists and is told to redraw after the
                            // in-place change.
                            adapter.notifyDataSetChanged();

                        } else {
                            // Any success value other than 200 leaves the rows unchanged.
                            Toast.makeText(getActivity(), "New profiles coming soon..", Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        Log.e("Error :", e.toString());
                    } finally {
                        swipeView1.setRefreshing(false);
                    }

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    swipeView1.setRefreshing(false);

                }
            });

        } else {
            Toast.makeText(getActivity(), "No Internet connection..", Toast.LENGTH_LONG).show();
            swipeView1.setRefreshing(false);
        }
    }



    /**
     * Loads the recent profiles and builds the adapter over the result. Each path ends with
     * exactly one of the loading, list and no-record layouts visible: the list after a 200 reply,
     * the no-record layout otherwise.
     */
    private void callWebService() {

        if (Utils.isInternet(getActivity())) {
            // A fresh list replaces the one from onCreateView; whether it ends up with rows
            // decides whether a later pull can refresh.
            list_profile = new ArrayList<>();
            list_profile.clear();
            loadingLayout.setVisibility(View.VISIBLE);
            lvForProfilesProfilesList.setVisibility(View.GONE);
            noRecordLayout.setVisibility(View.GONE);

            params = new RequestParams();
            params.put("gender", gender);
            // The user's own member_id goes under the key profile_id here, while GetNewRecords
            // sends a row's id under member_id.
            params.put("profile_id", member_id);
            params.put("token", Utils.TOKEN);
            AsyncHttpClient httpClient = new AsyncHttpClient();
            httpClient.get(Utils.WEBSERVICEURL + Utils.RECENT_PROFILES, params, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                    String response = new String(responseBody);
                    Log.e("response of Recent : ", response);
                    System.out.println("response_recent: "+response);

                    try {

                        JSONObject jsonObject = new JSONObject(new String(responseBody));
                        // As in GetNewRecords, a numeric or text 200 both count as success.
                        if (jsonObject.getString("success").equals("200")) {

                            JSONArray array = jsonObject.getJSONArray("Data");

                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                profile_pojo = new ProfilePOJO();
                                profile_pojo.member_id = object.getString("member_id");
                                profile_pojo.profile_id = object.getString("profile_id");
                                profile_pojo.marriage_type = object.getString("marriage_type");
                                profile_pojo.s_name = object.getString("self_name");
                                profile_pojo.s_height = object.getString("height");
                                profile_pojo.s_dob = object.getString("dob");
                                profile_pojo.s_born_time = object.getString("birth_time");
                                profile_pojo.s_education = object.getString("education");
                                profile_pojo.s_job = object.getString("self_job");
                                profile_pojo.s_job_city = object.getString("job_city");
                                profile_pojo.s_designation = object.getString("designation");
                                profile_pojo.s_address = object.getString("self_address");
                                profile_pojo.age = object.getString("age");
                                profile_pojo.photo = object.getString("photo").replace("\"","");
                                profile_pojo.job_type = object.getString("job_type");
                                profile_pojo.s_born_city = object.getString("birth_place");
                                profile_pojo.photo_count = object.getInt("photo_count");
                                profile_pojo.gender = object.getString("gender");
                                profile_pojo.is_paid = object.getString("is_paid");

                                // contains compares with ProfilePOJO's equals, so a record equal
                                // to one already added is dropped rather than listed twice.
                                if (!list_profile.contains(profile_pojo))
                                    list_profile.add(profile_pojo);
                            }
                            // The adapter is made over list_profile, the same list GetNewRecords
                            // later reverses and appends to.
                            adapter = new PaidListAdapter(getActivity(), list_profile,false);
                            lvForProfilesProfilesList.setAdapter(adapter);
                            loadingLayout.setVisibility(View.GONE);
                            lvForProfilesProfilesList.setVisibility(View.VISIBLE);
                            noRecordLayout.setVisibility(View.GONE);
                        } else {
                            // A reply without success 200 gets an empty adapter and the no-record
                            // layout; with no rows, a pull does nothing.
                            list_profile = new ArrayList<>();
                            list_profile.clear();
                            adapter = new PaidListAdapter(getActivity(), list_profile,false);
                            lvForProfilesProfilesList.setAdapter(adapter);
                            loadingLayout.setVisibility(View.GONE);
                            lvForProfilesProfilesList.setVisibility(View.GONE);
                            noRecordLayout.setVisibility(View.VISIBLE);
                        }

                    } catch (Exception e) {
                        System.out.println("recent_exception: "+e.getMessage());
                        // A reply that can't be read leaves no rows for a refresh to build on.
                        list_profile.clear();
                        loadingLayout.setVisibility(View.GONE);
                        lvForProfilesProfilesList.setVisibility(View.GONE);
                        noRecordLayout.setVisibility(View.VISIBLE);
                    }



                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // list_profile stays empty after a failed request, so later pulls only stop
                    // the spinner.
                    loadingLayout.setVisibility(View.GONE);
                    lvForProfilesProfilesList.setVisibility(View.GONE);
                    noRecordLayout.setVisibility(View.VISIBLE);
                }
            });
        } else {
            // Without a connection nothing is requested and list_profile stays the empty list made
            // in onCreateView.
            loadingLayout.setVisibility(View.GONE);
            lvForProfilesProfilesList.setVisibility(View.GONE);
            noRecordLayout.setVisibility(View.VISIBLE);

        }
    }
}
