/*
 * Collects the first page of a member profile and hands it to UpdateProfilePartTwo as a
 * ProfilePOJO extra. The page covers photo, gender, marital status, name, birth details, height,
 * address, state, city, taluka and Aadhar card images, plus mobile number and password when
 * registering. With the "isRegister" extra false it works in edit mode: it fetches the stored
 * profile, fills and locks some fields, and its state selection sets off a chain. The chain
 * fetches cities, preselects the saved city, then fetches talukas and preselects the saved taluka.
 * Image picks go through the CropImage activity under request codes 1, 2 and 3 and come back in
 * onActivityResult. There, copies are recompressed into app storage, and the card images are
 * uploaded by FTP on background threads.
 */
package com.lanridor.marathavivaha;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.InputType;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lanridor.marathavivaha.constants.SharedPreferenceManager;
import com.lanridor.marathavivaha.constants.Utils;
import com.lanridor.marathavivaha.objects.CitiesPOJO;
import com.lanridor.marathavivaha.objects.ProfilePOJO;
import com.google.android.material.textfield.TextInputLayout;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;

import it.sauronsoftware.ftp4j.FTPClient;
import it.sauronsoftware.ftp4j.FTPDataTransferListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Listeners and async callbacks share the fields below. profileObj is replaced by WebServiceCall's
 * response, read by the city and taluka callbacks to preselect saved values, and filled from the
 * form when Next is pressed.
 */
public class UpdateProfilePartOne extends BaseActivity {
    /**
     * Dialog ids passed to showDialog; onCreateDialog maps each to a date picker capped at a
     * different minimum age.
     */
    static final int BIRTH_DATE_DIALOG_ID_MALE = 2;
    static final int BIRTH_DATE_DIALOG_ID_FEMALE = 22;
    private Spinner spnrGender, spnrMarriedType, spnrHeight, spnrState, spnrCity, spnrTaluka, spnrBloodGroup;
    private Button nextButton;
    /**
     * Read from the launching intent in onCreate; true selects the registration path (contact and
     * password checks, member_id "0"), false selects edit mode, which loads the saved profile.
     */
    private Boolean isRegister = false;
    private ProfilePOJO profileObj;
    private ImageView ivPhoto, imgAadharCardFront, imgAadharCardBack;
    private EditText edtName, edtEmail, edtAadharCardNo,edtBirthcity, edtSAddress, edtContact, edtPassword, edtConfirmPassword, edtVillage, edtAboutPartner, edtSkinTone, edtNativePlace;
    private TextView edtDOB, edtBirthTime, ImgCamera, ImgGallery, txtshowpass, txtLogin;
    private TextInputLayout txtPassword, txtConfmPassword;
    private ProgressDialog pDailog;
    /**
     * Seeded with today's date in onCreate, overwritten by each picked birth date, and used both
     * as the picker's starting date and as input to Utils.getAge.
     */
    private int pYear, pMonth, pDay;
    private ArrayAdapter<String> adapterSpinnerHeight, adapterMarriageType, adapterTaluka, adapterSpinnerState,adapterSpinnerBirthCities,adapterBloodGroup,adapterGender,adapterSpinnerNoBirthCities;
    /**
     * maxHeghtId runs parallel to arrHeight: the height spinner position indexes both, and the
     * profile stores the id entry, not the display text.
     */
    private String[] arrHeight, arrMarriageType, maxHeghtId, arrState, arrNoCities, arrBloodGroup, arrGender;
    /**
     * Backing lists for the taluka and city spinner adapters, rebuilt from each web service
     * response.
     */
    private ArrayList<String> talukaList,listBirthCities;
    /**
     * Set by the date picker or from the server's "age" field and copied into profileObj on Next;
     * in register mode the birth-date check means a date was picked, so it is set by then.
     */
    String age;
    /**
     * Holds the last real taluka chosen; selecting the placeholder at position 0 leaves the
     * previous value in place.
     */
    String Taluka;
    /**
     * Filled in the same order as listBirthCities, so a city spinner position indexes the matching
     * CitiesPOJO while the fetched adapter is installed.
     */
    private List<CitiesPOJO> citieList;
    private View view1, view2;
    /**
     * Static handle to the current instance, assigned in onCreate and used as the Toast context.
     */
    public static UpdateProfilePartOne updateProfilePartOne;
    private Calendar c;
    private TextInputLayout inputBirthTime;
    private SharedPreferenceManager sharedPrefMgr;
    String mCurrentPhotoPath;
    private String aadharcardFront,aadharcardBack;
    /**
     * Next refuses to continue while this is false; it turns true after a profile photo crop
     * succeeds or after the saved profile loads.
     */
    private Boolean imageSelected = false;

    /**
     * dob is the text shown in the birth-date field; imageName is the bare file name used to build
     * profileObj.photo on Next.
     */
    String  dob, imageName;
    private File aadharForntFile,aadharBackFile;
    private RelativeLayout rl_aadharFront,rl_aadharBack;
    /**
     * Request code shared by checkAndRequestPermissions and onRequestPermissionsResult.
     */
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS=104;

    private static final int IMAGE_PHOTO = 1;
    private static final int IMAGE_CROP = 11;
    private static final int TO_CHKOUT = 1;
    private final int GALLERY_REQUEST = 21;
    private RequestParams params;
    private File profile_pic_file;
    /**
     * Set from the GALLERY_REQUEST result in onActivityResult.
     */
    private Uri picUri;
    private Boolean isCamera = false;
    private static final int BANNER_WIDTH_PX = 640;
    private static final int BANNER_HEIGHT_PX = 244;
    /**
     * Full path delivered by an IMAGE_CROP result; the camera branch also copies it into
     * profileObj.photo_path.
     */
    String croppedImagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The layout must be inflated before any findViewById call below, or every lookup returns
        // null.
        setContentView(R.layout.update_profile_part_one);

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        // Published before any listener can run, so the Toast calls that use this static reference
        // have a live context.
        updateProfilePartOne = this;
        this.sharedPrefMgr = new SharedPreferenceManager(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Profile");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.primary)));

        // Starting point for the birth-date pickers until the user picks a date.
        c = Calendar.getInstance();
        pYear = c.get(Calendar.YEAR);
        pMonth = c.get(Calendar.MONTH);
        pDay = c.get(Calendar.DAY_OF_MONTH);

        txtshowpass = findViewById(R.id.txtshowpass);
        ivPhoto = findViewById(R.id.ivPhoto);

        txtLogin = findViewById(R.id.txtLogin);
        ImgCamera = findViewById(R.id.ImgCamera);
        ImgGallery = findViewById(R.id.ImgGallery);

        edtName = findViewById(R.id.edtName);
        edtSkinTone=findViewById(R.id.edtSkinTone);
        edtNativePlace=findViewById(R.id.edtNativePlace);
        edtEmail = findViewById(R.id.edtEmail);
        edtBirthcity = findViewById(R.id.edtBirthCity);
        edtAadharCardNo= findViewById(R.id.edtAadharCardNo);
        edtDOB = findViewById(R.id.edtdob);
        edtBirthTime = findViewById(R.id.edtBirthTime);
        inputBirthTime = findViewById(R.id.inputBirthTime);
        edtContact = findViewById(R.id.edtContact);
        edtPassword = findViewById(R.id.edtPassword);
        edtConfirmPassword = findViewById(R.id.edtConfirmPassword);
        edtSAddress = findViewById(R.id.edtSAddress);
        edtVillage = findViewById(R.id.edtVillage);

        edtAboutPartner = findViewById(R.id.edtAboutPartner);
        txtPassword = findViewById(R.id.txtPassword);
        txtConfmPassword = findViewById(R.id.txtConfrmPass);
        view1 = findViewById(R.id.view1);
        view2 = findViewById(R.id.view2);

        //------------------------- Gender Spinner value ------------------
        spnrGender = findViewById(R.id.spnrGender);
        // Position 0 of each of these arrays serves as the "not chosen" entry: the Next checks
        // reject position 0 for gender, marital status, state and city, and blood group and taluka
        // map position 0 to "".
        arrGender = getResources().getStringArray(R.array.gender);
        adapterGender = new ArrayAdapter<>(this, R.layout.spinner_custom_text, arrGender);
        spnrGender.setAdapter(adapterGender);

        spnrBloodGroup = findViewById(R.id.spnrBlood);
        arrBloodGroup = getResources().getStringArray(R.array.bloodGroup);
        adapterBloodGroup = new ArrayAdapter<>(this, R.layout.spinner_custom_text, arrBloodGroup);
        spnrBloodGroup.setAdapter(adapterBloodGroup);

        //---------------------------MarriageType  Spinner Start value--------------------------------

        spnrMarriedType = findViewById(R.id.spnrMarriageType);
        arrMarriageType = getResources().getStringArray(R.array.marriageType);
        adapterMarriageType = new ArrayAdapter<>(this, R.layout.spinner_custom_text, arrMarriageType);
        spnrMarriedType.setAdapter(adapterMarriageType);
        //----------------------------------------------------------------------------------------

        //---------------------------Height  Spinner Start value--------------------------------

        maxHeghtId = getResources().getStringArray(R.array.maxheightArrayid);
        spnrHeight = findViewById(R.id.spnrHeight);
        arrHeight = getResources().getStringArray(R.array.maxheightArray);
        adapterSpinnerHeight = new ArrayAdapter<>(this, R.layout.spinner_custom_text, arrHeight);
        spnrHeight.setAdapter(adapterSpinnerHeight);

        //---------------------------Height  Spinner end value--------------------------------

        //-------------------------State  Spinner Start -----------------------------

        spnrState = findViewById(R.id.spnrState);
        arrState = getResources().getStringArray(R.array.arrBirthState);
        adapterSpinnerState = new ArrayAdapter<>(this, R.layout.spinner_custom_text, arrState);
        spnrState.setAdapter(adapterSpinnerState);

        //--------------------------------------------------------------------------------------

        //-------------------------Taluka  Spinner Start -----------------------------

        spnrTaluka = findViewById(R.id.spnrTaluka);

        // ---------------------------City  Spinner Start value--------------------------------

        spnrCity = findViewById(R.id.spnrCity);
        // The city spinner starts on a placeholder array until a state is chosen; the state
        // listener puts this adapter back whenever the state returns to its placeholder.
        arrNoCities = getResources().getStringArray(R.array.arrNoBirthCity);
        adapterSpinnerNoBirthCities = new ArrayAdapter<>(this, R.layout.spinner_custom_text, arrNoCities);
        spnrCity.setAdapter(adapterSpinnerNoBirthCities);
        //----------------------------------------------------------------------------------------

        //-------------------------aadhar card image back and front--------------------------------------
        imgAadharCardFront = findViewById(R.id.imgAadharCardFront);
        imgAadharCardBack = findViewById(R.id.imgAadharCardBack);

        // metrices comes from BaseActivity; the photo view gets 40% of the screen height, e.g.
        // 2000 px tall gives (int)(2000 * 0.4) = 800 px.
        int screenHeight = metrices.heightPixels;
        int photoHeight = (int) (screenHeight * 0.4);

        ivPhoto.requestLayout();
        // Changing the height in place on the existing LayoutParams takes effect on the next
        // layout pass.
        ivPhoto.getLayoutParams().height = photoHeight;

        listBirthCities = new ArrayList<>();
        profileObj = new ProfilePOJO();

        // Defaults to false, so a launch without the extra opens in edit mode and calls the
        // profile web service.
        this.isRegister = this.getIntent().getBooleanExtra("isRegister", false);
        // Kept false until a new photo is cropped, so Next does not rebuild profileObj.photo from
        // imageName while there is no new file.
        this.profileObj.photoPathAvailable = false;

        rl_aadharFront=findViewById(R.id.rl_aadharFront);
        rl_aadharBack=findViewById(R.id.rl_aadharBack);

// ------------------------------------- gallery proccess ----------------------------------
        ImgGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // From Android M on, permissions are checked at runtime: when any is missing the
                // request dialog is shown and nothing is launched, so the user has to tap Gallery
                // again after granting.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    if (checkAndRequestPermissions()) {
                        //if there is not any permission then dispatch the intent
                        Intent cropIntent = CropImage.activity(null)
                                .setAspectRatio(480, 480)
                                .setFixAspectRatio(true)
                                .getIntent(UpdateProfilePartOne.this);
                        startActivityForResult(cropIntent, 3);
                    }

                } else {

                    Intent cropIntent = CropImage.activity(null)
                            .setAspectRatio(480, 480)
                            .setFixAspectRatio(true)
                            .getIntent(UpdateProfilePartOne.this);
                    startActivityForResult(cropIntent, 3);
                }

            }
        });
// ------------------------------------- Aadhar front proccess ----------------------------------

        rl_aadharFront.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The card front uses a free-form crop and returns under request code 1;
                // onActivityResult recompresses and uploads it.
                Intent cropIntent = CropImage.activity(null)
                        .getIntent(UpdateProfilePartOne.this);
                startActivityForResult(cropIntent, 1);
            }
        });

// ------------------------------------- Aadhar back proccess ----------------------------------

        rl_aadharBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow for the card back, under request code 2.
                Intent cropIntent = CropImage.activity(null)
                                    .getIntent(UpdateProfilePartOne.this);
                startActivityForResult(cropIntent, 2);
            }
        });

        // Edit mode only: WebServiceCall starts an async load, and setFalse locks the contact and
        // spinners at once, before any response arrives.
        if (!this.isRegister) {
            
            if (Utils.isInternet(this)) {
                WebServiceCall();
                setFalse();

            } else {
                Toast.makeText(updateProfilePartOne, "Check Internet Connection..", Toast.LENGTH_SHORT).show();
            }
        }

        txtshowpass.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The toggle relies on the label text, so the two literal strings here must match
                // exactly what this listener writes back.
                String txt = txtshowpass.getText().toString();
                if (txt.equals("Show Password")) {
                    edtPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    edtConfirmPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    txtshowpass.setText("Hide Password");

                } else if (txt.equals("Hide Password")) {
                    // Adding TYPE_CLASS_TEXT with the password variation masks the characters
                    // again.
                    edtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    edtConfirmPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    txtshowpass.setText("Show Password");
                }

            }
        });

        this.nextButton = findViewById(R.id.btnNext);
        this.nextButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intentTwo;

                // The checks run in this order, and the first one that fails shows its message and
                // returns, so only one problem is reported per tap.
                if (!imageSelected) {
                    Toast.makeText(UpdateProfilePartOne.this, "Please Select Profile Image", Toast.LENGTH_SHORT).show();
                    return;
                }
                else if (spnrGender.getSelectedItemPosition()==0) {
                    Toast.makeText(UpdateProfilePartOne.this, "Please Select Gender", Toast.LENGTH_SHORT).show();
                    spnrGender.setFocusable(true);
                    return;
                }else  if (spnrMarriedType.getSelectedItemPosition() ==0) {
                    Toast.makeText(UpdateProfilePartOne.this, "Please Select Marital Status", Toast.LENGTH_SHORT).show();
                    return;
                }

                else if (edtName.getText().toString().trim().equals("")) {
                    Toast.makeText(UpdateProfilePartOne.this, "Please Enter Name", Toast.LENGTH_SHORT).show();
                    edtName.setFocusable(true);
                    edtName.setCursorVisible(true);
                    return;

                }

                else if (edtDOB.getText().toString().trim().equals("")) {

                    Toast.makeText(UpdateProfilePartOne.this, "Please Enter Birth Date", Toast.LENGTH_SHORT).show();
                    edtDOB.setFocusable(true);
                    return;
                }

                else if (spnrHeight.getSelectedItem().toString().trim().equals("Select Height")) {
                    Toast.makeText(UpdateProfilePartOne.this, "Please Select Height", Toast.LENGTH_SHORT).show();
                    spnrHeight.setFocusable(true);
                    return;
                }
                else if (!edtEmail.getText().toString().trim().equals("") && !Utils.isValidEmaillId(edtEmail.getText().toString().trim())) {
                    Toast.makeText(UpdateProfilePartOne.this, "Please Enter Valid Email Id", Toast.LENGTH_SHORT).show();
                    edtEmail.setFocusable(true);
                    edtEmail.setCursorVisible(true);
                    return;
                }

                else if (edtSAddress.getText().toString().trim().equals("")) {
                    Toast.makeText(UpdateProfilePartOne.this, "Please Enter Address", Toast.LENGTH_SHORT).show();
                    edtSAddress.setFocusable(true);
                    return;
                } else if (spnrState.getSelectedItemPosition()==0) {
                    Toast.makeText(UpdateProfilePartOne.this, "Please Select State", Toast.LENGTH_SHORT).show();
                    spnrState.setFocusable(true);
                    return;
                } else if (spnrCity.getSelectedItemPosition()==0) {
                    Toast.makeText(UpdateProfilePartOne.this, "Please Select City", Toast.LENGTH_SHORT).show();
                    spnrCity.setFocusable(true);
                    return;
                }

               else if (isRegister) {

                    // The mobile number and password checks apply only when registering, since
                    // edit mode hides the password fields and disables the contact field.
                    if (edtContact.getText().toString().trim().equals("")) {
                        Toast.makeText(UpdateProfilePartOne.this, "Please Enter Mobile Number", Toast.LENGTH_SHORT).show();
                        edtContact.setFocusable(true);
                        edtContact.setCursorVisible(true);
                        return;

                    }else if (edtContact.getText().toString().trim().length() != 10) {
                        Toast.makeText(UpdateProfilePartOne.this, "Please Enter Valid Mobile Number", Toast.LENGTH_SHORT).show();
                        edtContact.setFocusable(true);
                        edtContact.setCursorVisible(true);
                        return;
                    }
                   else if (edtPassword.getText().toString().trim().equals("")) {
                        Toast.makeText(UpdateProfilePartOne.this, "Please Enter Password", Toast.LENGTH_SHORT).show();
                        edtPassword.setFocusable(true);
                        edtPassword.setCursorVisible(true);
                        return;
                    } else if (edtPassword.getText().toString().trim().length() < 6) {
                        Toast.makeText(UpdateProfilePartOne.this, "Password Length Must Be More Than 6 Characters", Toast.LENGTH_SHORT).show();
                        edtPassword.setFocusable(true);
                        edtPassword.setCursorVisible(true);
                        return;
                    }

                    if (edtConfirmPassword.getText().toString().trim().equals("")) {
                        Toast.makeText(UpdateProfilePartOne.this, "Please Enter Confirm Password", Toast.LENGTH_SHORT).show();
                        edtConfirmPassword.setFocusable(true);
                        edtConfirmPassword.setCursorVisible(true);
                        return;
                    }
                    // Both fields are compared after trimming, so a trailing space in one of them
                    // does not cause a mismatch.
                    if (!edtPassword.getText().toString().trim().equals(edtConfirmPassword.getText().toString().trim())) {
                        Toast.makeText(UpdateProfilePartOne.this, " Confirm password does not match with password.", Toast.LENGTH_SHORT).show();
                        edtPassword.setCursorVisible(true);
                        return;
                    }

                }
                if (isRegister) {
                    // A new registration carries member_id "0" and is_paid "0" into the next page.
                    profileObj.member_id = "0";
                    profileObj.is_paid="0";
                }

                // In edit mode profileObj already holds every server field, so values not shown on
                // this page (education, parents, horoscope data) travel on to part two unchanged
                // while these are overwritten.
                profileObj.gender = spnrGender.getSelectedItem().toString();
                profileObj.marriage_type = spnrMarriedType.getSelectedItem().toString();
                profileObj.s_name = edtName.getText().toString();
                profileObj.email = edtEmail.getText().toString();
                profileObj.s_dob = edtDOB.getText().toString();
                profileObj.s_born_time = edtBirthTime.getText().toString();
                profileObj.s_born_city = edtBirthcity.getText().toString();
                profileObj.skinTone=edtSkinTone.getText().toString();

                // Stores the height id, not the label: position 3 in the spinner stores
                // maxHeghtId[3].
                profileObj.s_height = maxHeghtId[spnrHeight.getSelectedItemPosition()];
                profileObj.aadhar_card_no=edtAadharCardNo.getText().toString();

                // Taluka and blood group placeholders are saved as empty strings rather than their
                // placeholder text.
                if (spnrTaluka.getSelectedItemPosition() == 0) {
                    profileObj.taluka = "";
                }else {
                    profileObj.taluka = spnrTaluka.getSelectedItem().toString();
                }

                if (spnrBloodGroup.getSelectedItemPosition() == 0) {
                    profileObj.s_bloodGroup = "";
                }else {
                    profileObj.s_bloodGroup = spnrBloodGroup.getSelectedItem().toString();
                }
                profileObj.s_expectation = edtAboutPartner.getText().toString();
                profileObj.s_address = edtSAddress.getText().toString();
                profileObj.self_state = spnrState.getSelectedItem().toString();
                profileObj.self_city = spnrCity.getSelectedItem().toString();
                profileObj.village = edtVillage.getText().toString();
                profileObj.Native_Place=edtNativePlace.getText().toString();

                profileObj.age = age;

                // Both branches copy the same fields; in edit mode WebServiceCall blanks the
                // password fields, so this writes an empty string over the server password.
                if (isRegister) {
                    profileObj.mobile_no = edtContact.getText().toString();
                    profileObj.password = edtPassword.getText().toString();
                } else {
                    profileObj.mobile_no = edtContact.getText().toString();
                    profileObj.password = edtPassword.getText().toString();
                }

                // The server photo path is rebuilt only after a new crop this session, with the
                // folder chosen by gender; e.g. gender "Male" and imageName "1700000000000.jpg"
                // give "uploads/male/1700000000000.jpg".
                if (profileObj.photoPathAvailable) {
                    if (profileObj.gender.equalsIgnoreCase("Male")) {
                        profileObj.photo = "uploads/male/" + imageName;
                    } else {
                        profileObj.photo = "uploads/female/" + imageName;
                    }
                }

                // The whole profile goes to UpdateProfilePartTwo as an extra, with the mode flag,
                // started for a result under TO_CHKOUT.
                intentTwo = new Intent(UpdateProfilePartOne.this, UpdateProfilePartTwo.class);
                intentTwo.putExtra("isRegister", isRegister);
                intentTwo.putExtra("profileObj", profileObj);
                startActivityForResult(intentTwo, TO_CHKOUT);
            }
        });

//------------------------------Selected state loads its cities----------------------------------------------------

        spnrState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // A Spinner also reports its initial selection, so this fires once after setup;
                // any real state fetches its cities, while the placeholder empties the list and
                // restores the "no city" adapter.
                if (!spnrState.getSelectedItem().toString().trim().equals("Select State")){

                    if (Utils.isInternet(UpdateProfilePartOne.this)) {

                        webCallGetCities(spnrState.getSelectedItem().toString().trim());
                    } else
                        Toast.makeText(UpdateProfilePartOne.this, "Check Internet Connection", Toast.LENGTH_SHORT).show();
                } else {
                    listBirthCities.clear();
                    spnrCity.setAdapter(adapterSpinnerNoBirthCities);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

//------------------------------Selected city loads its talukas----------------------------------------------------

        spnrCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // position indexes citieList, which webCallGetCities fills in the same order as
                // the adapter list, so the taluka lookup matches the selected city name.
                if (!spnrCity.getSelectedItem().toString().trim().equals("Select District")){

                    if (Utils.isInternet(UpdateProfilePartOne.this)) {

                        MethodGetTaluka(citieList.get(position).city_name);
                    } else
                        Toast.makeText(UpdateProfilePartOne.this, "Check Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spnrTaluka.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The placeholder at position 0 leaves Taluka unchanged.
                if (position>0){
                  Taluka=spnrTaluka.getSelectedItem().toString();
                }

                Log.d("", "onItemSelected: Taluka" + Taluka);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

//-------------------------------- event of birth date click --------------------------------------------------

        edtDOB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The birth-date picker needs a gender first: Male opens a picker capped 21 years
                // back, Female one capped 18 years back.
                if (spnrGender.getSelectedItem().toString().equalsIgnoreCase("Male")) {
                    showDialog(BIRTH_DATE_DIALOG_ID_MALE);
                } else if (spnrGender.getSelectedItem().toString().equalsIgnoreCase("Female")) {
                    showDialog(BIRTH_DATE_DIALOG_ID_FEMALE);
                } else {

                    Toast.makeText(UpdateProfilePartOne.this, "Please gender first", Toast.LENGTH_LONG).show();
                }

            }
        });

// ---------------------------------------Time Set---------------------------------------------

        inputBirthTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calendar.HOUR is the 12-hour field while the dialog runs in 24-hour view, so at
                // 15:30 the picker opens at 3:30.
                final Calendar c = Calendar.getInstance();
                mHour = c.get(Calendar.HOUR);
                mMinute = c.get(Calendar.MINUTE);

                // Launch Time Picker Dialog
                TimePickerDialog tpd = new TimePickerDialog(UpdateProfilePartOne.this,
                        new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker view, int hour, int minute) {

                                try{
                                    // Time as delivered by the picker (24 hour)
                                    String _24HourTime = String.valueOf(hour)+":"+String.valueOf(minute);

                                    Date _24HourDt = new SimpleDateFormat("H:mm").parse(_24HourTime);
                                    System.out.println(_24HourDt);


                                    // Displayed as 12 hour time with AM/PM
                                    SimpleDateFormat formatter = new SimpleDateFormat("K:mm a");
                                    String fromatedTime  = formatter.format(_24HourDt);
                                    edtBirthTime.setText(fromatedTime);
                                    System.out.println("fromatedTime: "+fromatedTime);
                                }catch (ParseException e){
                                    e.printStackTrace();
                                    System.out.println("fromatedTime_exception: "+e.getMessage());
                                }

                            }
                        }, mHour, mMinute, true);
                tpd.show();
            }
        });
    }

    /**
     * Picker start time, refreshed from the clock on each click of the birth-time field.
     */
    private int mHour, mMinute;

//---------------------------------------Camera start----------------------------------------------

    private void dispatchTakePictureIntent() {

        // Starts the camera with a pre-created file as its output; the result comes back under 111
        // and is shown by handleBigCameraPhoto.
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        try {
            File f = setUpPhotoFile();
            // If file creation throws, the path is cleared and the camera still launches, but with
            // no EXTRA_OUTPUT.
            mCurrentPhotoPath = f.getAbsolutePath();
            ivPhoto.setImageURI(Uri.parse(mCurrentPhotoPath));
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(f));
        } catch (IOException e) {
            e.printStackTrace();
            mCurrentPhotoPath = null;
        }

        startActivityForResult(takePictureIntent, 111);
    }

    /**
     * Creates the capture file and records its absolute path in mCurrentPhotoPath before returning
     * it.
     */
    private File setUpPhotoFile() throws IOException {

        File f = createImageFile();
        mCurrentPhotoPath = f.getAbsolutePath();
        return f;
    }

    private File createImageFile() throws IOException {


        // prefManager is inherited from BaseActivity; the connect, read, close order must wrap the
        // read.
        prefManager.connectDB();
        String profile_id = prefManager.getString("profile_id");
        prefManager.closeDB();

        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
                .format(new Date());
        // The name prefix is profile_id, "_", the timestamp and "_"; createTempFile appends its
        // own unique digits before ".jpg".
        String imageFileName = profile_id + "_" + timeStamp + "_";

        File albumF = getAlbumDir();
        // When getAlbumDir returns null, createTempFile falls back to the JVM's default temporary
        // directory.
        File imageF = File.createTempFile(imageFileName, ".jpg", albumF);
        return imageF;
    }

    /**
     * Returns a MarathaVivah/Images folder on shared external storage, created on demand, or null
     * when that storage is not mounted read/write.
     */
    private File getAlbumDir() {
        File storageDir = null;

        if (Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())) {

            storageDir = new File(
                    Environment.getExternalStorageDirectory().getAbsolutePath()
                            + File.separator + "MarathaVivah" + File.separator + "Images");
            if (storageDir != null) {
                if (!storageDir.exists()) {
                    storageDir.mkdirs();
                }
            }

        } else {
            Log.v(getString(R.string.app_name),
                    "External storage is not mounted READ/WRITE.");
        }

        return storageDir;
    }

//--------------------------------------- City Taluka -----------------------------------------------------

    private void MethodGetTaluka(final String cityName) {

        // With no connection the method does nothing, and no message is shown.
        if (Utils.isInternet(UpdateProfilePartOne.this)) {

            // A modal, non-cancellable progress dialog blocks the form until the request's success
            // or failure callback dismisses it.
            pDailog = ProgressDialog.show(this, null, null, true);
            pDailog.setContentView(R.layout.progress_splash);
            pDailog.setMessage("Getting Taluka..");
            pDailog.setIndeterminate(false);
            pDailog.setCancelable(false);
            pDailog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            RequestParams params = new RequestParams();
            params.put("city_name",cityName);
            params.put("token", Utils.TOKEN);

            AsyncHttpClient client = new AsyncHttpClient();

            // AsyncHttpClient delivers these callbacks on the thread that started the request (the
            // UI thread here), so views can be updated directly.
            client.get(Utils.WEBSERVICEURL+Utils.GET_TALUKA, params, new AsyncHttpResponseHandler() {


                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                    pDailog.dismiss();
                    Toast.makeText(UpdateProfilePartOne.this, "Try again", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                    pDailog.dismiss();

                    try {
                        // Each successful response replaces the taluka list object.
                        talukaList = new ArrayList<String>();
                        System.out.println("methodeGetTaluka =" + new String(responseBody));

                        JSONObject profileObject = new JSONObject(new String(responseBody));
                        // The service reports status in an "error code" string field: "200"
                        // carries data and "204" carries a message.
                        String erroecode = profileObject.getString("error code");
                        if (erroecode.equals("200")) {

                            JSONArray array = profileObject.getJSONArray("taluka");

                            // An empty taluka array leaves the previous spinner adapter in place.
                            if (array.length()!=0) {

                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject jsonObject = array.getJSONObject(i);
                                    CitiesPOJO talukaPOJO = new CitiesPOJO();
                                    talukaPOJO.taluka_id = jsonObject.getString("taluka_id");
                                    talukaPOJO.taluka = jsonObject.getString("taluka");

                                    talukaList.add(jsonObject.getString("taluka"));
                                }
                                // A new adapter resets the spinner to position 0, which fires the
                                // taluka listener.
                                adapterTaluka = new ArrayAdapter<String>(UpdateProfilePartOne.this, R.layout.spinner_custom_text, talukaList);
                                spnrTaluka.setAdapter(adapterTaluka);

                                // In edit mode the saved taluka is preselected by exact text
                                // match; the first match wins, and no match leaves position 0.
                                if (!isRegister) {

                                    if (talukaList.size() != 0) {

                                        for (int i = 0; i < talukaList.size(); i++) {

                                            if (talukaList.get(i).equals(profileObj.taluka)) {
                                                spnrTaluka.setSelection(i);
                                                break;
                                            }
                                        }
                                    } else {

                                        Toast.makeText(UpdateProfilePartOne.this, "Unable To Load Birth City", Toast.LENGTH_SHORT).show();
                                    }
                                }

                            }


                        }
                        if (erroecode.equals("204")) {

                            // Shows the server's own "message" text for the no-data case.
                            talukaList.clear();
                            Toast.makeText(UpdateProfilePartOne.this, profileObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        // Any parse failure is only logged; the progress dialog was already
                        // dismissed above.
                        Log.d("", "methodeGetTaluka error: " + e.getMessage());
                    }
                }
            });
        }
    }
//-------------------------------- End Taluka -----------------------------------------------------------------------

    private void setFalse() {
        // Edit mode keeps the registered mobile number and the gender and marital status choices
        // from being edited; WebServiceCall later disables gender fully.
        edtContact.setFocusable(false);
        edtContact.setFocusableInTouchMode(false);
        edtContact.setClickable(false);
        spnrMarriedType.setClickable(false);
        spnrGender.setClickable(false);
    }

//--------------------------------------for Camera -----------------------------------------------------------------

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // Results arrive here for camera (111), the three crops (1, 2, 3), the gallery and the
        // external crop screen, and for the return from part two.
        super.onActivityResult(requestCode, resultCode, intent);

        // After a camera capture the photo is shown, and photo_path takes whatever
        // croppedImagePath last held.
        if (requestCode == 111 && resultCode == RESULT_OK) {
            handleBigCameraPhoto();
            profileObj.photo_path = croppedImagePath;
            profileObj.photoPathAvailable = true;
        }

        // Compressed copies go into an app-specific MarathaVivah folder; mkdir just returns false
        // when the folder already exists.
        File dir = new File(getExternalFilesDir(null), "MarathaVivah");
        dir.mkdir();

        if(requestCode==1){

            // Reads the crop library's result extra from the returned intent.
            CropImage.ActivityResult result = CropImage.getActivityResult(intent);
            if(resultCode== RESULT_OK){

                try {

                    // The crop result is a file: Uri that java.net.URI turns into a File; any
                    // failure here or below is caught, and the card image is skipped.
                    aadharcardFront = String.valueOf(result.getUri());

                    aadharForntFile = new File(new URI(aadharcardFront));

                    Calendar cal = Calendar.getInstance();
                    // The millisecond timestamp makes each front image name unique, e.g.
                    // "aadhar_front_1700000000000.jpg".
                    final File thumbFile = new File(dir, "aadhar_front_" + cal.getTimeInMillis() + ".jpg");
                    FileOutputStream out = new FileOutputStream(thumbFile);

                    Bitmap real = BitmapFactory.decodeStream(new FileInputStream(aadharForntFile));
                    // The image is re-encoded as JPEG at quality 60 without scaling, which shrinks
                    // the upload.
                    real.compress(Bitmap.CompressFormat.JPEG, 60, out);

                    out.flush();
                    out.close();

                    // in this string set front aadhar card file name and pass it in object for user object
                    profileObj.aadhCardFrontName=thumbFile.getName();

                    // The FTP upload is blocking network I/O, so it runs on its own thread; its
                    // boolean result is not read here.
                    Thread t = new Thread(new Runnable() {
                        @Override
                        public void run() {

                            uploadAadharImage(thumbFile,true);
                        }
                    });
                    t.start();

                    // The preview shows the crop output, not the recompressed copy.
                    imgAadharCardFront.setImageURI(result.getUri());

                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
        if(requestCode==2){
            CropImage.ActivityResult result = CropImage.getActivityResult(intent);
            if(resultCode== RESULT_OK){
                try {
                    aadharcardBack = String.valueOf(result.getUri());

                    aadharBackFile = new File(new URI(aadharcardBack));

                    Calendar cal = Calendar.getInstance();
                    // The back image follows the same steps under the "aadhar_back_" prefix.
                    final File thumbFile = new File(dir, "aadhar_back_" + cal.getTimeInMillis() + ".jpg");
                    FileOutputStream out = new FileOutputStream(thumbFile);

                    Bitmap real = BitmapFactory.decodeStream(new FileInputStream(aadharBackFile));
                    real.compress(Bitmap.CompressFormat.JPEG, 60, out);

                    out.flush();
                    out.close();

                    profileObj.aadhCardBackName=thumbFile.getName();

                    Thread t = new Thread(new Runnable() {
                        @Override
                        public void run() {

                            uploadAadharImage(thumbFile,false);
                        }
                    });
                    t.start();
                }
                catch (Exception e){
                    e.printStackTrace();
                }
                // The preview is set even when the copy or upload setup threw.
                imgAadharCardBack.setImageURI(result.getUri());
            }else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Toast.makeText(this, "Cropping failed: " + result.getError(), Toast.LENGTH_LONG).show();
            }
        }

        if(requestCode==3){

            CropImage.ActivityResult result = CropImage.getActivityResult(intent);
            // The profile photo result goes through a scaled, recompressed copy that becomes the
            // file referenced on Next.
            if (resultCode == RESULT_OK) {
                try {
                    // photo_path briefly holds the crop Uri and is replaced by the thumbnail path
                    // once the copy is written.
                    profileObj.photo_path=String.valueOf(result.getUri());
                    String photo_path = String.valueOf(result.getUri());
                    profile_pic_file = new File(new URI(photo_path));
                    profileObj.photoPathAvailable=true;

                    Calendar cal = Calendar.getInstance();

                    File thumbFile = new File(dir, +cal.getTimeInMillis() + ".jpg");
                    FileOutputStream out = new FileOutputStream(thumbFile);
                    Bitmap real = BitmapFactory.decodeStream(new FileInputStream(profile_pic_file));
                    // The image is scaled to exactly Utils.X_SCALE by Utils.Y_SCALE, ignoring its
                    // own aspect ratio, then saved at JPEG quality 80.
                    Bitmap scale = Bitmap.createScaledBitmap(real, Utils.X_SCALE, Utils.Y_SCALE, false);
                    scale.compress(Bitmap.CompressFormat.JPEG, 80, out);
                    out.flush();
                    out.close();

                    // Set only after the copy is written, so a failed decode or write leaves Next
                    // blocked on "Please Select Profile Image".
                    imageSelected = true;

                    profileObj.photo_path=String.valueOf(thumbFile);
                    System.out.println("phpotopath: " +    profileObj.photo_path);

                    // The thumbnail's name, e.g. "1700000000000.jpg", is what Next appends to the
                    // gender folder.
                    imageName=thumbFile.getName();
                    System.out.println("photo_pic: " +imageName);
                }catch (Exception e){
                    e.printStackTrace();
                }
                ivPhoto.setImageURI(result.getUri());
            }
            else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Toast.makeText(this, "Cropping failed: " + result.getError(), Toast.LENGTH_LONG).show();
            }
        }

        // Card-front results stop here; every other code continues to the switch below, which only
        // acts on the gallery and external-crop codes.
        if (requestCode==1){
            return;
        }

        if (resultCode == RESULT_OK && intent != null) {


            switch (requestCode) {

                case GALLERY_REQUEST:
                    // The picked content Uri is kept in picUri.
                    picUri = intent.getData();
                    picUri.toString();
                    break;

                case IMAGE_CROP:

                    // The external crop screen returns the full path in an "image" extra; the file
                    // name is the part after the last slash, e.g. "/a/b/pic.jpg" gives "pic.jpg".
                    croppedImagePath = intent.getStringExtra("image");
                    profileObj.photo_path = croppedImagePath;
                    profileObj.photoPathAvailable = true;
                    imageName = croppedImagePath.substring(croppedImagePath.lastIndexOf("/") + 1);

                    System.out.println("IMAGE_CROP mCurrentPhotoPath= " + mCurrentPhotoPath);

                    // From here on, mCurrentPhotoPath holds only the file name, not a full path.
                    mCurrentPhotoPath = croppedImagePath.substring(croppedImagePath.lastIndexOf("/") + 1);

                    BitmapFactory.decodeFile(croppedImagePath);
                    ivPhoto.setImageBitmap(BitmapFactory.decodeFile(croppedImagePath));
                    imageSelected = true;
                    break;

            }
        }
    }

//--------------------------------------------Camera End------------------------------------------------------------------

    private void handleBigCameraPhoto() {

        // Runs only when a capture path was recorded, then clears it so a later result cannot
        // reuse it.
        if (mCurrentPhotoPath != null) {
            setPic();
            galleryAddPic();
            mCurrentPhotoPath = null;
        }

    }

    private void setPic() {

		/* Get the size of the image */
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        // The first decode only fills outWidth and outHeight, without allocating pixels.
        bmOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);

		/* Set bitmap options for the full decode */
        bmOptions.inJustDecodeBounds = false;
        bmOptions.inPurgeable = true;

		/* Decode the JPEG file into a Bitmap */
        BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);

		/* Associate the image with the ImageView */
        ivPhoto.setImageURI(Uri.parse(mCurrentPhotoPath));
    }

    private void galleryAddPic() {
        // Asks the media scanner to index the new photo so it appears in gallery apps; the file's
        // name also becomes imageName.
        Intent mediaScanIntent = new Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(mCurrentPhotoPath);
        imageName = f.getName();
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        this.sendBroadcast(mediaScanIntent);
    }



//----------------------------------------Gallery test end----------------------------------------------------------------

    /**
     * Create a chooser intent to select the source to get an image from.<br/>
     * The source is either the camera apps (ACTION_IMAGE_CAPTURE) or the
     * gallery apps (ACTION_GET_CONTENT), depending on isCamera.
     *
     * @param isCamera true to offer camera apps, false to offer gallery apps
     */
    public Intent getPickImageChooserIntent(Boolean isCamera) {

        // The returned Uri is not used here.
        getCaptureImageOutputUri();

        List<Intent> allIntents = new ArrayList<>();
        PackageManager packageManager = getPackageManager();

        // Builds one explicit intent per activity that can handle the action, so each app appears
        // separately in the chooser.
        if (isCamera) {
            Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            List<ResolveInfo> listCam = packageManager.queryIntentActivities(captureIntent, 0);
            for (ResolveInfo res : listCam) {
                Intent intent = new Intent(captureIntent);
                intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
                intent.setPackage(res.activityInfo.packageName);
                allIntents.add(intent);
            }
        } else {
            Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
            galleryIntent.setType("image/*");
            List<ResolveInfo> listCam = packageManager.queryIntentActivities(galleryIntent, 0);
            for (ResolveInfo res : listCam) {
                Intent intent = new Intent(galleryIntent);
                intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
                intent.setPackage(res.activityInfo.packageName);
                allIntents.add(intent);
            }
        }

        // the main intent is the last one in the list, unless the documents activity is present
        Intent mainIntent = allIntents.get(allIntents.size() - 1);
        for (Intent intent : allIntents) {
            // The system documents picker, when present, becomes the main intent instead of the
            // last entry.
            if (intent.getComponent().getClassName().equals("com.android.documentsui.DocumentsActivity")) {
                mainIntent = intent;
                break;
            }
        }
        // The main intent is removed so it is not listed a second time among the extra choices.
        allIntents.remove(mainIntent);

        // Create a chooser from the main  intent
        Intent chooserIntent = Intent.createChooser(mainIntent, "Select Image");

        // Add all other intents
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, allIntents.toArray(new Parcelable[allIntents.size()]));

        return chooserIntent;
    }

    /**
     * Get URI to image received from capture by camera.
     *
     * @return URI of image taken by camera
     */
    private Uri getCaptureImageOutputUri() {
        // Points at pickImageResult.jpeg in the external cache, or null when that cache directory
        // is unavailable.
        Uri outputFileUri = null;
        File getImage = getExternalCacheDir();
        if (getImage != null) {
            outputFileUri = Uri.fromFile(new File(getImage.getPath(), "pickImageResult.jpeg"));
        }
        return outputFileUri;
    }


    @Override
    public Dialog onCreateDialog(int id) {
        // Activity.showDialog creates each managed dialog once and reuses it, so the start date
        // passed here is the one in pYear, pMonth and pDay at first opening.
        switch(id) {
            case BIRTH_DATE_DIALOG_ID_MALE:
                DatePickerDialog.OnDateSetListener birthDateListener=new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        pYear = year;
                        pMonth = monthOfYear;
                        pDay = dayOfMonth;

                        // The month is zero-based, so 1 is added: day 5, month 0, year 1995 gives
                        // "5-1-1995 " with a trailing space.
                        dob = pDay+"-"+(pMonth+1)+"-"+pYear+" ";
                        edtDOB.setText(dob);

                        // Age comes from Utils.getAge on the picked, zero-based date, stored as a
                        // string.
                        age = String.valueOf(Utils.getAge(pYear, pMonth, pDay));
                    }
                };
                DatePickerDialog datePickerDialog = new DatePickerDialog(this,birthDateListener, pYear, pMonth, pDay);
                Calendar calendar = Calendar.getInstance();
                // The latest selectable date is today's date 21 years ago, so a male profile must
                // be at least 21.
                calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) - 21);
                datePickerDialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
                return datePickerDialog;

            case BIRTH_DATE_DIALOG_ID_FEMALE:
                DatePickerDialog.OnDateSetListener birthDateListener1=new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        pYear = year;
                        pMonth = monthOfYear;
                        pDay = dayOfMonth;

                        dob = pDay+"-"+(pMonth+1)+"-"+pYear+" ";
                        edtDOB.setText(dob);

                        age = String.valueOf(Utils.getAge(pYear, pMonth, pDay));
                    }
                };

                DatePickerDialog datePickerDialog1 = new DatePickerDialog(this,birthDateListener1, pYear, pMonth, pDay);
                final Calendar calendar1 = Calendar.getInstance();
                // For female profiles the cap is today's date 18 years ago.
                calendar1.set(Calendar.YEAR, calendar1.get(Calendar.YEAR) - 18);
                datePickerDialog1.getDatePicker().setMaxDate(calendar1.getTimeInMillis());

                return datePickerDialog1;


        }
        // Unknown dialog ids produce no dialog.
        return null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The toolbar's up arrow behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private ProfilePOJO WebServiceCall() {

        // Replaces the manager built in onCreate with a new one.
        sharedPrefMgr = new SharedPreferenceManager(this);

        if (Utils.isInternet(UpdateProfilePartOne.this)) {

            pDailog = ProgressDialog.show(this, null, null, true);
            pDailog.setContentView(R.layout.progress_splash);
            pDailog.setMessage("Loading Profile..");
            pDailog.setIndeterminate(false);
            pDailog.setCancelable(false);
            pDailog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            // member_id must be read between connectDB and closeDB.
            sharedPrefMgr.connectDB();

            String member_id = sharedPrefMgr.getString("member_id");

            sharedPrefMgr.closeDB();

            // Kept in a field; the request is built with member_id and the shared token.
            params = new RequestParams();

            params.put("member_id", member_id);
            params.put("token", Utils.TOKEN);

            AsyncHttpClient client = new AsyncHttpClient();
            client.get(Utils.WEBSERVICEURL + Utils.MY_PROFILE, params, new AsyncHttpResponseHandler() {

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                    // On failure the dialog is dismissed and the form is left empty, with no
                    // message.
                    pDailog.dismiss();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        JSONObject profileObject = new JSONObject(new String(responseBody));
                        // Unlike the city and taluka services, this one reports status in a
                        // "success" field, compared against "200".
                        String erroecode = profileObject.getString("success");
                        if (erroecode.equals("200")) {

                            JSONArray array = profileObject.getJSONArray("Data");

                            // Each pass reads element 0, so profileObj is built from the first
                            // record whatever the array length; a missing key throws and jumps to
                            // the catch below.
                            for (int i = 0; i < array.length(); i++) {

                                JSONObject jsonobject = array.getJSONObject(0);

                                profileObj = new ProfilePOJO();
                                profileObj.member_id = jsonobject.getString("member_id");
                                profileObj.profile_id = jsonobject.getString("profile_id");
                                profileObj.code = jsonobject.getString("code");
                                profileObj.password = jsonobject.getString("password");
                                profileObj.mobile_no = jsonobject.getString("mobile_no");
                                profileObj.is_paid = jsonobject.getString("is_paid");
                                profileObj.registration_date = jsonobject.getString("registration_date");

                                profileObj.gender = jsonobject.getString("gender");
                                profileObj.skinTone= jsonobject.getString("skin_tone");
                                profileObj.s_bloodGroup=jsonobject.getString("self_blood_group");
                                profileObj.marriage_type = jsonobject.getString("marriage_type");
                                profileObj.s_name = jsonobject.getString("self_name");
                                profileObj.s_height = jsonobject.getString("height");

                                profileObj.s_dob = jsonobject.getString("dob");
                                profileObj.s_education = jsonobject.getString("education");
                                profileObj.s_job = jsonobject.getString("self_job");
                                profileObj.s_job_city = jsonobject.getString("job_city");
                                profileObj.s_designation = jsonobject.getString("designation");
                                profileObj.s_income = jsonobject.getString("self_income");
                                profileObj.s_address = jsonobject.getString("self_address");

                                profileObj.age = jsonobject.getString("age");
                                // Double-quote characters are stripped from the photo path before
                                // it is used in an image URL.
                                profileObj.photo = jsonobject.getString("photo").replace("\"", "");
                                profileObj.email = jsonobject.getString("email");
                                profileObj.p_father_name = jsonobject.getString("father_name");
                                profileObj.p_mother_maiden_name = jsonobject.getString("mother_name");
                                profileObj.p_father_job = jsonobject.getString("father_occupation");
                                profileObj.p_mother_job = jsonobject.getString("mother_occupation");
                                profileObj.self_state = jsonobject.getString("self_state");
                                profileObj.p_contact_no = jsonobject.getString("parent_contact_number");
                                profileObj.self_city = jsonobject.getString("self_city");
                                profileObj.agentCode = jsonobject.getString("agent_code");

                                profileObj.s_born_time = jsonobject.getString("birth_time");
                                profileObj.s_born_city = jsonobject.getString("birth_place");
                                profileObj.unclename = jsonobject.getString("uncle_name");
                                profileObj.unclecontactno = jsonobject.getString("uncle_contact_number");
                                profileObj.rashi = jsonobject.getString("rashi");
                                profileObj.nadhi = jsonobject.getString("nadhi");
                                profileObj.gana = jsonobject.getString("gana");
                                profileObj.mangalDosh = jsonobject.getString("mangal_dosh");
                                profileObj.gotra = jsonobject.getString("gotra");
                                profileObj.taluka=jsonobject.getString("self_taluka");
                                profileObj.village=jsonobject.getString("self_village");
                                profileObj.mamasName=jsonobject.getString("mama_name");
                                profileObj.mamasContact=jsonobject.getString("mama_contact");
                                profileObj.charan=jsonobject.getString("charan");
                                profileObj.nakshtra=jsonobject.getString("nakshatra");

                                profileObj.s_expectation=jsonobject.getString("expectation");
                                profileObj.job_type=jsonobject.getString("job_type");
                                profileObj.Native_Place=jsonobject.getString("self_native_place");
                                profileObj.other_education=jsonobject.getString("other_education");
                                profileObj.devak=jsonobject.getString("devak");
                                profileObj.yoni=jsonobject.getString("yoni");
                                profileObj.warg=jsonobject.getString("warg");
                                profileObj.otherSirName=jsonobject.getString("other_relatives");
                                profileObj.aadhar_card_no= jsonobject.getString("adhhar_no");
                                profileObj.aadhCardFrontName=jsonobject.getString("adhhar_front");
                                profileObj.aadhCardBackName=jsonobject.getString("adhhar_back");

                            }
                            // A saved profile counts as having a photo, so Next does not demand a
                            // new one.
                            if (imageSelected == false)
                                imageSelected = true;

                            // Keeps Next from replacing the server photo path until the user crops
                            // a new image.
                            profileObj.photoPathAvailable = false;

                            // Picasso loads the photo asynchronously from IMAGEURL + photo,
                            // showing the default image until it arrives.
                            Picasso.with(UpdateProfilePartOne.this)
                                    .load(Utils.IMAGEURL + profileObj.photo.toString())
                                    .placeholder(R.drawable.defaultimg)
                                    .into(ivPhoto);


                            // Spinners are matched to saved values case-insensitively; without a
                            // match they stay at position 0, and Next then reports the field as
                            // unselected.
                            for (int bloodgroup = 0; bloodgroup < arrBloodGroup.length; bloodgroup++) {

                                Log.e("array Gender", arrBloodGroup[bloodgroup]);
                                if (profileObj.s_bloodGroup.equalsIgnoreCase(arrBloodGroup[bloodgroup])) {
                                    spnrBloodGroup.setSelection(bloodgroup);
                                    break;
                                }
                            }
                            for (int gender = 0; gender < arrGender.length; gender++) {

                                Log.e("array Gender", arrGender[gender]);
                                if (profileObj.gender.equalsIgnoreCase(arrGender[gender])) {
                                    spnrGender.setSelection(gender);
                                    break;
                                }

                            }

                            for (int gender = 0; gender < arrGender.length; gender++) {

                                Log.e("array Gender", arrGender[gender]);
                                if (profileObj.gender.equalsIgnoreCase(arrGender[gender])) {
                                    spnrGender.setSelection(gender);
                                    break;
                                }
                            }

                        // Marital status is matched the same way against its array.
                        for (int marriage_type = 0; marriage_type < arrMarriageType.length; marriage_type++) {

                            Log.e("marriage Type array", arrMarriageType[marriage_type]);

                            if (profileObj.marriage_type.equalsIgnoreCase(arrMarriageType[marriage_type])) {
                                spnrMarriedType.setSelection(marriage_type);
                                break;
                            }
                        }
                            // --------------------aadhar card front and back---------------------------------------------

                            edtAadharCardNo.setText(profileObj.aadhar_card_no);
                            System.out.println("aadhar_front: " + Utils.IMAGEURL +profileObj.aadhCardFrontName);
                            System.out.println("aadhar_back: " + Utils.IMAGEURL +profileObj.aadhCardBackName);

                            // Card images load from IMAGEURL + the stored file name, with the
                            // front placeholder used for both sides.
                            Picasso.with(UpdateProfilePartOne.this)
                                    .load(Utils.IMAGEURL + profileObj.aadhCardFrontName)
                                    .placeholder(R.drawable.aadhar_front)
                                    .into(imgAadharCardFront);

                            Picasso.with(UpdateProfilePartOne.this)
                                    .load(Utils.IMAGEURL + profileObj.aadhCardBackName)
                                    .placeholder(R.drawable.aadhar_front)
                                    .into(imgAadharCardBack);


                            edtName.setText(profileObj.s_name);
                            edtContact.setText(profileObj.mobile_no);
                            edtEmail.setText(profileObj.email);
                            edtSkinTone.setText(profileObj.skinTone);
                            // The saved gender cannot be changed in edit mode.
                            spnrGender.setEnabled(false);

                            // Edit mode clears and hides the password fields and the show/hide
                            // toggle, so none of the registration password checks can be reached.
                            edtPassword.setText("");
                            edtConfirmPassword.setText("");

                            edtContact.setEnabled(false);
                            edtContact.setClickable(false);
                            edtBirthcity.setText(profileObj.s_born_city);
                            edtBirthTime.setText(profileObj.s_born_time);
                            edtNativePlace.setText(profileObj.Native_Place);
                            txtPassword.setVisibility(View.GONE);
                            txtConfmPassword.setVisibility(View.GONE);
                            view1.setVisibility(View.GONE);
                            view2.setVisibility(View.GONE);
                            txtshowpass.setVisibility(View.GONE);
                            // Height is matched by its stored id, not its label, using exact
                            // equality.
                            for (int h = 0; h < maxHeghtId.length; h++) {

                                if (maxHeghtId[h].equals(profileObj.s_height)) {
                                    spnrHeight.setSelection(h);
                                    break;
                                }
                            }

                            // The server date string is shown as is; age is taken from the server
                            // rather than recomputed.
                            dob = profileObj.s_dob;
                            edtDOB.setText(dob);

                            age = profileObj.age;

                            edtSAddress.setText(profileObj.s_address);

                            // Selecting the saved state fires the state listener. That fetches
                            // cities and preselects self_city, whose listener then fetches talukas
                            // and preselects the saved taluka.
                            for (int state = 0; state < arrState.length; state++) {

                                if (arrState[state].equals(profileObj.self_state)) {
                                    spnrState.setSelection(state);
                                    break;
                                }
                            }

                            edtVillage.setText(profileObj.village);
                            edtAboutPartner.setText(profileObj.s_expectation);
                            // The dialog is closed only after every field has been filled.
                            pDailog.dismiss();
                        } else {

                            // Any status other than "200" shows this message and closes the
                            // dialog.
                            Toast.makeText(UpdateProfilePartOne.this, "Ops internet is too slow", Toast.LENGTH_LONG).show();
                            pDailog.dismiss();
                        }
                    } catch (Exception e) {

                        // Parse errors, missing keys and null fields all end here: the form stays
                        // partly filled and the dialog is closed.
                        Log.d("Error", "onSuccess: " + e.getMessage());
                        pDailog.dismiss();

                    }

                }
            });
        } else {

            Toast.makeText(updateProfilePartOne, "Check Internet Connection..", Toast.LENGTH_SHORT).show();
        }
        // The request is still running when this returns, so the value is the object as it stood
        // at call time; the caller in onCreate ignores it.
        return profileObj;
    }

//-------------------------------City calll---------------------------------------------------
    private void webCallGetCities(final String stateName) {

        // With no connection nothing happens here; the state listener shows the offline message
        // itself.
        if (Utils.isInternet(UpdateProfilePartOne.this)) {

            pDailog = ProgressDialog.show(this, null, null, true);
            pDailog.setContentView(R.layout.progress_splash);
            pDailog.setMessage("Getting City..");
            pDailog.setIndeterminate(false);
            pDailog.setCancelable(false);
            pDailog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            RequestParams params = new RequestParams();

            params.put("state", stateName);
            params.put("token", Utils.TOKEN);

            AsyncHttpClient client = new AsyncHttpClient();

            client.get(Utils.WEBSERVICEURL + Utils.CITIES, params, new AsyncHttpResponseHandler() {


                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                    pDailog.dismiss();
                    Toast.makeText(UpdateProfilePartOne.this, "Try again", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                    pDailog.dismiss();

                    try {
                        // citieList is recreated on every successful response, and it must stay in
                        // step with listBirthCities.
                        citieList = new ArrayList<>();
                        JSONObject profileObject = new JSONObject(new String(responseBody));
                        String erroecode = profileObject.getString("error code");

                        if (erroecode.equals("200")) {

                            JSONArray array = profileObject.getJSONArray("cities");

                            // An empty city array leaves the previous lists and adapter unchanged.
                            if (array.length()!=0) {
                                // The shared list is cleared and refilled in the same loop as
                                // citieList, so both lists keep the same order and length.
                                listBirthCities.clear();

                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject jsonObject = array.getJSONObject(i);
                                    CitiesPOJO cities = new CitiesPOJO();
                                    cities.city_id = jsonObject.getString("city_id");
                                    cities.city_name = jsonObject.getString("city_name");

                                    citieList.add(cities);//listBirthCities Array is made for adapter
                                    listBirthCities.add(jsonObject.getString("city_name"));
                                }
                                //Here we have used modified array and used by new Birth City Adapter
                                adapterSpinnerBirthCities = new ArrayAdapter<String>(UpdateProfilePartOne.this, R.layout.spinner_custom_text, listBirthCities);
                                // Installing the adapter resets the selection to position 0, which
                                // fires the city listener with the first fetched city.
                                spnrCity.setAdapter(adapterSpinnerBirthCities);
                                // In edit mode the saved city is selected by exact name, which in
                                // turn sets off the taluka fetch for it.
                                if (!isRegister) {

                                    if (listBirthCities.size() != 0) {

                                        for (int i = 0; i < listBirthCities.size(); i++) {

                                            if (listBirthCities.get(i).equals(profileObj.self_city)) {
                                                spnrCity.setSelection(i);
                                                break;
                                            }
                                        }
                                    } else {

                                        Toast.makeText(UpdateProfilePartOne.this, "Unable To Load Birth City", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    private  boolean checkAndRequestPermissions() {
        // Checks camera, read storage and write storage together; each one that is not granted
        // goes into one combined request.
        int camera = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int storage1 = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int storage2 = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        List<String> listPermissionsNeeded = new ArrayList<>();

        if (camera != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA);
        }
        if (storage1 != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (storage2 != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        // Returns false while a request is pending, and the caller launches nothing; true means
        // all three are already granted.
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        Log.d("TAG", "Permission callback called-------");
        switch (requestCode) {
            case REQUEST_ID_MULTIPLE_PERMISSIONS: {

                // Every permission starts as granted in the map, so one absent from the results
                // counts as granted.
                Map<String, Integer> perms = new HashMap<>();
                // Initialize the map with all requested permissions
                perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                // Fill with actual results from user
                if (grantResults.length > 0) {
                    for (int i = 0; i < permissions.length; i++)
                        perms.put(permissions[i], grantResults[i]);
                    // Check all permissions
                    if (perms.get(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                            && perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            && perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            ) {
                        Log.d("", "phone state & location services permission granted");
                    } else {
                        Log.d("TAG", "Some permissions are not granted ask again ");
                        // permission was denied without "never ask again", so explain and ask again
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                            showDialogOK("Camera Services Permission required for this app",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            switch (which) {
                                                case DialogInterface.BUTTON_POSITIVE:
                                                    // Only OK re-requests; Cancel uses the same listener
                                                    // but matches no case.
                                                    checkAndRequestPermissions();
                                                    break;
                                            }
                                        }
                                    });
                        }
                    }
                }
            }
        }
    }

    private void showDialogOK(String message, DialogInterface.OnClickListener okListener) {
        // One listener serves both buttons, and the caller tells them apart by the button id.
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", okListener)
                .create()
                .show();
    }

    private boolean uploadAadharImage(File imgFile, boolean isFront) {

        // Blocking network call; callers run it on a background thread, and it returns false if
        // any step throws.
        boolean status = true;

        FTPClient client = new FTPClient();

        try
        {
            client.connect("uploads.example");
            client.login("uploader@uploads.example", "YOUR_FTP_PASSWORD");

            // Binary mode sends the JPEG bytes unchanged.
            client.setType(FTPClient.TYPE_BINARY);
            // Front and back images go to separate server folders chosen by isFront.
            if(isFront){
                client.changeDirectory("/adhhar_front/");
            }else{
                client.changeDirectory("/adhhar_back/");
            }
            // upload blocks until the transfer ends; the listener only logs its progress.
            client.upload(imgFile, new FTPDataTransferListener() {

                public void started() {

                    Log.e("Upload","Started");

                }

                public void transferred(int length) {

                }

                public void completed() {

                    Log.e("Upload","Completed");

                }

                public void aborted() {

                }

                public void failed() {


                    Log.e("Upload","Failed");
                }

            });
            // disconnect(true) sends QUIT to the server before closing the connection.
            client.disconnect(true);

        }

        catch (Exception e)
        {
            // A failure at connect, login, directory change or upload lands here; the connection
            // is closed on a best-effort basis.
            Log.e("",e.toString());

            e.printStackTrace();
            try {
                client.disconnect(true);
            } catch (Exception e2) {

                e2.printStackTrace();
            }
            status = false;

        }
        // True only when every step completed without an exception.
        return status;

    }
}
