/*
 * Lets the member search for a profile by the text typed in one field and opens a result list. The
 * search button checks that the field is not blank and that a connection exists. WebServiceCall
 * then sends the keyword, the shared token and the gender stored in SharedPreferenceManager as a
 * GET request. A non-empty Data array is turned into ProfilePOJO objects and handed to
 * SearchListFree or SearchList, chosen by the fromFree flag from the launching intent. The male
 * and female buttons only recolour themselves; the request does not read them.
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
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lanridor.marathavivaha.constants.SharedPreferenceManager;
import com.lanridor.marathavivaha.constants.Utils;
import com.lanridor.marathavivaha.customview.MyEditView;
import com.lanridor.marathavivaha.objects.ProfilePOJO;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class NormalSearchForm extends AppCompatActivity {
    private Button btnForSearchInNormalSearch;
    /**
     * Shown by WebServiceCall and dismissed first thing in both callbacks; the user cannot cancel
     * it, so it stays until the response or failure arrives.
     */
    private ProgressDialog pDailog;
    private Button btnForMaleInNormalSearch;
    private Button btnForFemaleInNormalSearch;
    private SharedPreferenceManager preferenceManager;
    private MyEditView etProfileIdInNormalSearch;
    private RequestParams params;
    /**
     * Replaced with a new list on each non-empty result, so rows from an earlier search are not
     * carried into the next Intent.
     */
    private ArrayList<ProfilePOJO> listProfileObj;
    private ProfilePOJO profile_pojo;
    /**
     * Defaults to false when the launching intent has no such extra; it changes the field hint and
     * the result screen, and is passed on to that screen.
     */
    private boolean fromFree = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.normal_search_form);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Search Profile Number ");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.primary)));

        etProfileIdInNormalSearch = (MyEditView) findViewById(R.id.etProfileIdInNormalSearch);
        btnForSearchInNormalSearch = (Button) findViewById(R.id.btnForSearchInNormalSearch);
        btnForMaleInNormalSearch = (Button) findViewById(R.id.btnForMaleInNormalSearch);
        btnForFemaleInNormalSearch = (Button) findViewById(R.id.btnForFemaleInNormalSearch);
        fromFree = getIntent().getBooleanExtra("fromFree", false);
        // Only the free path changes the hint; otherwise the layout's own hint stays.
        if (fromFree) {
            etProfileIdInNormalSearch.setHint("Search by Profile Id");
        }
        preferenceManager = new SharedPreferenceManager(NormalSearchForm.this);
        btnForSearchInNormalSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input counts as empty and sets an error on the field instead of
                // searching.
                if (etProfileIdInNormalSearch.getText().toString().trim().equals("")) {
                    etProfileIdInNormalSearch.setError("Enter Profile Id");
                } else if (Utils.isInternet(NormalSearchForm.this)) {
                    WebServiceCall();
                }

            }
        });
        btnForMaleInNormalSearch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only the two buttons' colours change; nothing is stored or sent.
                btnForMaleSelected();

            }
        });
        btnForFemaleInNormalSearch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                btnForFemaleSelected();

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Reads the stored gender just before sending, so a value saved elsewhere is picked up on the
     * next search.
     */
    private void WebServiceCall() {
        if (Utils.isInternet(NormalSearchForm.this)) {
            // The custom layout replaces the dialog's content, and the transparent window
            // background leaves only that layout visible.
            pDailog = ProgressDialog.show(NormalSearchForm.this, null,
                    null, true);
            pDailog.setContentView(R.layout.progress_splash);
            pDailog.setMessage("Verifying..");
            pDailog.setIndeterminate(false);
            pDailog.setCancelable(false);
            pDailog.getWindow().setBackgroundDrawable(new ColorDrawable(
                    Color.TRANSPARENT));
            preferenceManager.connectDB();
            String genderId = preferenceManager.getString("gender");
            preferenceManager.closeDB();
            AsyncHttpClient client;

            client = new AsyncHttpClient();
            params = new RequestParams();
            // The keyword is the trimmed field text, the same value the blank check tested.
            params.put("keyword", etProfileIdInNormalSearch.getText().toString().trim());
            params.put("token", Utils.TOKEN);
            params.put("gender", genderId);
            client.get(Utils.WEBSERVICEURL + Utils.NORMAL_SEARCH, params,
                    new AsyncHttpResponseHandler() {

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                            Log.e("search response : ", new String(responseBody));
                            // Dismissed before parsing, so an exception caught below does not
                            // leave the dialog up.
                            pDailog.dismiss();
                            try {
                                JSONObject jObject = new JSONObject(new String(responseBody));
                                String success = jObject.getString("success");
                                // The status key here is success rather than error_code; it is
                                // compared as text, so any value other than "200" shows the second
                                // toast.
                                if (success.equals("200")) {
                                    JSONArray HomeArray = jObject.getJSONArray("Data");
                                    // An OK status with an empty Data array shows a toast and
                                    // stays on this screen.
                                    if (HomeArray.length() != 0) {
                                        listProfileObj = new ArrayList<ProfilePOJO>();
                                        // Each array element becomes one ProfilePOJO. One missing
                                        // key, or a photo_count that is not a number, throws to
                                        // the catch below, which only logs, so no screen opens and
                                        // no toast appears.
                                        for (int i = 0; i < HomeArray.length(); i++) {
                                            JSONObject HomeObject = HomeArray.getJSONObject(i);
                                            profile_pojo = new ProfilePOJO();

                                            profile_pojo.member_id = HomeObject
                                                    .getString("member_id");
                                            profile_pojo.p_father_name = HomeObject
                                                    .getString("father_name");
                                            profile_pojo.p_mother_maiden_name = HomeObject
                                                    .getString("mother_name");
                                            profile_pojo.p_father_job = HomeObject
                                                    .getString("father_occupation");
                                            profile_pojo.p_mother_job = HomeObject
                                                    .getString("mother_occupation");

                                            profile_pojo.self_state = HomeObject
                                                    .getString("self_state");
                                            profile_pojo.p_contact_no = HomeObject
                                                    .getString("parent_contact_number");
                                            profile_pojo.profile_id = HomeObject
                                                    .getString("profile_id");
                                            profile_pojo.mobile_no = HomeObject.getString("mobile_no");
                                            profile_pojo.is_paid = HomeObject.getString("is_paid");
                                            profile_pojo.registration_date = HomeObject
                                                    .getString("registration_date");
                                            profile_pojo.gender = HomeObject.getString("gender");

                                            profile_pojo.marriage_type = HomeObject
                                                    .getString("marriage_type");
                                            profile_pojo.s_name = HomeObject.getString("self_name");
                                            profile_pojo.s_height = HomeObject.getString("height");

                                            profile_pojo.s_dob = HomeObject.getString("dob");

                                            profile_pojo.s_education = HomeObject.getString("education");

                                            profile_pojo.s_job = HomeObject.getString("self_job");

                                            profile_pojo.s_job_city = HomeObject.getString("job_city");
                                            profile_pojo.s_designation = HomeObject.getString("designation");
                                            profile_pojo.s_income = HomeObject.getString("self_income");
                                            profile_pojo.s_address = HomeObject.getString("self_address");

                                            profile_pojo.age = HomeObject.getString("age");
                                            // Double quotes are stripped from the photo value,
                                            // e.g. "a.jpg" wrapped in quotes becomes a.jpg.
                                            profile_pojo.photo = HomeObject.getString("photo").replace("\"", "");
                                            profile_pojo.email = HomeObject.getString("email");
                                            profile_pojo.self_city = HomeObject
                                                    .getString("self_city");
                                            // photo_count is the only field read as an int; getInt
                                            // also accepts a numeric string such as "3".
                                            profile_pojo.photo_count = HomeObject.getInt("photo_count");
                                            profile_pojo.s_born_time = HomeObject.getString("birth_time");
                                            profile_pojo.s_born_city = HomeObject.getString("birth_place");
                                            profile_pojo.job_type = HomeObject.getString("job_type");
                                            listProfileObj.add(profile_pojo);
                                        }
                                        // Both branches pass the same two extras, and only the
                                        // target activity differs. The list goes through the
                                        // Serializable overload of putExtra, since ArrayList is
                                        // Serializable.
                                        if (fromFree) {
                                            Intent intentProfile = new Intent(NormalSearchForm.this, SearchListFree.class);
                                            intentProfile.putExtra("fromFree", fromFree);
                                            intentProfile.putExtra("listProfileObj", listProfileObj);
                                            startActivity(intentProfile);
                                        } else {
                                            Intent intentProfile = new Intent(NormalSearchForm.this, SearchList.class);
                                            intentProfile.putExtra("fromFree", fromFree);
                                            intentProfile.putExtra("listProfileObj", listProfileObj);
                                            startActivity(intentProfile);
                                        }

                                    } else {
                                        Toast.makeText(NormalSearchForm.this, "No Data found", Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    // Reached for any status other than "200"; its text differs in
                                    // capitalisation from the empty-array toast.
                                    Toast.makeText(NormalSearchForm.this, "No data found", Toast.LENGTH_LONG).show();
                                }
                            } catch (Exception e) {
                                Log.e("g error", e.toString());
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                            // Failure only closes the dialog; no message is shown and the field
                            // keeps its text.
                            pDailog.dismiss();

                        }
                    });
        } else {
            // Reached only when WebServiceCall runs without a connection.
            Toast.makeText(NormalSearchForm.this, "Check Internet Connection..", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Highlights female with the primary colour and white text, and resets male to white with
     * primary-coloured text.
     */
    protected void btnForFemaleSelected() {
        btnForFemaleInNormalSearch.setBackgroundResource(R.color.primary);
        btnForFemaleInNormalSearch.setTextColor(Color.WHITE);
        btnForMaleInNormalSearch.setBackgroundColor(Color.WHITE);
        btnForMaleInNormalSearch.setTextColor(getResources().getColor(R.color.primary));
    }

    /**
     * Mirror of btnForFemaleSelected; whichever button was pressed last stays highlighted.
     */
    protected void btnForMaleSelected() {
        btnForMaleInNormalSearch.setBackgroundResource(R.color.primary);
        btnForMaleInNormalSearch.setTextColor(Color.WHITE);
        btnForFemaleInNormalSearch.setBackgroundColor(Color.WHITE);
        btnForFemaleInNormalSearch.setTextColor(getResources().getColor(R.color.primary));
    }


}
