/*
 * Shows the member's favourited profiles in a RecyclerView, fetched page by page from a web
 * service in a shuffled page order. onCreateView reads gender and member_id from preferences and
 * calls GetPageNumber, which fetches the page count, fills pagelist with 1..PageCnt, shuffles it
 * and passes its first entry to callWebService; that call builds a fresh list and adapter.
 * Scrolling near the end makes EndlessScrollListener call onLoadMore, which takes the next
 * pagelist entry and calls callWebServiceAfter to append rows to the same list and notify the
 * adapter. loadingLayout, the list and noRecordLayout are switched so that one of the three is
 * visible per state.
 */
package com.lanridor.marathavivaha.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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

public class NewFavourtesForm extends Fragment {

    private String TAG = "NewFavourtesForm";
    private SharedPreferenceManager prefManager;
    private RecyclerView lvForProfilesProfilesList;
    /**
     * Rebuilt before every request, so parameters from one call never leak into the next.
     */
    private RequestParams params;
    private PaidListAdapter adapter;

    private String member_id;
    private LinearLayout loadingLayout;
    private LinearLayout noRecordLayout;
    /**
     * Rows handed to the adapter; callWebService replaces this list and callWebServiceAfter
     * appends to it, so the adapter must have been built from the current instance.
     */
    private List<ProfilePOJO> list_profile;
    /**
     * Scratch object recreated for each JSON entry in both success handlers; after parsing it only
     * holds the last entry.
     */
    private ProfilePOJO profile_pojo;
    private String gender;
    /**
     * Page count text from the pagination response, parsed to an int to fill pagelist.
     */
    private String pageCount;
    /**
     * Shuffled server page numbers 1..PageCnt; index 0 is loaded first by callWebService and index
     * k by the k-th later load.
     */
    private ArrayList<Integer> pagelist;
    private EndlessScrollListener endlessScrollListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView;
        rootView = inflater.inflate(R.layout.profileslistforregistereduser,
                container, false);
        loadingLayout = (LinearLayout) rootView.findViewById(R.id.loadingLayout);
        noRecordLayout = (LinearLayout) rootView.findViewById(R.id.noRecordLayout);
        list_profile = new ArrayList<>();
        list_profile.clear();
        prefManager = new SharedPreferenceManager(getActivity());
        lvForProfilesProfilesList = rootView.findViewById(R.id.lvForProfilesProfilesList);
        // The scroll listener casts the layout manager to LinearLayoutManager, so this must stay a
        // LinearLayoutManager or a subclass of it.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        lvForProfilesProfilesList.setLayoutManager(mLayoutManager);
        prefManager = new SharedPreferenceManager(getActivity());
        // The database is opened only around the two reads and closed again before any request
        // starts.
        prefManager.connectDB();
        gender = prefManager.getString("gender");
        member_id = prefManager.getString("member_id");
        prefManager.closeDB();
        // Asynchronous; it returns before any data arrives. pagelist is created only when online,
        // and without a connection no rows ever load, so onLoadMore, which reads pagelist, is not
        // reached.
        GetPageNumber(gender);

        endlessScrollListener = new EndlessScrollListener() {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // The listener's page counts loaded pages from 1 and is one ahead, so subtracting
                // 1 gives the pagelist index: after the first page it calls onLoadMore(2, ...),
                // which reads pagelist.get(1), the second shuffled page.
                int pageNo = page - 1;
                // Past the last page nothing is requested; the listener keeps its loading flag
                // set, so it stops asking until the item count changes.
                if (pageNo < pagelist.size()) {
                    callWebServiceAfter(pagelist.get(pageNo));
                }
            }
        };
        lvForProfilesProfilesList.setOnScrollListener(endlessScrollListener);
        return rootView;

    }

    private void callWebService(final int page) {
        if (Utils.isInternet(getActivity())) {
            // A new list means the first page replaces any rows shown before.
            list_profile = new ArrayList<>();
            list_profile.clear();
            loadingLayout.setVisibility(View.VISIBLE);
            lvForProfilesProfilesList.setVisibility(View.GONE);
            noRecordLayout.setVisibility(View.GONE);
            params = new RequestParams();
            params.put("gender", gender);
            params.put("profile_id", member_id);
            // page is a server page number taken from pagelist, not a list position.
            params.put("page", page);
            params.put("token", Utils.TOKEN);
            AsyncHttpClient client = new AsyncHttpClient();
            client.get(Utils.WEBSERVICEURL + Utils.RANDOM_PROFILES, params,
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers,
                                              byte[] responseBody) {
                            String response = new String(responseBody);
                            Log.e(TAG, response);
                            try {

                                JSONObject object = new JSONObject(response);
                                // The status is compared as the string "200", so a numeric 200
                                // still matches because getString converts it.
                                if ((object.getString("success")).equals("200")) {
                                    JSONArray array = object.getJSONArray("Data");
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject obj = array.getJSONObject(i);
                                        profile_pojo = new ProfilePOJO();
                                        // Only entries marked "favourite" are filled and kept; a
                                        // page can therefore yield fewer rows than the server
                                        // sent, or none.
                                        if (obj.getString("favourite_status").equals("favourite")) {
                                            profile_pojo.member_id = obj.getString("member_id");
                                            profile_pojo.p_father_name = obj.getString("father_full_name");
                                            profile_pojo.p_mother_maiden_name = obj.getString("mother_median_name");
                                            profile_pojo.p_father_job = obj.getString("father_occupation");
                                            profile_pojo.p_mother_job = obj.getString("mother_occupation");
                                            profile_pojo.self_state = obj.getString("self_state");
                                            profile_pojo.p_contact_no = obj.getString("parent_contact_number");
                                            profile_pojo.profile_id = obj.getString("profile_id");
                                            profile_pojo.mobile_no = obj.getString("mobile_no");
                                            profile_pojo.is_paid = obj.getString("is_paid");
                                            profile_pojo.registration_date = obj.getString("registration_date");
                                            profile_pojo.gender = obj.getString("gender");
                                            profile_pojo.marriage_type = obj.getString("marriage_type");
                                            profile_pojo.s_name = obj.getString("self_name");
                                            profile_pojo.s_height = obj.getString("height");
                                            profile_pojo.s_dob = obj.getString("dob");
                                            profile_pojo.s_education = obj.getString("education");
                                            profile_pojo.s_job = obj.getString("self_job");
                                            profile_pojo.s_job_city = obj.getString("job_city");
                                            profile_pojo.mothers_home_town = obj.getString("mothers_home_town");
                                            profile_pojo.s_designation = obj.getString("designation");
                                            profile_pojo.s_income = obj.getString("self_income");
                                            profile_pojo.s_address = obj.getString("self_address");
                                            profile_pojo.fathers_home_town = obj.getString("fathers_home_town");
                                            profile_pojo.age = obj.getString("age");
                                            // Strips every double-quote character from the photo
                                            // value before storing it.
                                            profile_pojo.photo = obj.getString("photo").replace("\"", "");
                                            profile_pojo.email = obj.getString("email");
                                            profile_pojo.self_city = obj.getString("self_city");
                                            profile_pojo.lastvisited_date = obj.getString("lastvisited_date");
                                            // Read with getInt; a missing key or non-numeric value
                                            // here, as with any getString above, throws
                                            // JSONException and ends parsing of the whole response
                                            // in the catch below.
                                            profile_pojo.photo_count = obj.getInt("photo_count");
                                            profile_pojo.favourite_status = obj.getString("favourite_status");
                                            profile_pojo.job_type = obj.getString("job_type");
                                            // List.contains compares with ProfilePOJO's equals, so
                                            // whether two entries count as duplicates depends on
                                            // that method.
                                            if (!list_profile.contains(profile_pojo)) {
                                                list_profile.add(profile_pojo);
                                            }
                                        }
                                    }
                                    // Reached on any "200", even when no entry was a favourite;
                                    // the list is then shown empty and noRecordLayout stays
                                    // hidden.
                                    adapter = new PaidListAdapter(getActivity(), list_profile, false);
                                    lvForProfilesProfilesList.setAdapter(adapter);
                                    loadingLayout.setVisibility(View.GONE);
                                    lvForProfilesProfilesList.setVisibility(View.VISIBLE);
                                    noRecordLayout.setVisibility(View.GONE);
                                } else {
                                    // Any other status shows noRecordLayout over an empty adapter.
                                    list_profile = new ArrayList<>();
                                    list_profile.clear();
                                    adapter = new PaidListAdapter(getActivity(), list_profile, false);
                                    lvForProfilesProfilesList.setAdapter(adapter);
                                    loadingLayout.setVisibility(View.GONE);
                                    lvForProfilesProfilesList.setVisibility(View.GONE);
                                    noRecordLayout.setVisibility(View.VISIBLE);

                                }
                            } catch (Exception ex) {

                                // The error is only logged; the adapter is not set and
                                // loadingLayout stays visible, since it was shown before the
                                // request.
                                Log.e("Error :", ex.toString());

                            }
                        }

                        // A failed request shows the no-record layout, as a missing connection does.
                        @Override
                        public void onFailure(int statusCode, Header[] headers,
                                              byte[] responseBody, Throwable error) {
                            loadingLayout.setVisibility(View.GONE);
                            lvForProfilesProfilesList.setVisibility(View.GONE);
                            noRecordLayout.setVisibility(View.VISIBLE);
                        }
                    });

        } else {
            // Without a connection nothing is requested and the no-record layout is shown
            // directly.
            loadingLayout.setVisibility(View.GONE);
            lvForProfilesProfilesList.setVisibility(View.GONE);
            noRecordLayout.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Fetches the number of result pages for the given gender and starts the first profile load;
     * it must run before any onLoadMore, because the load order comes from the pagelist it builds.
     */
    private void GetPageNumber(String gender) {
        if (Utils.isInternet(getActivity())) {

            pagelist = new ArrayList<>();
            pagelist.clear();
            loadingLayout.setVisibility(View.VISIBLE);
            lvForProfilesProfilesList.setVisibility(View.GONE);
            noRecordLayout.setVisibility(View.GONE);
            params = new RequestParams();
            params.put("gender", gender);
            params.put("token", Utils.TOKEN);
            AsyncHttpClient client = new AsyncHttpClient();
            client.get(Utils.WEBSERVICEURL + Utils.PAGINATION, params,
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers,
                                              byte[] responseBody) {
                            String response = new String(responseBody);
                            Log.e(TAG, response);
                            try {
                                JSONObject object = new JSONObject(response);
                                // The key contains a space, unlike the "success" key of the
                                // profile response.
                                String error_code = object.getString("error code");
                                if (error_code.equals("200")) {
                                    pageCount = object.getString("PageCnt");
                                    // For example PageCnt "4" gives [1, 2, 3, 4] before shuffling;
                                    // a non-numeric value throws NumberFormatException, caught
                                    // below.
                                    for (int i = 1; i <= Integer.parseInt(pageCount); i++) {
                                        pagelist.add(i);
                                    }
                                    // Pages are requested in random order
                                    Collections.shuffle(pagelist);
                                    // With PageCnt 0 the list is empty and get(0) throws; the
                                    // catch only logs it, so loadingLayout remains visible.
                                    callWebService(pagelist.get(0));
                                } else {
                                    loadingLayout.setVisibility(View.GONE);
                                    lvForProfilesProfilesList.setVisibility(View.GONE);
                                    noRecordLayout.setVisibility(View.VISIBLE);

                                }

                            } catch (Exception ex) {

                                // Parse errors are logged only, leaving loadingLayout visible.
                                Log.e("Error :", ex.toString());

                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers,
                                              byte[] responseBody, Throwable error) {
                            loadingLayout.setVisibility(View.GONE);
                            lvForProfilesProfilesList.setVisibility(View.GONE);
                            noRecordLayout.setVisibility(View.VISIBLE);
                        }
                    });

        } else {
            loadingLayout.setVisibility(View.GONE);
            lvForProfilesProfilesList.setVisibility(View.GONE);
            noRecordLayout.setVisibility(View.VISIBLE);

        }

    }

    /**
     * Appends one more page to list_profile without touching the three layouts; it needs the
     * adapter that callWebService created, and offline it does nothing.
     */
    private void callWebServiceAfter(final int page) {
        if (Utils.isInternet(getActivity())) {
            params = new RequestParams();
            params.put("gender", gender);
            params.put("profile_id", member_id);
            params.put("page", page);
            params.put("token", Utils.TOKEN);
            // Goes to standard output, separate from the Log calls used elsewhere.
            System.out.println("gender" + gender);
            System.out.println("page" + page);
            AsyncHttpClient client = new AsyncHttpClient();
            client.get(Utils.WEBSERVICEURL + Utils.RANDOM_PROFILES, params,
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers,
                                              byte[] responseBody) {
                            String response = new String(responseBody);
                            Log.e(TAG, response);
                            try {

                                JSONObject object = new JSONObject(response);
                                if ((object.getString("success")).equals("200")) {
                                    JSONArray array = object.getJSONArray("Data");
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject obj = array.getJSONObject(i);
                                        profile_pojo = new ProfilePOJO();
                                        if (obj.getString("favourite_status").equals("favourite")) {
                                            profile_pojo.member_id = obj.getString("member_id");
                                            profile_pojo.p_father_name = obj.getString("father_full_name");
                                            profile_pojo.p_mother_maiden_name = obj.getString("mother_median_name");
                                            profile_pojo.p_father_job = obj.getString("father_occupation");
                                            profile_pojo.p_mother_job = obj.getString("mother_occupation");
                                            profile_pojo.self_state = obj.getString("self_state");
                                            profile_pojo.p_contact_no = obj.getString("parent_contact_number");
                                            profile_pojo.profile_id = obj.getString("profile_id");
                                            profile_pojo.mobile_no = obj.getString("mobile_no");
                                            profile_pojo.is_paid = obj.getString("is_paid");
                                            profile_pojo.registration_date = obj.getString("registration_date");
                                            profile_pojo.gender = obj.getString("gender");
                                            profile_pojo.marriage_type = obj.getString("marriage_type");
                                            profile_pojo.s_name = obj.getString("self_name");
                                            profile_pojo.s_height = obj.getString("height");
                                            profile_pojo.s_dob = obj.getString("dob");
                                            profile_pojo.s_education = obj.getString("education");
                                            profile_pojo.s_job = obj.getString("self_job");
                                            profile_pojo.s_job_city = obj.getString("job_city");
                                            profile_pojo.mothers_home_town = obj.getString("mothers_home_town");
                                            profile_pojo.s_designation = obj.getString("designation");
                                            profile_pojo.s_income = obj.getString("self_income");
                                            profile_pojo.s_address = obj.getString("self_address");
                                            profile_pojo.fathers_home_town = obj.getString("fathers_home_town");
                                            profile_pojo.age = obj.getString("age");
                                            profile_pojo.photo = obj.getString("photo").replace("\"", "");
                                            profile_pojo.email = obj.getString("email");
                                            profile_pojo.self_city = obj.getString("self_city");
                                            profile_pojo.lastvisited_date = obj.getString("lastvisited_date");
                                            profile_pojo.photo_count = obj.getInt("photo_count");
                                            profile_pojo.favourite_status = obj.getString("favourite_status");
                                            profile_pojo.job_type = obj.getString("job_type");
                                            if (!list_profile.contains(profile_pojo)) {
                                                list_profile.add(profile_pojo);
                                            }
                                        }
                                    }
                                    // The item count grows by the number of favourites added,
                                    // which the scroll listener takes as the end of a load; if
                                    // none were added the count stays the same and the listener
                                    // keeps waiting.
                                    adapter.notifyDataSetChanged();
                                }
                            } catch (Exception ex) {

                                Log.e("Error :", ex.toString());

                            }
                        }

                        // A failed later page changes nothing, so the listener's loading flag
                        // stays set and no further pages are requested until the item count
                        // changes.
                        @Override
                        public void onFailure(int statusCode, Header[] headers,
                                              byte[] responseBody, Throwable error) {
                        }
                    });

        }
    }

    /**
     * Implements both the RecyclerView and AbsListView scroll callbacks; here only the
     * RecyclerView path is used, with onScrolled feeding onScroll. It infers that a load finished
     * when the total item count grows, and requests the next page when the visible window comes
     * within visibleThreshold items of the end.
     */
    public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener implements AbsListView.OnScrollListener {
        // The minimum number of items to have below your current scroll position before loading more.
        private int visibleThreshold = 25;
        // The current offset index of data you have loaded
        private int currentPage = 0;
        // The total number of items in the dataset after the last load
        private int previousTotalItemCount = 0;
        // True if we are still waiting for the last set of data to load.
        private boolean loading = true;
        // Sets the starting page index
        private int startingPageIndex = 0;

        public EndlessScrollListener() {
        }

        public EndlessScrollListener(int visibleThreshold) {
            this.visibleThreshold = visibleThreshold;
        }

        /**
         * The start page sets both the reset value and the current page.
         */
        public EndlessScrollListener(int visibleThreshold, int startPage) {
            this.visibleThreshold = visibleThreshold;
            this.startingPageIndex = startPage;
            this.currentPage = startPage;
        }

        /**
         * No-op; scroll state changes don't affect loading.
         */
        @Override
        public void onScrollStateChanged(AbsListView arg0, int arg1) {
        }

        // A RecyclerView reports scrolls here only, so its positions are handed to onScroll.
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            LinearLayoutManager llm = (LinearLayoutManager) recyclerView.getLayoutManager();
            // The number of attached child views stands in for the visible item count.
            onScroll(null, llm.findFirstVisibleItemPosition(), recyclerView.getChildCount(), llm.getItemCount());
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // If the total item count has dropped, assume the
            // list is invalidated and should be reset back to initial state
            if (totalItemCount < previousTotalItemCount) {
                this.currentPage = this.startingPageIndex;
                this.previousTotalItemCount = totalItemCount;
                if (totalItemCount == 0) {
                    // An emptied list waits for new items before it can trigger another load.
                    this.loading = true;
                }
            }
            // If it’s still loading, we check to see if the dataset count has
            // changed, if so we conclude it has finished loading and update the current page
            // number and total item count.
            if (loading && (totalItemCount > previousTotalItemCount)) {
                // The first page to arrive moves currentPage from 0 to 1.
                loading = false;
                previousTotalItemCount = totalItemCount;
                currentPage++;
            }

            // If it isn’t currently loading, we check to see if we have breached
            // the visibleThreshold and need to reload more data.
            // If we do need to reload some more data, we execute onLoadMore to fetch the data.
            if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
                // Passes currentPage + 1, the page after those already loaded; loading is set so
                // no second request fires until the count grows.
                onLoadMore(currentPage + 1, totalItemCount);
                loading = true;
            }
        }

        // Defines the process for actually loading more data based on page
        public abstract void onLoadMore(int page, int totalItemsCount);
    }
}
