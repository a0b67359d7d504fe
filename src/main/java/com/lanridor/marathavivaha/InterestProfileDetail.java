/*
 * Shows one member's marriage profile on a collapsing-toolbar screen and offers actions on it.
 * onCreate binds the views, reads the signed-in member's id from shared preferences and the viewed
 * member's id from the launching intent, and starts WebServiceCall. WebServiceCall fetches the
 * profile as JSON, copies it into the shared profile_pojo and fills the views, showing or masking
 * contact fields according to is_view_count and isMyProfile. The click handlers and the share menu
 * item all read profile_pojo, so they depend on that fetch having finished. viewContactDetails
 * asks the server to unlock contacts and, on success, reruns WebServiceCall so the screen is
 * rebuilt from a fresh response.
 */
package com.lanridor.marathavivaha;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lanridor.marathavivaha.constants.SharedPreferenceManager;
import com.lanridor.marathavivaha.constants.Utils;
import com.lanridor.marathavivaha.customview.MyTextView;
import com.lanridor.marathavivaha.database.DataManager;
import com.lanridor.marathavivaha.objects.ProfilePOJO;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class InterestProfileDetail extends AppCompatActivity {
    private RelativeLayout rlMain;
    private LinearLayout loadingLayout, noRecordLayout, btnConatctDetails;
    private ImageView ivPhotosofProfile, ivProfileInRowProfileList, ivFavouriteInRowProfileList, ivAlbumInRowProfileList, ivContactInRowProfileList,
            ivNotesInRowProfileList;
    private MyTextView tvNameofProfile, tvHeightofProfile, tvBirthDateofProfile, tvMerrageType, tvEducationofProfile, tvProfessionofProfile, tvProfileId,
            tvIncomeofProfile, tvDesignationofProfile, tvFatherNameofProfile, tvFatherOccupationofProfile, tvMotherNameofProfile, tvMotherOccupationofProfile,
            tvParentMobileNoofProfile, tvCityLivingofProfile, tvStateLivingofProfile, tvJobCity, tvMobile, tvEmail, tvAddress;
    /**
     * memberId is the signed-in member's own id from shared preferences. ImgPath holds the photo
     * file name last set by a response or by showProfile, and is what the photo tap passes to
     * ImageDetail, so it is empty until one of those runs.
     */
    private String memberId, ImgPath = "";
    private RequestParams params;
    private SharedPreferenceManager sharedPrefMgr;
    /**
     * A single profile object is created in onCreate and then filled in place by each successful
     * response rather than replaced, so the listeners attached once in onCreate always read the
     * latest values.
     */
    private ProfilePOJO profile_pojo;
    private CollapsingToolbarLayout collapsingToolbar;
    /**
     * Id of the member being viewed, taken from the launching intent; it differs from memberId
     * only in letter case, so the two are easy to confuse when editing.
     */
    private String MemberID;
    /**
     * True when the caller opened the signed-in member's own profile. It unmasks the contact
     * fields, forces the share menu item visible and is forwarded to the album screen.
     */
    private boolean isMyProfile;
    private LinearLayout llButtons;
    private MyTextView tvNativePlace, tvRashi, tvGana, tvDevak, tvNadhi, tvMangleDosh, tvYoni, tvWarg, tvGotra, tvTaluka,
            tvVillage, tvGender, tvCharan, tvNakshatra, tvJobType,
            tvBirthCity, tvBithTime, tvAboutPartner, tvBloodGroup;
    private TextView tvOtherEducationofProfile;

    //Relatives
    private MyTextView tvUncleName, tvMamaName, tvOtherRelatives, tvUncleContact, tvMamaContact;
    private MyTextView tvSkinTone;
    /**
     * Local favourites store; each use below opens it and closes it around the call instead of
     * holding it open.
     */
    private DataManager dm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_profile);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        dm = new DataManager(this);
        sharedPrefMgr = new SharedPreferenceManager(this);
        profile_pojo = new ProfilePOJO();
        rlMain = (RelativeLayout) findViewById(R.id.rlMain);
        loadingLayout = (LinearLayout) findViewById(R.id.loadingLayout);
        noRecordLayout = (LinearLayout) findViewById(R.id.noRecordLayout);
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);

        ivPhotosofProfile = (ImageView) findViewById(R.id.ivPhotosofProfile);
        tvNameofProfile = (MyTextView) findViewById(R.id.tvNameofProfile);
        tvHeightofProfile = (MyTextView) findViewById(R.id.tvHeightofProfile);
        tvBirthDateofProfile = (MyTextView) findViewById(R.id.tvBirthDateofProfile);
        tvMerrageType = (MyTextView) findViewById(R.id.tvMerrageType);
        tvEducationofProfile = (MyTextView) findViewById(R.id.tvEducationofProfile);
        tvOtherEducationofProfile = (MyTextView) findViewById(R.id.tvOtherEducationofProfile);
        tvProfessionofProfile = (MyTextView) findViewById(R.id.tvProfessionofProfile);
        tvIncomeofProfile = (MyTextView) findViewById(R.id.tvIncomeofProfile);
        tvDesignationofProfile = (MyTextView) findViewById(R.id.tvDesignationofProfile);
        tvFatherNameofProfile = (MyTextView) findViewById(R.id.tvFatherNameofProfile);
        tvFatherOccupationofProfile = (MyTextView) findViewById(R.id.tvFatherOccupationofProfile);
        tvSkinTone = (MyTextView) findViewById(R.id.tvSkinTone);
        tvNativePlace = (MyTextView) findViewById(R.id.tvNativePlace);
        tvJobType = (MyTextView) findViewById(R.id.tvJobType);
        tvMotherNameofProfile = (MyTextView) findViewById(R.id.tvMotherNameofProfile);
        tvMotherOccupationofProfile = (MyTextView) findViewById(R.id.tvMotherOccupationofProfile);
        tvRashi = (MyTextView) findViewById(R.id.tvRashi);
        tvGana = (MyTextView) findViewById(R.id.tvGana);
        tvMangleDosh = (MyTextView) findViewById(R.id.tvMangleDosh);
        tvUncleName = (MyTextView) findViewById(R.id.tvUncleName);
        tvMamaName = (MyTextView) findViewById(R.id.tvMamaName);
        tvUncleContact = (MyTextView) findViewById(R.id.tvUncleContact);
        tvMamaContact = (MyTextView) findViewById(R.id.tvMamaContact);
        tvOtherRelatives = (MyTextView) findViewById(R.id.tvOtherRelatives);
        tvMobile = (MyTextView) findViewById(R.id.tvMobileNoofProfile);
        tvEmail = (MyTextView) findViewById(R.id.tvEmail);
        tvTaluka = (MyTextView) findViewById(R.id.tvTaluka);
        tvVillage = (MyTextView) findViewById(R.id.tvVillage);
        tvGender = (MyTextView) findViewById(R.id.tvGender);
        tvCharan = (MyTextView) findViewById(R.id.tvCharan);
        tvNakshatra = (MyTextView) findViewById(R.id.tvNakshtra);
        tvNadhi = (MyTextView) findViewById(R.id.tvNadhi);
        tvDevak = (MyTextView) findViewById(R.id.tvDevak);
        tvYoni = (MyTextView) findViewById(R.id.tvYoni);
        tvWarg = (MyTextView) findViewById(R.id.tvWarg);
        tvGotra = (MyTextView) findViewById(R.id.tvGotra);
        tvAboutPartner = (MyTextView) findViewById(R.id.tvAboutPartner);
        tvBloodGroup = (MyTextView) findViewById(R.id.tvBloodGroup);
        tvBithTime = (MyTextView) findViewById(R.id.tvBirthTime);
        tvBirthCity = (MyTextView) findViewById(R.id.tvBirthPlaceofProfile);
        tvAddress = (MyTextView) findViewById(R.id.tvAddress);
        tvParentMobileNoofProfile = (MyTextView) findViewById(R.id.tvParentMobileNoofProfile);
        tvProfileId = (MyTextView) findViewById(R.id.tvId);
        tvCityLivingofProfile = (MyTextView) findViewById(R.id.tvCityLivingofProfile);
        tvStateLivingofProfile = (MyTextView) findViewById(R.id.tvStateLivingofProfile);
        tvJobCity = (MyTextView) findViewById(R.id.tvJobCity);

        ivProfileInRowProfileList = (ImageView) findViewById(R.id.ivProfileInRowProfileList);
        ivFavouriteInRowProfileList = (ImageView) findViewById(R.id.ivFavouriteInRowProfileList);
        ivAlbumInRowProfileList = (ImageView) findViewById(R.id.ivAlbumInRowProfileList);
        ivContactInRowProfileList = (ImageView) findViewById(R.id.ivContactInRowProfileList);
        ivNotesInRowProfileList = (ImageView) findViewById(R.id.ivNotesInRowProfileList);

        llButtons = (LinearLayout) findViewById(R.id.llButtons);
        btnConatctDetails = (LinearLayout) findViewById(R.id.btnConatctDetails);


        // Defaults to false when the extra is absent, so a caller that omits it gets the masked
        // view meant for other members.
        isMyProfile = getIntent().getBooleanExtra("isMyProfile", false);

        // The preference store is opened only for this single read and is closed straight after.
        sharedPrefMgr.connectDB();
        memberId = sharedPrefMgr.getString("member_id");
        sharedPrefMgr.closeDB();

        MemberID = getIntent().getStringExtra("MemberID");

        // The request starts here, but the listeners below are attached at once, so a tap before
        // the response arrives reads a profile_pojo that the response has not filled yet.
        WebServiceCall(memberId, MemberID);

        btnConatctDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the member_id echoed back in the loaded profile rather than the intent's
                // MemberID, so this button only has a meaningful id after WebServiceCall has
                // succeeded.
                viewContactDetails(memberId, profile_pojo.member_id);
            }
        });

        //Loading photos of profile when clicked on image icon from selected profile detail
        ivPhotosofProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The viewer receives only the bare file name in ImgPath, not the full URL that is
                // built with Utils.IMAGEURL for Picasso.
                Intent intnet = new Intent(InterestProfileDetail.this, ImageDetail.class);
                intnet.putExtra("img", ImgPath);
                startActivity(intnet);
            }
        });

        ivProfileInRowProfileList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The profile-row icon produces the same shared text as the share menu item, but
                // unlike that item it is available for any profile, not only the member's own.
                shareMyProfile(profile_pojo);
            }
        });

        ivFavouriteInRowProfileList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dm.open();
                // Whether a profile is already saved is decided by isExist on its profile id and
                // gender; only when that returns false is the whole profile_pojo inserted. Both
                // fields must be non-null because toString is called on them.
                boolean isExist = dm.isExist(profile_pojo.profile_id.toString(), profile_pojo.gender.toString());
                Log.e("Boolean Value", "" + isExist);
                if (isExist) {
                    Toast.makeText(getApplicationContext(), "Profile already exist in Favourites", Toast.LENGTH_LONG).show();
                } else {
                    dm.open();
                    dm.insertIntoFavourites(profile_pojo);
                    Toast.makeText(getApplicationContext(), "Profile added in Favourites", Toast.LENGTH_LONG).show();
                    dm.close();
                }
                dm.close();
            }
        });


        ivAlbumInRowProfileList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The album is requested by member_id, not profile_id; gender and the isMyProfile
                // flag are sent along with it.
                String id = profile_pojo.member_id.toString();
                String gender = profile_pojo.gender.toString();
                Intent intent_album = new Intent(InterestProfileDetail.this, AlbumSecondActivity.class);
                intent_album.putExtra("id", id);
                intent_album.putExtra("gender", gender);
                intent_album.putExtra("isProfile", isMyProfile);
                startActivity(intent_album);
            }
        });


        ivContactInRowProfileList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The contact form gets the name plus the parent's name and number straight from
                // profile_pojo, whether or not the contact fields on this screen are masked.
                Intent intent_contact = new Intent(InterestProfileDetail.this, ContactForm.class);
                intent_contact.putExtra("ProfileName", profile_pojo.s_name);
                intent_contact.putExtra("parentContact", profile_pojo.p_contact_no);
                intent_contact.putExtra("parentName", profile_pojo.p_father_name);
                startActivity(intent_contact);
            }
        });

        ivNotesInRowProfileList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Notes are keyed by member_id, passed under the extra name
                // memberIdforMemberContact.
                String id = profile_pojo.member_id.toString();
                Intent intent_notes = new Intent(InterestProfileDetail.this, Notes.class);
                intent_notes.putExtra("memberIdforMemberContact", id);
                startActivity(intent_notes);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.profile, menu);
        // The share item is forced visible only for one's own profile; for others its visibility
        // is whatever the profile menu resource declares.
        if (isMyProfile)
            menu.findItem(R.id.action_share).setVisible(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        switch (id) {
            // The toolbar up arrow enabled in onCreate acts like the back button instead of
            // navigating to a parent activity.
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_share:
                shareMyProfile(profile_pojo);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void shareMyProfile(ProfilePOJO profile_pojo) {
        // Builds a plain-text summary with profile number, name, birth date, address, education,
        // designation and job city on separate lines, then an invitation to download the app.
        // String concatenation turns any null field into the text null.
        String content = "Profile No: " + profile_pojo.profile_id
                + "\nName: " + profile_pojo.s_name
                + "\nBirthDate: " + profile_pojo.s_dob
                + "\nAddress: " + profile_pojo.s_address
                + "\nEducation: " + profile_pojo.s_education
                + "\nJob: " + profile_pojo.s_designation
                + "\nJob City: " + profile_pojo.s_job_city
                + "\n\nTo View full profile download Maratha Vivah app at https://play.google.com/store/apps/details?id=com.lanridor.marathavivaha";
        // ACTION_SEND with type text/plain, wrapped in a chooser, lets the user pick any app that
        // accepts shared text every time rather than a remembered default.
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, content);
        startActivity(Intent.createChooser(sendIntent, "Share using"));
    }

    /**
     * Fills the views from an already loaded profile.
     */
    private void showProfile(ProfilePOJO data) {
        // Writes contact fields such as mobile and email straight from data, without the masking
        // WebServiceCall applies, and leaves tvAddress, tvBloodGroup, tvAboutPartner, tvJobType
        // and several other views unchanged. It does not touch the loading or no-record layouts.
        llButtons.setVisibility(View.VISIBLE);
        Picasso.with(this).load(Utils.IMAGEURL + data.photo).placeholder(R.drawable.defaultimg).into(ivPhotosofProfile);
        collapsingToolbar.setTitle(data.s_name);
        tvNameofProfile.setText(data.s_name);
        tvHeightofProfile.setText(data.s_height);
        tvBirthDateofProfile.setText(data.s_dob);
        tvMerrageType.setText(data.marriage_type);
        tvEducationofProfile.setText(data.s_education);
        tvOtherEducationofProfile.setText(data.other_education);
        tvProfessionofProfile.setText(data.s_job);
        tvIncomeofProfile.setText(data.s_income);
        tvDesignationofProfile.setText(data.s_designation);
        tvFatherNameofProfile.setText(data.p_father_name);
        tvFatherOccupationofProfile.setText(data.p_father_job);
        tvMotherNameofProfile.setText(data.p_mother_maiden_name);
        tvMotherOccupationofProfile.setText(data.p_mother_job);
        tvParentMobileNoofProfile.setText(data.p_contact_no);
        tvProfileId.setText(data.profile_id);
        tvCityLivingofProfile.setText(data.self_city);
        tvStateLivingofProfile.setText(data.self_state);
        tvJobCity.setText(data.s_job_city);
        // data.photo must be non-null here because toString is called on it.
        ImgPath = data.photo.toString();

        tvRashi.setText(data.rashi);
        tvGana.setText(data.gana);
        tvMangleDosh.setText(data.gana);
        tvUncleName.setText(data.unclename);
        tvMamaName.setText(data.mamasName);
        tvMobile.setText(data.mobile_no);
        tvEmail.setText(data.email);
        tvTaluka.setText(data.taluka);
        tvVillage.setText(data.village);
        tvGender.setText(data.gender);
        tvCharan.setText(data.charan);
        tvNakshatra.setText(data.nakshtra);
        tvBirthCity.setText(data.s_born_city);
        tvBithTime.setText(data.s_born_time);
    }

    /**
     * Loads the viewed member's profile, sending myId as self_id and MemberID as member_id with
     * the shared token. The main content is hidden behind the loading layout until a callback
     * chooses between showing it and showing the no-record layout. When Utils.isInternet reports
     * no connection, nothing is requested and the three layouts keep their current visibility.
     */
    private void WebServiceCall(final String myId, String MemberID) {
        if (Utils.isInternet(this)) {
            rlMain.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
            noRecordLayout.setVisibility(View.GONE);
            // params is a field shared with viewContactDetails; each request replaces it before
            // use.
            params = new RequestParams();
            params.put("self_id", myId);
            params.put("member_id", MemberID);
            params.put("token", Utils.TOKEN);
            AsyncHttpClient client = new AsyncHttpClient();
            // The request is started from the main thread, and the library delivers these
            // callbacks to it, which is why the handlers can update views directly.
            client.get(Utils.WEBSERVICEURL + Utils.getMyProfile_New, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int i, Header[] headers, byte[] responseBody) {
                    // The response carries the password and contact details, so only its size is logged
                    Log.e("my profile response", "length " + responseBody.length);
                    try {
                        JSONObject object = new JSONObject(new String(responseBody));
                        // Only the exact string 200 in success counts as a found profile. Any
                        // other value ends in the no-record layout, and a missing success key
                        // makes getString throw, which the catch block treats the same way.
                        if (object.getString("success").equals("200")) {
                            JSONArray arr = object.getJSONArray("Data");
                            // Every element writes to the same profile_pojo fields, so when Data
                            // holds several entries the last one wins. An empty array leaves
                            // profile_pojo as it was, yet the display code below still runs on it.
                            for (int j = 0; j < arr.length(); j++) {
                                JSONObject obj = arr.getJSONObject(j);
                                // getString throws on any missing key, so one absent field aborts
                                // the rest of the parse into the catch block, with the fields read
                                // before it already overwritten.
                                profile_pojo.member_id = obj.getString("member_id");
                                profile_pojo.profile_id = obj.getString("profile_id");
                                profile_pojo.password = obj.getString("password");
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
                                // Double quotes are removed from the photo name before it is
                                // appended to Utils.IMAGEURL; for example a name stored with
                                // surrounding quotes, such as "a.jpg", becomes a.jpg.
                                profile_pojo.photo = obj.getString("photo").replace("\"", "");
                                profile_pojo.email = obj.getString("email");
                                profile_pojo.p_father_name = obj.getString("father_name");
                                profile_pojo.p_mother_maiden_name = obj.getString("mother_name");
                                profile_pojo.p_father_job = obj.getString("father_occupation");
                                profile_pojo.p_mother_job = obj.getString("mother_occupation");
                                profile_pojo.self_state = obj.getString("self_state");
                                profile_pojo.p_contact_no = obj.getString("parent_contact_number");
                                profile_pojo.self_city = obj.getString("self_city");
                                profile_pojo.skinTone = obj.getString("skin_tone");
                                profile_pojo.unclename = obj.getString("uncle_name");
                                profile_pojo.unclecontactno = obj.getString("uncle_contact_number");
                                profile_pojo.otherSirName = obj.getString("other_relatives");
                                profile_pojo.s_born_time = obj.getString("birth_time");
                                profile_pojo.s_born_city = obj.getString("birth_place");
                                profile_pojo.Native_Place = obj.getString("self_native_place");
                                profile_pojo.rashi = obj.getString("rashi");
                                profile_pojo.nadhi = obj.getString("nadhi");
                                profile_pojo.gana = obj.getString("gana");
                                profile_pojo.nadhi = obj.getString("nadhi");
                                profile_pojo.devak = obj.getString("devak");
                                profile_pojo.yoni = obj.getString("yoni");
                                profile_pojo.warg = obj.getString("warg");
                                profile_pojo.gotra = obj.getString("gotra");
                                profile_pojo.mangalDosh = obj.getString("mangal_dosh");
                                profile_pojo.mamasName = obj.getString("mama_name");
                                profile_pojo.mamasContact = obj.getString("mama_contact");
                                profile_pojo.taluka = obj.getString("self_taluka");
                                profile_pojo.village = obj.getString("self_village");
                                profile_pojo.charan = obj.getString("charan");
                                profile_pojo.nakshtra = obj.getString("nakshatra");
                                profile_pojo.s_expectation = obj.getString("expectation");
                                profile_pojo.s_bloodGroup = obj.getString("self_blood_group");
                                profile_pojo.job_type = obj.getString("job_type");
                                profile_pojo.is_view_count = obj.getString("is_view_count");
                                // Kept equal to photo so the full-screen viewer opens the same
                                // file that Picasso loads.
                                ImgPath = profile_pojo.photo.toString();
                            }
                            // The placeholder drawable is shown in the header image while Picasso
                            // downloads the photo.
                            Picasso.with(InterestProfileDetail.this).load(Utils.IMAGEURL + profile_pojo.photo.toString()).placeholder(R.drawable.defaultimg).into(ivPhotosofProfile);
                            collapsingToolbar.setTitle(profile_pojo.s_name);

                            //Set Phone all numbers, Email, Address.....
                            if (profile_pojo.is_view_count.equalsIgnoreCase("Yes")) {
                                // Contacts are revealed when the server reports is_view_count as
                                // Yes, in any letter case, for this viewer; the unlock button is
                                // then hidden because there is nothing left to unlock.
                                tvMobile.setText(profile_pojo.mobile_no);
                                tvEmail.setText(profile_pojo.email);
                                tvAddress.setText(profile_pojo.s_address);
                                tvUncleContact.setText(profile_pojo.unclecontactno);
                                tvMamaContact.setText(profile_pojo.mamasContact);
                                tvParentMobileNoofProfile.setText(profile_pojo.p_contact_no);
                                btnConatctDetails.setVisibility(View.GONE);
                            } else if (isMyProfile) {
                                // Own profile: the same contact fields are shown, but the unlock
                                // button's visibility is not changed here, so it keeps whatever
                                // the layout or an earlier response left.
                                tvMobile.setText(profile_pojo.mobile_no);
                                tvEmail.setText(profile_pojo.email);
                                tvAddress.setText(profile_pojo.s_address);
                                tvUncleContact.setText(profile_pojo.unclecontactno);
                                tvMamaContact.setText(profile_pojo.mamasContact);
                                tvParentMobileNoofProfile.setText(profile_pojo.p_contact_no);
                            } else {
                                // Any other viewer sees fixed placeholder text in each contact
                                // field, and the button that calls viewContactDetails is made
                                // visible.
                                tvMobile.setText("XXXXXXXXXX");
                                tvEmail.setText("XXXX@XXXX.XXX");
                                tvAddress.setText("XXXXXXXXXX");
                                tvUncleContact.setText("XXXXXXXXXX");
                                tvMamaContact.setText("XXXXXXXXXX");
                                tvParentMobileNoofProfile.setText("XXXXXXXXXX");

                                btnConatctDetails.setVisibility(View.VISIBLE);
                            }

                            // The remaining fields are written unmasked in the same way for every
                            // viewer.
                            tvNameofProfile.setText(profile_pojo.s_name);
                            tvHeightofProfile.setText(profile_pojo.s_height);
                            tvBirthDateofProfile.setText(profile_pojo.s_dob);
                            tvMerrageType.setText(profile_pojo.marriage_type);
                            tvEducationofProfile.setText(profile_pojo.s_education);
                            tvOtherEducationofProfile.setText(profile_pojo.other_education);
                            tvProfessionofProfile.setText(profile_pojo.s_job);
                            tvIncomeofProfile.setText(profile_pojo.s_income);
                            tvDesignationofProfile.setText(profile_pojo.s_designation);
                            tvFatherNameofProfile.setText(profile_pojo.p_father_name);
                            tvMotherOccupationofProfile.setText(profile_pojo.p_mother_job);
                            tvMotherNameofProfile.setText(profile_pojo.p_mother_maiden_name);
                            tvFatherOccupationofProfile.setText(profile_pojo.p_father_job);
                            tvJobCity.setText(profile_pojo.s_job_city);
                            tvProfileId.setText(profile_pojo.profile_id);
                            tvCityLivingofProfile.setText(profile_pojo.self_city);
                            tvNativePlace.setText(profile_pojo.Native_Place);
                            tvStateLivingofProfile.setText(profile_pojo.self_state);
                            tvRashi.setText(profile_pojo.rashi);
                            tvGana.setText(profile_pojo.gana);
                            tvDevak.setText(profile_pojo.devak);
                            tvNadhi.setText(profile_pojo.nadhi);
                            tvYoni.setText(profile_pojo.yoni);
                            tvWarg.setText(profile_pojo.warg);
                            tvSkinTone.setText(profile_pojo.skinTone);
                            tvGotra.setText(profile_pojo.gotra);
                            tvOtherRelatives.setText(profile_pojo.otherSirName);
                            tvUncleName.setText(profile_pojo.unclename);
                            tvMamaName.setText(profile_pojo.mamasName);
                            tvBirthCity.setText(profile_pojo.s_born_city);
                            tvBithTime.setText(profile_pojo.s_born_time);
                            tvTaluka.setText(profile_pojo.taluka);
                            tvVillage.setText(profile_pojo.village);
                            tvGender.setText(profile_pojo.gender);
                            tvCharan.setText(profile_pojo.charan);
                            tvNakshatra.setText(profile_pojo.nakshtra);
                            tvAboutPartner.setText(profile_pojo.s_expectation);
                            tvBloodGroup.setText(profile_pojo.s_bloodGroup);
                            tvJobType.setText(profile_pojo.job_type);
                            // Only a lower-case y maps to Yes; n, an empty value or anything else
                            // shows No. For example, a mangal_dosh of Y also shows No, because
                            // equals is case-sensitive.
                            if (profile_pojo.mangalDosh.equals("y")) {
                                tvMangleDosh.setText("Yes");
                            } else if (profile_pojo.mangalDosh.equals("n")) {
                                tvMangleDosh.setText("No");
                            } else {
                                tvMangleDosh.setText("No");
                            }

                            // The main content is revealed only after the views are filled, so a
                            // half-filled screen is not shown.
                            rlMain.setVisibility(View.VISIBLE);
                            loadingLayout.setVisibility(View.GONE);
                            noRecordLayout.setVisibility(View.GONE);
                        } else {
                            // A response whose success code is not 200 shows the no-record layout
                            // instead of the content.
                            rlMain.setVisibility(View.GONE);
                            loadingLayout.setVisibility(View.GONE);
                            noRecordLayout.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        // Any parse or null failure, including one thrown partway through filling
                        // the views, is handled like an empty result: content hidden, no-record
                        // layout shown.
                        Log.e("Error_profile", e.toString());
                        rlMain.setVisibility(View.GONE);
                        loadingLayout.setVisibility(View.GONE);
                        noRecordLayout.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                    // Network and HTTP errors look to the user exactly like a missing profile, and
                    // the cause is not logged.
                    rlMain.setVisibility(View.GONE);
                    loadingLayout.setVisibility(View.GONE);
                    noRecordLayout.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Asks the server to unlock contact details, sending the viewer as send_member_id and the
     * viewed member as request_member_id. The outcome comes back in error_code, not in the success
     * key that the profile load checks. Only code 200 refreshes the screen, 201 and 205 show a
     * message, and every path, including parse errors and failures, hides the loading layout
     * again.
     */
    private void viewContactDetails(final String myId, final String profileId) {
        if (Utils.isInternet(this)) {
            // Only the loading layout is shown on top of the current content; rlMain stays visible
            // during this request.
            loadingLayout.setVisibility(View.VISIBLE);
            params = new RequestParams();
            params.put("send_member_id", myId);
            params.put("request_member_id", profileId);
            params.put("token", Utils.TOKEN);
            AsyncHttpClient client = new AsyncHttpClient();
            client.get(Utils.WEBSERVICEURL + Utils.view_contact_request, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int i, Header[] headers, byte[] responseBody) {
                    Log.e("viewContactResponse", new String(responseBody));
                    try {
                        JSONObject object = new JSONObject(new String(responseBody));
                        if (object.getString("error_code").equals("200")) {
                            Toast.makeText(InterestProfileDetail.this, "sucess", Toast.LENGTH_SHORT).show();
                            loadingLayout.setVisibility(View.GONE);
                            // Reloads the profile so the fresh response decides whether the
                            // contact fields are now shown; WebServiceCall hides rlMain and shows
                            // the loading layout again until it completes.
                            WebServiceCall(myId, profile_pojo.member_id);
                        } else if (object.getString("error_code").equals("201")) {
                            // Code 201 means this viewer has already unlocked the profile, so no
                            // reload is made.
                            Toast.makeText(InterestProfileDetail.this, "You have already viewed this profile", Toast.LENGTH_SHORT).show();
                            loadingLayout.setVisibility(View.GONE);
                        } else if (object.getString("error_code").equals("205")) {
                            // Code 205 means the viewer's allowance of contact views is used up;
                            // the screen stays masked.
                            Toast.makeText(InterestProfileDetail.this, " Your view contact request is over", Toast.LENGTH_SHORT).show();
                            loadingLayout.setVisibility(View.GONE);
                        } else {
                            // Any other code hides the loading layout without a message.
                            loadingLayout.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        // A body that is not valid JSON, or that lacks error_code, ends here and
                        // only hides the loading layout.
                        Log.e("Error_viewContact", e.toString());
                        loadingLayout.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                    // On a network or HTTP failure the user gets no message; the spinner is simply
                    // removed.
                    loadingLayout.setVisibility(View.GONE);
                }
            });
        }
    }


}
