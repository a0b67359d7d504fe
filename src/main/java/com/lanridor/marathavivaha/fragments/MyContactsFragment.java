/*
 * Loads and shows the contacts list for the member whose id is held in stored preferences. On view
 * creation it reads that id, and it fetches the list again on pull-to-refresh. callWebService is
 * the only fetch path: it sends the member id to the web service and parses the JSON reply into
 * ProfilePOJO objects. It then hands them to a new PaidListAdapter on a vertical RecyclerView. The
 * loading, list and no-record views share the screen, and each outcome hides two of them and shows
 * one.
 */
package com.lanridor.marathavivaha.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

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
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * View fields are looked up once in onCreateView and reused by every fetch; list_profile and
 * adapter are replaced on each response rather than updated in place.
 */
public class MyContactsFragment extends Fragment {
    private LinearLayout loadingLayout, noRecordLayout, lyt_loadMore;
    private String member_id, gender;
    private SwipeRefreshLayout swipeView1;
    private SharedPreferenceManager prefManager;
    private ProfilePOJO profile_pojo;
    private RequestParams params;
    private List<ProfilePOJO> list_profile;
    private RecyclerView lvForProfilesProfilesList;
    private PaidListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment returns the view and the framework
        // attaches it; the ids looked up below must exist in this layout.
        View v = inflater.inflate(R.layout.profileslistforregistereduser, container, false);

        loadingLayout = (LinearLayout) v.findViewById(R.id.loadingLayout);
        noRecordLayout = (LinearLayout) v.findViewById(R.id.noRecordLayout);

        list_profile = new ArrayList<>();
        list_profile.clear();
        prefManager = new SharedPreferenceManager(this.getActivity());
        lvForProfilesProfilesList = (RecyclerView) v.findViewById(R.id.lvForProfilesProfilesList);
        // Vertical and not reversed, so the first entry of the response's Data array is shown at
        // the top.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        lvForProfilesProfilesList.setLayoutManager(mLayoutManager);
        lyt_loadMore = (LinearLayout) v.findViewById(R.id.lyt_loadMore);

        swipeView1 = (SwipeRefreshLayout) v.findViewById(R.id.swipeView1);
        // Pulling down loads the list again, and callWebService shows the loading view meanwhile.
        swipeView1.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner is stopped at once, so only the loading layout signals
                // progress during the reload.
                swipeView1.setRefreshing(false);
                callWebService();
            }
        });

        prefManager = new SharedPreferenceManager(getActivity());
        // The store is opened before the reads and closed right after, so both values must be read
        // between connectDB and closeDB.
        prefManager.connectDB();
        gender = prefManager.getString("gender");
        member_id = prefManager.getString("member_id");
        prefManager.closeDB();

        // The request is asynchronous, so the view is returned before any data arrives and the
        // callbacks switch the visible view later.
        callWebService();
        return v;
    }
    private void callWebService() {
        // With no connection no request is sent; the list is hidden and the previous adapter stays
        // attached but unseen.
        if(Utils.isInternet(getActivity())){
            // A fresh list keeps a refresh from appending to the rows of the previous fetch.
            list_profile = new ArrayList<>();
            list_profile.clear();
            loadingLayout.setVisibility(View.VISIBLE);
            lvForProfilesProfilesList.setVisibility(View.GONE);
            noRecordLayout.setVisibility(View.GONE);
            params = new RequestParams();
            params.put("send_member_id", member_id);
            params.put("token", Utils.TOKEN);
            AsyncHttpClient client = new AsyncHttpClient();
            // The member id read in onCreateView is sent as send_member_id, so a missing stored id
            // still sends the request with that value.
            client.get(Utils.WEBSERVICEURL + Utils.view_contact_list, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    Log.e("response of Recent : ", new String(responseBody));
                    System.out.println("my_contacts_response: "+new String(responseBody));
                    try {
                        // new String(byte[]) decodes the body with the platform default charset
                        // before JSON parsing.
                        JSONObject jsonObject_ = new JSONObject(new String(responseBody));
                        // The code is compared as a string, so any value other than "200" shows
                        // the no-record view. A missing key throws into the catch below, which
                        // shows the no-record view as well.
                        if (jsonObject_.getString("error_code").equals("200")) {
                            // An empty Data array skips the loop and still shows the list view
                            // with no rows, not the no-record view.
                            JSONArray response = jsonObject_.getJSONArray("Data");
                            for (int i = 0; i < response.length(); i++) {
                                JSONObject person = response.getJSONObject(i);
                                profile_pojo = new ProfilePOJO();
                                profile_pojo.member_id = person.getString("member_id");
                                profile_pojo.profile_id = person.getString("profile_id");
                                profile_pojo.marriage_type = person.getString("marriage_type");
                                profile_pojo.s_name = person.getString("self_name");
                                profile_pojo.s_height = person.getString("height");
                                profile_pojo.s_dob = person.getString("dob");
                                profile_pojo.s_born_time = person.getString("birth_time");
                                profile_pojo.s_education = person.getString("education");
                                profile_pojo.s_job = person.getString("self_job");
                                profile_pojo.s_job_city = person.getString("job_city");
                                profile_pojo.s_designation = person.getString("designation");
                                profile_pojo.s_address = person.getString("self_address");
                                profile_pojo.age = person.getString("age");
                                // Double-quote characters inside the photo value are removed, so a
                                // value of "\"a.jpg\"" becomes a.jpg.
                                profile_pojo.photo = person.getString("photo").replace("\"","");
                                profile_pojo.job_type = person.getString("job_type");
                                profile_pojo.s_born_city = person.getString("birth_place");
                                // photo_count is read as an int, so a non-numeric value throws and
                                // stops the whole parse, and the no-record view is shown.
                                profile_pojo.photo_count = person.getInt("photo_count");
                                profile_pojo.gender = person.getString("gender");
                                profile_pojo.is_paid = person.getString("is_paid");
                                // contains compares with ProfilePOJO's equals; under Object's
                                // default identity check a newly built object never matches, so
                                // every entry would be added.
                                if(!list_profile.contains(profile_pojo)){
                                    list_profile.add(profile_pojo);
                                }
                            }

                            // The adapter is built only after the whole array has parsed, so a
                            // partly parsed response never reaches the screen.
                            adapter = new PaidListAdapter(getActivity(), list_profile,false);
                            lvForProfilesProfilesList.setAdapter(adapter);

                            loadingLayout.setVisibility(View.GONE);
                            lvForProfilesProfilesList.setVisibility(View.VISIBLE);
                            noRecordLayout.setVisibility(View.GONE);

                        } else {
                            // Attaching an adapter over an empty list clears any rows left from an
                            // earlier fetch before the no-record view is shown.
                            list_profile = new ArrayList<>();
                            list_profile.clear();
                            adapter = new PaidListAdapter(getActivity(), list_profile,false);
                            lvForProfilesProfilesList.setAdapter(adapter);
                            loadingLayout.setVisibility(View.GONE);
                            lvForProfilesProfilesList.setVisibility(View.GONE);
                            noRecordLayout.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        System.out.println("contacts_exception"+e.getMessage());
                        loadingLayout.setVisibility(View.GONE);
                        lvForProfilesProfilesList.setVisibility(View.GONE);
                        noRecordLayout.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // Network errors and non-success status codes show the no-record view with no
                    // retry; the user can pull to refresh to try again.
                    loadingLayout.setVisibility(View.GONE);
                    lvForProfilesProfilesList.setVisibility(View.GONE);
                    noRecordLayout.setVisibility(View.VISIBLE);
                }
            });
        }
        else{
            // Same display as a failed request, so the user cannot tell a missing connection from
            // an empty result.
            loadingLayout.setVisibility(View.GONE);
            lvForProfilesProfilesList.setVisibility(View.GONE);
            noRecordLayout.setVisibility(View.VISIBLE);
        }
    }
}
