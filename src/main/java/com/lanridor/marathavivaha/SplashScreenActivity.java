/*
 * Acts as the startup gate: it reads the saved login flag and member id, then compares the
 * installed version name with the one the server reports. A mismatch shows an update dialog. A
 * match sends logged-in users through a session check and new users to the intro slides after a
 * short pause. The session check saves paid status, promo and help-centre values in shared
 * preferences, then opens the paid, free or login screen based on the is_paid and is_delete flags.
 * Each network step shows the same non-cancellable progress dialog, which its callbacks dismiss.
 */
package com.lanridor.marathavivaha;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lanridor.marathavivaha.constants.SharedPreferenceManager;
import com.lanridor.marathavivaha.constants.Utils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashScreenActivity extends AppCompatActivity {
    /**
     * Used in two places: onCreate reads the login state from it, and isValidUser writes the
     * session values back to it.
     */
    private SharedPreferenceManager sharedPrefMgr;
    /**
     * Loaded once in onCreate; together with member_id it decides the route in the version-check
     * success handler.
     */
    private boolean islogin = false;
    private String member_id = "";
    private ProgressDialog pDialog;

    // version check
    private String currentVersion;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.splashscreenform);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        sharedPrefMgr = new SharedPreferenceManager(this);
        sharedPrefMgr.connectDB();
        islogin = sharedPrefMgr.getBoolean("IsLogin");
        member_id = sharedPrefMgr.getString("member_id");
        sharedPrefMgr.closeDB();

        // Must come before getAppVersionName so that currentVersion is filled before any response
        // is compared against it.
        forceUpdate();

        getAppVersionName();
    }

    /**
     * Requests the server's published version name, sending only the token, and then routes as
     * described for this screen. The progress dialog is posted to the UI thread before the request
     * starts.
     */
    private void getAppVersionName() {
        runOnUiThread(new Runnable() {
            public void run() {
                pDialog = ProgressDialog.show(SplashScreenActivity.this, null, null, true);
                pDialog.setContentView(R.layout.progress_splash);

                pDialog.setMessage("Verifying..");
                pDialog.setIndeterminate(false);
                pDialog.setCancelable(false);

                pDialog.getWindow().setBackgroundDrawable(
                        new ColorDrawable(Color.TRANSPARENT));
            }
        });

        RequestParams requestParams = new RequestParams();
        requestParams.put("token", Utils.TOKEN);

        AsyncHttpClient client = new AsyncHttpClient();
        // Timeout of 100000 ms, that is 100 seconds, for this request.
        client.setTimeout(100000);
        client.get(Utils.WEBSERVICEURL + Utils.getAppVersion, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, final Throwable throwable) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pDialog.dismiss();
                        Log.e("Login WS Failed", "Login WS Failed" + throwable.toString());
                        Toast.makeText(SplashScreenActivity.this, "Try again", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onSuccess(int i, Header[] headers, final byte[] bytes) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pDialog.dismiss();
                        Log.e("response : ", new String(bytes));
                    }
                });

                try {
                    System.out.println("version_response: " + new String(bytes));
                    JSONObject obj = new JSONObject(new String(bytes));
                    // Reads the key "error code", with a space. Any status other than "200" falls
                    // through with no navigation and no message, so the splash screen stays up.
                    String error_code = obj.getString("error code");

                    if (error_code.equals("200")) {
                        String versionName = obj.getString("version_name");

                        // An equality check only, so any difference, higher or lower, brings up
                        // the update dialog. For example, installed "1.2" against server "1.3"
                        // shows it, while "1.3" against "1.3" goes on to routing.
                        if (versionName.equals(currentVersion)) {
                            if (islogin) {
                                // IsLogin set with an empty member id goes to the login screen.
                                // Unlike the other routes, the splash activity is not finished
                                // here.
                                if (!member_id.equals("")) {
                                    if (Utils.isInternet(SplashScreenActivity.this)) {
                                        isValidUser(member_id);
                                    } else {
                                        Toast.makeText(SplashScreenActivity.this, "Check Internet Connection..", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Intent intent = new Intent(SplashScreenActivity.this, Login.class);
                                    startActivity(intent);
                                }
                            } else {
                                // New users wait 1.5 s on a background thread before the intro
                                // slides open. The finally block makes the navigation happen even
                                // if that sleep is interrupted, and the trailing 3 s sleep only
                                // keeps the thread alive after finish().
                                Thread thread = new Thread() {
                                    @Override
                                    public void run() {
                                        try {
                                            try {
                                                sleep(1500);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                        } finally {

                                            Intent intent = new Intent(SplashScreenActivity.this,
                                                    IntroSlider.class);
                                            startActivity(intent);
                                            finish();

                                            try {
                                                sleep(3000);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                };
                                thread.start();
                            }
                        } else {
                            showForceUpdateDialog();
                        }
                    }

                } catch (Exception e) {
                    Log.e("Error: ", e.toString());
                    Toast.makeText(SplashScreenActivity.this, "Try again", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Reads the installed package's versionName through PackageManager into currentVersion, which
     * the version check compares against.
     */
    public void forceUpdate() {
        PackageManager packageManager = this.getPackageManager();
        PackageInfo packageInfo = null;

        try {
            packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        currentVersion = packageInfo.versionName;
    }

    /**
     * Asks the session-check service whether the stored member is still valid and routes by the
     * returned flags. It is called only when the versions match, IsLogin is true and member_id is
     * not empty.
     */
    private void isValidUser(String memberId) {
        runOnUiThread(new Runnable() {
            public void run() {
                pDialog = ProgressDialog.show(SplashScreenActivity.this, null, null, true);
                pDialog.setContentView(R.layout.progress_splash);

                pDialog.setMessage("Verifying..");
                pDialog.setIndeterminate(false);
                pDialog.setCancelable(false);

                pDialog.getWindow().setBackgroundDrawable(
                        new ColorDrawable(Color.TRANSPARENT));
            }
        });

        RequestParams requestParams = new RequestParams();
        requestParams.put("member_id", memberId);
        requestParams.put("token", Utils.TOKEN);

        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(100000);
        client.get(Utils.WEBSERVICEURL + Utils.SESSION_CHECK, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, final Throwable throwable) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pDialog.dismiss();
                        Log.e("Login WS Failed", "Login WS Failed" + throwable.toString());
                        Toast.makeText(SplashScreenActivity.this, "Try again", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onSuccess(int i, Header[] headers, final byte[] bytes) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pDialog.dismiss();
                        Log.e("response_session : ", new String(bytes));
                    }
                });

                try {
                    System.out.println("session_response: " + new String(bytes));
                    final JSONObject obj = new JSONObject(new String(bytes));
                    System.out.println("Data: " + new String(bytes));

                    String error_code = obj.getString("error code");

                    // On "200" the four values are saved before routing so the next screen can
                    // read them from preferences. The store is closed before any activity starts.
                    if (error_code.equals("200")) {
                        sharedPrefMgr.connectDB();
                        sharedPrefMgr.setString("isPaid", obj.getString("is_paid"));
                        sharedPrefMgr.setString("promo_photo", obj.getString("promo_photo"));
                        sharedPrefMgr.setString("promo_photo_status", obj.getString("promo_photo_status"));
                        sharedPrefMgr.setString("helpcenter_no", obj.getString("helpcenter_no"));
                        sharedPrefMgr.closeDB();

                        // Routing: is_paid "1" with is_delete "0" opens Paid, and is_paid "0" with
                        // is_delete "0" opens Free. Every other combination, such as is_delete
                        // "1", goes to Login. Each route finishes the splash activity.
                        if (obj.getString("is_paid").equals("1") && obj.getString("is_delete").equals("0")) {
                            Intent intent = new Intent(SplashScreenActivity.this, Paid.class);
                            startActivity(intent);
                            finish();
                        } else if (obj.getString("is_paid").equals("0") && obj.getString("is_delete").equals("0")) {
                            Intent intent = new Intent(SplashScreenActivity.this, Free.class);
                            startActivity(intent);
                            finish();
                        } else {
                            Intent intent = new Intent(SplashScreenActivity.this, Login.class);
                            startActivity(intent);
                            finish();
                        }

                    } else if (error_code.equals("205")) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Toast.makeText(SplashScreenActivity.this, obj.getString("message"), Toast.LENGTH_SHORT).show();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else if (error_code.equals("204")) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Toast.makeText(SplashScreenActivity.this, obj.getString("message"), Toast.LENGTH_SHORT).show();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }

                } catch (Exception e) {
                    Log.e("Error: ", e.toString());
                }
            }
        });
    }

    /**
     * Builds a dialog from force_update_dialog whose only wired button opens this package's store
     * listing through an ACTION_VIEW intent and then closes the dialog.
     */
    public void showForceUpdateDialog() {
        final Dialog dialog = new Dialog(SplashScreenActivity.this);
        dialog.setContentView(R.layout.force_update_dialog);

        Button btnNow = dialog.findViewById(R.id.btnNow);
        btnNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                dialog.dismiss();
            }
        });

        dialog.show();
    }
}
