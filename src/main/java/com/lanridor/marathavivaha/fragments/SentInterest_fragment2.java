/*
 * Shows the interests the signed-in member has sent, fetched from a web service, in a vertical
 * list with a menu that narrows it by interest status. onCreateView reads member_id and isPaid
 * from the preference store and starts GetsendRequestData. That method's reply parses each entry
 * into a Fragmentone_model, stores the list in Data and hands it to the adapter built in
 * onActivityCreated. The adapter's cancel callback leads to CancelRequest, which sends the new
 * status and reloads the list on success. filter builds FilterData from Data without a network
 * call, while the "all" menu item fetches the list again.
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
import com.lanridor.marathavivaha.adapters.SentInterestAdapter2;
import com.lanridor.marathavivaha.constants.SharedPreferenceManager;
import com.lanridor.marathavivaha.constants.Utils;
import com.lanridor.marathavivaha.interfaces.CancelInterface;
import com.lanridor.marathavivaha.interfaces.ViewprofileClicklistner;
import com.lanridor.marathavivaha.objects.Fragmentone_model;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SentInterest_fragment2 extends Fragment {
    /**
     * member_id identifies the signed-in member and is sent with every request; isPaid is only
     * passed through to the adapter.
     */
    private String member_id, isPaid;
    private SharedPreferenceManager sp;
    private RecyclerView recycleview;
    private SentInterestAdapter2 mAdapter;
    private Fragmentone_model fragmentone, model;
    /**
     * Data holds the last full reply and is replaced, never appended to, by each load; FilterData
     * holds the copies shown by the latest filter call. Both stay null until first set.
     */
    public List<Fragmentone_model> Data, FilterData;
    /**
     * Each request has its own dialog, so each reply handler dismisses the one its request opened.
     */
    private ProgressDialog pDialog, Dialog;
    private TextView txtNoData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_one2, container, false);
        recycleview = view.findViewById(R.id.recyclerview);
        // Only the layout manager is set here; the adapter is attached when a load's reply
        // arrives.
        recycleview.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // Without this the fragment would not receive the onCreateOptionsMenu and
        // onOptionsItemSelected calls that drive filtering.
        setHasOptionsMenu(true);
        sp = new SharedPreferenceManager(getContext());
        // The store is opened, read twice and closed here, so both values are read once per view
        // creation and later changes are not seen until the view is created again.
        sp.connectDB();
        member_id = sp.getString("member_id");
        isPaid = sp.getString("isPaid");
        sp.closeDB();
        txtNoData = view.findViewById(R.id.txtNoData);
        // The load runs asynchronously: its reply handler touches mAdapter only when it runs,
        // after this method has already returned the view.
        GetsendRequestData();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getActivity() != null) {
            // The adapter gets the isPaid value read in onCreateView and two callbacks, of which
            // only the cancel callback does anything here.
            mAdapter = new SentInterestAdapter2(getActivity(), isPaid, new ViewprofileClicklistner() {
                @Override
                public void itemClicked(View view, int Position) {

                }
            }, new CancelInterface() {
                @Override
                public void itemClicked(View view, int Position, String memberId, String interestStatus) {
                    // The adapter passes the row's member id and the new status.
                    CancelRequest(memberId, interestStatus);
                }
            });
        }

    }

    public void GetsendRequestData() {
        // The indeterminate dialog's content is swapped for the progress_splash layout and its
        // window made transparent, so only the splash shows over the screen.
        pDialog = ProgressDialog.show(getActivity(), null, null, true);
        pDialog.setContentView(R.layout.progress_splash);
        pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        RequestParams params = new RequestParams();
        // Both values go out as query parameters of a GET request.
        params.put("token", Utils.TOKEN);
        params.put("member_id", member_id);
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(Utils.WEBSERVICEURL + Utils.SendRequestUrl, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Data is replaced at the start of every reply, even one without success "200"; in
                // that case it stays empty and the empty list reaches the adapter, so rows from an
                // earlier load disappear.
                Data = new ArrayList<>();
                try {
                    JSONObject jsonObject = new JSONObject(new String(responseBody));
                    Log.e("JSON_Data", new String(responseBody));
                    // getString also turns a numeric 200 into "200", so either form matches; a
                    // reply with no "success" key throws and goes to the catch below.
                    if (jsonObject.getString("success").equals("200")) {
                        JSONArray ja = jsonObject.getJSONArray("Data");
                        for (int i = 0; i < ja.length(); i++) {
                            // Any key missing from any entry throws JSONException and skips the
                            // adapter update, so the screen keeps its old rows while Data holds
                            // only the entries parsed before the failing one.
                            JSONObject json_data = ja.getJSONObject(i);
                            fragmentone = new Fragmentone_model();
                            fragmentone.profile_id = json_data.getString("profile_id");
                            fragmentone.Member_id = json_data.getString("member_id");
                            fragmentone.member_name = json_data.getString("self_name");
                            fragmentone.marital_status = json_data.getString("marriage_type");
                            fragmentone.education = json_data.getString("education");
                            fragmentone.job = json_data.getString("job");
                            fragmentone.image = json_data.getString("photo");
                            fragmentone.UserStatus = json_data.getString("interest_status");
                            fragmentone.age = json_data.getString("age");
                            fragmentone.height = json_data.getString("height");
                            fragmentone.jobcity = json_data.getString("job_city");
                            Data.add(fragmentone);
                        }
                        txtNoData.setVisibility(View.GONE);
                        recycleview.setVisibility(View.VISIBLE);
                    } else {
                        txtNoData.setVisibility(View.VISIBLE);
                        recycleview.setVisibility(View.GONE);
                    }
                    // SetDataListt replaces the adapter's list and setAdapter rebinds the same
                    // adapter instance, which makes the RecyclerView redraw from the new list.
                    mAdapter.SetDataListt(Data);
                    recycleview.setAdapter(mAdapter);
                } catch (JSONException e1) {
                    // After a parse error the list and no-data text keep whatever visibility they
                    // had before.
                    System.out.println("GetSendInterest: " + e1.getMessage());

                } finally {
                    // The dialog is dismissed in finally so it also closes after a JSON error. Once the
                    // fragment is detached getActivity() is null, and the dialog went with its activity.
                    if (getActivity() != null) getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pDialog.dismiss();
                        }
                    });
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                // On a network failure only the dialog closes; Data and the visible rows keep
                // their previous values.
                pDialog.dismiss();
            }
        });
    }

    /**
     * Sends the status change for the row of requestMemberId. On a "200" reply the whole list is
     * loaded again while the fragment is attached, which also drops any active filter.
     */
    public void CancelRequest(String requestMemberId, String interestStatus) {
        Dialog = ProgressDialog.show(getActivity(), null, null, true);
        Dialog.setContentView(R.layout.progress_splash);
        Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        RequestParams params = new RequestParams();
        params.put("token", Utils.TOKEN);
        // The server receives this member as the sender and the row's member as the target of the
        // status change.
        params.put("send_member_id", member_id);
        params.put("request_member_id", requestMemberId);
        params.put("interest_status", interestStatus);
        System.out.println("interest_status =" + interestStatus + "\t" + "send_member_id" + requestMemberId);
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(Utils.WEBSERVICEURL + Utils.CancelUrl, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Log.e("JSON_Data", new String(responseBody));
                try {
                    JSONObject jsonObject = new JSONObject(new String(responseBody));
                    // The attached check comes first because GetsendRequestData passes
                    // getActivity() to ProgressDialog.show.
                    if (jsonObject.getString("success").equals("200") && getActivity() != null) {
                        // The reload opens its own pDialog before the finally block below closes
                        // Dialog, so for a moment both dialogs are open.
                        GetsendRequestData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Dismissing in finally closes the dialog on every reply, including a reply
                    // that fails to parse.
                    Dialog.dismiss();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                Dialog.dismiss();
            }
        });
    }

    /**
     * Shows only the rows whose UserStatus equals filter exactly, with case counted. An unknown
     * value gives an empty list. Before a load has set Data it does nothing.
     */
    public void filter(String filter) {
        if (Data == null) return;
        FilterData = new ArrayList<>();
        // Matches are added in the order they appear in Data; for example, statuses [pending,
        // accepted, pending] with filter("pending") give two rows, the first and the third.
        for (int i = 0; i < Data.size(); i++) {
            // Rows are copied into new models, so Data is left as it was.
            if (Data.get(i).UserStatus.equals(filter)) {
                model = new Fragmentone_model();
                model.profile_id = Data.get(i).profile_id;
                model.member_name = Data.get(i).member_name;
                model.Member_id = Data.get(i).Member_id;
                model.marital_status = Data.get(i).marital_status;
                model.education = Data.get(i).education;
                model.job = Data.get(i).job;
                model.image = Data.get(i).image;
                model.UserStatus = Data.get(i).UserStatus;
                model.age = Data.get(i).age;
                model.height = Data.get(i).height;
              model.jobcity = Data.get(i).jobcity;
                FilterData.add(model);
            } else if (Data.get(i).UserStatus.equals(filter)) {
                model = new Fragmentone_model();
                model.profile_id = Data.get(i).profile_id;
                model.Member_id = Data.get(i).Member_id;
                model.marital_status = Data.get(i).marital_status;
                model.education = Data.get(i).education;
                model.job = Data.get(i).job;
                model.image = Data.get(i).image;
                model.UserStatus = Data.get(i).UserStatus;
                model.age = Data.get(i).age;
                model.height = Data.get(i).height;
              model.jobcity = Data.get(i).jobcity;
                FilterData.add(model);
                System.out.println("Filter size =" + Data.size());
            } else if (Data.get(i).UserStatus.equals(filter)) {
                model = new Fragmentone_model();
                model.profile_id = Data.get(i).profile_id;
                model.Member_id = Data.get(i).Member_id;
                model.marital_status = Data.get(i).marital_status;
                model.education = Data.get(i).education;
                model.job = Data.get(i).job;
                model.image = Data.get(i).image;
                model.UserStatus = Data.get(i).UserStatus;
                model.age = Data.get(i).age;
                model.height = Data.get(i).height;
                model.jobcity = Data.get(i).jobcity;
                FilterData.add(model);
            } else if (Data.get(i).UserStatus.equals(filter)) {
                model = new Fragmentone_model();
                model.profile_id = Data.get(i).profile_id;
                model.Member_id = Data.get(i).Member_id;
                model.marital_status = Data.get(i).marital_status;
                model.education = Data.get(i).education;
                model.job = Data.get(i).job;
                model.image = Data.get(i).image;
                model.UserStatus = Data.get(i).UserStatus;
                model.age = Data.get(i).age;
                model.height = Data.get(i).height;
                model.jobcity = Data.get(i).jobcity;
                FilterData.add(model);
            } else if (Data.get(i).UserStatus.equals(filter)) {
                model = new Fragmentone_model();
                model.profile_id = Data.get(i).profile_id;
                model.Member_id = Data.get(i).Member_id;
                model.marital_status = Data.get(i).marital_status;
                model.education = Data.get(i).education;
                model.job = Data.get(i).job;
                model.image = Data.get(i).image;
                model.UserStatus = Data.get(i).UserStatus;
                model.age = Data.get(i).age;
                model.height = Data.get(i).height;
                model.jobcity = Data.get(i).jobcity;
                FilterData.add(model);
            }
        }
        // Only the adapter's list changes; Data keeps every row of the last load, so switching
        // from one status to another filters the full list again.
        mAdapter.SetDataListt(FilterData);
        recycleview.setAdapter(mAdapter);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing after the superclass call removes items added before this point, so the menu
        // holds only the items of R.menu.menu.
        menu.clear();
        inflater.inflate(R.menu.menu, menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each status item passes a lowercase literal that filter compares exactly against the
        // interest_status values from the server.
        switch (item.getItemId()) {

            case R.id.Accepted:
                filter("accepted");
                return true;
            case R.id.Pending:
                filter("pending");
                return true;
            case R.id.Rejected:
                filter("rejected");
                Toast.makeText(getActivity(), "No Record Available", Toast.LENGTH_SHORT).show();
                return true;
            case R.id.cancel:
                filter("cancel");
                return true;
            case R.id.all:
                // "all" reloads from the server instead of showing Data again, so it also picks up
                // changes made since the last load.
                GetsendRequestData();
                return true;
            default:
                // Items this fragment does not handle go to the superclass, which returns false by
                // default so the activity can handle them.
                return super.onOptionsItemSelected(item);
        }
    }

}
