/*
 * Shows a paged list of profiles from a web service in a RecyclerView and loads further pages as
 * the user scrolls. onCreateView reads member_id from shared preferences and calls GetPageNumber,
 * which fetches a page count and fills pagelist. When that count is above zero, it calls
 * callWebService for the first page, which builds list_profile and sets a PaidListAdapter on it.
 * The EndlessScrollRecyclListener then calls callWebServiceAfter with later entries of pagelist;
 * that method appends to list_profile and notifies the same adapter, so it relies on both earlier
 * steps having run.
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
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class PreferedMatchFragment extends Fragment {

    private EndlessScrollRecyclListener endlessScrollListener;
    private PaidListAdapter adapter;
    private RecyclerView lvForProfilesProfilesList;
    /**
     * Holds the profiles on screen across pages: callWebService replaces it with a new list for
     * the first page, and callWebServiceAfter appends to whichever list is current.
     */
    private List<ProfilePOJO> list_profile;
    private ProfilePOJO profile_pojo;
    /**
     * pageCount keeps the raw PageCnt string from the count response; it is parsed twice in
     * GetPageNumber.
     */
    private String member_id, pageCount;
    private LinearLayout loadingLayout;
    private LinearLayout noRecordLayout;

    private SharedPreferenceManager prefManager;
    /**
     * Zero-based page numbers sent as the "page" parameter, built from PageCnt in GetPageNumber;
     * the scroll listener reads index page - 1 of it.
     */
    private ArrayList<Integer> pagelist;
    /**
     * Shared by all three requests; each request method replaces it with fresh params before
     * sending.
     */
    private RequestParams params;

    public PreferedMatchFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.prefered_match, container, false);

        loadingLayout = (LinearLayout) v.findViewById(R.id.loadingLayout);
        noRecordLayout = (LinearLayout) v.findViewById(R.id.noRecordLayout);

        list_profile = new ArrayList<ProfilePOJO>();
        list_profile.clear();

        prefManager = new SharedPreferenceManager(getActivity());

        lvForProfilesProfilesList = (RecyclerView) v.findViewById(R.id.lvForProfilesProfilesList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false);
        lvForProfilesProfilesList.setLayoutManager(linearLayoutManager);

        // get current user's profile id
        prefManager = new SharedPreferenceManager(getActivity());
        // member_id is read between connectDB and closeDB on the same manager.
        prefManager.connectDB();

        member_id = prefManager.getString("member_id");

        prefManager.closeDB();

        // Starts the asynchronous chain that fills the list, so onCreateView returns with the
        // loading view shown and data arriving later in the callbacks.
        GetPageNumber(member_id);


        // The listener's page numbers start at 1 for the first page. The first page itself is
        // fetched directly with pagelist.get(0), so the first load request from scrolling is page
        // 2, which maps to pagelist.get(1). The size check stops requests once every page in
        // pagelist has been asked for.
        endlessScrollListener = new EndlessScrollRecyclListener() {
            @Override
            public void onLoadMore(int page, int totalItemsCount)
            {
                // Here just use the page to determine the offset

                if (page - 1 < pagelist.size()) {

                    callWebServiceAfter(pagelist.get(page - 1), member_id);
                }

            }
        };


        // Adds the scroll listener to RecyclerView
        lvForProfilesProfilesList.addOnScrollListener(endlessScrollListener);

        lvForProfilesProfilesList.getLayoutManager().canScrollVertically();


        return v;
    }

    /**
     * Fetches one page and replaces whatever the RecyclerView shows with it. It shows only the
     * loading view while the request runs, then the list on a "200" success, and otherwise the
     * no-record view. Without internet it goes straight to the no-record view and sends no
     * request.
     */
    private void callWebService(int page, String profile_id) {
        if (Utils.isInternet(getActivity())) {
            // A fresh list is made here, so later appends from callWebServiceAfter go into the
            // list built for this adapter.
            list_profile = new ArrayList<ProfilePOJO>();
            list_profile.clear();
            loadingLayout.setVisibility(View.VISIBLE);
            lvForProfilesProfilesList.setVisibility(View.GONE);
            noRecordLayout.setVisibility(View.GONE);

            params = new RequestParams();
            params.put("profile_id", profile_id);
            params.put("token", Utils.TOKEN);
            params.put("page",page);

            System.out.println("profile_id" + " " + profile_id);

            AsyncHttpClient ashttpcliet = new AsyncHttpClient();
            ashttpcliet.get(Utils.WEBSERVICEURL + Utils.PREFED_PROFILES, params,
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers,
                                              final byte[] response) {

                            try {
                                // getString and getInt throw when a key is missing or photo_count
                                // is not numeric. The catch then shows the no-record view, and no
                                // adapter is set.
                                Log.e("prefered of Recent : ", "" + new String(response));

                                /*
                                 * extract Response
                                 */
                                final JSONObject respObj = new JSONObject(
                                        new String(response));

                                // The list endpoint reports status in a "success" field, compared
                                // as the string "200"; the count endpoint uses "error_code"
                                // instead.
                                if (respObj.getString("success").equals(
                                        "200")) {
                                    final JSONArray Data_arr = respObj
                                            .getJSONArray("Data");
                                    for (int i = 0; i < Data_arr.length(); i++) {
                                        JSONObject arrobj = Data_arr
                                                .getJSONObject(i);

                                        // Each JSON entry needs every key read below, and
                                        // photo_count must be an integer. One bad entry throws and
                                        // ends the whole page in the catch.
                                        profile_pojo = new ProfilePOJO();

                                        profile_pojo.member_id = arrobj
                                                .getString("member_id");
                                        profile_pojo.profile_id = arrobj
                                                .getString("profile_id");
                                        profile_pojo.marriage_type=arrobj.getString("marriage_type");
                                        profile_pojo.s_name = arrobj.getString("self_name");
                                        profile_pojo.s_height = arrobj.getString("height");
                                        profile_pojo.s_dob = arrobj.getString("dob");
                                        profile_pojo.s_born_time = arrobj.getString("birth_time");
                                        profile_pojo.s_education = arrobj.getString("education");
                                        profile_pojo.s_job = arrobj.getString("self_job");
                                        profile_pojo.s_job_city = arrobj.getString("job_city");
                                        profile_pojo.s_designation = arrobj.getString("designation");
                                        profile_pojo.s_address = arrobj.getString("self_address");
                                        profile_pojo.age = arrobj.getString("age");
                                        // Double-quote characters are removed from the photo value
                                        // before it is stored.
                                        profile_pojo.photo = arrobj.getString("photo").replace("\"","");
                                        profile_pojo.job_type = arrobj.getString("job_type");
                                        profile_pojo.s_born_city = arrobj.getString("birth_place");
                                        profile_pojo.photo_count = arrobj.getInt("photo_count");
                                        profile_pojo.gender = arrobj.getString("gender");
                                        profile_pojo.is_paid = arrobj.getString("is_paid");

                                        // Entries that list_profile already holds, as judged by
                                        // ProfilePOJO's equals, are skipped, so a repeated entry
                                        // in the response is not added twice.
                                        if (!list_profile.contains(profile_pojo))
                                            list_profile.add(profile_pojo);
                                    }

                                    // A new adapter replaces any earlier one; later pages reach
                                    // the screen only through notifyDataSetChanged on this
                                    // adapter.
                                    adapter = new PaidListAdapter(getActivity(),
                                            list_profile,false);

                                    lvForProfilesProfilesList.setAdapter(adapter);

                                    loadingLayout.setVisibility(View.GONE);
                                    lvForProfilesProfilesList.setVisibility(View.VISIBLE);
                                    noRecordLayout.setVisibility(View.GONE);

                                } else {
                                    // A non-"200" reply sets an empty adapter, so the RecyclerView
                                    // no longer holds earlier rows, and shows the no-record view.
                                    list_profile = new ArrayList<ProfilePOJO>();
                                    list_profile.clear();
                                    adapter = new PaidListAdapter(getActivity(),
                                            list_profile,false);

                                    lvForProfilesProfilesList.setAdapter(adapter);

                                    loadingLayout.setVisibility(View.GONE);
                                    lvForProfilesProfilesList.setVisibility(View.GONE);
                                    noRecordLayout.setVisibility(View.VISIBLE);
                                }
                            } catch (Exception e) {
                                // Parse failures are only printed; the view switches to no-record
                                // and any adapter set earlier is left in place.
                                System.out.println("Prefered response"
                                        + e.getMessage());
                                loadingLayout.setVisibility(View.GONE);
                                lvForProfilesProfilesList.setVisibility(View.GONE);
                                noRecordLayout.setVisibility(View.VISIBLE);
                            }
                        }

                        // A failed request shows the no-record view in place of the loading view.
                        @Override
                        public void onFailure(int statusCode, Header[] headers,
                                              byte[] errorResponse, Throwable e) {
                            loadingLayout.setVisibility(View.GONE);
                            lvForProfilesProfilesList.setVisibility(View.GONE);
                            noRecordLayout.setVisibility(View.VISIBLE);
                        }
                    });

        } else {
            // no internet connection message
            loadingLayout.setVisibility(View.GONE);
            lvForProfilesProfilesList.setVisibility(View.GONE);
            noRecordLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Asks the server how many pages exist for this profile and turns that count into pagelist
     * before any profiles are requested. Each path through it ends in one of two ways:
     * callWebService for page 0, or the no-record view.
     */
    private void GetPageNumber(String profile_id) {
        if (Utils.isInternet(getActivity())) {
            // pagelist is rebuilt on each call so counts from an earlier call do not linger.
            pagelist = new ArrayList<Integer>();
            pagelist.clear();
            loadingLayout.setVisibility(View.VISIBLE);
            lvForProfilesProfilesList.setVisibility(View.GONE);
            noRecordLayout.setVisibility(View.GONE);

            params = new RequestParams();
            params.put("profile_id", profile_id);
            params.put("token", Utils.TOKEN);

            AsyncHttpClient ashttpcliet = new AsyncHttpClient();

            ashttpcliet.get(Utils.WEBSERVICEURL + Utils.PAGINATION_COUNT_PREFERED, params,
                    new AsyncHttpResponseHandler() {

                        @Override
                        public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                                              Throwable arg3) {
                            loadingLayout.setVisibility(View.GONE);
                            lvForProfilesProfilesList.setVisibility(View.GONE);
                            noRecordLayout.setVisibility(View.VISIBLE);
                        }


                        @Override
                        public void onSuccess(int arg0, Header[] arg1, byte[] response) {
                            try {
                                // JSON Object
                                final JSONObject obj = new JSONObject(
                                        new String(response));

                                System.out.println("Response Pref: "
                                        + new String(response));

                                // The count endpoint's status is read from "error_code" and
                                // compared as the string "200".
                                if (obj.getString("error_code").equals("200")) {

                                    pageCount = obj.getString("PageCnt");


                                    // Builds zero-based page indices. For example, PageCnt "3"
                                    // gives [0, 1, 2]. A non-numeric PageCnt throws
                                    // NumberFormatException, and the catch below shows the
                                    // no-record view.
                                    for (int i = 0; i < Integer.parseInt(pageCount); i++) {
                                        pagelist.add(i);
                                    }
                                    // A count of zero shows no records without calling the list
                                    // endpoint. A negative count leaves pagelist empty but is not
                                    // zero, so pagelist.get(0) throws and the catch shows the
                                    // no-record view.
                                    if (Integer.parseInt(pageCount) == 0) {
                                        loadingLayout.setVisibility(View.GONE);
                                        lvForProfilesProfilesList.setVisibility(View.GONE);
                                        noRecordLayout.setVisibility(View.VISIBLE);
                                    } else {
                                        // member_id here is the same value onCreateView passed in
                                        // as profile_id.
                                        callWebService(pagelist.get(0), member_id);
                                    }
                                } else {
                                    loadingLayout.setVisibility(View.GONE);
                                    lvForProfilesProfilesList.setVisibility(View.GONE);
                                    noRecordLayout.setVisibility(View.VISIBLE);
                                }
                            } catch (Exception e) {
                                e.getMessage();
                                loadingLayout.setVisibility(View.GONE);
                                lvForProfilesProfilesList.setVisibility(View.GONE);
                                noRecordLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    });

        } else {
            loadingLayout.setVisibility(View.GONE);
            lvForProfilesProfilesList.setVisibility(View.GONE);
            noRecordLayout.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Fetches a later page and appends its profiles to the list already shown. It leaves the
     * loading and no-record views alone, so the current rows stay visible while the request runs.
     * A non-"200" reply, a parse error, a failed request or no internet changes nothing on screen.
     */
    private void callWebServiceAfter(int page, String profile_id) {
        if (Utils.isInternet(getActivity())) {

            params = new RequestParams();
            params.put("profile_id", profile_id);
            params.put("token", Utils.TOKEN);
            params.put("page",page);

            AsyncHttpClient ashttpcliet = new AsyncHttpClient();
            ashttpcliet.get(Utils.WEBSERVICEURL + Utils.PREFED_PROFILES, params,
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers,
                                              final byte[] response) {

                            try {

                                // Logged at error level so the raw page response shows in logcat.
                                Log.e("prefered response : ", "" + new String(response));
                                /*
                                 * extract Response
                                 */
                                final JSONObject respObj = new JSONObject(
                                        new String(response));

                                if (respObj.getString("success").equals(
                                        "200")) {
                                    final JSONArray Data_arr = respObj
                                            .getJSONArray("Data");
                                    // Parsing matches callWebService field for field, so a change
                                    // to one mapping needs the same change in the other.
                                    for (int i = 0; i < Data_arr.length(); i++) {
                                        JSONObject arrobj = Data_arr
                                                .getJSONObject(i);

                                        profile_pojo = new ProfilePOJO();

                                        profile_pojo.member_id = arrobj
                                                .getString("member_id");
                                        profile_pojo.profile_id = arrobj
                                                .getString("profile_id");
                                        profile_pojo.marriage_type=arrobj.getString("marriage_type");
                                        profile_pojo.s_name = arrobj.getString("self_name");
                                        profile_pojo.s_height = arrobj.getString("height");
                                        profile_pojo.s_dob = arrobj.getString("dob");
                                        profile_pojo.s_born_time = arrobj.getString("birth_time");
                                        profile_pojo.s_education = arrobj.getString("education");
                                        profile_pojo.s_job = arrobj.getString("self_job");
                                        profile_pojo.s_job_city = arrobj.getString("job_city");
                                        profile_pojo.s_designation = arrobj.getString("designation");
                                        profile_pojo.s_address = arrobj.getString("self_address");
                                        profile_pojo.age = arrobj.getString("age");
                                        profile_pojo.photo = arrobj.getString("photo").replace("\"","");
                                        profile_pojo.job_type = arrobj.getString("job_type");
                                        profile_pojo.s_born_city = arrobj.getString("birth_place");
                                        profile_pojo.photo_count = arrobj.getInt("photo_count");
                                        profile_pojo.gender = arrobj.getString("gender");
                                        profile_pojo.is_paid = arrobj.getString("is_paid");


                                        // list_profile is still the list that callWebService gave
                                        // the adapter, unless callWebService has run again since,
                                        // so appending here and then notifying refreshes the
                                        // visible rows.
                                        if (!list_profile.contains(profile_pojo))
                                            list_profile.add(profile_pojo);
                                    }
                                    // Runs only after the whole page parsed; if any entry throws,
                                    // the profiles appended before it stay in list_profile but the
                                    // adapter is not notified here.
                                    adapter.notifyDataSetChanged();
                                }
                            } catch (Exception e) {
                                System.out.println("Prefered response"
                                        + e.getMessage());
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers,
                                              byte[] errorResponse, Throwable e) {
                        }
                    });

        }
    }

    /**
     * A scroll-paging helper for AbsListView callbacks, with the same threshold logic as
     * EndlessScrollRecyclListener. Subclasses supply onLoadMore. The RecyclerView.OnScrollListener
     * base gives it no RecyclerView behaviour of its own.
     */
    public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener implements AbsListView.OnScrollListener {
        // The minimum amount of items to have below your current scroll position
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

        /**
         * Only the threshold changes; paging still starts at 0.
         */
        public EndlessScrollListener(int visibleThreshold) {
            this.visibleThreshold = visibleThreshold;
        }

        /**
         * startPage is kept twice: as the current page and as the value restored when the item
         * count drops.
         */
        public EndlessScrollListener(int visibleThreshold, int startPage) {
            this.visibleThreshold = visibleThreshold;
            this.startingPageIndex = startPage;
            this.currentPage = startPage;
        }


        /**
         * Scroll-state changes are ignored; all paging work happens in onScroll.
         */
        @Override
        public void onScrollStateChanged(AbsListView absListView, int i) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // If the total item count dropped below the previous one, assume the
            // list is invalidated and should be reset back to initial state
            if (totalItemCount < previousTotalItemCount) {
                this.currentPage = this.startingPageIndex;
                this.previousTotalItemCount = totalItemCount;
                if (totalItemCount == 0) {
                    this.loading = true;
                }
            }
            // If it's still loading, we check to see if the dataset count has
            // changed, if so we conclude it has finished loading and update the current page
            // number and total item count.
            if (loading && (totalItemCount > previousTotalItemCount)) {
                loading = false;
                previousTotalItemCount = totalItemCount;
                // For example, with 0 items seen and 20 arriving, loading turns false,
                // previousTotalItemCount becomes 20 and currentPage goes from 0 to 1.
                currentPage++;
            }

            // If it isn't currently loading, we check to see if we have breached
            // the visibleThreshold and need to reload more data.
            // If we do need to reload some more data, we execute onLoadMore to fetch the data.
            if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
                // For example, with 50 items, 5 visible and the first visible at 20, 50 - 5 = 45
                // <= 20 + 25 = 45, so page currentPage + 1 is requested. loading then stays true
                // until the item count grows again.
                onLoadMore(currentPage + 1, totalItemCount);
                loading = true;
            }
        }


        public abstract void onLoadMore(int page, int totalItemsCount);

    }

    /**
     * Scroll-paging helper for a RecyclerView with a LinearLayoutManager. onScrolled reads the
     * first visible position, the visible count and the total count, then passes them to onScroll.
     * onScroll decides whether to call the subclass's onLoadMore with the next page number.
     */
    public abstract class EndlessScrollRecyclListener extends RecyclerView.OnScrollListener {

        // The minimum amount of items to have below your current scroll position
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

        /**
         * Updated on every onScrolled call and passed to onScroll; they hold the values from the
         * last scroll event.
         */
        int firstVisibleItem, visibleItemCount, totalItemCount;


        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // The cast requires a LinearLayoutManager on the RecyclerView, which onCreateView sets
            // before adding this listener.
            LinearLayoutManager llm = (LinearLayoutManager) recyclerView.getLayoutManager();

            // The number of child views currently laid out is used as the visible item count.
            visibleItemCount = recyclerView.getChildCount();
            totalItemCount = llm.getItemCount();
            // findFirstVisibleItemPosition can return RecyclerView.NO_POSITION (-1) when no item
            // is laid out, which makes the threshold test below easier to meet.
            firstVisibleItem = llm.findFirstVisibleItemPosition();

            onScroll(firstVisibleItem, visibleItemCount,
                    totalItemCount);
        }

        public void onScroll(int firstVisibleItem, int visibleItemCount,
                             int totalItemCount) {
            // If the total item count dropped below the previous one, assume the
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
                // For example, the first page of 20 rows arriving moves currentPage from 0 to 1,
                // so the next onLoadMore call asks for page 2. If a load adds no rows, for example
                // because every entry was a duplicate, the count does not grow, loading stays true
                // and no further page is requested.
                currentPage++;
            }

            // If it isn’t currently loading, we check to see if we have breached
            // the visibleThreshold and need to reload more data.
            // If we do need to reload some more data, we execute onLoadMore to fetch the data.
            if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
                // With the default threshold of 25, a first page of 20 rows with 5 visible and the
                // first visible at 0 gives 20 - 5 = 15 <= 0 + 25. The fragment's next page is
                // therefore requested as soon as a scroll event reports those counts, without
                // further scrolling.
                onLoadMore(currentPage + 1, totalItemCount);
                loading = true;
            }
        }


        public abstract void onLoadMore(int page, int totalItemsCount);

    }
}
