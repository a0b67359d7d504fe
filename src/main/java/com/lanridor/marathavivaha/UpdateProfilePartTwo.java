/*
 * Second step of a profile form, fed by a serialized ProfilePOJO and an isRegister flag from the
 * launching intent. onCreate fills every spinner from a string-array resource and, when not
 * registering, pre-fills the widgets from the profile through setData. On Next it validates the
 * required fields, writes all form values back into the same profile object, and starts
 * UpdateProfilePartThree for a result with that object and flag. A "finish" result coming back
 * from that screen is passed upward and closes this one as well. The two radio buttons write the
 * mangalDosh flag into the profile as soon as they are clicked.
 */
package com.lanridor.marathavivaha;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lanridor.marathavivaha.constants.SharedPreferenceManager;
import com.lanridor.marathavivaha.objects.ProfilePOJO;

public class UpdateProfilePartTwo extends AppCompatActivity {

    /**
     * Request code for UpdateProfilePartThree; onActivityResult acts only on results that carry
     * this code.
     */
    private static final int TO_CHKOUT=2;
    /**
     * Assigned in onCreate, so it holds the most recently created instance of this screen.
     */
    public static UpdateProfilePartTwo updateProfilePartTwo;
    private ArrayAdapter<String> adapterNadhi;
    private ArrayAdapter<String> adapterSpinnerCharan;
    private ArrayAdapter<String> adapterSpinnerEducation;
    private ArrayAdapter<String> adapterSpinnerGana;
    private ArrayAdapter<String> adapterSpinnerNakshtra;
    private ArrayAdapter<String> adapterSpinnerOccupation;
    private ArrayAdapter<String> adapterSpinnerRaas;
    private ArrayAdapter<String> adapterWarg;
    private ArrayAdapter<String> adapterYoni;
    private String[] arrCharan;
    private String[] arrEducation;
    private String[] arrGana;
    private String[] arrNadhi;
    private String[] arrNakshtra;
    private String[] arrOccupation;
    private String[] arrRaas;
    private String[] arrWarg;
    private String[] arrYoni;
    private EditText edtDesignation;
    private EditText edtDevak;
    private EditText edtGotra;
    private EditText edtIncome;
    private EditText edtJobCity;
    private EditText edtOccupation;
    private EditText edtOtherEducation;
    /**
     * Read from the intent and defaults to false when absent; true skips setData and is forwarded
     * unchanged to the next screen.
     */
    private Boolean isRegister;
    private Button nextButton;
    /**
     * Deserialized from the "profileObj" intent extra. setData, the radio handlers and the Next
     * handler all dereference it, so the caller must supply that extra.
     */
    private ProfilePOJO profileObj;
    private RadioButton radioNo;
    private RadioButton radioYes;
    private Spinner spnrCharan;
    private Spinner spnrEducation;
    private Spinner spnrGana;
    private Spinner spnrNadhi;
    private Spinner spnrNakshtra;
    private Spinner spnrOccupation;
    private Spinner spnrRaas;
    private Spinner spnrWarg;
    private Spinner spnrYoni;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_profile_part_two);
        updateProfilePartTwo = this;
        new SharedPreferenceManager(this);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setTitle("Profile");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.primary)));
        this.isRegister = getIntent().getBooleanExtra("isRegister", false);
        this.profileObj = (ProfilePOJO) getIntent().getSerializableExtra("profileObj");
        this.radioYes = (RadioButton) findViewById(R.id.radioYes);
        this.radioNo = (RadioButton) findViewById(R.id.radioNo);
        this.spnrOccupation = (Spinner) findViewById(R.id.spnrOccupation);
        this.edtIncome = (EditText) findViewById(R.id.edtIncome);
        this.edtDesignation = (EditText) findViewById(R.id.edtDesignation);
        this.edtJobCity = (EditText) findViewById(R.id.edtJobCity);
        this.edtDevak = (EditText) findViewById(R.id.edtDevak);
        this.edtGotra = (EditText) findViewById(R.id.edtGotra);
        this.edtOtherEducation = (EditText) findViewById(R.id.edtOtherEducation);
        this.edtOccupation = (EditText) findViewById(R.id.edtOcuppation);
        this.spnrGana = (Spinner) findViewById(R.id.spnrGana);
        this.spnrCharan = (Spinner) findViewById(R.id.spnrCharan);
        this.spnrNakshtra = (Spinner) findViewById(R.id.spnrNakshatra);
        this.spnrRaas = (Spinner) findViewById(R.id.spnrRas);
        this.spnrNadhi = (Spinner) findViewById(R.id.spnrNadhi);
        this.spnrYoni = (Spinner) findViewById(R.id.spnrYoni);
        this.spnrWarg = (Spinner) findViewById(R.id.spnrWarg);
        this.spnrEducation = (Spinner) findViewById(R.id.spnrEducation);
        // These arrays back the adapters below, so a spinner position equals an array index.
        // setData depends on that when it turns a stored string back into a selection.
        this.arrEducation = getResources().getStringArray(R.array.educationArrayName);
        this.arrGana = getResources().getStringArray(R.array.arrGan);
        this.arrCharan = getResources().getStringArray(R.array.arrCharan);
        this.arrNakshtra = getResources().getStringArray(R.array.arrNakshtra);
        this.arrRaas = getResources().getStringArray(R.array.arrRaas);
        this.arrNadhi = getResources().getStringArray(R.array.arrNadhi);
        this.arrYoni = getResources().getStringArray(R.array.arrYoni);
        this.arrWarg = getResources().getStringArray(R.array.arrWarg);
        // All spinners share the spinner_custom_text item layout. Position 0 of each array is
        // treated as "nothing chosen" by the Next handler.
        this.adapterSpinnerGana = new ArrayAdapter<>(this, R.layout.spinner_custom_text, this.arrGana);
        this.spnrGana.setAdapter(this.adapterSpinnerGana);
        this.adapterSpinnerCharan = new ArrayAdapter<>(this, R.layout.spinner_custom_text, this.arrCharan);
        this.spnrCharan.setAdapter(this.adapterSpinnerCharan);
        this.adapterSpinnerNakshtra = new ArrayAdapter<>(this, R.layout.spinner_custom_text, this.arrNakshtra);
        this.spnrNakshtra.setAdapter(this.adapterSpinnerNakshtra);
        this.adapterSpinnerRaas = new ArrayAdapter<>(this, R.layout.spinner_custom_text, this.arrRaas);
        this.spnrRaas.setAdapter(this.adapterSpinnerRaas);
        this.adapterSpinnerEducation = new ArrayAdapter<>(this, R.layout.spinner_custom_text, this.arrEducation);
        this.spnrEducation.setAdapter(this.adapterSpinnerEducation);
        this.adapterNadhi = new ArrayAdapter<>(this, R.layout.spinner_custom_text, this.arrNadhi);
        this.spnrNadhi.setAdapter(this.adapterNadhi);
        this.adapterYoni = new ArrayAdapter<>(this, R.layout.spinner_custom_text, this.arrYoni);
        this.spnrYoni.setAdapter(this.adapterYoni);
        this.adapterWarg = new ArrayAdapter<>(this, R.layout.spinner_custom_text, this.arrWarg);
        this.spnrWarg.setAdapter(this.adapterWarg);
        this.arrOccupation = getResources().getStringArray(R.array.JobType);
        this.adapterSpinnerOccupation = new ArrayAdapter<>(this, R.layout.spinner_custom_text, this.arrOccupation);
        this.spnrOccupation.setAdapter(this.adapterSpinnerOccupation);
        // Runs only after every adapter is attached, so each setSelection in setData indexes into
        // a populated spinner.
        if (!this.isRegister) {
            setData();
        }
        this.nextButton = (Button) findViewById(R.id.btnNext);
        // Checks run in a fixed order, and the first failure shows one toast and stops. Nothing is
        // written to the profile until every check passes.
        this.nextButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Text fields count as empty only after trimming, so an entry of spaces alone is
                // rejected. Education and job type reject position 0 instead.
                if (UpdateProfilePartTwo.this.edtIncome.getText().toString().trim().equals("")) {
                    Toast.makeText(UpdateProfilePartTwo.this, "Please Enter Income", Toast.LENGTH_SHORT).show();
                } else if (UpdateProfilePartTwo.this.spnrEducation.getSelectedItemPosition() == 0) {
                    Toast.makeText(UpdateProfilePartTwo.this, "Please Select Education", Toast.LENGTH_SHORT).show();
                } else if (UpdateProfilePartTwo.this.spnrOccupation.getSelectedItemPosition() == 0) {
                    Toast.makeText(UpdateProfilePartTwo.this, "Please select Job Type", Toast.LENGTH_SHORT).show();
                } else if (UpdateProfilePartTwo.this.edtJobCity.getText().toString().trim().equals("")) {
                    Toast.makeText(UpdateProfilePartTwo.this, "Please Enter Job City", Toast.LENGTH_SHORT).show();
                } else {
                    // Writes into the intent's profile object in place, so the same instance
                    // carries this step's values into the next screen.
                    UpdateProfilePartTwo.this.profileObj.s_education = UpdateProfilePartTwo.this.spnrEducation.getSelectedItem().toString();
                    UpdateProfilePartTwo.this.profileObj.s_job = UpdateProfilePartTwo.this.edtOccupation.getText().toString();
                    UpdateProfilePartTwo.this.profileObj.job_type = UpdateProfilePartTwo.this.spnrOccupation.getSelectedItem().toString();
                    // Currency decoration is stripped but the result is not trimmed. For example,
                    // "Rs.1,20,000/-" becomes "1,20,000/-", then "1,20,000", then "120000".
                    UpdateProfilePartTwo.this.profileObj.s_income = UpdateProfilePartTwo.this.edtIncome.getText().toString().replace("Rs.", "").replace("/-", "").replace(",", "");
                    UpdateProfilePartTwo.this.profileObj.s_designation = UpdateProfilePartTwo.this.edtDesignation.getText().toString();
                    UpdateProfilePartTwo.this.profileObj.s_job_city = UpdateProfilePartTwo.this.edtJobCity.getText().toString().trim();
                    UpdateProfilePartTwo.this.profileObj.devak = UpdateProfilePartTwo.this.edtDevak.getText().toString().trim();
                    UpdateProfilePartTwo.this.profileObj.gotra = UpdateProfilePartTwo.this.edtGotra.getText().toString().trim();
                    UpdateProfilePartTwo.this.profileObj.other_education = UpdateProfilePartTwo.this.edtOtherEducation.getText().toString().trim();
                    // The astrology spinners are optional, and position 0 stores a blank. rashi,
                    // charan, gana and nakshtra get "" while nadhi, yoni and warg get a single
                    // space.
                    if (UpdateProfilePartTwo.this.spnrRaas.getSelectedItemPosition() == 0) {
                        UpdateProfilePartTwo.this.profileObj.rashi = "";
                    } else {
                        UpdateProfilePartTwo.this.profileObj.rashi = UpdateProfilePartTwo.this.spnrRaas.getSelectedItem().toString();
                    }
                    if (UpdateProfilePartTwo.this.spnrCharan.getSelectedItemPosition() == 0) {
                        UpdateProfilePartTwo.this.profileObj.charan = "";
                    } else {
                        UpdateProfilePartTwo.this.profileObj.charan = UpdateProfilePartTwo.this.spnrCharan.getSelectedItem().toString();
                    }
                    if (UpdateProfilePartTwo.this.spnrGana.getSelectedItemPosition() == 0) {
                        UpdateProfilePartTwo.this.profileObj.gana = "";
                    } else {
                        UpdateProfilePartTwo.this.profileObj.gana = UpdateProfilePartTwo.this.spnrGana.getSelectedItem().toString();
                    }
                    if (UpdateProfilePartTwo.this.spnrNakshtra.getSelectedItemPosition() == 0) {
                        UpdateProfilePartTwo.this.profileObj.nakshtra = "";
                    } else {
                        UpdateProfilePartTwo.this.profileObj.nakshtra = UpdateProfilePartTwo.this.spnrNakshtra.getSelectedItem().toString();
                    }
                    // The single space is what setData later compares against the nadhi array. If
                    // no entry equals it, that spinner keeps its default selection.
                    if (UpdateProfilePartTwo.this.spnrNadhi.getSelectedItemPosition() == 0) {
                        UpdateProfilePartTwo.this.profileObj.nadhi = " ";
                    } else {
                        UpdateProfilePartTwo.this.profileObj.nadhi = UpdateProfilePartTwo.this.spnrNadhi.getSelectedItem().toString();
                    }
                    if (UpdateProfilePartTwo.this.spnrYoni.getSelectedItemPosition() == 0) {
                        UpdateProfilePartTwo.this.profileObj.yoni = " ";
                    } else {
                        UpdateProfilePartTwo.this.profileObj.yoni = UpdateProfilePartTwo.this.spnrYoni.getSelectedItem().toString();
                    }
                    if (UpdateProfilePartTwo.this.spnrWarg.getSelectedItemPosition() == 0) {
                        UpdateProfilePartTwo.this.profileObj.warg = " ";
                    } else {
                        UpdateProfilePartTwo.this.profileObj.warg = UpdateProfilePartTwo.this.spnrWarg.getSelectedItem().toString();
                    }
                    // The profile travels by serialization, so the next screen gets its own copy.
                    // This object is not updated by anything that screen does.
                    Intent intent = new Intent(UpdateProfilePartTwo.this, UpdateProfilePartThree.class);
                    intent.putExtra("isRegister", UpdateProfilePartTwo.this.isRegister);
                    intent.putExtra("profileObj", UpdateProfilePartTwo.this.profileObj);
                    UpdateProfilePartTwo.this.startActivityForResult(intent, TO_CHKOUT);
                }
            }
        });
        // The radio buttons are toggled by hand rather than as a group, and mangalDosh is written
        // immediately. If neither is clicked, mangalDosh keeps the value that came in the intent.
        this.radioYes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                UpdateProfilePartTwo.this.radioYes.setChecked(true);
                UpdateProfilePartTwo.this.radioNo.setChecked(false);
                UpdateProfilePartTwo.this.profileObj.mangalDosh = "y";
            }
        });
        this.radioNo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                UpdateProfilePartTwo.this.radioYes.setChecked(false);
                UpdateProfilePartTwo.this.radioNo.setChecked(true);
                UpdateProfilePartTwo.this.profileObj.mangalDosh = "n";
            }
        });
    }

    /**
     * For each spinner, setData scans its array for the first entry exactly equal to the profile
     * field and selects that position. No match, including a null field, leaves the spinner
     * unchanged. It then copies the text fields and sets the radio pair.
     */
    private void setData() {
        // Example: if s_education equals arrEducation[3], the loop stops at index 3 and selects
        // position 3. If nothing matches, the loop ends at arrEducation.length without calling
        // setSelection.
        int educationIndex = 0;
        while (true) {
            if (educationIndex >= this.arrEducation.length) {
                break;
            } else if (this.arrEducation[educationIndex].equals(this.profileObj.s_education)) {
                this.spnrEducation.setSelection(educationIndex);
                break;
            } else {
                educationIndex++;
            }
        }
        int charanIndex = 0;
        while (true) {
            if (charanIndex >= this.arrCharan.length) {
                break;
            } else if (this.arrCharan[charanIndex].equals(this.profileObj.charan)) {
                this.spnrCharan.setSelection(charanIndex);
                break;
            } else {
                charanIndex++;
            }
        }
        int raasIndex = 0;
        while (true) {
            if (raasIndex >= this.arrRaas.length) {
                break;
            } else if (this.arrRaas[raasIndex].equals(this.profileObj.rashi)) {
                this.spnrRaas.setSelection(raasIndex);
                break;
            } else {
                raasIndex++;
            }
        }
        int nakshtraIndex = 0;
        while (true) {
            if (nakshtraIndex >= this.arrNakshtra.length) {
                break;
            } else if (this.arrNakshtra[nakshtraIndex].equals(this.profileObj.nakshtra)) {
                this.spnrNakshtra.setSelection(nakshtraIndex);
                break;
            } else {
                nakshtraIndex++;
            }
        }
        int ganaIndex = 0;
        while (true) {
            if (ganaIndex >= this.arrGana.length) {
                break;
            } else if (this.arrGana[ganaIndex].equals(this.profileObj.gana)) {
                this.spnrGana.setSelection(ganaIndex);
                break;
            } else {
                ganaIndex++;
            }
        }
        int nadhiIndex = 0;
        while (true) {
            if (nadhiIndex >= this.arrNadhi.length) {
                break;
            } else if (this.arrNadhi[nadhiIndex].equals(this.profileObj.nadhi)) {
                this.spnrNadhi.setSelection(nadhiIndex);
                break;
            } else {
                nadhiIndex++;
            }
        }
        int yoniIndex = 0;
        while (true) {
            if (yoniIndex >= this.arrYoni.length) {
                break;
            } else if (this.arrYoni[yoniIndex].equals(this.profileObj.yoni)) {
                this.spnrYoni.setSelection(yoniIndex);
                break;
            } else {
                yoniIndex++;
            }
        }
        int wargIndex = 0;
        while (true) {
            if (wargIndex >= this.arrWarg.length) {
                break;
            } else if (this.arrWarg[wargIndex].equals(this.profileObj.warg)) {
                this.spnrWarg.setSelection(wargIndex);
                break;
            } else {
                wargIndex++;
            }
        }
        int occupationIndex = 0;
        while (true) {
            if (occupationIndex >= this.arrOccupation.length) {
                break;
            } else if (this.arrOccupation[occupationIndex].equals(this.profileObj.job_type)) {
                this.spnrOccupation.setSelection(occupationIndex);
                break;
            } else {
                occupationIndex++;
            }
        }
        this.edtOccupation.setText(this.profileObj.s_job);
        this.edtIncome.setText(this.profileObj.s_income);
        this.edtDesignation.setText(this.profileObj.s_designation);
        this.edtJobCity.setText(this.profileObj.s_job_city);
        this.edtGotra.setText(this.profileObj.gotra);
        this.edtOtherEducation.setText(this.profileObj.other_education);
        this.edtDevak.setText(this.profileObj.devak);
        // Requires mangalDosh to be non-null. Only an exact "y" checks Yes; any other value, such
        // as "Y" or "", checks No.
        if (this.profileObj.mangalDosh.equals("y")) {
            this.radioYes.setChecked(true);
            this.radioNo.setChecked(false);
            return;
        }
        this.radioNo.setChecked(true);
        this.radioYes.setChecked(false);
    }

    /**
     * Sends the toolbar up arrow through onBackPressed, so it attaches the same finish result as
     * the system back key.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sets RESULT_OK with finish=true, the same shape onActivityResult below looks for when the
     * next screen returns.
     */
    public void onBackPressed() {
        super.onBackPressed();
        Intent returnIntent = new Intent();
        returnIntent.putExtra("finish", true);
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    /**
     * When the next screen returns RESULT_OK with finish=true under TO_CHKOUT, the same data is
     * handed to this screen's caller and this screen closes. The finish signal thus moves back one
     * screen at a time. Any other outcome, such as a cancel or null data, leaves this screen open
     * for further edits.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == TO_CHKOUT && data != null && data.getBooleanExtra("finish", false)) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
