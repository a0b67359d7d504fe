/*
 * Shows a suggestion form that is pre-filled from stored user details and sends it to a web
 * service. On creation, the toolbar is set up and initialiseVariables reads the saved mobile
 * number, name and profile id into the fields. It then wires the submit button. A click checks for
 * a network connection and validates the fields in order. It then sends an asynchronous GET
 * request while a progress dialog is shown. The response callbacks close the dialog and either
 * finish the screen or show a retry message.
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
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lanridor.marathavivaha.constants.SharedPreferenceManager;
import com.lanridor.marathavivaha.constants.Utils;
import com.lanridor.marathavivaha.customview.MyEditView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

public class ActivitySuggestions extends AppCompatActivity {

    private MyEditView edtName, edtMobNo, edtemailid, edtsugession, edtProfileId;
    private Button btnSubmit;
    /**
     * Created in the click handler and dismissed by either response callback, so each request must
     * reach one of them to close it.
     */
    private ProgressDialog pDailog;
    private SharedPreferenceManager sharedPrefMgr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggetions);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Suggestions");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.primary)));
        initialiseVariables();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar up arrow behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void initialiseVariables() {
        sharedPrefMgr = new SharedPreferenceManager(this);
        edtMobNo = (MyEditView) findViewById(R.id.edtMobNo);
        edtName = (MyEditView) findViewById(R.id.edtName);
        edtemailid = (MyEditView) findViewById(R.id.edtemailid);
        edtsugession = (MyEditView) findViewById(R.id.edtsugession);
        edtProfileId = (MyEditView) findViewById(R.id.edtProfileId);

        // The preference store is opened only around these three reads and closed straight after.
        sharedPrefMgr.connectDB();
        final String mobile_no = sharedPrefMgr.getString("mobile");
        final String name = sharedPrefMgr.getString("name");
        // Held as a final local so the click handler can use it; the request sends this stored
        // value, not the text of edtProfileId.
        final String profile_id = sharedPrefMgr.getString("profile_id");
        sharedPrefMgr.closeDB();

        edtMobNo.setText(mobile_no);
        edtName.setText(name);
        edtProfileId.setText(profile_id);

        btnSubmit = (Button) findViewById(R.id.btnSubmit);

        btnSubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Without a connection the click does nothing and shows no message.
                if (Utils.isInternet(ActivitySuggestions.this)) {
                    // Checks stop at the first failure, so only one field shows an error at a
                    // time. The name is not trimmed, so a name of spaces passes.
                    if (edtName.getText().toString().equals("")) {
                        edtName.setError("Please enter Name");
                    } else if (edtMobNo.getText().toString().trim().length() < 10) {
                        edtMobNo.setError("Please enter 10 digit mobile no");
                    } else if (!Utils.isValidEmaillId(edtemailid.getText().toString().trim())) {
                        edtemailid.setError("Please Enter Valid Email Id");
                    } else if (edtsugession.getText().toString().equals("")) {
                        edtsugession.setError("Please enter comments..");
                    } else {
                        // The dialog cannot be cancelled, which blocks further input until a
                        // callback dismisses it.
                        pDailog = ProgressDialog.show(ActivitySuggestions.this, null, null, true);
                        pDailog.setContentView(R.layout.progress_splash);
                        pDailog.setMessage("Verifying..");
                        pDailog.setIndeterminate(false);
                        pDailog.setCancelable(false);
                        pDailog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                        AsyncHttpClient client = new AsyncHttpClient();
                        RequestParams params = new RequestParams();
                        params.put("name", edtName.getText().toString());
                        params.put("email", edtemailid.getText().toString());
                        params.put("mobile_no", edtMobNo.getText().toString());
                        params.put("suggestion", edtsugession.getText().toString());
                        params.put("profile_id", profile_id);
                        params.put("token", Utils.TOKEN);
                        // A GET request puts all parameters, including the token, into the query
                        // string.
                        client.get(Utils.WEBSERVICEURL + Utils.SUGGESTIONS, params, new AsyncHttpResponseHandler() {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                                pDailog.dismiss();
                                // The bytes are decoded with the platform default charset.
                                String json = new String(response);
                                Log.e("response : ",json);
                                try {
                                    JSONObject object = new JSONObject(json);
                                    // Success means the "error code" string is exactly "200". Any
                                    // other value shows "Try again..". A missing key or invalid
                                    // JSON throws, and that is only logged, so the user sees
                                    // nothing and stays on the form.
                                    if (object.getString("error code").equals("200")) {
                                        Toast.makeText(ActivitySuggestions.this, "Suggestions sent sucessfully..", Toast.LENGTH_SHORT).show();
                                        finish();
                                    } else {
                                        Toast.makeText(ActivitySuggestions.this, "Try again..", Toast.LENGTH_SHORT).show();
                                    }
                                } catch (Exception ex) {
                                    Log.e("Error:",ex.toString());
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                                // A network or HTTP failure only closes the dialog and logs the
                                // error, so the user gets no message.
                                pDailog.dismiss();
                                Log.e("OTP WS Failed ", e.toString());
                            }
                        });
                    }
                }
            }
        });
    }

}
