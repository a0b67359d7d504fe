/*
 * Shows the logged-in member's incoming interest requests in a vertical list, loaded from a web
 * service the first time the fragment becomes visible. onCreateView reads member_id and isPaid
 * from SharedPreferenceManager, and GetData sends member_id with Utils.TOKEN, parses the JSON
 * reply into Data and installs a fresh RequestInterestAdapter2. The adapter's accept and reject
 * callbacks both go to AcceptRequest, which sends the chosen status and reloads the list through
 * GetData when the server answers "200". The options menu narrows the shown rows to one status
 * through filterData, or reloads everything.
 */
package com.lanridor.marathavivaha.fragments;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanridor.marathavivaha.R;
import com.lanridor.marathavivaha.adapters.RequestInterestAdapter2;
import com.lanridor.marathavivaha.constants.SharedPreferenceManager;
import com.lanridor.marathavivaha.constants.Utils;
import com.lanridor.marathavivaha.interfaces.RequestAcceptInterface2;
import com.lanridor.marathavivaha.interfaces.RequestRejectInterface;
import com.lanridor.marathavivaha.objects.Fragmenttwo_model2;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestInterest_fragment2 extends Fragment {

    private SharedPreferenceManager sp;

    /**
     * Rows from the latest kept reply. It is null until the first reply arrives, and filterData
     * checks for that before reading it.
     */
    public List<Fragmenttwo_model2> Data;
    /**
     * Scratch field for the row being built in the parse loop. Each iteration assigns a new
     * instance before adding it.
     */
    private Fragmenttwo_model2 fragmenttwo;

    private RequestInterestAdapter2 mAdapter;
    private RecyclerView recycleview;
    /**
     * Logged-in member's id from preferences. It is sent as member_id when loading and as
     * request_member_id when answering a request.
     */
    public String member_id;
    private TextView txtNoData;
    /**
     * Progress dialog for AcceptRequest, kept apart from pDialog so that the GetData started from
     * its success handler does not replace the reference its finally block dismisses.
     */
    private ProgressDialog Dialog;

    /**
     * Progress dialog for GetData. It is reassigned on every call, so only the latest load's
     * dialog is reachable from this field.
     */
    private ProgressDialog pDialog;

    /**
     * Set once the first visible load has started. It stays true even if that request fails, so
     * later visibility changes never fetch again.
     */
    boolean isDataLoaded = false;
    /**
     * Taken from the pendingCount field of a "200" reply and left unchanged by other replies.
     */
    public String pendingCount;

    /**
     * Read from preferences and passed to every adapter built here.
     */
    private String isPaid;
    /**
     * Filtered copy built by filterData, while Data keeps the full list.
     */
    public List<Fragmenttwo_model2> filterdata;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_two2, container, false);

        txtNoData = (TextView) view.findViewById(R.id.txtNoData);
        recycleview = (RecyclerView) view.findViewById(R.id.recyclerview);

        // Vertical, not reversed layout.
        recycleview.setLayoutManager(new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false));

        // Without this call, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true);


        sp = new SharedPreferenceManager(getContext());
        // Preferences are read between connectDB and closeDB. onActivityCreated runs after this
        // method, so the adapter it builds receives the isPaid read here.
        sp.connectDB();
        member_id = sp.getString("member_id");
        isPaid = sp.getString("isPaid");
        sp.closeDB();

        return view;
    }

    //fetch data while click on the fragment tab--------
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Only the first visible call loads. For example, leaving the tab and coming back calls
        // this with false and then true, and that second true finds isDataLoaded already set and
        // does nothing.
        if (isVisibleToUser && !isDataLoaded) {
            GetData();

            isDataLoaded = true;
        } else if (!isDataLoaded) {

        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() == null)
            return;

        // This adapter exists before any load but is not attached to the RecyclerView, and GetData
        // replaces it on each "200" reply. Both the accept and reject buttons call AcceptRequest,
        // and the status string the adapter passes decides which answer is sent.
        mAdapter = new RequestInterestAdapter2(getContext(), isPaid, new RequestAcceptInterface2() {
            @Override
            public void itemClicked(View view, int position , String member_id , String status) {
                AcceptRequest(member_id , status);

            }
        }, new RequestRejectInterface() {
            @Override
            public void itemClicked(View view, int position, String member_id , String status) {
                AcceptRequest(member_id , status);
            }
        });
    }

    //Get data------
    public void GetData() {

        // Indeterminate dialog with a null title and message. The custom layout and transparent
        // background that follow replace the default dialog look.
        pDialog = ProgressDialog.show(getActivity(), null, null, true);

        pDialog.setContentView(R.layout.progress_splash);

        pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));

        RequestParams params = new RequestParams();
        // Sent as query parameters of the GET request.
        params.put("token", Utils.TOKEN);
        params.put("member_id", member_id);

        AsyncHttpClient client = new AsyncHttpClient();

        client.get(Utils.WEBSERVICEURL + Utils.RequestInterestUrl,
                params, new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] response) {

                        JSONObject jobj;

                        // A reply that arrives after the fragment is detached is dropped.
                        if (getActivity() == null)
                            return;
                        pDialog.dismiss();

                        // Data is replaced on every successful HTTP reply that is kept, before the body is
                        // checked. A reply that is not "200" therefore leaves Data empty.
                        Data = new ArrayList<Fragmenttwo_model2>();

                        try {

                            // Any JSON error, including a missing key in the reply or in a row,
                            // jumps to the catch. Because the adapter is built only after the
                            // loop, the list then keeps whatever it showed before.
                            jobj = new JSONObject(new String(response));
                            Log.e("JSON_RequestData", new String(response));
                            System.out.println("RequestInterestResponse: "+new String(response));
                            // success is compared as a string. "200" fills the list, "204" shows
                            // the empty-data text, and any other value leaves the views as they
                            // were.
                            if (jobj.getString("success").equals("200"))
                            {
                                 pendingCount = jobj.getString("pendingCount");

                                txtNoData.setVisibility(View.GONE);
                                recycleview.setVisibility(View.VISIBLE);

                                JSONArray jarry = jobj.getJSONArray("Data");


                                // Every key is read with getString, so one row that lacks a field
                                // stops the whole parse. For a Data array of three objects, three
                                // models are added in order.
                                for (int i = 0; i < jarry.length(); i++) {
                                    JSONObject myJson = jarry.getJSONObject(i);

                                    fragmenttwo = new Fragmenttwo_model2();

                                    fragmenttwo.Profile_id = myJson
                                            .getString("profile_id");
                                    fragmenttwo.member_id = myJson
                                            .getString("member_id");
                                    fragmenttwo.member_name = myJson.getString("self_name");
                                    fragmenttwo.Marital_status = myJson.getString("marriage_type");
                                    fragmenttwo.Education = myJson.getString("education");
                                    fragmenttwo.Job = myJson.getString("job");
                                    fragmenttwo.images = myJson
                                            .getString("photo");

                                    fragmenttwo.userStatus = myJson.getString("interest_status");

                                    fragmenttwo.age = myJson.getString("age");
                                    fragmenttwo.height = myJson.getString("height");
                                    fragmenttwo.jobcity = myJson.getString("job_city");

                                    Data.add(fragmenttwo);

                                }


                                // Each load builds a new adapter with the same two callbacks,
                                // replacing the earlier one.
                                mAdapter = new RequestInterestAdapter2(getContext(), isPaid, new RequestAcceptInterface2() {
                                    @Override
                                    public void itemClicked(View view, int position , String member_id , String status) {
                                        AcceptRequest(member_id , status);

                                    }
                                }, new RequestRejectInterface() {
                                    @Override
                                    public void itemClicked(View view, int position, String member_id , String status) {
                                        AcceptRequest(member_id , status);

                                    }
                                });


                                mAdapter.SetDataListt(Data);
                                recycleview.setAdapter(mAdapter);

                            }
                            if (jobj.getString("success").equals("204")) {
                                txtNoData.setVisibility(View.VISIBLE);
                                recycleview.setVisibility(View.GONE);
                            }

                        } catch (JSONException e) {
                            System.out.println("RequestInterestError:  "+e.getMessage());
                        } finally {

                            // Runs whether or not parsing threw, so the dialog is closed even
                            // after a JSONException.
                            getActivity().runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    pDialog.dismiss();
                                }
                            });

                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] errorResponse, Throwable e) {
                        // A network or HTTP error only closes the dialog, and Data and the views
                        // keep their previous state.
                        pDialog.dismiss();
                    }
                });

    }

    /**
     * status is the value the adapter passes from its accept or reject button, and it is sent
     * unchanged as interest_status.
     */
    public void AcceptRequest(String sendMemberId, String status) {

        Dialog = ProgressDialog.show(getActivity(), null, null, true);

        Dialog.setContentView(R.layout.progress_splash);

        Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));

        RequestParams params = new RequestParams();
        params.put("token", Utils.TOKEN);
        // send_member_id is the member of the tapped row, and request_member_id is the logged-in member.
        params.put("send_member_id", sendMemberId);
        params.put("request_member_id", member_id);
        params.put("interest_status", status);

        System.out.println("interest_status ="+ status+"\tsend_member_id"+ sendMemberId);

        AsyncHttpClient client = new AsyncHttpClient();

        client.get(Utils.WEBSERVICEURL + Utils.AcceptReqUrl, params,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] response) {


                        JSONObject jobj = null;
                        try {

                            jobj = new JSONObject(new String(response));
                            Log.e("JSON_AcceptData", new String(response));

                            // Reloads only on "200" and only while attached, since GetData needs
                            // getActivity() for its dialog. Other replies close the dialog without
                            // changing the list.
                            if (jobj.getString("success").equals("200") && getActivity() != null) {

                                GetData();

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            // Runs after both parsing outcomes, including the "200" path that has
                            // already started GetData with its own dialog.
                            Dialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] errorRespone, Throwable e) {
                        // A failed request leaves the list as it was.
                        Dialog.dismiss();
                    }
                });

    }

    /**
     * Builds filterdata from the rows of Data whose userStatus exactly equals status,
     * case-sensitive. Data itself is untouched, so the "all" item reloads from the server instead
     * of restoring a cached list. If nothing matches, the adapter receives an empty list. Before a
     * load has set Data it does nothing.
     */
    public void filterData(String status) {
        if (Data == null)
            return;

        filterdata = new ArrayList<Fragmenttwo_model2>();
        for(int i=0; i<Data.size();i++) {
            // For Data holding the statuses accepted, rejected, accepted, filterData("accepted")
            // adds copies of the first and third rows, giving two rows.
            if (Data.get(i).userStatus.equals(status)) {

                // Rows are copied field by field, so later changes to the fields of filterdata
                // rows do not touch the Data rows.
                Fragmenttwo_model2 fragmenttwo_model2 = new Fragmenttwo_model2();

                fragmenttwo_model2.Profile_id = Data.get(i).Profile_id;
                fragmenttwo_model2.member_id = Data.get(i).member_id;
                fragmenttwo_model2.member_name = Data.get(i).member_name;
                fragmenttwo_model2.Marital_status = Data.get(i).Marital_status;
                fragmenttwo_model2.Education = Data.get(i).Education;
                fragmenttwo_model2.Job = Data.get(i).Job;

                fragmenttwo_model2.images = Data.get(i).images;

                fragmenttwo_model2.userStatus = Data.get(i).userStatus;

                fragmenttwo_model2.age = Data.get(i).age;
                fragmenttwo_model2.height = Data.get(i).height;
                fragmenttwo_model2.jobcity = Data.get(i).jobcity;

                filterdata.add(fragmenttwo_model2);

            } else if (Data.get(i).userStatus.equals(status)) {
                Fragmenttwo_model2 fragmenttwo_model2 = new Fragmenttwo_model2();

                fragmenttwo_model2.Profile_id = Data.get(i).Profile_id;
                fragmenttwo_model2.member_id = Data.get(i).member_id;
                fragmenttwo_model2.Marital_status = Data.get(i).Marital_status;
                fragmenttwo_model2.Education = Data.get(i).Education;
                fragmenttwo_model2.Job = Data.get(i).Job;

                fragmenttwo_model2.images = Data.get(i).images;

                fragmenttwo_model2.userStatus = Data.get(i).userStatus;

                fragmenttwo_model2.age = Data.get(i).age;
                fragmenttwo_model2.height = Data.get(i).height;
                fragmenttwo_model2.jobcity = Data.get(i).jobcity;

                filterdata.add(fragmenttwo_model2);


            } else if (Data.get(i).userStatus.equals(status)) {
                Fragmenttwo_model2 fragmenttwo_model2 = new Fragmenttwo_model2();

                fragmenttwo_model2.Profile_id = Data.get(i).Profile_id;
                fragmenttwo_model2.member_id = Data.get(i).member_id;
                fragmenttwo_model2.Marital_status = Data.get(i).Marital_status;
                fragmenttwo_model2.Education = Data.get(i).Education;
                fragmenttwo_model2.Job = Data.get(i).Job;

                fragmenttwo_model2.images = Data.get(i).images;

                fragmenttwo_model2.userStatus = Data.get(i).userStatus;

                fragmenttwo_model2.age = Data.get(i).age;
                fragmenttwo_model2.height = Data.get(i).height;
                fragmenttwo_model2.jobcity = Data.get(i).jobcity;

                filterdata.add(fragmenttwo_model2);

            }
        }

        // The existing adapter receives the filtered list and is attached again.
        mAdapter.SetDataListt(filterdata);
        recycleview.setAdapter(mAdapter);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first drops items already in the menu, so only menu1's items appear while this
        // fragment supplies the menu.
        menu.clear();
        inflater.inflate(R.menu.menu1, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The status strings passed below must match the server's interest_status values exactly,
        // since filterData compares them case-sensitively.
        switch (item.getItemId()) {
            case R.id.Accepted:
                filterData("accepted");
                return true;
            case R.id.Rejected:
                filterData("rejected");
                return true;
            case R.id.all:
                // Fetches the full list from the server again rather than restoring a local copy.
                GetData();
                return true;
            case R.id.resend:
                // The toast appears whether or not any row matched.
                filterData("resend");
                Toast.makeText(getActivity(), "No Record Availble", Toast.LENGTH_SHORT).show();
                return true;
            default:
                // Items not handled here go to the default handling.
                return super.onOptionsItemSelected(item);
        }
    }
}
