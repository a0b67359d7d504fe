/*
 * Android screen where a logged-in member sets a new password. onCreate reads the member id once
 * and wires the Done button so that validate() runs first and, only if it passes and a connection
 * exists, methodChangePassword() posts the request. validate() stores both typed passwords in
 * fields that methodChangePassword() later sends, so it must run before each request. A "200"
 * response code shows a success toast and calls Free.logOut with the screen's
 * SharedPreferenceManager. Other codes show either the server's message or a fixed fallback text.
 */
package com.lanridor.marathavivaha;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.lanridor.marathavivaha.constants.SharedPreferenceManager;
import com.lanridor.marathavivaha.constants.Utils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

public class ChangePassword extends BaseActivity {

    /**
     * Filled by validate() on each Done tap. strConformPassword is the value posted as
     * new_password.
     */
    private String strNewPasswprd, strConformPassword;
    private EditText edtNewPassword, edtConformPassword;
    private Button btnDone;
    /**
     * Read once in onCreate and sent with every change request.
     */
    private String member_id;
    /**
     * Shown when a request starts and dismissed in both the success and the failure callback.
     */
    private ProgressDialog dialog;
    /**
     * Separate preference manager, used only to pass to Free.logOut after a successful change.
     */
    private SharedPreferenceManager sp;
    private LinearLayout lyt_ChangePwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Change Password");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.primary)));
        // The inherited prefManager is opened just long enough to read member_id and is then
        // closed again.
        prefManager.connectDB();
        member_id = prefManager.getString("member_id");
        prefManager.closeDB();
        sp = new SharedPreferenceManager(this);
        btnDone = (Button) findViewById(R.id.btnDone);
        edtNewPassword = (EditText) findViewById(R.id.edtNewPassword);
        edtConformPassword = (EditText) findViewById(R.id.edtConformPassword);
        lyt_ChangePwd = (LinearLayout) findViewById(R.id.lyt_ChangePwd);
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation comes before the connection check, so field errors still appear when
                // offline.
                if (validate()) {
                    if (Utils.isInternet(ChangePassword.this)) {
                        methodChangePassword();
                    } else {
                        Toast.makeText(ChangePassword.this, "Check Internet Connection..", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });
    }

    private void methodChangePassword() {
        // Indeterminate dialog with a custom layout and a transparent window background, so only
        // the progress_splash layout is visible.
        dialog = ProgressDialog.show(ChangePassword.this, null, null, true);
        dialog.setContentView(R.layout.progress_splash);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        RequestParams params = new RequestParams();
        params.put("member_id", member_id);
        // After validate() passes, this equals strNewPasswprd, so either field holds the same
        // password.
        params.put("new_password", strConformPassword);
        params.put("token", Utils.TOKEN);
        AsyncHttpClient client = new AsyncHttpClient();
        // The timeout is in milliseconds, so 100000 waits up to 100 seconds.
        client.setTimeout(100000);
        client.post(Utils.WEBSERVICEURL + Utils.CHANGE_PASSWORD, params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        // Dismissed before parsing, so the spinner closes even if the JSON
                        // handling below throws.
                        dialog.dismiss();
                        Log.e("response : ", new String(responseBody));

                        try {
                            JSONObject json = new JSONObject(new String(responseBody));

                            // The response code is compared as a string. Only "200" counts as
                            // success and ends the session.
                            if (json.getString("response_code").equals("200")) {
                                Toast.makeText(ChangePassword.this, "Password Updated Successfully", Toast.LENGTH_SHORT).show();
                                Free.logOut(ChangePassword.this, sp);
                            } else if (json.getString("response_code").equals("202")) {
                                Toast.makeText(ChangePassword.this, json.getString("message"), Toast.LENGTH_SHORT).show();
                            } else if (json.getString("response_code").equals("204")) {
                                Toast.makeText(ChangePassword.this, json.getString("message"), Toast.LENGTH_SHORT).show();

                            } else if (json.getString("response_code").equals("210")) {
                                Toast.makeText(ChangePassword.this, json.getString("message"), Toast.LENGTH_SHORT).show();

                            } else {
                                // Any other code falls back to this fixed text rather than a
                                // server message.
                                Toast.makeText(ChangePassword.this, "Invalid Mobile No. or Password", Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {
                            // A malformed body or a missing "response_code" or "message" key ends
                            // up here and shows "Try again".
                            Log.e("methodChangePassword : ", e.toString());
                            Toast.makeText(ChangePassword.this, "Try again", Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        // On a network or HTTP failure the dialog closes and the error is only
                        // logged. No toast is shown.
                        dialog.dismiss();
                        Log.e("Login WS Failed", "Login WS Failed" + error.toString());
                    }
                });
    }

    /**
     * Returns true only when the new password has at least 6 characters and the confirm box
     * matches it exactly. For example, "abc12" fails the length check, and "abcdef" against
     * "abcdeg" passes length but fails the match.
     */
    private boolean validate() {


        strNewPasswprd = edtNewPassword.getText().toString();
        strConformPassword = edtConformPassword.getText().toString();

        if (strNewPasswprd.length() < 6) {
            edtNewPassword.setError("Minimum Password length should be 6");
            return false;
        }
        // Clears any earlier length error once the length is acceptable.
        edtNewPassword.setError(null);
        // The length test is implied by equals(). It only lets the check short-circuit sooner.
        if (((strConformPassword.length() != strNewPasswprd.length()))
                || (!(strConformPassword.equals(strNewPasswprd)))) {

            edtConformPassword.setError("New And Confirm Password Must Be Same");
            return false;
        }
        // Empties the confirm box after its value has been copied into strConformPassword, so the
        // request still has the password.
        edtConformPassword.setText(null);

        return true;
    }

    /**
     * The toolbar Up arrow acts like Back. Every other item goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        onBackPressed();
        return true;
    }

}
