/*
 * Second step of a password reset. The user enters a 4-digit code, either by typing it or by
 * having it filled in from a local broadcast with action "otp". The button sends the code,
 * together with the mobile number from the "username" extra, to the forgot-password OTP endpoint.
 * On the status "200" it returns RESULT_OK with a finish extra and closes, and
 * ActivityForgotPassword passes that result on to its own caller; any other status shows the
 * server's message. The receiver is registered only between onResume and onPause, so codes
 * broadcast while this screen is not in front are not picked up.
 */
package com.lanridor.marathavivaha;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanridor.marathavivaha.constants.Utils;
import com.lanridor.marathavivaha.objects.ProfilePOJO;
import com.lanridor.marathavivaha.objects.RegProfilePOJO;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

public class ActivityForgetVerifyOTP extends AppCompatActivity {

    private EditText etOtpInverifyotpform;
    private Button btnSendInverifyotpform;
    public static ArrayList<ProfilePOJO> profileArray;
    public static RegProfilePOJO reg_profile_pojo;
    private ProgressDialog pDailog;
    /**
     * Holds the last code taken from a broadcast, so the catch below can still fill it into the
     * field.
     */
    private String OTP;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.verify_otp_form);
        initialiseVariables();
    }

    /**
     * Reacts only to intents whose action is "otp" and reads their "message" string extra.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {

            try {
                if (intent.getAction().equalsIgnoreCase("otp")) {
                    final String message = intent.getStringExtra("message");
                    // Takes the four characters at a fixed offset of the message; a shorter
                    // message throws, and the catch below runs instead.
                    OTP =message.substring(71,75);
                    System.out.println("OTP==>"+OTP);
                           etOtpInverifyotpform.setText(""+OTP);

                }
            } catch (Exception e)

            {
                // If an earlier broadcast already supplied a code, that code is written into the
                // field again.
                System.out.println(e.getMessage());
                if (OTP != null)
                    etOtpInverifyotpform.setText(""+OTP);

            }

        }
    };
    /**
     * Registering here and unregistering in onPause keeps the receiver active only while the
     * screen is in the foreground.
     */
    @Override public void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter("otp"));
    }

    @Override public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    private void initialiseVariables() {
        etOtpInverifyotpform = (EditText) findViewById(R.id.etOtpInverifyotpform);
        btnSendInverifyotpform = (Button) findViewById(R.id.btnSendInverifyotpform);
        btnSendInverifyotpform.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (Utils.isInternet(ActivityForgetVerifyOTP.this)) {

                    // Fewer than 4 characters after trimming is rejected; longer input is sent as
                    // it is, and the server decides whether it is valid.
                    if (etOtpInverifyotpform.getText().toString().trim().length() < 4) {
                        etOtpInverifyotpform.setError("Enter Your 4 digit Otp_code");
                    } else {
                        pDailog = ProgressDialog.show(ActivityForgetVerifyOTP.this, null, null, true);
                        pDailog.setContentView(R.layout.progress_splash);
                        pDailog.setMessage("Verifying..");
                        pDailog.setIndeterminate(false);
                        pDailog.setCancelable(false);
                        pDailog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                        RequestParams params = new RequestParams();
                        // The number comes from the "username" extra that ActivityForgotPassword
                        // sets, and is sent under "mobile_no".
                        params.put("mobile_no", getIntent().getStringExtra("username"));
                        params.put("otp_code", etOtpInverifyotpform.getText().toString().trim());
                        params.put("token", Utils.TOKEN);
                        AsyncHttpClient client = new AsyncHttpClient();
                        client.get(Utils.WEBSERVICEURL + Utils.FORGOT_PASSWORD_OTP,
                                params, new AsyncHttpResponseHandler() {

                                    @Override
                                    public void onFailure(int statusCode, Header[] header, byte[] errorResponse, Throwable e) {
                                        pDailog.dismiss();
                                        Log.e("OTP WS Failed ", e.toString());
                                        Toast.makeText(ActivityForgetVerifyOTP.this, "Try again", Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onSuccess(int arg0, Header[] arg1, byte[] responseBody) {
                                        pDailog.dismiss();
                                        Log.e("response : ", new String(responseBody));
                                        try {
                                            JSONObject object = new JSONObject(new String(responseBody));
                                            // Success is read from the JSON "error code" string; a
                                            // body that is not JSON, or one without the key, is
                                            // only logged.
                                            String resultStatus = object.getString("error code");

                                            if (resultStatus.equals("200")) {
                                                // The finish extra is what
                                                // ActivityForgotPassword.onActivityResult checks
                                                // before it closes too.
                                                Intent intent1 = new Intent();
                                                intent1.putExtra("finish", true);
                                                ActivityForgetVerifyOTP.this.setResult(RESULT_OK, intent1);
                                                finish();
                                            } else {
                                                // On any other status the server's own "message"
                                                // text is shown and the screen stays open, so the
                                                // user can try again.
                                                Toast.makeText(ActivityForgetVerifyOTP.this, object.getString("message"),Toast.LENGTH_SHORT).show();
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
}
