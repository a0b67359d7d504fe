/*
 * Presents a two-spinner filter form (marriage type and education) and, when the button is
 * pressed, sends the chosen filters plus the stored member id to the quick-filter web service. A
 * modal progress dialog covers the screen while the GET request runs, and the response callbacks
 * dismiss it. A successful JSON reply is turned row by row into ProfilePOJO objects. The whole
 * list then goes to one of two result screens, chosen by the fromFree flag from the launching
 * intent. An empty result, a non-200 status or a parse error each ends in a toast instead of
 * navigation.
 */
package com.lanridor.marathavivaha;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lanridor.marathavivaha.constants.SharedPreferenceManager;
import com.lanridor.marathavivaha.constants.Utils;
import com.lanridor.marathavivaha.objects.ProfilePOJO;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class QuickSearch extends AppCompatActivity {

    /**
     * Labels loaded from resources in setUpSearchForm. WebServiceCall treats index 0 of each array
     * as "no filter", so the first entry can never be sent as a real choice.
     */
    private String[] mMarrageTypeArrayName;
    private String[] mEducationArrayName;
    private ArrayAdapter<String> adapter_spnrForMarrigeType, adapter_spnrForEducationCriteria;

    private Button btnForSearchCriteria;
    private Spinner spnrForMerrageTypeCriteria, spnrForEducationCriteria;
    /**
     * Created afresh for each search; the request callbacks dismiss whichever dialog this field
     * holds when they run.
     */
    private ProgressDialog pDailog;
    /**
     * Rebuilt for each non-empty response and passed whole to the result screen as an intent
     * extra.
     */
    private ArrayList<ProfilePOJO> listProfileObj;
    /**
     * Scratch holder for the parsing loop. A new object is assigned on each iteration, so the list
     * entries are distinct objects.
     */
    private ProfilePOJO profile_pojo;

    private SharedPreferenceManager sharedPrefMgr;

    /**
     * Copied from the launching intent's "fromFree" extra, and false when that extra is absent. It
     * picks SearchListFree over SearchList and is passed on to whichever screen opens.
     */
    private boolean fromFree = false;

    @Override
    protected void onCreate(Bundle saveInstance) {
        super.onCreate(saveInstance);
        setContentView(R.layout.quick_search);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Quick Search");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.primary)));

        sharedPrefMgr = new SharedPreferenceManager(this);

        // Read in onCreate, before any search can run, because the response handler uses it to
        // pick the next screen.
        fromFree = getIntent().getBooleanExtra("fromFree", false);

        setUpSearchForm();
    }

    /**
     * Handles the toolbar up arrow enabled in onCreate by acting like the back key. Returning true
     * keeps the superclass from also handling that item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Binds both spinners to their string arrays through the shared spinner_custom_text row layout
     * and wires the search button to WebServiceCall. It must run after setContentView because it
     * looks up views by id.
     */
    private void setUpSearchForm() {

        mMarrageTypeArrayName = getResources().getStringArray(R.array.marriageType);
        // The education spinner is filled from the JobType array, and its selected text is sent
        // verbatim as the "education" parameter.
        mEducationArrayName = getResources().getStringArray(R.array.JobType);

        btnForSearchCriteria = findViewById(R.id.btnForSearchCriteria);
        spnrForMerrageTypeCriteria = findViewById(R.id.spnrForMerrageCriteria);
        adapter_spnrForMarrigeType = new ArrayAdapter<String>(this,
                R.layout.spinner_custom_text, mMarrageTypeArrayName);
        spnrForMerrageTypeCriteria.setAdapter(adapter_spnrForMarrigeType);

        spnrForEducationCriteria = findViewById(R.id.spnrForEducationCriteria);
        adapter_spnrForEducationCriteria = new ArrayAdapter<String>(this,
                R.layout.spinner_custom_text, mEducationArrayName);
        spnrForEducationCriteria.setAdapter(adapter_spnrForEducationCriteria);

        btnForSearchCriteria.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebServiceCall();
            }
        });
    }

    /**
     * Builds the request from the spinner selections and rejects a search with neither filter
     * chosen. Otherwise it fires the asynchronous request, whose handler parses the results and
     * navigates. Nothing is sent when Utils.isInternet reports no connection.
     */
    private void WebServiceCall() {
        if (Utils.isInternet(QuickSearch.this)) {
            RequestParams requestParams = new RequestParams();
            // Only a selection past position 0 becomes a parameter. For example, marriage type at
            // position 2 and education at position 0 sends marriage_type, plus token and
            // profile_id, but no education.
            if (!(spnrForEducationCriteria.getSelectedItemPosition() == 0)) {
                requestParams.put("education", spnrForEducationCriteria
                        .getSelectedItem().toString());
            }
            if (!(spnrForMerrageTypeCriteria.getSelectedItemPosition() == 0)) {
                requestParams.put("marriage_type",
                        spnrForMerrageTypeCriteria.getSelectedItem().toString());
            }

            // Checked after the parameters are filled, so the parameters built above are simply
            // dropped when both spinners sit at position 0.
            if (spnrForMerrageTypeCriteria.getSelectedItemPosition() == 0
                    && spnrForEducationCriteria.getSelectedItemPosition() == 0) {
                Toast.makeText(QuickSearch.this, "Please select search options.", Toast.LENGTH_LONG).show();
            } else {

                // Shown before the request so the form cannot be used again until a callback
                // dismisses it; setCancelable(false) stops the back key from closing it.
                pDailog = ProgressDialog.show(QuickSearch.this, null, null, true);
                pDailog.setContentView(R.layout.progress_splash);

                pDailog.setMessage("Verifying..");
                pDailog.setIndeterminate(false);
                pDailog.setCancelable(false);

                pDailog.getWindow().setBackgroundDrawable(
                        new ColorDrawable(Color.TRANSPARENT));
                // The preference store is opened only long enough to read the member id, and it is
                // closed before the network call.
                sharedPrefMgr.connectDB();

                String memberId = sharedPrefMgr.getString("member_id");
                sharedPrefMgr.closeDB();

                requestParams.put("token", Utils.TOKEN);
                requestParams.put("profile_id", memberId);
                System.out.println("profile_id " + memberId);
                AsyncHttpClient client = new AsyncHttpClient();
                // The GET goes to Utils.WEBSERVICEURL joined with Utils.QUICKFILTER, and the
                // anonymous handler below is the only consumer of the reply.
                client.get(Utils.WEBSERVICEURL + Utils.QUICKFILTER, requestParams, new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int i, Header[] headers, byte[] bytes) {
                        Log.e("quickSearchResponse : ", new String(bytes));
                        // Dismissed before parsing, so a malformed body or a missing key still
                        // frees the screen.
                        pDailog.dismiss();

                        try {
                            JSONObject jobser = new JSONObject(new String(bytes));
                            // The status is compared as the string "200". Any other value shows
                            // "No data found"; a missing key throws and ends in the "Try again"
                            // toast.
                            String success = jobser.getString("success");
                            if (success.equals("200")) {
                                // Each element of "Data" must carry every key read below.
                                // getString and getInt throw on a missing key, so one incomplete
                                // row sends the whole response to the catch block and no screen
                                // opens.
                                JSONArray responseArrayObj = jobser.getJSONArray("Data");

                                if (responseArrayObj.length() != 0) {
                                    listProfileObj = new ArrayList<ProfilePOJO>();
                                    for (int resCount = 0; resCount < responseArrayObj.length(); resCount++) {
                                        final JSONObject responseObj = responseArrayObj.getJSONObject(resCount);
                                        profile_pojo = new ProfilePOJO();

                                        profile_pojo.photo_count = responseObj.getInt("photo_count");
                                        profile_pojo.member_id = responseObj.getString("member_id");
                                        profile_pojo.p_father_name = responseObj.getString("father_name");
                                        profile_pojo.p_mother_maiden_name = responseObj.getString("mother_name");
                                        profile_pojo.p_father_job = responseObj.getString("father_occupation");
                                        profile_pojo.p_mother_job = responseObj.getString("mother_occupation");
                                        profile_pojo.self_state = responseObj.getString("self_state");
                                        profile_pojo.p_contact_no = responseObj.getString("parent_contact_number");
                                        profile_pojo.profile_id = responseObj.getString("profile_id");
                                        profile_pojo.mobile_no = responseObj.getString("mobile_no");
                                        profile_pojo.is_paid = responseObj.getString("is_paid");
                                        profile_pojo.registration_date = responseObj.getString("registration_date");
                                        profile_pojo.gender = responseObj.getString("gender");
                                        profile_pojo.marriage_type = responseObj.getString("marriage_type");
                                        profile_pojo.s_name = responseObj.getString("self_name");
                                        profile_pojo.s_height = responseObj.getString("height");
                                        profile_pojo.s_dob = responseObj.getString("dob");
                                        profile_pojo.s_education = responseObj.getString("education");
                                        profile_pojo.s_job = responseObj.getString("self_job");

                                        profile_pojo.s_job_city = responseObj.getString("job_city");
                                        profile_pojo.s_designation = responseObj.getString("designation");
                                        profile_pojo.s_income = responseObj.getString("self_income");
                                        profile_pojo.s_address = responseObj.getString("self_address");
                                        profile_pojo.age = responseObj.getString("age");
                                        // Double-quote characters are stripped from the photo
                                        // value, so a value wrapped in quote characters is stored
                                        // without them.
                                        profile_pojo.photo = responseObj.getString("photo").replace("\"","");
                                        profile_pojo.email = responseObj.getString("email");
                                        profile_pojo.self_city = responseObj.getString("self_city");
                                        profile_pojo.s_born_time = responseObj.getString("birth_time");
                                        profile_pojo.s_born_city = responseObj.getString("birth_place");
                                        profile_pojo.job_type = responseObj.getString("job_type");

                                        listProfileObj.add(profile_pojo);
                                    }

                                    // The two branches differ only in the target activity; both
                                    // pass the flag and the full list. This activity is not
                                    // finished, so back returns to the filled-in form.
                                    if (fromFree) {
                                        Intent intent = new Intent(QuickSearch.this, SearchListFree.class);
                                        intent.putExtra("fromFree", fromFree);
                                        intent.putExtra("listProfileObj", listProfileObj);
                                        startActivity(intent);
                                    } else {
                                        Intent intent = new Intent(QuickSearch.this, SearchList.class);
                                        intent.putExtra("fromFree", fromFree);
                                        intent.putExtra("listProfileObj", listProfileObj);
                                        startActivity(intent);
                                    }

                                } else {
                                    Toast.makeText(QuickSearch.this, "No Data found", Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(QuickSearch.this, "No data found", Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            Log.e("g error", e.toString());
                            Toast.makeText(QuickSearch.this, "Try again", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                        // the progress dialog cannot be cancelled by the user
                        pDailog.dismiss();
                    }
                });
            }

        } else {
            Toast.makeText(this, "Check Internet Connection..", Toast.LENGTH_SHORT)
                    .show();
        }
    }
}
