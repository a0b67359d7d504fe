/*
 * Collects the third registration or edit page (parents, siblings and other relatives), checks the
 * required fields, and sends the whole profile to the web service. The profile object arrives from
 * the previous page through the intent, and every step writes into or reads from that one object.
 * The update button copies the form into it. During registration, a checked agent box first opens
 * a dialog that verifies the code over HTTP before submitting. On a 200 reply, the member id and
 * count are stored in preferences, and a photo FTP upload starts on a background thread. The
 * earlier pages are then closed, and the flow either moves to payment or simply finishes.
 */
package com.lanridor.marathavivaha;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lanridor.marathavivaha.constants.SharedPreferenceManager;
import com.lanridor.marathavivaha.constants.Utils;
import com.lanridor.marathavivaha.customview.MyEditView;
import com.lanridor.marathavivaha.objects.AgentPOJO;
import com.lanridor.marathavivaha.objects.PaymentDataPOJO;
import com.lanridor.marathavivaha.objects.ProfilePOJO;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import it.sauronsoftware.ftp4j.FTPClient;
import it.sauronsoftware.ftp4j.FTPDataTransferListener;

import java.io.File;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateProfilePartThree extends AppCompatActivity {


    /**
     * Checked only matters during registration; in edit mode setFalse locks it so it cannot be
     * toggled.
     */
    private CheckBox cbAgentCode;
    private Button nextButton,btnSubmit,btnCancel;
    /**
     * Each field maps one-to-one onto a ProfilePOJO field, both in setData (profile to form) and
     * in the update click handler (form to profile).
     */
    private EditText edtBrotherQuali,edtSisterJob, edtFatherName,edtOtherSirName, edtMotherName, edtFatherJob, edtMotherJob, edtUncleName, edtedtUnclecontact, edtPContact,
            edtSister,edtMamaContact,edtMamasName, edtBrother;
    private ProgressDialog pDailog;
    private SharedPreferenceManager prefManager;
    private ProfilePOJO profileObj;
    /**
     * True when the activity is creating a new profile and false when editing one; it picks the
     * dialog text, the agent-code branch and the screen shown after success.
     */
    private Boolean isRegister ;
    /**
     * Kept as a field so the Cancel button and the verify callback can dismiss the dialog that
     * showCustomDialog built.
     */
    private AlertDialog alertDialog;
    /**
     * Assigned only inside showCustomDialog, so these stay null until the agent dialog has been
     * opened once.
     */
    private MyEditView etAgentCode;
    private TextView tvAgentName;
    /**
     * Filled by verifyAgentCode from the server reply; its code, not the typed text, is what ends
     * up in the profile.
     */
    private AgentPOJO agentPOJO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_profile_part_three);
        // The preference manager is needed later in the update success callback, where the
        // returned member id is saved.
        prefManager = new SharedPreferenceManager(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Profile");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.primary)));


        // A missing extra defaults to false, so any launch without the flag is treated as editing
        // an existing profile.
        isRegister = getIntent().getBooleanExtra("isRegister", false);
        // This is the same object that later pages of the flow filled in; the click handler writes
        // into it, so it must be present in both modes.
        profileObj = (ProfilePOJO) getIntent().getSerializableExtra("profileObj");



        edtFatherName = (EditText) findViewById(R.id.edtFatherName);
        edtMotherName = (EditText) findViewById(R.id.edtMotherName);
        edtFatherJob = (EditText) findViewById(R.id.edtFatherJob);
        edtMotherJob = (EditText) findViewById(R.id.edtMotherJob);
        edtPContact = (EditText) findViewById(R.id.edtPContact);
        edtSisterJob = (EditText) findViewById(R.id.edtSisterJob);
        edtBrotherQuali = (EditText) findViewById(R.id.edtBrotherQuali);
        edtUncleName = (EditText) findViewById(R.id.edtUncleName);
        edtedtUnclecontact = (EditText) findViewById(R.id.edtedtUnclecontact);
        edtBrother = (EditText) findViewById(R.id.edtBrother);
        edtSister = (EditText) findViewById(R.id.edtSister);
        edtMamaContact = (EditText) findViewById(R.id.edtMamaContact);
        edtMamasName = (EditText) findViewById(R.id.edtMamasName);
        edtOtherSirName = (EditText) findViewById(R.id.edtOtherSirName);

        cbAgentCode = (CheckBox) findViewById(R.id.cbAgentCode);

        // Prefilling and locking happen only when editing and only when a connection is available;
        // without a connection the form starts empty and the checkbox stays usable.
        if (!isRegister) {
            if (Utils.isInternet(this)) {
                setData();
                setFalse();
            }
        }

        nextButton = (Button) findViewById(R.id.btnUpdate);

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The checks run top to bottom and stop at the first failure with one toast.
                // Brother, sister, uncle and mama fields are optional. The contact check counts
                // characters only after trimming: " 987654321 " trims to 9 characters and is
                // rejected, while any 10 characters pass.
                if (edtFatherName.getText().toString().trim().equals("")) {
                    Toast.makeText(UpdateProfilePartThree.this, "Please Enter Father Name", Toast.LENGTH_SHORT).show();
                } else if (edtMotherName.getText().toString().trim().equals("")) {
                    Toast.makeText(UpdateProfilePartThree.this, "Please Enter Mother Maiden Name", Toast.LENGTH_SHORT).show();
                } else if (edtFatherJob.getText().toString().trim().equals("")) {
                    Toast.makeText(UpdateProfilePartThree.this, "Please Enter Father Job", Toast.LENGTH_SHORT).show();
                } else if (edtMotherJob.getText().toString().trim().equals("")) {
                    Toast.makeText(UpdateProfilePartThree.this, "Please Enter Mother Job", Toast.LENGTH_SHORT).show();
                } else if (edtPContact.getText().toString().trim().equals("")) {
                    Toast.makeText(UpdateProfilePartThree.this, "Please Enter Parent Contact Number", Toast.LENGTH_SHORT).show();
                } else if (edtPContact.getText().toString().trim().length() != 10) {
                    Toast.makeText(UpdateProfilePartThree.this, "Please Enter Valid Contact Number", Toast.LENGTH_SHORT).show();
                } else if (edtOtherSirName.getText().toString().trim().equals("")) {
                    Toast.makeText(UpdateProfilePartThree.this, "Please Enter Other Relatives Surname", Toast.LENGTH_SHORT).show();
                } else {

                    // The values are copied untrimmed, even though validation looked at trimmed
                    // text, so surrounding spaces reach the server.
                    profileObj.p_father_name = edtFatherName.getText().toString();
                    profileObj.p_mother_maiden_name = edtMotherName.getText().toString();
                    profileObj.p_father_job = edtFatherJob.getText().toString();
                    profileObj.p_mother_job = edtMotherJob.getText().toString();
                    profileObj.p_contact_no = edtPContact.getText().toString();
                    profileObj.brother = edtBrother.getText().toString();
                    profileObj.brotherQualification = edtBrotherQuali.getText().toString();
                    profileObj.sister = edtSister.getText().toString();
                    profileObj.sisterQualification = edtSisterJob.getText().toString();
                    profileObj.unclename = edtUncleName.getText().toString();
                    profileObj.unclecontactno = edtedtUnclecontact.getText().toString();
                    profileObj.mamasContact = edtMamaContact.getText().toString();
                    profileObj.mamasName = edtMamasName.getText().toString();
                    profileObj.otherSirName = edtOtherSirName.getText().toString();



                    // There are three outcomes. Registering with the box checked defers submission
                    // to the agent dialog. Registering without it forces an empty agent code and
                    // submits at once. Editing keeps whatever agent code the profile already had.
                    if (isRegister) {
                        if (cbAgentCode.isChecked()){
                            showCustomDialog(profileObj);
                        }else {
                            profileObj.agentCode = "";
                            UpdateProfile(profileObj);

                        }
                    } else {
                        UpdateProfile(profileObj);
                    }
                }

            }
        });

    }

    /**
     * Turning off focus and click handling freezes the checkbox at its current state during edits.
     */
    private void setFalse() {
        cbAgentCode.setFocusable(false);
        cbAgentCode.setFocusableInTouchMode(false);
        cbAgentCode.setClickable(false);
    }

    /**
     * Builds a dialog from its own layout and wires Submit and Cancel to it. Submitting is left to
     * the verify callback, which works on the profileObj field; when called from the click
     * handler, that field is the same object as this parameter.
     */
    private void showCustomDialog(ProfilePOJO profileObj) {

        AlertDialog.Builder builder = new  AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_agent_code, null);
        builder.setView(view);

        etAgentCode = (MyEditView) view.findViewById(R.id.etAgentCode);
        tvAgentName = (TextView) view.findViewById(R.id.tvAgentName);
        btnSubmit = (Button) view.findViewById(R.id.btnSubmit);
        btnCancel = (Button) view.findViewById(R.id.btnCancel);

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty or all-space code stops here with a toast, and no request is sent.
                if (!etAgentCode.getText().toString().trim().equals("")){
                    verifyAgentCode(etAgentCode.getText().toString().trim());
                }else {
                    Toast.makeText(UpdateProfilePartThree.this, "Please Enter Agent Code", Toast.LENGTH_SHORT).show();
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancelling only closes the dialog; the profile is not submitted, and the user
                // can press update again to reopen it.
                alertDialog.dismiss();
            }
        });


        alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Sends the trimmed agent code and the token as a GET request. On a 200 reply it records the
     * agent, closes the dialog and submits the profile. Any other reply leaves the dialog open so
     * another code can be tried.
     */
    protected void verifyAgentCode(String agentCode) {
        if (Utils.isInternet(this)) {
            // show() is followed by replacing the dialog's content with a custom layout on a
            // transparent window. Cancelable is false, so the user cannot dismiss it while the
            // request runs.
            pDailog = ProgressDialog.show(UpdateProfilePartThree.this, null, null, true);
            pDailog.setContentView(R.layout.progress_splash);
            pDailog.setMessage("Verifying..");
            pDailog.setIndeterminate(false);
            pDailog.setCancelable(false);
            pDailog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            RequestParams params = new RequestParams();
            params.put("agent_code", agentCode);
            params.put("token", Utils.TOKEN);

            AsyncHttpClient httpClient = new AsyncHttpClient();
            httpClient.get(Utils.WEBSERVICEURL + Utils.AGENT_VERIFY, params, new AsyncHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // The dialog is dismissed first so the spinner never outlives the request,
                    // whichever callback runs.
                    pDailog.dismiss();
                    Toast.makeText(UpdateProfilePartThree.this, "Try again", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    pDailog.dismiss();

                    try {
                        // The status is a string under the key "error code", so "200" is compared
                        // as text, not as a number.
                        JSONObject response = new JSONObject(new String(responseBody));

                        if (response.getString("error code").equals("200")){
                            JSONArray dataArray = response.getJSONArray("data");
                            // Each pass creates a fresh AgentPOJO and overwrites the field, so
                            // when the array holds several agents the last one wins.
                            for (int i = 0; i < dataArray.length(); i++) {
                                JSONObject object = dataArray.getJSONObject(i);
                                agentPOJO = new AgentPOJO();
                                agentPOJO.agent_id=          object.getString("agent_id");
                                agentPOJO.agent_name= object.getString("agent_name");
                                agentPOJO.agent_status= object.getString("agent_status");
                                agentPOJO.agent_code= object.getString("agent_code");
                            }

                            // The name shown comes from the server record, not from the typed
                            // text.
                            tvAgentName.setText("Agent Code: "+agentPOJO.agent_name);
                            // Storing the server's agent_code lets the profile carry the value the
                            // service recognised.
                            profileObj.agentCode = agentPOJO.agent_code;
                            Toast.makeText(UpdateProfilePartThree.this, "Agent Verified", Toast.LENGTH_SHORT).show();
                            // The dialog is closed before submission so it is not left on screen
                            // behind the update progress.
                            alertDialog.dismiss();
                            UpdateProfile(profileObj);

                        } else {
                            // A non-200 reply keeps the dialog and its entered code so the user
                            // can correct it.
                            Toast.makeText(UpdateProfilePartThree.this, "Agent Code Dont Match", Toast.LENGTH_LONG).show();

                        }
                    } catch (Exception e) {
                    }
                }
            });
        } else {
            Toast.makeText(UpdateProfilePartThree.this, "Check Internet Connection..", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Copies the profile into the form in edit mode; it covers the same fields the update handler
     * reads back.
     */
    private void setData() {
        edtFatherName.setText(profileObj.p_father_name);
        edtMotherName.setText(profileObj.p_mother_maiden_name);
        edtFatherJob.setText(profileObj.p_father_job);
        edtMotherJob.setText(profileObj.p_mother_job);
        edtPContact.setText(profileObj.p_contact_no);
        edtBrother.setText(profileObj.brother);
        edtSister.setText(profileObj.sister);
        edtBrotherQuali.setText(profileObj.brotherQualification);
        edtSisterJob.setText(profileObj.sisterQualification);
        edtUncleName.setText(profileObj.unclename);
        edtedtUnclecontact.setText(profileObj.unclecontactno);
        edtOtherSirName.setText(profileObj.otherSirName);
        edtMamaContact.setText(profileObj.mamasContact);
        edtMamasName.setText(profileObj.mamasName);


    }

    /**
     * Connects, logs in, switches to binary mode, picks a folder by gender and uploads the file.
     * The call blocks on the network, so it is run from a worker thread. It returns true unless
     * any step throws; the listener callbacks only log and do not change the result.
     */
    private boolean uploadImage(File file) {
        boolean upload = true;
        FTPClient client = new FTPClient();
        try {
            String host = "ftp.example", user = "uploader@ftp.example", pass = "FTP_PASSWORD";

            client.connect(host);
            client.login(user, pass);
            // Binary mode sends the image bytes unchanged instead of converting line endings as
            // text mode would.
            client.setType(FTPClient.TYPE_BINARY);
            // Any gender value other than "male" (ignoring case), including an empty one, goes to
            // the female folder.
            if (profileObj.gender.equalsIgnoreCase("male")) {
                client.changeDirectory("/male/");
            } else {
                client.changeDirectory("/female/");
            }
            client.upload(file, new FTPDataTransferListener() {
                @Override
                public void started() {
                    Log.e("Upload", "Started");
                }

                @Override
                public void transferred(int i) {

                }

                @Override
                public void completed() {
                    Log.e("Upload", "Completed");
                }

                @Override
                public void aborted() {

                }

                @Override
                public void failed() {
                    Log.e("Upload", "Failed");
                }
            });
            // disconnect(true) closes the session politely by sending the quit command before
            // dropping the socket.
            client.disconnect(true);


        } catch (Exception e) {
            upload = false;
            Log.e("", e.toString());
            e.printStackTrace();

            // Cleanup after a failure is attempted separately, so a second error here is only
            // printed and the method still returns false.
            try {
                client.disconnect(true);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }

        return upload;
    }

    /**
     * Posts the full profile, including the earlier pages' fields, as form parameters to the
     * update endpoint, whether registering or editing. Without a connection the method returns at
     * once with no message. The progress dialog here is cancelable, unlike the agent one.
     */
    private void UpdateProfile(final ProfilePOJO profileObj) {
        if (Utils.isInternet(this)) {
            pDailog = new ProgressDialog(UpdateProfilePartThree.this);

            if (isRegister) {
                pDailog.setMessage("Registering..");
            } else {
                pDailog.setMessage("Updating..");
            }
            pDailog.setIndeterminate(false);
            pDailog.setCancelable(true);
            pDailog.show();

            RequestParams params = new RequestParams();

            params.put("token", Utils.TOKEN);
            params.put("member_id", profileObj.member_id);
            params.put("mobile_no", profileObj.mobile_no);
            params.put("password", profileObj.password);
            params.put("is_paid", profileObj.is_paid);

            // Only the photo name is sent here; the file itself, at photo_path, goes up separately
            // by FTP after a successful reply.
            params.put("photo", profileObj.photo);

            params.put("gender", profileObj.gender);
            params.put("marriage_type", profileObj.marriage_type);
            params.put("self_name", profileObj.s_name);
            params.put("dob", profileObj.s_dob);
            params.put("age", profileObj.age);
            params.put("birth_time", profileObj.s_born_time);
            params.put("birth_place", profileObj.s_born_city);
            params.put("height", profileObj.s_height);
            params.put("skin_tone", profileObj.skinTone);
            params.put("self_blood_group", profileObj.s_bloodGroup);
            params.put("email", profileObj.email);
            params.put("expectation", profileObj.s_expectation);
            params.put("self_address", profileObj.s_address);
            params.put("self_state", profileObj.self_state);
            params.put("self_city", profileObj.self_city);
            params.put("self_taluka", profileObj.taluka);
            params.put("self_village", profileObj.village);
            params.put("self_native_place", profileObj.Native_Place);
            params.put("self_income", profileObj.s_income);
            params.put("education", profileObj.s_education);
            params.put("other_education", profileObj.other_education);
            params.put("job_type", profileObj.job_type);
            params.put("designation", profileObj.s_designation);
            params.put("self_job", profileObj.s_job);
            params.put("job_city", profileObj.s_job_city);

            params.put("rashi", profileObj.rashi);
            params.put("charan", profileObj.charan);
            params.put("gana", profileObj.gana);
            params.put("nakshatra", profileObj.nakshtra);
            params.put("nadhi", profileObj.nadhi);
            params.put("devak", profileObj.devak);
            params.put("yoni", profileObj.yoni);
            params.put("warg", profileObj.warg);
            params.put("gotra", profileObj.gotra);
            params.put("mangal_dosh", profileObj.mangalDosh);


            params.put("father_full_name", profileObj.p_father_name);
            params.put("mother_name", profileObj.p_mother_maiden_name);
            params.put("parent_contact_number", profileObj.p_contact_no);
            params.put("father_occupation", profileObj.p_father_job);
            params.put("mother_occupation", profileObj.p_mother_job);
            params.put("uncle_name", profileObj.unclename);
            params.put("uncle_contact_number", profileObj.unclecontactno);
            params.put("mama_name", profileObj.mamasName);
            params.put("mama_contact", profileObj.mamasContact);
            params.put("other_relatives", profileObj.otherSirName);
            // This is empty when registering without an agent, the verified code after the dialog,
            // or the existing value when editing.
            params.put("agent_code", profileObj.agentCode);
            params.put("sub_caste", profileObj.subCast);
            // The caste is always sent as the same fixed value rather than read from the profile.
            params.put("caste", "Maratha");
            params.put("adhhar_no", profileObj.aadhar_card_no);

            params.put("adhhar_front", profileObj.aadhCardFrontName);
            params.put("adhhar_back", profileObj.aadhCardBackName);

            AsyncHttpClient httpClient = new AsyncHttpClient();
            httpClient.post(Utils.WEBSERVICEURL + Utils.UPDATE, params, new AsyncHttpResponseHandler() {


                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    Log.e("Update WS Failed:", error.toString());
                    // A network or HTTP failure only logs, closes the spinner and asks the user to
                    // retry; the profile object keeps its edits for the next attempt.
                    pDailog.dismiss();
                    Toast.makeText(UpdateProfilePartThree.this, "Try again", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    pDailog.dismiss();
                    try {
                        Log.e("Update WS onSuccess:", "" + new String(responseBody));
                        JSONObject response = new JSONObject(new String(responseBody));

                        // Only code 200 counts as success; 203 and 206 show messages, and any
                        // other code just closes the spinner silently.
                        if (response.getString("error code").equals("200")){

                                // The payment block is required on success; if it or any key is
                                // missing, the exception skips everything below, including saving
                                // and navigation.
                                JSONObject dataArray = response.getJSONObject("payment_data");
                            PaymentDataPOJO paymentObj = new PaymentDataPOJO();
                            paymentObj.txnid      =    dataArray.getString("txnid");
                            // The amount is read as an integer and turned into text, so 500
                            // becomes "500".
                            paymentObj.amount      =    String.valueOf(dataArray.getInt("amount"));
                            paymentObj.firstname =    dataArray.getString("firstname");
                            paymentObj.phone     =    dataArray.getString("phone");
                            paymentObj.email     =    dataArray.getString("email");
                            paymentObj.productinfo =    dataArray.getString("productinfo");
                            // Literal double quotes are stripped from the returned URLs before
                            // they are stored.
                            paymentObj.surl        =    dataArray.getString("surl").replace("\"", "");
                            paymentObj.furl        =    dataArray.getString("furl").replace("\"", "");

                            // The writes are wrapped between connectDB and closeDB. The member id
                            // and count come from the server reply, which matters for a new
                            // profile that had no id before.
                            prefManager.connectDB();
                            prefManager.setBoolean("isFinish", true);
                            prefManager.setString("member_id", response.getString("member_id"));
                            prefManager.setString("memberCnt", response.getString("memberCnt"));
                            prefManager.closeDB();
                            System.out.println("profileObj.photoPathAvailable "+profileObj.photoPathAvailable);
                            // The upload runs on a plain background thread and is not awaited. The
                            // activity finishes below while it may still be running, and its
                            // boolean result is not used.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    if (profileObj.photoPathAvailable){
                                        uploadImage(new File(profileObj.photo_path));
                                    }
                                }
                            }).start();

                            // Registration continues to the payment screen with the flag set. Both
                            // paths close the first two pages through their static references
                            // before finishing this one, so back navigation does not return to
                            // them.
                            if (isRegister) {
                                Toast.makeText(UpdateProfilePartThree.this, "Profile Created Successfully", Toast.LENGTH_SHORT).show();
                                UpdateProfilePartOne.updateProfilePartOne.finish();
                                UpdateProfilePartTwo.updateProfilePartTwo.finish();
                                Intent intent = new Intent(UpdateProfilePartThree.this, PaymentActivity.class);
                                intent.putExtra("isRegister", true);
                                startActivity(intent);
                                finish();
                            } else {
                                Toast.makeText(UpdateProfilePartThree.this, "Profile Updated Successfully", Toast.LENGTH_SHORT).show();
                                UpdateProfilePartOne.updateProfilePartOne.finish();
                                UpdateProfilePartTwo.updateProfilePartTwo.finish();
                                finish();
                            }
                        } else if (response.getString("error code").equals("203")){
                            // The 203 reply means the mobile number already has a profile; the
                            // form stays open and nothing is saved.
                            Toast.makeText(UpdateProfilePartThree.this, "You have already registered with this Mobile no.", Toast.LENGTH_LONG).show();
                        } else if (response.getString("error code").equals("206")){
                            Toast.makeText(UpdateProfilePartThree.this, "Please Try Again", Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent();
        intent.putExtra("finish", true);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar up arrow goes through onBackPressed, so the caller gets the same result
            // as with the system back button.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
