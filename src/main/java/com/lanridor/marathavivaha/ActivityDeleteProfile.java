/*
 * Lets a logged-in member delete their profile. The submit button opens a Yes/No confirmation, and
 * Yes runs deleteWebservice. That method checks connectivity and the comment, then sends the
 * stored mobile number, the chosen reason, the comment and the token to the delete endpoint. When
 * the server returns the status "200" it opens Login, blanks the stored login fields and returns
 * RESULT_OK with a finish extra so the caller can close as well. Reads and writes of
 * SharedPreferenceManager are each wrapped in connectDB and closeDB.
 */
package com.lanridor.marathavivaha;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lanridor.marathavivaha.constants.SharedPreferenceManager;
import com.lanridor.marathavivaha.constants.Utils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

public class ActivityDeleteProfile extends AppCompatActivity {

    private EditText edtComments;
    private Button btnSubmit;
    private RadioGroup radioGroupLabel;
    /**
     * Created for each request and dismissed in both onFailure and onSuccess.
     */
    private ProgressDialog pDailog;
    private SharedPreferenceManager prefManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delete_profile);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setTitle("Delete Profile");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.primary)));

        initialiseVariables();
    }

    /**
     * Only Yes goes on to deleteWebservice and No simply closes the dialog, so the comment is
     * checked only after the user has confirmed.
     */
    private void DeleteDailog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Delete Profile");
        builder.setMessage("Are you sure you want to delete the profile?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {
                deleteWebservice();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                //  Action for 'NO' Button
            }
        });

        builder.show();
    }

    private void initialiseVariables() {
        edtComments = (EditText) findViewById(R.id.edtcomments);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        radioGroupLabel = (RadioGroup) findViewById(R.id.reasonGroup);
        prefManager = new SharedPreferenceManager(ActivityDeleteProfile.this);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DeleteDailog();
            }
        });
    }

    private void deleteWebservice() {
        if (Utils.isInternet(ActivityDeleteProfile.this)) {

            // An empty comment stops here and puts an error on the field; text made only of spaces
            // passes, because it is not trimmed.
            if (edtComments.getText().toString().equals("")) {
                edtComments.setError("Please enter Comments");

            } else {
                String[] reason = {"I dont like application.", "I dont want to pay.", "Just happily married."};
                int checked_reason = radioGroupLabel.indexOfChild(findViewById(radioGroupLabel.getCheckedRadioButtonId()));
                // The dialog cannot be cancelled, so the screen stays blocked until one of the
                // response callbacks dismisses it.
                pDailog = ProgressDialog.show(ActivityDeleteProfile.this, null, null, true);
                pDailog.setContentView(R.layout.progress_splash);
                pDailog.setMessage("Verifying..");
                pDailog.setIndeterminate(false);
                pDailog.setCancelable(false);
                pDailog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // The mobile number saved at login identifies the profile to delete and is read
                // between connectDB and closeDB.
                prefManager.connectDB();
                String mobile_no = prefManager.getString("mobile");
                prefManager.closeDB();
                RequestParams params = new RequestParams();
                params.put("mobile_no", mobile_no);
                params.put("reason", reason[checked_reason]);
                params.put("comments", edtComments.getText().toString());
                params.put("token", Utils.TOKEN);
                AsyncHttpClient client = new AsyncHttpClient();
                // Sends a GET request with the four parameters in the query; the callbacks below
                // run when the call finishes.
                client.get(Utils.WEBSERVICEURL + Utils.DELETEPROFILE,
                        params, new AsyncHttpResponseHandler() {

                            @Override
                            public void onFailure(int statusCode, Header[] header, byte[] errorResponse, Throwable e) {
                                pDailog.dismiss();
                                Log.e("OTP WS Failed ", e.toString());
                            }

                            @Override
                            public void onSuccess(int arg0, Header[] arg1, byte[] responseBody) {
                                pDailog.dismiss();
                                Log.e("response : ", new String(responseBody));
                                try {
                                    JSONObject object = new JSONObject(new String(responseBody));
                                    // Success is judged by the string under the JSON key "error
                                    // code", not by the HTTP status; a missing key or a body that
                                    // is not JSON throws, and the catch below only logs it.
                                    String resultStatus = object.getString("error code");

                                    if (resultStatus.equals("200")) {

                                        Toast.makeText(ActivityDeleteProfile.this, "Profile Deleted Sucessfully..", Toast.LENGTH_SHORT).show();
                                        // Login is started before the stored values are cleared
                                        // and before this screen finishes, so the user lands on
                                        // the login screen.
                                        Intent intent = new Intent(ActivityDeleteProfile.this, Login.class);
                                        startActivity(intent);
                                        prefManager.connectDB();

                                        // Blanks the login flag and the stored ids, photo and
                                        // mobile, so the next launch no longer sees a logged-in
                                        // member.
                                        prefManager.setBoolean("IsLogin", false);
                                        prefManager.setString("member_id", "");
                                        prefManager.setString("profilePic", "");
                                        prefManager.setString("profile_id", "");
                                        prefManager.setString("mobile", "");
                                        prefManager.closeDB();
                                        // The finish extra with RESULT_OK lets the screen that
                                        // started this one close itself too.
                                        Intent intent1 = new Intent();
                                        intent1.putExtra("finish", true);
                                        ActivityDeleteProfile.this.setResult(RESULT_OK, intent1);
                                        finish();
                                    } else {
                                        // Any status other than "200" leaves the profile and the
                                        // stored values as they were and asks the user to retry.
                                        Toast.makeText(ActivityDeleteProfile.this, "Try again..", Toast.LENGTH_SHORT).show();
                                    }
                                } catch (Exception e) {
                                    Log.e("Error:", e.toString());
                                }

                            }
                        });


            }

        } else {
            Toast.makeText(ActivityDeleteProfile.this, "Check Internet Connection..", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * The Up arrow acts like Back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
