/*
 * Builds an advanced partner-search form, sends the chosen filters to a search web service and
 * opens a result list built from the reply. onCreate reads the intent flag and the radio buttons,
 * then setUpSearchForm fills every spinner from resource arrays or generated age lists and
 * attaches two listeners. Picking a state calls webCallGetCities, which swaps the city spinner
 * onto a list fetched from the server. The search button validates both heights, maps the "all"
 * choices to "all", and calls WebServiceCall. WebServiceCall reads each spinner position back into
 * parallel value arrays, parses the JSON reply into ProfilePOJO objects and starts SearchListFree
 * or SearchList with them.
 */
package com.lanridor.marathavivaha;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lanridor.marathavivaha.constants.SharedPreferenceManager;
import com.lanridor.marathavivaha.constants.Utils;
import com.lanridor.marathavivaha.objects.CitiesPOJO;
import com.lanridor.marathavivaha.objects.ProfilePOJO;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class AdvanceSearch extends AppCompatActivity
{

    /**
     * Every city name from a resource array; the city spinner shows these until a state's own
     * cities are fetched, and again when the state choice goes back to "Select State".
     */
    private String[] arrAllCities;
    private Spinner spnrForAgeMinCriteria, spnrForAgeMaxCriteria, spnrForHeightMinCriteria, spnrForHeightMaxCriteria, spnrState, spnrCity;
    private ArrayAdapter<String> adapter_spnrForAgeMinCriteria, adapter_spnrForAgeMaxCriteria, adapter_spnrForHeightMinCriteria,
            adapter_spnrForHeightMaxCriteria, adapterSpinnerCities, adapterSpinnerAllCities, adapterState;
    /**
     * The "with year" lists are the labels shown in the age spinners and the "without year" lists
     * are the bare numbers sent to the server; each pair is read with the same spinner position,
     * so a pair must keep the same length and order.
     */
    private ArrayList<String> agesWithYearForMinAge, agesWithoutYearForMinAge, agesWithYearForMaxAge, agesWithoutYearForMaxAge, listBirthCities, educationArray;
    private Button btnForSearchCriteria;
    /**
     * Display labels and the ids sent to the server are kept in separate arrays that are indexed
     * by the same spinner position, so each id array must line up entry for entry with its label
     * array.
     */
    private String[] mMinHeightArray, mMaxHeightArray, minHeightId, maxHeghtId, mIncomeArray, incomeId;
    private Spinner spnrForIncomeMinCriteria;
    private Spinner spnrForMerrageTypeCriteria;
    private ArrayAdapter<String> adapter_spnrForIncomeMinCriteria, adapter_spnrForMarrigeType;
    private RadioButton rb_mangal_dosh_yes, rb_mangal_dosh_no;
    private String[] mEducationArrayName, mMarrageTypeArrayName;
    private Spinner spnrForEducationCriteria;
    private ArrayAdapter<String> adapter_spnrForEducationCriteria;
    /**
     * One dialog field is shared by the search and the city calls; each call assigns a new dialog
     * to it, and dismiss acts on whichever dialog the field holds when a response arrives.
     */
    private ProgressDialog pDailog;
    /**
     * City objects from the last non-empty city reply, built in the same order as listBirthCities.
     */
    private List<CitiesPOJO> citieList;
    private String[] mStateArr;
    private ProfilePOJO profile_pojo;
    private ArrayList<ProfilePOJO> listProfileObj;
    /**
     * Chooses which result screen gets the profiles; it is read from the "fromFree" intent extra
     * and passed on unchanged.
     */
    private boolean fromFree = false;
    private SharedPreferenceManager sharedPrefMgr;
    /**
     * Gender read from shared preferences and sent as the "Gender" search parameter.
     */
    private String gender;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.advance_search);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Advance Search");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.primary)));

        // A missing extra counts as false, so the search then opens SearchList.
        fromFree = getIntent().getBooleanExtra("fromFree", false);
        minHeightId = getResources().getStringArray(R.array.minheightArrayid);
        maxHeghtId = getResources().getStringArray(R.array.maxheightArrayid);

        rb_mangal_dosh_yes = (RadioButton) findViewById(R.id.rb_mangal_dosh_yes);
        rb_mangal_dosh_no = (RadioButton) findViewById(R.id.rb_mangal_dosh_no);

        // Must run after the radio buttons are found, because the search click handler set up
        // inside reads them.
        setUpSearchForm();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.advance_search, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The up arrow behaves like the back button, and the clear action resets the form instead
        // of leaving the screen.
        switch (item.getItemId())
        {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_clear:
                ClearButtons();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Puts every spinner back on position 0, which for income and marriage type is the choice that
     * sends an empty filter.
     */
    private void ClearButtons()
    {
        spnrForAgeMinCriteria.setSelection(0);
        spnrForAgeMaxCriteria.setSelection(0);
        spnrForHeightMinCriteria.setSelection(0);
        spnrForHeightMaxCriteria.setSelection(0);
        spnrState.setSelection(0);
        spnrCity.setSelection(0);
        spnrForIncomeMinCriteria.setSelection(0);
        spnrForEducationCriteria.setSelection(0);
        spnrForMerrageTypeCriteria.setSelection(0);
    }

    /**
     * Reads the stored gender and sets up the spinners and listeners. Network calls happen later,
     * on a state selection or a search click.
     */
    private void setUpSearchForm()
    {
// MARK: - Initialization of shared preference
        sharedPrefMgr = new SharedPreferenceManager(this);
        // The preference store is opened, read once for the gender and closed straight away, so
        // gender is fixed for the life of this screen.
        sharedPrefMgr.connectDB();
        gender = sharedPrefMgr.getString("gender");
        sharedPrefMgr.closeDB();

        mMarrageTypeArrayName = getResources().getStringArray(R.array.marriageTypeNew);
        mIncomeArray = getResources().getStringArray(R.array.incomeArray);
        mMinHeightArray = getResources().getStringArray(R.array.minheightArray);
        mMaxHeightArray = getResources().getStringArray(R.array.maxheightArray);
        mEducationArrayName = getResources().getStringArray(R.array.educationArrayName);

        btnForSearchCriteria = (Button) findViewById(R.id.btnForSearchCriteria);

        minHeightId = getResources().getStringArray(R.array.minheightArrayid);
        maxHeghtId = getResources().getStringArray(R.array.maxheightArrayid);
        incomeId = getResources().getStringArray(R.array.incomeArrayId);

        // Ages 18 to 60 inclusive give 43 entries; position 0 is "18 years".
        agesWithYearForMinAge = new ArrayList<String>();
        for (int i = 18; i <= 60; i++)
        {
            agesWithYearForMinAge.add(Integer.toString(i) + " years");
        }

        // For example, minimum position 5 maps to "23", while maximum position 5 in the descending
        // lists maps to "55".
        agesWithoutYearForMinAge = new ArrayList<String>();
        for (int i = 18; i <= 60; i++)
        {
            agesWithoutYearForMinAge.add(Integer.toString(i));
        }

        agesWithYearForMaxAge = new ArrayList<String>();
        // The maximum age list runs downwards, so position 0 is 60. This index must match
        // agesWithoutYearForMaxAge, which is built the same way below.
        for (int i = 60; i >= 18; i--)
        {
            agesWithYearForMaxAge.add(Integer.toString(i) + " years");
        }

        agesWithoutYearForMaxAge = new ArrayList<String>();
        for (int i = 60; i >= 18; i--)
        {
            agesWithoutYearForMaxAge.add(Integer.toString(i));
        }

        educationArray = new ArrayList<>();

        for (int i = 0; i < mEducationArrayName.length; i++)
        {
            educationArray.add(mEducationArrayName[i]);
        }

        // The first resource entry is replaced by "All Educations", which the click handler turns
        // into "all"; this needs the resource array to have at least one entry.
        educationArray.remove(0);
        educationArray.add(0, "All Educations");

        spnrState = (Spinner) findViewById(R.id.spnrState);
        mStateArr = getResources().getStringArray(R.array.arrState);

        // The state list comes from a resource array; its "Select State" text is what the listener
        // and the click handler compare against.
        adapterState = new ArrayAdapter<String>(this, R.layout.spinner_custom_text, mStateArr);
        spnrState.setAdapter(adapterState);

        listBirthCities = new ArrayList<>();

        // MARK: - City spinner
        spnrCity = (Spinner) findViewById(R.id.spnrCity);
        // The all-city adapter is set first so the city spinner has entries before any state is
        // chosen.
        arrAllCities = getResources().getStringArray(R.array.arrAllCity);
        adapterSpinnerAllCities = new ArrayAdapter<String>(this, R.layout.spinner_custom_text, arrAllCities);
        spnrCity.setAdapter(adapterSpinnerAllCities);

        spnrForAgeMinCriteria = (Spinner) findViewById(R.id.spnrForAgeMinCriteria);
        adapter_spnrForAgeMinCriteria = new ArrayAdapter<String>(this, R.layout.spinner_custom_text, agesWithYearForMinAge);
        spnrForAgeMinCriteria.setAdapter(adapter_spnrForAgeMinCriteria);

        spnrForAgeMaxCriteria = (Spinner) findViewById(R.id.spnrForAgeMaxCriteria);
        adapter_spnrForAgeMaxCriteria = new ArrayAdapter<String>(this, R.layout.spinner_custom_text, agesWithYearForMaxAge);
        spnrForAgeMaxCriteria.setAdapter(adapter_spnrForAgeMaxCriteria);

        spnrForHeightMinCriteria = (Spinner) findViewById(R.id.spnrForHeightMinCriteria);
        adapter_spnrForHeightMinCriteria = new ArrayAdapter<String>(this, R.layout.spinner_custom_text, mMinHeightArray);
        spnrForHeightMinCriteria.setAdapter(adapter_spnrForHeightMinCriteria);

        spnrForHeightMaxCriteria = (Spinner) findViewById(R.id.spnrForHeightMaxCriteria);
        adapter_spnrForHeightMaxCriteria = new ArrayAdapter<String>(this, R.layout.spinner_custom_text, mMaxHeightArray);
        spnrForHeightMaxCriteria.setAdapter(adapter_spnrForHeightMaxCriteria);

        spnrForIncomeMinCriteria = (Spinner) findViewById(R.id.spnrForIncomeMinCriteria);
        adapter_spnrForIncomeMinCriteria = new ArrayAdapter<String>(this, R.layout.spinner_custom_text, mIncomeArray);
        spnrForIncomeMinCriteria.setAdapter(adapter_spnrForIncomeMinCriteria);

        spnrForMerrageTypeCriteria = (Spinner) findViewById(R.id.spnrForMerrageCriteria);
        adapter_spnrForMarrigeType = new ArrayAdapter<String>(this, R.layout.spinner_custom_text, mMarrageTypeArrayName);
        spnrForMerrageTypeCriteria.setAdapter(adapter_spnrForMarrigeType);

        spnrForEducationCriteria = (Spinner) findViewById(R.id.spnrForEducationCriteria);
        adapter_spnrForEducationCriteria = new ArrayAdapter<String>(this, R.layout.spinner_custom_text, educationArray);
        spnrForEducationCriteria.setAdapter(adapter_spnrForEducationCriteria);

        spnrState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // Spinners report a selection once they are laid out, so this runs when the screen
                // opens as well as on user picks; only a real state name triggers the network
                // fetch.
                if (!spnrState.getSelectedItem().toString().trim().equals("Select State"))
                {
                    webCallGetCities(spnrState.getSelectedItem().toString().trim());
                }
                else
                {
                    // Going back to "Select State" empties the fetched names and restores the full
                    // city list.
                    listBirthCities.clear();
                    spnrCity.setAdapter(adapterSpinnerAllCities);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {

            }
        });

        btnForSearchCriteria.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Both height spinners must leave their "Select Height" entry before anything is
                // sent; each failure shows its own toast and stops the search.
                if (spnrForHeightMinCriteria.getSelectedItem().toString().trim().equals("Select Height"))
                {
                    Toast.makeText(AdvanceSearch.this, "Please Select Min Height", Toast.LENGTH_SHORT).show();
                }
                else if (spnrForHeightMaxCriteria.getSelectedItem().toString().trim().equals("Select Height"))
                {
                    Toast.makeText(AdvanceSearch.this, "Please Select Max Height", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    String birthPlace;
                    String city = spnrCity.getSelectedItem().toString().trim();
                    String selectSatate = spnrState.getSelectedItem().toString().trim();
                    // Read from educationArray rather than the adapter so that position 0 yields
                    // "All Educations" and maps to "all".
                    String selectEducation = educationArray.get(spnrForEducationCriteria.getSelectedItemPosition());

                    if (city.equalsIgnoreCase("All Cities"))
                    {
                        birthPlace = "all";
                    }
                    else
                    {
                        // The city name is taken from listBirthCities at the spinner position,
                        // which matches the adapter built from that same list in webCallGetCities.
                        birthPlace = listBirthCities.get(spnrCity.getSelectedItemPosition());
                    }

                    // An unchosen state is sent as "all"; otherwise the displayed state text is
                    // sent.
                    if (selectSatate.equalsIgnoreCase("Select State"))
                    {
                        selectSatate = "all";
                    }
                    else
                    {
                        selectSatate = spnrState.getSelectedItem().toString();
                    }

                    if (selectEducation.equalsIgnoreCase("All Educations"))
                    {
                        selectEducation = "all";
                    }
                    else
                    {
                        selectEducation = spnrForEducationCriteria.getSelectedItem().toString();
                    }

                    // With neither radio button checked, an empty string is sent for this filter.
                    String mangal_dosh = "";
                    if (rb_mangal_dosh_yes.isChecked())
                    {
                        mangal_dosh = "y";
                    }
                    else if (rb_mangal_dosh_no.isChecked())
                    {
                        mangal_dosh = "n";
                    }

                    // The connectivity check is repeated inside WebServiceCall, so the request is
                    // only made when both checks pass.
                    if (Utils.isInternet(AdvanceSearch.this))
                    {
                        WebServiceCall(birthPlace, selectEducation, selectSatate, mangal_dosh);
                    }
                }
            }
        });
    }

    /**
     * Needs the spinners, the id arrays and the gender set up by setUpSearchForm; city, education,
     * state and mangal_dosh come already mapped from the click handler.
     */
    private void WebServiceCall(String city, String education, String state, String mangal_dosh)
    {
        if (Utils.isInternet(AdvanceSearch.this))
        {
            // The dialog cannot be cancelled, so it stays until one of the response callbacks
            // dismisses it.
            pDailog = ProgressDialog.show(AdvanceSearch.this, null, null, true);
            pDailog.setContentView(R.layout.progress_splash);
            pDailog.setMessage("Verifying..");
            pDailog.setIndeterminate(false);
            pDailog.setCancelable(false);
            pDailog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

            RequestParams params = new RequestParams();
            params.put("city", city);
            params.put("state", state);
            params.put("Gender", gender);
            // Ages are looked up by position in the bare-number lists; for example, maximum
            // position 0 sends "60" and minimum position 0 sends "18".
            params.put("maxAge", agesWithoutYearForMaxAge.get(spnrForAgeMaxCriteria.getSelectedItemPosition()));
            params.put("minAge", agesWithoutYearForMinAge.get(spnrForAgeMinCriteria.getSelectedItemPosition()));
            // Heights send the id found at the same position in the id arrays, not the label shown
            // in the spinner.
            params.put("maxHeight", maxHeghtId[spnrForHeightMaxCriteria.getSelectedItemPosition()]);
            params.put("minHeight", minHeightId[spnrForHeightMinCriteria.getSelectedItemPosition()]);
            params.put("education", education);
            params.put("token", Utils.TOKEN);
            params.put("mangal_dosh", mangal_dosh);

            // Position 0 of income sends an empty value; any other position sends the matching
            // entry of incomeId.
            if (spnrForIncomeMinCriteria.getSelectedItemPosition() == 0)
            {
                params.put("minIncome", "");
            }
            else
            {
                params.put("minIncome", incomeId[spnrForIncomeMinCriteria.getSelectedItemPosition()]);
                Log.e("minIncome", incomeId[spnrForIncomeMinCriteria.getSelectedItemPosition()]);
            }

            // Marriage type sends its displayed text, or an empty value when position 0 is chosen.
            if (spnrForMerrageTypeCriteria.getSelectedItemPosition() == 0)
            {
                params.put("marriage_type", "");
                Log.e("marriage_type", "");
            }
            else
            {
                Log.e("marriage_type", spnrForMerrageTypeCriteria.getSelectedItem().toString());
                params.put("marriage_type", spnrForMerrageTypeCriteria.getSelectedItem().toString());
            }

            System.out.println("params_advance_search: " + params);
            AsyncHttpClient client = new AsyncHttpClient();
            // The loopj client runs the request off the calling thread and by default posts these
            // callbacks back to that thread's looper, so they can touch views and dialogs.
            client.get(Utils.WEBSERVICEURL + Utils.ADVANCE_SEARCH, params, new AsyncHttpResponseHandler()
            {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
                {
                    Log.e("Adv search response : ", new String(responseBody));
                    pDailog.dismiss();
                    try
                    {
                        JSONObject mainObj = new JSONObject(new String(responseBody));
                        // The search endpoint reports its status under "success"; any value other
                        // than "200" is treated as no data.
                        if (mainObj.getString("success").equals("200"))
                        {
                            // A fresh list is made only when "Data" has entries; an empty array
                            // shows "No Data found" and opens no screen.
                            JSONArray jaData = mainObj.getJSONArray("Data");
                            if (jaData.length() != 0)
                            {
                                listProfileObj = new ArrayList<ProfilePOJO>();

                                for (int i = 0; i < jaData.length(); i++)
                                {
                                    JSONObject joGetDataFromResponse = jaData.getJSONObject(i);

                                    // Every listed key is read with getInt or getString, so a
                                    // single missing key throws and the whole reply falls through
                                    // to the catch block below.
                                    profile_pojo = new ProfilePOJO();
                                    profile_pojo.photo_count = joGetDataFromResponse.getInt("photo_count");
                                    profile_pojo.member_id = joGetDataFromResponse.getString("member_id");
                                    profile_pojo.p_father_name = joGetDataFromResponse.getString("father_name");
                                    profile_pojo.p_mother_maiden_name = joGetDataFromResponse.getString("mother_name");
                                    profile_pojo.p_father_job = joGetDataFromResponse.getString("father_occupation");
                                    profile_pojo.p_mother_job = joGetDataFromResponse.getString("mother_occupation");
                                    profile_pojo.self_state = joGetDataFromResponse.getString("self_state");
                                    profile_pojo.p_contact_no = joGetDataFromResponse.getString("parent_contact_number");
                                    // MARK: - Profile Info
                                    profile_pojo.profile_id = joGetDataFromResponse.getString("profile_id");
                                    profile_pojo.mobile_no = joGetDataFromResponse.getString("mobile_no");
                                    profile_pojo.is_paid = joGetDataFromResponse.getString("is_paid");
                                    profile_pojo.registration_date = joGetDataFromResponse.getString("registration_date");
                                    profile_pojo.gender = joGetDataFromResponse.getString("gender");
                                    profile_pojo.marriage_type = joGetDataFromResponse.getString("marriage_type");
                                    profile_pojo.s_name = joGetDataFromResponse.getString("self_name");
                                    profile_pojo.s_height = joGetDataFromResponse.getString("height");
                                    profile_pojo.s_dob = joGetDataFromResponse.getString("dob");
                                    profile_pojo.s_education = joGetDataFromResponse.getString("education");
                                    profile_pojo.s_job = joGetDataFromResponse.getString("self_job");
                                    profile_pojo.s_job_city = joGetDataFromResponse.getString("job_city");
                                    profile_pojo.s_designation = joGetDataFromResponse.getString("designation");
                                    profile_pojo.s_income = joGetDataFromResponse.getString("self_income");
                                    profile_pojo.s_address = joGetDataFromResponse.getString("self_address");
                                    profile_pojo.age = joGetDataFromResponse.getString("age");
                                    // Double-quote characters are removed from the photo value
                                    // before it is stored.
                                    profile_pojo.photo = joGetDataFromResponse.getString("photo").replace("\"", "");
                                    profile_pojo.email = joGetDataFromResponse.getString("email");
                                    profile_pojo.self_city = joGetDataFromResponse.getString("self_city");
                                    profile_pojo.s_born_time = joGetDataFromResponse.getString("birth_time");
                                    profile_pojo.s_born_city = joGetDataFromResponse.getString("birth_place");
                                    profile_pojo.job_type = joGetDataFromResponse.getString("job_type");

                                    listProfileObj.add(profile_pojo);
                                }
                                // The same profile list and flag go to either screen; only the
                                // target activity differs.
                                if (fromFree)
                                {
                                    Intent gotoSearchListFreeAdvanced = new Intent(AdvanceSearch.this, SearchListFree.class);
                                    gotoSearchListFreeAdvanced.putExtra("fromFree", fromFree);
                                    // The list is passed as a Serializable extra, so each
                                    // ProfilePOJO in it must be serializable when the intent is
                                    // delivered.
                                    gotoSearchListFreeAdvanced.putExtra("listProfileObj", listProfileObj);
                                    startActivity(gotoSearchListFreeAdvanced);
                                }
                                else
                                {
                                    Intent gotoSearchListInterestAdvanced = new Intent(AdvanceSearch.this, SearchList.class);
                                    gotoSearchListInterestAdvanced.putExtra("fromFree", fromFree);
                                    gotoSearchListInterestAdvanced.putExtra("listProfileObj", listProfileObj);
                                    startActivity(gotoSearchListInterestAdvanced);
                                }

                            }
                            else
                            {
                                Toast.makeText(AdvanceSearch.this, "No Data found", Toast.LENGTH_LONG).show();
                            }
                        }
                        else
                        {
                            // A status other than "200" gets the same kind of long toast as an
                            // empty result.
                            Toast.makeText(AdvanceSearch.this, "No data found", Toast.LENGTH_LONG).show();
                        }
                    }
                    catch (Exception e)
                    {
                        // The dialog is already gone; the user is asked to try again.
                        Log.e("g error", e.toString());
                        // Parse errors, including a missing key in any single profile, discard the
                        // whole result list.
                        Toast.makeText(AdvanceSearch.this, "Try again", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
                {
                    // A failed request only closes the dialog and shows no message.
                    pDailog.dismiss();
                }
            });
        }
    }

    /**
     * Fetches the cities of one state and rebuilds the city spinner from them; it is called from
     * the state spinner listener.
     */
    private void webCallGetCities(String selectdState)
    {
        if (Utils.isInternet(AdvanceSearch.this))
        {

            // Unlike the search dialog, this one keeps the default look and shows its message
            // text.
            pDailog = new ProgressDialog(AdvanceSearch.this);
            pDailog.setMessage("Getting Cities..");
            pDailog.setIndeterminate(false);
            pDailog.setCancelable(false);
            pDailog.show();
            // MARK: - Params
            RequestParams params = new RequestParams();
            params.put("state", selectdState);
            params.put("token", Utils.TOKEN);

            // MARK: - Web Service Calling
            AsyncHttpClient client = new AsyncHttpClient();
            // The request carries only the state name and the token from Utils.
            client.get(Utils.WEBSERVICEURL + Utils.CITIES, params, new AsyncHttpResponseHandler()
            {
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
                {
                    pDailog.dismiss();
                    Toast.makeText(AdvanceSearch.this, "Try again", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
                {
                    pDailog.dismiss();
                    try
                    {
                        JSONObject mainObj = new JSONObject(new String(responseBody));

                        // The cities endpoint reports its status under the "error code" key; any
                        // other value leaves the spinner as it was.
                        if (mainObj.getString("error code").equals("200"))
                        {
                            JSONArray jaData = mainObj.getJSONArray("cities");
                            if (jaData.length() != 0)
                            {
                                // The old names are cleared only when the new reply has entries,
                                // so an empty reply keeps the previous city list and adapter in
                                // place.
                                listBirthCities.clear();
                                citieList = new ArrayList<>();
                                for (int i = 0; i < jaData.length(); i++)
                                {
                                    JSONObject joGetDatafromResponse = jaData.getJSONObject(i);
                                    CitiesPOJO mPojo = new CitiesPOJO();
                                    mPojo.city_id = joGetDatafromResponse.getString("city_id");
                                    mPojo.city_name = joGetDatafromResponse.getString("city_name");
                                    citieList.add(mPojo);
                                    listBirthCities.add(joGetDatafromResponse.getString("city_name"));
                                }
                                // The adapter wraps listBirthCities itself, which keeps spinner
                                // positions and list indexes the same for the search click
                                // handler.
                                adapterSpinnerCities = new ArrayAdapter<>(AdvanceSearch.this, R.layout.spinner_custom_text, listBirthCities);
                                spnrCity.setAdapter(adapterSpinnerCities);
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        // The dialog was already dismissed above; a parse failure here only adds a
                        // retry toast and leaves the city spinner unchanged.
                        pDailog.dismiss();
                        Toast.makeText(AdvanceSearch.this, "Try again", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }
}
