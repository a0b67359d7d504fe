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

/**
 * Shows profiles for the stored gender in a shuffled page order. The first page replaces the list,
 * and later pages are appended while scrolling.
 */
public class ProfileListForRegisteredUser extends Fragment {
    private LinearLayout loadingLayout;
    private LinearLayout noRecordLayout;
    private RequestParams params;
    private String pageCount;
    private ArrayList<Integer> pagelist;
    private RecyclerView lvForProfilesProfilesList;
    private String TAG = "RegisteredUser";
    private String gender,member_id;
    private LinearLayout lyt_loadMore;
    private SharedPreferenceManager prefManager;
    private ProfilePOJO profile_pojo;
    private List<ProfilePOJO> list_profile;
    private SwipeRefreshLayout swipeView1;
    private PaidListAdapter adapter;
    private EndlessScrollRecyclListener endlessScrollListener;
    @Override
    public View onCreateView(
            final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.profileslistforregistereduser, container, false);
        loadingLayout         = (LinearLayout)view.findViewById(R.id.loadingLayout);
        noRecordLayout        = (LinearLayout)view.findViewById(R.id.noRecordLayout);
        lyt_loadMore        = (LinearLayout)view.findViewById(R.id.lyt_loadMore);
        swipeView1    = (SwipeRefreshLayout) view.findViewById(R.id.swipeView1);
        list_profile     = new ArrayList<>();
        list_profile.clear();
        prefManager     = new SharedPreferenceManager(getActivity());
        lvForProfilesProfilesList  = (RecyclerView)view.findViewById(R.id.lvForProfilesProfilesList);
                 LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                lvForProfilesProfilesList.setLayoutManager(mLayoutManager);
                prefManager     = new SharedPreferenceManager(getActivity());
                // Both values must be read between connectDB and closeDB.
                prefManager.connectDB();
                gender = prefManager.getString("gender");
                member_id = prefManager.getString("member_id");
                prefManager.closeDB();
                // gender and member_id must be set first, because callWebService, started from the
                // reply, reads them from the fields.
                GetPageNumber(gender);
                endlessScrollListener = new EndlessScrollRecyclListener() {
                    @Override
                    public void onLoadMore(int page, int totalItemCount) {
                        // The listener's first request is page 2, because currentPage becomes 1
                        // once the first rows arrive. So page-1 indexes the shuffled list from
                        // entry 1 onward, and entry 0 has already been loaded by callWebService.
                        // Past the last entry nothing is requested. The listener then stays in its
                        // loading state, so no later call comes.
                        if ((page-1) < pagelist.size()) {
                            callWebServiceAfter(pagelist.get((page-1)));
                        }
                    }
                };
                lvForProfilesProfilesList.addOnScrollListener(endlessScrollListener);
                lvForProfilesProfilesList.getLayoutManager().canScrollVertically();

                swipeView1.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Pull-to-refresh only hides the spinner. It sends no request and keeps
                        // the current rows.
                        swipeView1.setRefreshing(false);
                    }
                });
        return view;
    }
    /**
     * Loads the first, randomly chosen page and replaces whatever the list shows. Without internet
     * only the no-record view is shown.
     */
    private void callWebService(int page) {
        if (Utils.isInternet(getActivity())) {
            // Each call starts a new list, so the adapter built below holds only this page's rows.
            // Later pages are appended by callWebServiceAfter.
            list_profile = new ArrayList<>();
            list_profile.clear();
            loadingLayout.setVisibility(View.VISIBLE);
            lvForProfilesProfilesList.setVisibility(View.GONE);
            noRecordLayout.setVisibility(View.GONE);
            params = new RequestParams();
            params.put("gender", gender);
            params.put("profile_id" , member_id);
            params.put("page", page);
            params.put("token", Utils.TOKEN);
            AsyncHttpClient client = new AsyncHttpClient();
            client.get(Utils.WEBSERVICEURL + Utils.RANDOM_PROFILES, params, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int arg0, Header[] headers, byte[] arg2) {
                    Log.e("random response : ", new String(arg2));
                    try {
                        JSONObject jObj = new JSONObject(new String(arg2));
                        // The first-page reply must carry "success" equal to the string "200". Any
                        // other value empties the list and shows the no-record view. A missing
                        // field in any entry throws, and the catch drops the rest of the reply and
                        // shows the no-record view.
                        if (jObj.getString("success").equals("200")) {
                            JSONArray jsonArray = jObj.getJSONArray("Data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                profile_pojo     = new ProfilePOJO();
                                profile_pojo.member_id         = jsonObject.getString("member_id");
                                profile_pojo.profile_id        = jsonObject.getString("profile_id");
                                profile_pojo.marriage_type     = jsonObject.getString("marriage_type");
                                profile_pojo.s_name            = jsonObject.getString("self_name");
                                profile_pojo.s_height          = jsonObject.getString("height");
                                profile_pojo.s_dob             = jsonObject.getString("dob");
                                profile_pojo.s_born_time       = jsonObject.getString("birth_time");
                                profile_pojo.s_education       = jsonObject.getString("education");
                                profile_pojo.s_job             = jsonObject.getString("self_job");
                                profile_pojo.s_job_city        = jsonObject.getString("job_city");
                                profile_pojo.s_designation = jsonObject.getString("designation");
                                profile_pojo.s_address = jsonObject.getString("self_address");
                                profile_pojo.age               = jsonObject.getString("age");
                                // Double quote characters are removed from the photo value before
                                // it is stored.
                                profile_pojo.photo             = jsonObject.getString("photo").replace("\"","");
                                profile_pojo.job_type          = jsonObject.getString("job_type");
                                profile_pojo.s_born_city       = jsonObject.getString("birth_place");
                                profile_pojo.photo_count       = jsonObject.getInt("photo_count");
                                profile_pojo.gender            = jsonObject.getString("gender");
                                profile_pojo.is_paid           = jsonObject.getString("is_paid");
                                if (!list_profile.contains(profile_pojo)) {
                                    list_profile.add(profile_pojo);
                                }
                            }
                            // A new adapter is needed here because list_profile is a new list,
                            // created at the start of this call.
                            adapter = new PaidListAdapter(getActivity(), list_profile, false);
                            lvForProfilesProfilesList.setAdapter(adapter);
                            loadingLayout.setVisibility(View.GONE);
                            lvForProfilesProfilesList.setVisibility(View.VISIBLE);
                            noRecordLayout.setVisibility(View.GONE);
                        }else{
                            list_profile = new ArrayList<>();
                            list_profile.clear();
                            adapter = new PaidListAdapter(getActivity(), list_profile, false);
                            lvForProfilesProfilesList.setAdapter(adapter);
                            loadingLayout.setVisibility(View.GONE);
                            lvForProfilesProfilesList.setVisibility(View.GONE);
                            noRecordLayout.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        Log.e("Error :", e.toString());
                        loadingLayout.setVisibility(View.GONE);
                        lvForProfilesProfilesList.setVisibility(View.GONE);
                        noRecordLayout.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFailure(int arg0, Header[] headers, byte[] arg2, Throwable arg3) {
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
     * Asks how many pages exist for this gender, then starts the first load. pagelist is created
     * only on this path, so it stays null without internet. The scroll listener calls onLoadMore
     * only after rows have appeared, and rows appear only through this path.
     */
    private void GetPageNumber(String gender) {
        if (Utils.isInternet(getActivity())) {
            pagelist     = new ArrayList<>();
            pagelist.clear();
            loadingLayout.setVisibility(View.VISIBLE);
            lvForProfilesProfilesList.setVisibility(View.GONE);
            noRecordLayout.setVisibility(View.GONE);
            params = new RequestParams();
            params.put("gender", gender);
            params.put("token", Utils.TOKEN);
            AsyncHttpClient client = new AsyncHttpClient();
            client.get(Utils.WEBSERVICEURL + Utils.PAGINATION, params, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                    Log.e("Page count for Random ", new String(arg2));
                    try {
                        JSONObject jObj = new JSONObject(new String(arg2));
                        // This endpoint reports its status under "error code", not under "success"
                        // as the profile endpoint does.
                        if (jObj.getString("error code").equals("200")) {
                            pageCount = jObj.getString("PageCnt");
                            // PageCnt arrives as a string and becomes the page indexes
                            // 0..PageCnt-1. For "3" the list is [0, 1, 2] before shuffling. A
                            // non-numeric count throws and ends in the catch below.
                            for (int i =0;i< Integer.parseInt(pageCount);i++){
                                pagelist.add(i);
                            }
                              // Shuffling gives each visit a random page order with no page
                              // repeated. Entry 0 is loaded first, and the scroll listener walks
                              // the remaining entries in order.
                              Collections.shuffle(pagelist);
                                // With a count of 0 the list is empty, so get(0) throws and the
                                // catch below shows the no-record view. No profile request is sent.
                                callWebService(pagelist.get(0));
                        }else{
                            loadingLayout.setVisibility(View.GONE);
                            lvForProfilesProfilesList.setVisibility(View.GONE);
                            noRecordLayout.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        Log.e(" GetPageNumber Error :", e.getMessage());
                        loadingLayout.setVisibility(View.GONE);
                        lvForProfilesProfilesList.setVisibility(View.GONE);
                        noRecordLayout.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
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
     * Fetches a later page and appends it to the rows already shown. Without internet it does
     * nothing, and the scroll listener stays in its loading state.
     */
    private void callWebServiceAfter(int page) {
        if (Utils.isInternet(getActivity())) {
            params = new RequestParams();
            params.put("gender", gender);
            params.put("profile_id" , member_id);
            params.put("page", page);
            params.put("token", Utils.TOKEN);
            System.out.println("gender" + gender);
            System.out.println("page" + page);
            AsyncHttpClient client = new AsyncHttpClient();
            client.get(Utils.WEBSERVICEURL + Utils.RANDOM_PROFILES, params, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int arg0, Header[] headers, byte[] arg2) {
                    Log.e("Random Data after", new String(arg2));
                    try {
                        JSONObject jObj = new JSONObject(new String(arg2));
                        if (jObj.getString("success").equals("200")) {
                            JSONArray jsonArray = jObj.getJSONArray("Data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                profile_pojo     = new ProfilePOJO();
                                profile_pojo.member_id         = jsonObject.getString("member_id");
                                profile_pojo.profile_id        = jsonObject.getString("profile_id");
                                profile_pojo.marriage_type     = jsonObject.getString("marriage_type");
                                profile_pojo.s_name            = jsonObject.getString("self_name");
                                profile_pojo.s_height          = jsonObject.getString("height");
                                profile_pojo.s_dob             = jsonObject.getString("dob");
                                profile_pojo.s_born_time       = jsonObject.getString("birth_time");
                                profile_pojo.s_education       = jsonObject.getString("education");
                                profile_pojo.s_job             = jsonObject.getString("self_job");
                                profile_pojo.s_job_city        = jsonObject.getString("job_city");
                                profile_pojo.s_designation = jsonObject.getString("designation");
                                profile_pojo.s_address = jsonObject.getString("self_address");
                                profile_pojo.age               = jsonObject.getString("age");
                                profile_pojo.photo             = jsonObject.getString("photo").replace("\"","");
                                profile_pojo.job_type          = jsonObject.getString("job_type");
                                profile_pojo.s_born_city       = jsonObject.getString("birth_place");
                                profile_pojo.photo_count       = jsonObject.getInt("photo_count");
                                profile_pojo.gender            = jsonObject.getString("gender");
                                profile_pojo.is_paid           = jsonObject.getString("is_paid");
                                // Duplicates are skipped only as far as ProfilePOJO.equals
                                // recognises them.
                                if (!list_profile.contains(profile_pojo)) {
                                    list_profile.add(profile_pojo);
                                }
                            }
                            // Rows are appended to list_profile, the list handed to the adapter in
                            // callWebService, and then the adapter is told to redraw. A reply
                            // whose status is not "200" leaves the list and views unchanged, and
                            // so does a parse error.
                            adapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        Log.e("Error :", e.toString());
                    }
                }

                @Override
                public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {

                }

            });
        }
    }
    /**
     * The AbsListView counterpart of the listener below, driven by onScroll with the same page
     * counting.
     */
    public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener implements  AbsListView.OnScrollListener {
        // The minimum number of items to have below your current scroll position
        // before loading more.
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
         * The start page becomes both the current page and the value restored when the list
         * shrinks.
         */
        public EndlessScrollListener(int visibleThreshold, int startPage) {
            this.visibleThreshold = visibleThreshold;
            this.startingPageIndex = startPage;
            this.currentPage = startPage;
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // If the total item count is zero and the previous isn't, assume the
            // list is invalidated and should be reset back to initial state
            if (totalItemCount < previousTotalItemCount) {
                this.currentPage = this.startingPageIndex;
                this.previousTotalItemCount = totalItemCount;
                if (totalItemCount == 0) { this.loading = true; }
            }
            // If it’s still loading, we check to see if the dataset count has
            // changed, if so we conclude it has finished loading and update the current page
            // number and total item count.
            if (loading && (totalItemCount > previousTotalItemCount)) {
                loading = false;
                previousTotalItemCount = totalItemCount;
                currentPage++;
            }

            // If it isn’t currently loading, we check to see if we have breached
            // the visibleThreshold and need to reload more data.
            // If we do need to reload some more data, we execute onLoadMore to fetch the data.
            if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
                onLoadMore(currentPage + 1, totalItemCount);
                loading = true;
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Don't take any action on changed
        }

        // Defines the process for actually loading more data based on page
        public abstract void onLoadMore(int page, int totalItemsCount);

    }
    /**
     * Counts pages as rows are added to a RecyclerView. It calls onLoadMore when the end of the
     * list comes within visibleThreshold rows of the visible ones.
     */
    public abstract class EndlessScrollRecyclListener extends RecyclerView.OnScrollListener {
        // The minimum number of items to have below your current scroll position
        // before loading more.
        private int visibleThreshold = 25;
        // The current offset index of data you have loaded
        private int currentPage = 0;
        // The total number of items in the dataset after the last load
        private int previousTotalItemCount = 0;
        // True if we are still waiting for the last set of data to load.
        private boolean loading = true;
        // Sets the starting page index
        private int startingPageIndex = 0;
        int firstVisibleItem, visibleItemCount, totalItemCount;

        public EndlessScrollRecyclListener() {
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // The cast needs the RecyclerView to use a LinearLayoutManager or a subclass of it.
            // The one set in onCreateView is.
            LinearLayoutManager mLinearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

            // The number of attached row views stands in for the visible item count.
            visibleItemCount = recyclerView.getChildCount();
            totalItemCount = mLinearLayoutManager.getItemCount();
            firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();

            onScroll(firstVisibleItem, visibleItemCount, totalItemCount);
        }

        public void onScroll(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // If the total item count is zero and the previous isn't, assume the
            // list is invalidated and should be reset back to initial state
            if (totalItemCount < previousTotalItemCount) {
                this.currentPage = this.startingPageIndex;
                this.previousTotalItemCount = totalItemCount;
                if (totalItemCount == 0) {
                    this.loading = true;
                }
            }
            // If it’s still loading, we check to see if the dataset count has
            // changed, if so we conclude it has finished loading and update the current page
            // number and total item count.
            if (loading && (totalItemCount > previousTotalItemCount)) {
                loading = false;
                previousTotalItemCount = totalItemCount;
                currentPage++;
            }

            // If it isn't currently loading, we check to see if we have breached
            // the visibleThreshold and need to reload more data.
            // If we do need to reload some more data, we execute onLoadMore to fetch the data.
            if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem
                    + visibleThreshold)
                    ) {
                onLoadMore(currentPage + 1, totalItemCount);
                loading = true;
            }
        }

        // Defines the process for actually loading more data based on page
        public abstract void onLoadMore(int page, int totalItemsCount);

    }



}
