/*
 * Screen where the user enters an OTP. On send it checks connectivity and that a code was typed,
 * then issues a GET to the OTP web service with the mobile number from the "username" intent
 * extra, the code and Utils.TOKEN. A "200" reply stores the user's gender, name, login flag, paid
 * flag and member id through SharedPreferenceManager. It then opens Paid or Free according to
 * is_paid and finishes. Other replies show the server's message.
 */
package com.lanridor.marathavivaha;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lanridor.marathavivaha.constants.SharedPreferenceManager;
import com.lanridor.marathavivaha.constants.Utils;
import com.lanridor.marathavivaha.customview.MyEditView;
import com.lanridor.marathavivaha.objects.ProfilePOJO;
import com.lanridor.marathavivaha.objects.RegProfilePOJO;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

public class VerifyOtpForm extends AppCompatActivity {
    public static ArrayList<ProfilePOJO> profileArray;
    public static RegProfilePOJO reg_profile_pojo;
    private String OTP;
    private Button btnSendInverifyotpform;
    private MyEditView etOtpInverifyotpform;
    private ProgressDialog pDailog;
    private SharedPreferenceManager sharedPrefMgr;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.verify_otp_form);
        initialiseVariables();
    }

    private void initialiseVariables() {
        this.sharedPrefMgr = new SharedPreferenceManager(this);
        this.sharedPrefMgr.connectDB();
        this.sharedPrefMgr.getString("mobile");
        this.sharedPrefMgr.closeDB();
        this.etOtpInverifyotpform = (MyEditView) findViewById(R.id.etOtpInverifyotpform);
        this.btnSendInverifyotpform = (Button) findViewById(R.id.btnSendInverifyotpform);
        this.btnSendInverifyotpform.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Passes the trimmed text. isValideOtp reads the field again itself rather than
                // using this argument.
                VerifyOtpForm.this.VerifyOTP(VerifyOtpForm.this.etOtpInverifyotpform.getText().toString().trim());
            }
        });
    }

    private void VerifyOTP(String OTP_s) {
        // No connection only shows a toast. A blank code returns silently after isValideOtp marks
        // the field.
        if (Utils.isInternet(this)) {
            if (isValideOtp()) {
                // The dialog cannot be cancelled and is dismissed in both onSuccess and onFailure,
                // so the screen stays blocked until the request ends.
                this.pDailog = ProgressDialog.show(this, null, null, true);
                this.pDailog.setContentView(R.layout.progress_splash);
                this.pDailog.setMessage("Verifying..");
                this.pDailog.setIndeterminate(false);
                this.pDailog.setCancelable(false);
                this.pDailog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                RequestParams rp = new RequestParams();
                // The mobile number comes from the launching intent's "username" extra, not from
                // preferences.
                rp.put("mobile_no", getIntent().getStringExtra("username"));
                rp.put("otp_code", OTP_s);
                rp.put("token", Utils.TOKEN);
                new AsyncHttpClient().get(Utils.WEBSERVICEURL + Utils.OTP, rp, new AsyncHttpResponseHandler() {
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        VerifyOtpForm.this.pDailog.dismiss();
                        Log.e("response : ", new String(responseBody));
                        try {
                            JSONObject jobj = new JSONObject(new String(responseBody));
                            // The status key contains a space, and its value is compared as the
                            // string "200". A missing key throws JSONException, which lands in the
                            // catch below.
                            if (jobj.getString("error code").equals("200")) {
                                VerifyOtpForm.this.sharedPrefMgr.connectDB();
                                VerifyOtpForm.this.sharedPrefMgr.setString("gender", jobj.getString("gender"));
                                VerifyOtpForm.this.sharedPrefMgr.setString("name", jobj.getString("self_name"));
                                VerifyOtpForm.this.sharedPrefMgr.setBoolean("IsLogin", true);
                                VerifyOtpForm.this.sharedPrefMgr.setString("IsPaid", jobj.getString("is_paid"));
                                VerifyOtpForm.this.sharedPrefMgr.setString("member_id", jobj.getString("member_id"));
                                VerifyOtpForm.this.sharedPrefMgr.closeDB();
                                VerifyOtpForm.this.sharedPrefMgr.connectDB();
                                // The same is_paid value is stored a second time under "isPaid",
                                // whose case differs from the "IsPaid" key written above.
                                VerifyOtpForm.this.sharedPrefMgr.setString("isPaid", jobj.getString("is_paid"));
                                VerifyOtpForm.this.sharedPrefMgr.closeDB();
                                // A case-insensitive "1" opens Paid and any other value opens
                                // Free. finish removes this screen from the back stack.
                                if (jobj.getString("is_paid").equalsIgnoreCase("1")) {
                                    VerifyOtpForm.this.startActivity(new Intent(VerifyOtpForm.this, Paid.class));
                                } else {
                                    VerifyOtpForm.this.startActivity(new Intent(VerifyOtpForm.this, Free.class));
                                }
                                VerifyOtpForm.this.finish();
                            } else {
                                Toast.makeText(VerifyOtpForm.this, jobj.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            // Covers malformed JSON and any missing key; the user sees only "Try
                            // again".
                            System.out.println("" + e.getMessage());
                            Toast.makeText(VerifyOtpForm.this, "Try again", Toast.LENGTH_SHORT).show();
                        }
                    }

                    // Network or HTTP errors only dismiss the dialog and log. No message is shown
                    // to the user.
                    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                        VerifyOtpForm.this.pDailog.dismiss();
                        Log.e("OTP WS Failed ", e.toString());
                    }
                });
                return;
            }
            return;
        }
        Toast.makeText(this, "Check Internet Connection..", Toast.LENGTH_SHORT).show();
    }

    // A code must be entered; the OTP service judges it.
    private boolean isValideOtp() {
        if (this.etOtpInverifyotpform.getText().toString().trim().length() != 0) {
            return true;
        }
        // The error appears on the field itself and no request is sent.
        this.etOtpInverifyotpform.setError("Enter Your 4 digit Otp_code");
        return false;
    }
}
