/*
 * First step of a password reset. It checks a mobile number and asks the forgot-password endpoint
 * to send a code. On the status "200" it opens ActivityForgetVerifyOTP for a result, passing the
 * number as "username". When that screen returns RESULT_OK with finish=true, this one passes the
 * same intent to its own caller and closes, so a completed reset closes both screens. Cancel and
 * the Up arrow just close this screen.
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
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lanridor.marathavivaha.constants.Utils;
import com.lanridor.marathavivaha.objects.ProfilePOJO;
import com.lanridor.marathavivaha.objects.RegProfilePOJO;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

public class ActivityForgotPassword extends AppCompatActivity {
    private EditText edtMobNo;
    private Button btnSubmit, btnCancel;
    private ProgressDialog pDailog;
    public static ArrayList<ProfilePOJO> profileArray;
    public static RegProfilePOJO reg_profile_pojo;
    /**
     * Tags the start of the OTP screen so onActivityResult can tell its result apart from others.
     */
    private int INTENT_REQUESTCODE = 12345;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_pass);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        getSupportActionBar().setTitle("Forgot Password");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initialiseVariables();
    }

    private void initialiseVariables() {
        edtMobNo = (EditText) findViewById(R.id.edtMobNo);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        btnCancel = (Button) findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.isInternet(ActivityForgotPassword.this)) {
                    // An empty field gets one message and 1 to 9 characters get the 10-digit
                    // message; for example "98765" is rejected. Anything of 10 or more characters
                    // passes, and whether those characters are digits is not checked.
                    if (edtMobNo.getText().toString().trim().length() == 0) {
                        edtMobNo.setError("Enter Your Mobile Number");
                    } else if (edtMobNo.getText().toString().trim().length() < 10) {
                        edtMobNo.setError("Please enter 10 digit mobile no");
                    } else {
                        // A dialog that cannot be cancelled blocks the screen until the request
                        // finishes; both callbacks dismiss it.
                        pDailog = ProgressDialog.show(ActivityForgotPassword.this, null, null, true);
                        pDailog.setContentView(R.layout.progress_splash);
                        pDailog.setMessage("Verifying..");
                        pDailog.setIndeterminate(false);
                        pDailog.setCancelable(false);
                        pDailog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                        RequestParams params = new RequestParams();
                        // The trimmed number goes to the server as "mobile", and the same trimmed
                        // text is later passed to the OTP screen.
                        params.put("mobile", edtMobNo.getText().toString().trim());
                        params.put("token", Utils.TOKEN);
                        AsyncHttpClient client = new AsyncHttpClient();
                        client.get(Utils.WEBSERVICEURL + Utils.FORGOT_PASSWORD,
                                params, new AsyncHttpResponseHandler() {

                                    @Override
                                    public void onFailure(int statusCode, Header[] header, byte[] errorResponse, Throwable e) {
                                        pDailog.dismiss();
                                        Log.e("OTP WS Failed ", e.toString());
                                        Toast.makeText(ActivityForgotPassword.this, "Try again", Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onSuccess(int arg0, Header[] arg1, byte[] responseBody) {
                                        pDailog.dismiss();
                                        Log.e("response : ", new String(responseBody));
                                        try {
                                            JSONObject object = new JSONObject(new String(responseBody));
                                            // Success is read from the JSON "error code" string; a
                                            // failure to parse the body is only logged.
                                            String resultStatus = object.getString("error code");

                                            if (resultStatus.equals("200")) {
                                                Intent intent = new Intent(ActivityForgotPassword.this, ActivityForgetVerifyOTP.class);
                                                intent.putExtra("username", edtMobNo.getText().toString().trim());
                                                // Started for a result, so the verify screen's
                                                // finish extra can come back to onActivityResult.
                                                ActivityForgotPassword.this.startActivityForResult(intent, INTENT_REQUESTCODE);
                                            } else {
                                                // Any status other than "200" is shown as an
                                                // unregistered number, and the user stays on this
                                                // screen.
                                                Toast.makeText(ActivityForgotPassword.this, "Enter your Registered Mobile No.",Toast.LENGTH_SHORT).show();
                                            }
                                        } catch (Exception e) {
                                            Log.e("Error:", e.toString());
                                        }
                                    }
                                });
                    }
                }
            }
        });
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on a RESULT_OK from the OTP screen; a cancelled or unrelated result leaves
        // this screen open.
        if (resultCode == RESULT_OK && requestCode == INTENT_REQUESTCODE) {
            if (data != null) {
                // Forwards the same data, with its finish extra, to the caller, so every screen in
                // the reset chain closes.
                if (data.getBooleanExtra("finish", false)) {
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        }
    }
}
