/*
 * Runs the sign-in screen. On creation it starts an async request for a help-centre phone number
 * and reads a stored FCM token. The login button checks the mobile number, the password and the
 * terms box, then posts them with the token to the login endpoint. On server codes 200 or 205 it
 * saves the member's ids, photo and mobile in the preference store and hands off to VerifyOtpForm.
 * The `helpcenter_no` field links the help request's callback to the call-now button, and it stays
 * null until that request succeeds.
 */
package com.lanridor.marathavivaha;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lanridor.marathavivaha.constants.SharedPreferenceManager;
import com.lanridor.marathavivaha.constants.Utils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

public class Login extends BaseActivity {

	private SharedPreferenceManager sharedPrefMgr;
	private EditText etMobileNoInLogin;
	private EditText etProfileIdInLogin;
	private TextView txtshowpass;
	private TextView txtVersion;
	private TextView txtCallNow;
	private Button btnForLoginLogin;
	private Button btnForRegister;
	private TextView btnForgotPassword;
	public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;
	/**
	 * A placeholder dialog is made in onCreate and replaced on each login attempt, and both
	 * network callbacks dismiss whichever instance is current.
	 */
	private ProgressDialog pDialog;
	private final static int REQUEST_CALL = 1010;
	/**
	 * FCM token read once in onCreate and sent as gcm_id, so a token stored later is only picked
	 * up when the activity is recreated.
	 */
	private String regID;
	/**
	 * Filled only by a help-centre response with code 200, and stays null after a failure, an
	 * error code or before the reply arrives.
	 */
	private String helpcenter_no;
	private CheckBox cbTerms;
	private TextView tvTerms, tvPrivacy;

	/**
	 * GetMobileNumber is async, so its reply can arrive after the views below are set up, and the
	 * call-now button copes with that by checking for null.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_new);
		GetMobileNumber();
		initialiseVariables();

		// Each access to either preference store is wrapped in a connectDB/closeDB pair, and the
		// same pattern is used in the login callback.
		sharedPrefMgr.connectDB();
		sharedPrefMgr.getBoolean("IsLogin");
		sharedPrefMgr.closeDB();
		pDialog = new ProgressDialog(this);
		prefManager.connectDB();
		regID = prefManager.getString("FCM_TOKEN");
		prefManager.closeDB();
	}

	/**
	 * Binds the views, decorates the terms and privacy labels, shows the app version and attaches
	 * every click listener, including the login flow.
	 */
	private void initialiseVariables() {

		sharedPrefMgr = new SharedPreferenceManager(this);

		etMobileNoInLogin = (EditText) findViewById(R.id.etMobileNoInLogin);
		// Brings up a numeric keyboard while keeping the field's other input settings.
		etMobileNoInLogin.setRawInputType(InputType.TYPE_CLASS_NUMBER);
		etProfileIdInLogin = (EditText) findViewById(R.id.etProfileIdInLogin);
		txtshowpass = (TextView) findViewById(R.id.txtshowpass);
		btnForLoginLogin = (Button) findViewById(R.id.btnForLoginLogin);
		btnForRegister = (Button) findViewById(R.id.btnForRegister);
		btnForgotPassword = (TextView) findViewById(R.id.btnForgotPassword);
		txtVersion = (TextView) findViewById(R.id.txtVersion);
		cbTerms = (CheckBox) findViewById(R.id.cbTerms);
		tvTerms = (TextView) findViewById(R.id.tvTerms);
		txtCallNow = (TextView) findViewById(R.id.txtCallNow);

		txtCallNow.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Covers both a failed help-centre request and a tap made before the reply
				// arrives.
				if (helpcenter_no == null) {
					Toast.makeText(Login.this, "Error in loading data", Toast.LENGTH_LONG).show();
					return;
				}
				// ACTION_DIAL only opens the dialer with the number filled in, so no call
				// permission is needed and the user must place the call.
				Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", helpcenter_no, null));
				startActivity(callIntent);
			}
		});

		SpannableString ss = new SpannableString("Terms and Condition");
		// The span runs from index 0 to the full length, so the whole label is underlined; the
		// privacy label below does the same.
		ss.setSpan(new UnderlineSpan(), 0, ss.length(), 0);
		tvTerms.setText(ss);
		tvPrivacy = (TextView) findViewById(R.id.tvPrivacy);
		SpannableString ss2 = new SpannableString("Privacy Policy");
		ss2.setSpan(new UnderlineSpan(), 0, ss2.length(), 0);
		tvPrivacy.setText(ss2);

		PackageManager manager = getPackageManager();
		PackageInfo info = null;
		try {
			info = manager.getPackageInfo(
					getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// The version name from the package info is shown with a "V " prefix, for example "V 2.1".
		String version = info.versionName;
		txtVersion.setText( "V " + version);
		tvTerms.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i= new Intent(Login.this, Terms.class);
				startActivity(i);
			}
		});

		tvPrivacy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Utils.WEBSERVICEURL + "privacypolicy.html"));
				startActivity(browserIntent);
			}
		});

		txtshowpass.setOnClickListener(new View.OnClickListener() {


			@Override
			public void onClick(View v) {
				// The label text itself holds the toggle state, and only the exact strings "Show"
				// and "Hide" change anything.
				String st = txtshowpass.getText().toString();
				if (st.equals("Show")) {
					etProfileIdInLogin.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					txtshowpass.setText("Hide");
				} else if (st.equals("Hide")) {
					// Restores masking, which needs both the text class and the password variation
					// flags.
					etProfileIdInLogin.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					txtshowpass.setText("Show");
				}
			}
		});

		btnForRegister.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent registerIntent = new Intent(Login.this,UpdateProfilePartOne.class);
				// Sends a boolean extra isRegister=true to UpdateProfilePartOne.
				registerIntent.putExtra("isRegister", true);
				startActivity(registerIntent);
			}
		});

		btnForgotPassword.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent ff = new Intent(Login.this, ActivityForgotPassword.class);
				startActivity(ff);
			}
		});


		btnForLoginLogin.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// Without a connection the tap does nothing and shows no message.
				if (Utils.isInternet(Login.this)) {
					// Checks run in order and stop at the first failure; the trimmed mobile must
					// be at least 10 characters, so "98765" is rejected while 11 digits pass.
					if (etMobileNoInLogin.getText().toString().trim().equalsIgnoreCase("")) {
						Toast.makeText(Login.this, "Enter 10 digit mobile number", Toast.LENGTH_SHORT).show();
					} else if (etMobileNoInLogin.getText().toString().trim().length() < 10) {
						Toast.makeText(Login.this, "Enter 10 digit mobile number", Toast.LENGTH_SHORT).show();
					} else if (etProfileIdInLogin.getText().toString().trim().equalsIgnoreCase("") || etProfileIdInLogin.getText().toString().trim().length() < 6) {
						Toast.makeText(Login.this, "Password Length Must Be More Than 6 Characters", Toast.LENGTH_SHORT).show();
					} else if (!cbTerms.isChecked()) {
						Toast.makeText(Login.this, "You have not accepted Terms and Conditions", Toast.LENGTH_SHORT).show();
					} else {
						// The dialog is not cancellable, so the user cannot leave it or tap login
						// again until a callback dismisses it.
						pDialog = ProgressDialog.show(Login.this, null, null, true);
						pDialog.setContentView(R.layout.progress_splash);
						pDialog.setMessage("Verifying..");
						pDialog.setIndeterminate(false);
						pDialog.setCancelable(false);
						pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

						RequestParams params = new RequestParams();
						params.put("username", etMobileNoInLogin.getText().toString().trim());
						params.put("password", etProfileIdInLogin.getText().toString().trim());
						params.put("gcm_id", regID);
						params.put("token", Utils.TOKEN);
						AsyncHttpClient httpclient = new AsyncHttpClient();
						// The timeout is given in milliseconds, so 100000 is 100 seconds.
						httpclient.setTimeout(100000);
						httpclient.post(Utils.WEBSERVICEURL + Utils.LOGIN, params, new AsyncHttpResponseHandler() {

							@Override
							public void onFailure(int statusCode, Header[] headers,
												  byte[] responseBody, Throwable error) {
								// A network failure only closes the dialog and logs the error, and
								// the user sees no message.
								pDialog.dismiss();
								Log.e("Login WS Failed", "Login WS Failed" + error.toString());

							}

							@Override
							public void onSuccess(int statusCode, Header[] headers,
												  byte[] responseBody) {
								pDialog.dismiss();
								try {

									JSONObject obj = new JSONObject(new String(responseBody));
									// The server puts its status under the key "error code", with
									// a space, and it is compared as a string.
									if (obj.getString("error code").equals("200")) {

										// Codes 200 and 205 store the same four keys (member_id,
										// profilePic, profile_id, mobile) and take the same route
										// to OTP verification.
										sharedPrefMgr.connectDB();

										sharedPrefMgr.setString("member_id", obj.getString("member_id"));
										sharedPrefMgr.setString("profilePic", obj.getString("photo"));
										sharedPrefMgr.setString("profile_id", obj.getString("profile_id"));
										sharedPrefMgr.setString("mobile", etMobileNoInLogin.getText().toString().trim());
										Log.e("proIdAfterSettingToSP", sharedPrefMgr.getString("profile_id"));

										sharedPrefMgr.closeDB();
										Intent i = new Intent(Login.this, VerifyOtpForm.class);
										i.putExtra("username", etMobileNoInLogin.getText().toString().trim());
										startActivity(i);
										// Finishing removes the login screen, so Back from the OTP
										// screen does not return here.
										finish();
									} else if (obj.getString("error code").equals("205")) {

										sharedPrefMgr.connectDB();
										sharedPrefMgr.setString("member_id", obj.getString("member_id"));
										sharedPrefMgr.setString("profile_id", obj.getString("profile_id"));
										sharedPrefMgr.setString("profilePic", obj.getString("photo"));
										sharedPrefMgr.setString("mobile", etMobileNoInLogin.getText().toString().trim());

										sharedPrefMgr.closeDB();
										Intent i = new Intent(Login.this, VerifyOtpForm.class);
										i.putExtra("username", etMobileNoInLogin.getText().toString().trim());
										startActivity(i);
										finish();

									} else if (obj.getString("error code").equals("204")) {
										// Codes 204 and 206 show the server's own message text,
										// and the user stays on this screen.
										Toast.makeText(Login.this, obj.getString("message"), Toast.LENGTH_SHORT).show();
									} else if (obj.getString("error code").equals("206")) {
										Toast.makeText(Login.this, obj.getString("message"), Toast.LENGTH_SHORT).show();
									} else {
										Toast.makeText(Login.this, "Invalid Mobile No. or Password", Toast.LENGTH_SHORT).show();
									}
								} catch (Exception e) {
									Log.e("Error: ", e.toString());
								}
							}
						});
					}
				}
			}
		});
	}

	/**
	 * Sends a GET with the token to the help-centre endpoint; code 200 stores helpcenter_no, while
	 * any other code, a parse error or no connection shows a toast, and a network failure is
	 * silent.
	 */
	private void GetMobileNumber() {
		if (Utils.isInternet(Login.this)) {
			RequestParams params = new RequestParams();
			params.put("token", Utils.TOKEN);
			AsyncHttpClient httpclient = new AsyncHttpClient();
			httpclient.get(Utils.WEBSERVICEURL + Utils.HELP_CENTER, params, new AsyncHttpResponseHandler() {

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

					Log.e("response Mobile No : ", new String(responseBody));
					try {

						JSONObject obj = new JSONObject(new String(responseBody));
						if (obj.getString("error code").equals("200")) {
							helpcenter_no = obj.getString("helpcenter_no");
						} else {
							Toast.makeText(Login.this, "Error in loading data", Toast.LENGTH_LONG).show();
						}
					} catch (Exception e) {
						Toast.makeText(Login.this, "Error in loading data", Toast.LENGTH_LONG).show();
					}
				}
			});
		} else
			Toast.makeText(this, "Error in loading data", Toast.LENGTH_LONG).show();
	}
}
