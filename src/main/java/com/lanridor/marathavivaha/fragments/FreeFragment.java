/*
 * Shows a scrolling list of profiles fetched over HTTP for the gender stored in shared
 * preferences. When the view is created, GetPageNumber asks the server for a page count and fills
 * pagelist with page indices. It then calls callWebService for page 0, which replaces list_profile
 * and installs a new adapter behind a modal progress dialog. After that, scrolling calls
 * callWebServiceAfter to append further pages, and pull-to-refresh calls GetNewRecords to add rows
 * at the top. All of these share list_profile, adapter, pagelist and gender, so the append and
 * refresh paths need page 0 to have loaded first.
 */
package com.lanridor.marathavivaha.fragments;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lanridor.marathavivaha.Free;
import com.lanridor.marathavivaha.R;
import com.lanridor.marathavivaha.adapters.FreeListAdapter;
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
 * State lives in instance fields that are shared between the lifecycle callbacks and the anonymous
 * HTTP handlers. The handlers update the views found in onCreateView directly and read appContext
 * for toasts, dialogs and adapters.
 */
public class FreeFragment extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    /**
     * These are the keys for the optional argument bundle; onCreate copies their values into
     * mParam1 and mParam2.
     */
    private static final String ARG_PARAM2 = "param2";
    private String helpcenter_no = "";
    private LinearLayout noRecordLayout;
    /**
     * The preference store is opened with connectDB, read and written, then closed with closeDB,
     * all within onCreateView.
     */
    private SharedPreferenceManager sp;
    /**
     * Each of these is read once from preferences in onCreateView. gender is sent with every
     * request, and pageCount keeps the raw PageCnt text from the last count response.
     */
    private String profileid, gender, memberID, pageCount;
    /**
     * GetPageNumber and callWebServiceAfter share this field and overwrite it with a fresh object
     * before each request, while callWebService and GetNewRecords build local params instead.
     */
    private RequestParams params;
    /**
     * This holds page indices 0 to PageCnt-1, built by GetPageNumber. For example, PageCnt "3"
     * gives [0,1,2], so onLoadMore can bounds-check a page against its size.
     */
    private ArrayList<Integer> pagelist;
    private ListView lvForProfilesProfilesList;
    private String mParam1;
    private String mParam2;
    /**
     * This is a scratch reference to the row being parsed. A new ProfilePOJO is made for each JSON
     * row, so every list entry is a distinct object.
     */
    private ProfilePOJO profile_pojo;
    /**
     * callWebService shows this dialog and its HTTP handler dismisses it on success, non-200,
     * exception and failure alike.
     */
    private ProgressDialog pDialog;
    /**
     * These are the rows handed to the adapter. GetPageNumber and callWebService replace the list
     * with a new one, while callWebServiceAfter and GetNewRecords add to whatever list object is
     * current.
     */
    private List<ProfilePOJO> list_profile;
    /**
     * The adapter is created only in callWebService. GetNewRecords and callWebServiceAfter only
     * call notifyDataSetChanged on it, so they depend on callWebService having set it first.
     */
    private FreeListAdapter adapter;
    private LinearLayout lyt_loadMore;
    private SwipeRefreshLayout swipeView1;
    /**
     * The listener is built in onCreateView and attached to the ListView, and its onLoadMore
     * drives callWebServiceAfter.
     */
    private Free.EndlessScrollListener endlessScrollListener;
    /**
     * This context is used for connectivity checks, toasts, the progress dialog and adapter
     * construction.
     */
    private Free appContext;

    /**
     * Android uses this constructor when it recreates the fragment, and appContext is filled in
     * later from getActivity().
     */
    public FreeFragment() {
    }

    /**
     * onCreateView sets appContext again from the host activity, because a fragment the system
     * recreates comes through the no-arg constructor. All network, dialog and toast calls read it.
     */
    public FreeFragment(Free context) {
        this.appContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional, and without them mParam1 and mParam2 stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_free, container, false);
        // The cast requires the host activity to be Free, and any other host throws
        // ClassCastException here.
        appContext = (Free) getActivity();
        lvForProfilesProfilesList = (ListView) view.findViewById(R.id.lvFreeListing);
        noRecordLayout = (LinearLayout) view.findViewById(R.id.loadingLayout);

        // The list starts empty so that onRefresh rejects a pull before the first page has
        // arrived.
        list_profile = new ArrayList<>();
        list_profile.clear();

        // The application context lets the preference store outlive this fragment's view.
        sp = new SharedPreferenceManager(getContext().getApplicationContext());
        sp.connectDB();
        profileid = sp.getString("profile_id");
        memberID = sp.getString("member_id");
        gender = sp.getString("gender");
        // isFinish is written as false each time this view is built, before the store is closed.
        sp.setBoolean("isFinish", false);
        sp.closeDB();
        // This only starts the asynchronous request chain and returns at once, so the refresh and
        // scroll listeners below are installed before any data arrives.
        GetPageNumber(gender);

        //Swipe Fresh
        lyt_loadMore = (LinearLayout) view.findViewById(R.id.lyt_loadMore);
        swipeView1 = (SwipeRefreshLayout) view.findViewById(R.id.swipeView1);
        // onLoadMore turns the 1-based page it receives into a pagelist index. For example, page 3
        // becomes position 2, which loads pagelist.get(2), which is 2. With PageCnt 3, page 4
        // gives position 3, which is not below the size of 3, so nothing is requested.
        endlessScrollListener = new Free.EndlessScrollListener() {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                int position = page - 1;
                if (position < pagelist.size()) {
                    Log.e("Call After", position + " " + pagelist.size());
                    // When offline, only a short toast is shown and no request is sent.
                    if (Utils.isInternet(appContext)) {
                        callWebServiceAfter(pagelist.get(position));
                    } else {
                        Toast.makeText(appContext,
                                "Check Internet Connection..", Toast.LENGTH_SHORT)
                                .show();
                    }
                }
            }
        };
        swipeView1.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh runs only when rows are already shown, because GetNewRecords needs the
                // first row's member_id. Otherwise the spinner the swipe started is cleared.
                if (list_profile != null && list_profile.size() != 0) {
                    swipeView1.setRefreshing(true);
                    GetNewRecords();
                } else {
                    swipeView1.setRefreshing(false);
                }
            }
        });
        // The listener is attached while the list is still hidden; callWebService makes the list
        // visible once page 0 has parsed.
        lvForProfilesProfilesList.setOnScrollListener(endlessScrollListener);
        return view;
    }


    /**
     * This is the first step of loading. It resets list_profile and pagelist, hides both the list
     * and the no-record layout, and asks for the page count. Only a successful count leads on to
     * callWebService.
     */
    private void GetPageNumber(String gender) {
        if (Utils.isInternet(appContext)) {
            list_profile = new ArrayList<>();
            list_profile.clear();
            pagelist = new ArrayList<>();
            pagelist.clear();
            // Both views stay hidden while the count request is in flight, and each outcome below
            // makes the no-record layout visible except the one that goes on to load page 0.
            lvForProfilesProfilesList.setVisibility(View.GONE);
            noRecordLayout.setVisibility(View.GONE);
            params = new RequestParams();
            params.put("gender", gender);
            params.put("token", Utils.TOKEN);
            Log.e("", "GetPageNumber: gender=" + gender);
            AsyncHttpClient client = new AsyncHttpClient();
            // The count endpoint receives only gender and token.
            client.get(Utils.WEBSERVICEURL + Utils.PAGINATION, params,
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            Log.e("response Get : ", new String(responseBody));
                            try {
                                JSONObject mainobj = new JSONObject(new String(responseBody));
                                // Here the success flag is read from the key "error code", while
                                // the page responses use "success". If the key is missing,
                                // getString throws and the catch shows the no-record layout.
                                if (mainobj.getString("error code").equals("200")) {
                                    pageCount = mainobj.getString("PageCnt");

                                    // PageCnt arrives as a string and is parsed again on each
                                    // pass. A non-numeric value throws NumberFormatException, and
                                    // the catch below then shows the no-record layout.
                                    for (int j = 0; j < Integer.parseInt(pageCount); j++) {
                                        // For example, PageCnt "3" adds 0, 1 and 2, so
                                        // pagelist.get(i) equals i for every valid i.
                                        pagelist.add(j);
                                    }
                                    // Page 0 is loaded right away, and later pages come only from
                                    // scrolling. A PageCnt of "0" leaves pagelist empty, so get(0)
                                    // throws and the catch shows the no-record layout.
                                    callWebService(pagelist.get(0));
                                } else {
                                    // A non-200 code keeps the list hidden and shows the no-record
                                    // layout instead.
                                    lvForProfilesProfilesList.setVisibility(View.GONE);
                                    noRecordLayout.setVisibility(View.VISIBLE);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // The list was already hidden at the start of GetPageNumber, so
                                // showing the no-record layout is enough here.
                                noRecordLayout.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                            // On a transport failure the list also stays hidden from the earlier
                            // step.
                            noRecordLayout.setVisibility(View.VISIBLE);
                        }
                    });

        } else {
            // When offline, nothing is sent and pagelist is not rebuilt.
            lvForProfilesProfilesList.setVisibility(View.GONE);
            noRecordLayout.setVisibility(View.VISIBLE);

        }

    }

    /**
     * This loads one page and replaces every row shown. Its only caller is GetPageNumber, which
     * passes page 0. It is the only method that creates the adapter.
     */
    private void callWebService(int PageNumber) {
        if (Utils.isInternet(appContext)) {
            // A new list replaces the one from GetPageNumber, and this is the object the adapter
            // below will receive.
            list_profile = new ArrayList<ProfilePOJO>();
            list_profile.clear();
            // A dialog needs a window-capable context, which is why appContext (the host activity)
            // is used rather than the application context.
            pDialog = ProgressDialog.show(appContext, null, null, true);
            pDialog.setContentView(R.layout.progress_splash);
            pDialog.setMessage("Loading..");
            pDialog.setIndeterminate(false);
            // Because the dialog cannot be cancelled, the user stays blocked until the response
            // handler dismisses it.
            pDialog.setCancelable(false);
            ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
            // A transparent window background leaves only the custom progress layout visible.
            pDialog.getWindow().setBackgroundDrawable(colorDrawable);
            lvForProfilesProfilesList.setVisibility(View.GONE);
            noRecordLayout.setVisibility(View.GONE);
            Log.e("g pageNo  :", PageNumber + "\t gender=" + gender);
            RequestParams params = new RequestParams();
            params.put("gender", gender);
            // The page index goes out as an integer parameter next to gender and token.
            params.put("page", PageNumber);
            params.put("token", Utils.TOKEN);
            AsyncHttpClient client = new AsyncHttpClient();
            client.get(Utils.WEBSERVICEURL + Utils.FETCHDATA, params,
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            Log.e("response  : ", new String(responseBody));
                            try {
                                JSONObject mainobj = new JSONObject(new String(responseBody));
                                // The success value is compared as text, and Android's
                                // JSONObject.getString coerces a numeric 200 to "200" as well.
                                if (mainobj.getString("success").equals("200")) {

                                    // Data must be a JSON array, otherwise getJSONArray throws and
                                    // the catch below runs.
                                    JSONArray profile_array = mainobj.getJSONArray("Data");
                                    for (int j = 0; j < profile_array.length(); j++) {
                                        JSONObject obj = profile_array.getJSONObject(j);
                                        // Every key is required: getString and getInt throw on a
                                        // missing key. The catch then stops the loop, skips the
                                        // adapter step below and shows the no-record layout.
                                        profile_pojo = new ProfilePOJO();
                                        profile_pojo.member_id = obj.getString("member_id");
                                        profile_pojo.p_father_name = obj.getString("father_name");
                                        profile_pojo.p_mother_maiden_name = obj.getString("mother_name");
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
                                        profile_pojo.s_designation = obj.getString("designation");
                                        profile_pojo.s_income = obj.getString("self_income");
                                        profile_pojo.s_address = obj.getString("self_address");
                                        profile_pojo.age = obj.getString("age");
                                        // Double-quote characters are removed from the photo
                                        // value. For example, a value stored as "\"a.jpg\""
                                        // becomes a.jpg.
                                        profile_pojo.photo = obj.getString("photo").replace("\"", "");
                                        profile_pojo.email = obj.getString("email");
                                        profile_pojo.self_city = obj.getString("self_city");
                                        // photo_count is read with getInt, which accepts a number
                                        // or numeric text and throws on anything else.
                                        profile_pojo.photo_count = obj.getInt("photo_count");
                                        profile_pojo.job_type = obj.getString("job_type");
                                        list_profile.add(profile_pojo);

                                    }
                                    // A fresh adapter is bound to this call's list object with the
                                    // flag false, and only then is the list made visible.
                                    adapter = new FreeListAdapter(appContext,
                                            list_profile, false);
                                    lvForProfilesProfilesList.setAdapter(adapter);
                                    lvForProfilesProfilesList.setVisibility(View.VISIBLE);
                                    noRecordLayout.setVisibility(View.GONE);
                                } else {
                                    // On a non-200 answer, an empty list and an adapter built with
                                    // the flag true are installed, and the list is hidden behind
                                    // the no-record layout.
                                    list_profile = new ArrayList<ProfilePOJO>();
                                    list_profile.clear();
                                    adapter = new FreeListAdapter(appContext,
                                            list_profile, true);
                                    lvForProfilesProfilesList.setAdapter(adapter);
                                    lvForProfilesProfilesList.setVisibility(View.GONE);
                                    noRecordLayout.setVisibility(View.VISIBLE);
                                }
                            } catch (Exception e) {
                                // Rows parsed before the exception stay in list_profile, but no
                                // adapter is set in this call and the list remains hidden.
                                Log.e("Error  free :", e.toString());
                                noRecordLayout.setVisibility(View.VISIBLE);
                            } finally {
                                // The finally block dismisses the dialog after the success path,
                                // the non-200 path and the exception path.
                                pDialog.dismiss();

                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                            // the dialog is not cancelable, so close it here as well
                            pDialog.dismiss();
                            noRecordLayout.setVisibility(View.VISIBLE);
                        }
                    });
        } else {

            lvForProfilesProfilesList.setVisibility(View.GONE);
            noRecordLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * This adds rows at the top by sending the member_id of the current first row to
     * GetLatestProfiles. Its caller, onRefresh, checks that list_profile is non-empty, because
     * get(0) needs at least one row. It never replaces the adapter.
     */
    private void GetNewRecords() {
        if (Utils.isInternet(appContext)) {

            RequestParams params = new RequestParams();
            params.put("gender", gender);
            // The first row's member_id is the only row-specific parameter sent.
            params.put("member_id", list_profile.get(0).member_id);
            params.put("token", Utils.TOKEN);
            Log.e("member_id ", list_profile.get(0).member_id);
            AsyncHttpClient client = new AsyncHttpClient();
            client.get(Utils.WEBSERVICEURL + Utils.GetLatestProfiles, params,
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            Log.e("response  : ", new String(responseBody));
                            try {
                                JSONObject mainobj = new JSONObject(new String(responseBody));
                                if (mainobj.getString("success").equals("200")) {
                                    JSONArray profile_array = mainobj
                                            .getJSONArray("Data");
                                    // reverse so the new profiles end up at the top
                                    Collections.reverse(list_profile);
                                    for (int j = 0; j < profile_array.length(); j++) {
                                        JSONObject obj = profile_array
                                                .getJSONObject(j);
                                        profile_pojo = new ProfilePOJO();
                                        profile_pojo.member_id = obj.getString("member_id");
                                        profile_pojo.p_father_name = obj.getString("father_name");
                                        profile_pojo.p_mother_maiden_name = obj.getString("mother_name");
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
                                        profile_pojo.s_designation = obj.getString("designation");
                                        profile_pojo.s_income = obj.getString("self_income");
                                        profile_pojo.s_address = obj.getString("self_address");
                                        profile_pojo.age = obj.getString("age");
                                        profile_pojo.photo = obj.getString("photo").replace("\"", "");
                                        profile_pojo.email = obj.getString("email");
                                        profile_pojo.self_city = obj.getString("self_city");
                                        profile_pojo.photo_count = obj.getInt("photo_count");
                                        profile_pojo.job_type = obj.getString("job_type");
                                        list_profile.add(profile_pojo);
                                    }
                                    // Worked example: rows [A,B,C] with new Data [X,Y] become
                                    // [C,B,A] after the first reverse, then [C,B,A,X,Y] after the
                                    // appends, then [Y,X,A,B,C] after this reverse. So the last
                                    // item in Data ends up first.
                                    Collections.reverse(list_profile);
                                    // The list object was changed in place, so the adapter
                                    // installed by callWebService is only told to refresh.
                                    adapter.notifyDataSetChanged();
                                } else {
                                    // A non-200 answer leaves the rows untouched and shows a long
                                    // toast.
                                    Toast.makeText(appContext,
                                            "New profiles coming soon..",
                                            Toast.LENGTH_LONG).show();
                                }

                            } catch (Exception e) {
                                Log.e("Error :", e.toString());
                            } finally {
                                // The finally block clears the refresh spinner after success,
                                // non-200 and parse errors.
                                swipeView1.setRefreshing(false);
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                            // The spinner is also cleared on a transport failure, so a failed pull
                            // never leaves it spinning.
                            swipeView1.setRefreshing(false);
                        }
                    });
        } else {
            // When offline, the spinner that onRefresh turned on is turned off again straight
            // away.
            Toast.makeText(appContext, "No Internet connection..",
                    Toast.LENGTH_LONG).show();
            swipeView1.setRefreshing(false);
        }

    }

    /**
     * This listener watches the ListView's total item count to tell when a requested page has
     * arrived, and calls onLoadMore when few rows remain below the visible window. As a non-static
     * inner class, it needs a FreeFragment instance to be created.
     */
    public abstract class EndlessScrollListener implements AbsListView.OnScrollListener {

        /**
         * This is the number of rows beyond the last visible row at or below which the next page
         * is requested.
         */
        private int visibleThreshold = 25;
        private int currentPage = 0;
        private int previousTotalItemCount = 0;
        /**
         * loading starts as true so that the first rows to appear count as a completed page.
         */
        private boolean loading = true;
        private int startingPageIndex = 0;

        public EndlessScrollListener() {
        }

        public EndlessScrollListener(int visibleThreshold) {
            this.visibleThreshold = visibleThreshold;
        }

        /**
         * startPage becomes both the reset value and the current page, so later pages count from
         * it.
         */
        public EndlessScrollListener(int visibleThreshold, int startPage) {
            this.visibleThreshold = visibleThreshold;
            this.startingPageIndex = startPage;
            this.currentPage = startPage;
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // A shrinking list means the data was reset. For example, a list cleared to 0 rows
            // puts currentPage back to startingPageIndex and sets loading to true, so the next
            // growth counts as a new page.
            if (totalItemCount < previousTotalItemCount) {
                this.currentPage = this.startingPageIndex;
                this.previousTotalItemCount = totalItemCount;
                if (totalItemCount == 0) {
                    this.loading = true;
                }
            }

            // Growth while a load is pending means the page has arrived, so the count is recorded
            // and currentPage moves forward by one.
            if (loading && (totalItemCount > previousTotalItemCount)) {
                loading = false;
                previousTotalItemCount = totalItemCount;
                currentPage++;
            }

            // The check holds when at most visibleThreshold rows lie after the visible window. For
            // example, with total 40, visible 8 and first 10, 32 ≤ 35, so
            // onLoadMore(currentPage+1, 40) runs. loading then blocks further calls until the
            // total grows.
            if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
                onLoadMore(currentPage + 1, totalItemCount);
                loading = true;
            }
        }

        /**
         * Only onScroll drives paging; changes of scroll state are ignored.
         */
        @Override
        public void onScrollStateChanged(AbsListView absListView, int i) {
        }

        /**
         * Implementations receive the next page number, one above currentPage, together with the
         * current total row count.
         */
        public abstract void onLoadMore(int page, int totalItemsCount);
    }

    /**
     * This appends one page to the end of the current list without a dialog and without changing
     * visibility. It relies on list_profile and adapter having been set by callWebService.
     */
    private void callWebServiceAfter(final int pageNo) {
        System.out.println("Page No" + pageNo);
        if (Utils.isInternet(appContext)) {


            // The shared params field is overwritten here, so an earlier request's parameters are
            // never reused.
            params = new RequestParams();
            params.put("gender", gender);
            params.put("page", pageNo);
            params.put("token", Utils.TOKEN);
            AsyncHttpClient client = new AsyncHttpClient();
            client.get(Utils.WEBSERVICEURL + Utils.FETCHDATA, params,
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            Log.e("response  : ", new String(
                                    responseBody));
                            try {
                                JSONObject mainobj = new JSONObject(new String(
                                        responseBody));
                                if (mainobj.getString("success").equals("200")) {
                                    JSONArray profile_array = mainobj
                                            .getJSONArray("Data");
                                    for (int j = 0; j < profile_array.length(); j++) {
                                        JSONObject obj = profile_array
                                                .getJSONObject(j);
                                        profile_pojo = new ProfilePOJO();
                                        profile_pojo.member_id = obj.getString("member_id");
                                        profile_pojo.p_father_name = obj.getString("father_name");
                                        profile_pojo.p_mother_maiden_name = obj.getString("mother_name");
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
                                        profile_pojo.s_designation = obj.getString("designation");
                                        profile_pojo.s_income = obj.getString("self_income");
                                        profile_pojo.s_address = obj.getString("self_address");
                                        profile_pojo.age = obj.getString("age");
                                        profile_pojo.photo = obj.getString("photo").replace("\"", "");
                                        profile_pojo.email = obj.getString("email");
                                        profile_pojo.self_city = obj.getString("self_city");
                                        profile_pojo.photo_count = obj.getInt("photo_count");
                                        profile_pojo.job_type = obj.getString("job_type");
                                        // New rows go to the end of the list object the adapter
                                        // already holds, after any rows added by a refresh.
                                        list_profile.add(profile_pojo);
                                    }

                                    // Only a "200" answer refreshes the view; any other value
                                    // leaves both the list and the screen as they were.
                                    adapter.notifyDataSetChanged();
                                }
                            } catch (Exception e) {
                                // Rows parsed before the exception stay in list_profile, but
                                // notifyDataSetChanged is skipped for this call.
                                e.printStackTrace();
                            }
                        }

                        // A transport failure shows nothing here: there is no toast and no layout
                        // change.
                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        }
                    });

        } else {
            // When offline, only a toast is shown and no page request is sent.
            Toast.makeText(appContext, "No Internet Available",
                    Toast.LENGTH_LONG).show();
        }
    }
}
