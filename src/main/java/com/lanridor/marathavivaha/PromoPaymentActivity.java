/*
 * Shows the payment packages that a promo code unlocks, and starts a payment for the one the user
 * picks. onCreate reads the stored profile and member ids and the intent's PromoCode, then
 * submitPromoCode asks the server for the packages and puts them in paymentModeList, which the
 * adapter displays. Tapping a row closes the screen, offers free registration, or opens
 * showPaymentType's gateway dialog. The chosen gateway's method asks the server to start a payment
 * and hands the returned PaymentDataPOJO to that gateway's screen before this one finishes. Each
 * request is an AsyncHttpClient GET carrying Utils.TOKEN, with a non-cancelable progress dialog
 * shown while it is pending.
 */
package com.lanridor.marathavivaha;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.lanridor.marathavivaha.adapters.PromoPaymentModeAdapter;
import com.lanridor.marathavivaha.constants.SharedPreferenceManager;
import com.lanridor.marathavivaha.constants.Utils;
import com.lanridor.marathavivaha.customview.NonScrollListView;
import com.lanridor.marathavivaha.interfaces.RecyclerViewClickListener;
import com.lanridor.marathavivaha.objects.PaymentDataPOJO;
import com.lanridor.marathavivaha.objects.PaymentType;
import com.lanridor.marathavivaha.payment.InstaPaymentActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class PromoPaymentActivity extends AppCompatActivity {

    private Toolbar mToolbar;
    /**
     * Both are read from SharedPreferenceManager in onCreate. submitPromoCode sends profile_id
     * under the key "member_id", while the payment-start requests send profile_id and member_id
     * under their own keys.
     */
    private String profile_id, member_id;
    private SharedPreferenceManager sp;

    /**
     * Rebuilt as a new list at the start of submitPromoCode and of GetPaymentType, then handed to
     * pAdapter. The click listener and showPaymentType read it by adapter position, so row
     * positions must match this list's indexes.
     */
    private ArrayList<PaymentType> paymentModeList;
    /**
     * Scratch reference for the item being parsed. Each loop pass assigns a fresh instance, so the
     * list entries stay distinct objects.
     */
    private PaymentType paymentType;
    /**
     * pDialog is reassigned by submitPromoCode, isValidUser and isValidUserInstaMojo, and each
     * dismisses whatever pDialog refers to when its response arrives. Only one of those requests
     * should be pending at a time, or the earlier dialog loses its reference. pDialog1 belongs to
     * GetPaymentType alone.
     */
    private ProgressDialog pDialog, pDialog1;
    /**
     * Visible until a package list loads successfully, then set to GONE.
     */
    private CardView cardView;

    /**
     * Comes from the "PromoCode" intent extra. It is sent as promo_code when packages are checked,
     * and as coupon_code and a "PromoCode" extra when a payment starts.
     */
    private String PromoCode;
    private NonScrollListView listViewPaymentMode;
    private Button btnRedeem;
    private EditText edtPromoCode;
    private PromoPaymentModeAdapter pAdapter;
    /**
     * Request code passed to startActivityForResult for both payment screens.
     */
    private int intentCode = 2230;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promo_payment_option);
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("Offer Package");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.primary)));

        sp = new SharedPreferenceManager(this);

        // Each preference read is wrapped in its own connectDB/closeDB pair.
        sp.connectDB();
        profile_id = sp.getString("profile_id");
        sp.closeDB();

        sp.connectDB();
        member_id = sp.getString("member_id");
        sp.closeDB();
        System.out.println("member_id: " + member_id);

        cardView = findViewById(R.id.cardView);
        edtPromoCode = findViewById(R.id.edtPromoCode);
        btnRedeem = findViewById(R.id.btnRedeem);

        Intent i = getIntent();
        // getStringExtra returns null when the extra is absent, and that value is then passed
        // straight on to the request.
        PromoCode = i.getStringExtra("PromoCode");

        // The response handler uses pAdapter and listViewPaymentMode, which are assigned just
        // below. AsyncHttpClient delivers its callbacks through the calling thread's message
        // queue, so they cannot run before onCreate returns.
        submitPromoCode(PromoCode, member_id);
        listViewPaymentMode = findViewById(R.id.listViewPaymentOption);
        // A row tap has two modes, chosen by the "isRegister" extra. Outside registration, the
        // row's pay_amount decides. During registration, the row's position decides.
        pAdapter = new PromoPaymentModeAdapter(this, new RecyclerViewClickListener() {
            @Override
            public void itemClicked(View v, int position) {
                // getBooleanExtra defaults to false, so an intent without "isRegister" takes the
                // non-registration branch.
                if (!getIntent().getBooleanExtra("isRegister", false)) {
                    // This is an exact string match. A package with pay_amount "0" closes the
                    // screen without paying, while "0.00" or "0.0" is not equal to "0" and goes on
                    // to the gateway dialog.
                    if (paymentModeList.get(position).pay_amount.equals("0")) {
                        finish();
                    } else {
                        if (Utils.isInternet(PromoPaymentActivity.this)) {
                            showPaymentType(position);
                        } else {
                            Toast.makeText(PromoPaymentActivity.this, "Check Internet Connection..", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    // Row 0 counts as free registration whatever its data is. GetPaymentType puts
                    // its synthetic free entry at index 0 in this mode.
                    if (position == 0) {
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(PromoPaymentActivity.this, R.style.AppCompatAlertDialogStyle);
                        // Setting Dialog Title
                        alertDialog.setTitle("");
                        // Setting Dialog Message
                        alertDialog.setMessage("Proceed with Free Registration");
                        // On pressing Yes button
                        alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The "FromFree" extra tells SuccessPay that no payment was made.
                                // This screen finishes so that back does not return here.
                                Intent intent = new Intent(PromoPaymentActivity.this, SuccessPay.class);
                                intent.putExtra("FromFree", true);
                                startActivity(intent);
                                finish();
                            }
                        });
                        // on pressing cancel button
                        alertDialog.setNegativeButton("No",
                                new DialogInterface.OnClickListener() {
                                    // "No" does nothing beyond the dialog closing itself, and the
                                    // user stays on the list.
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                });
                        // Showing Alert Message
                        alertDialog.show();
                    } else {
                        if (Utils.isInternet(PromoPaymentActivity.this)) {
                            showPaymentType(position);
                        } else {
                            Toast.makeText(PromoPaymentActivity.this, "Check Internet Connection..", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
    }

    /**
     * Sends the promo code to the checkPromoCode endpoint and, on a "success" value of "200",
     * fills paymentModeList with the packages returned. Any other success value shows the server's
     * message and leaves the list empty. The member_id argument is not read; the request takes the
     * profile_id field instead.
     */
    private void submitPromoCode(String promoCode, String member_id) {
        paymentModeList = new ArrayList<PaymentType>();
        // runOnUiThread runs the block at once when already on the UI thread, as it is when called
        // from onCreate, so the dialog is up before the request is sent.
        PromoPaymentActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pDialog = ProgressDialog.show(PromoPaymentActivity.this, null, null, true);
                pDialog.setContentView(R.layout.progress_splash);
                pDialog.setMessage("Verifying..");
                pDialog.setIndeterminate(false);
                pDialog.setCancelable(false);
                // Transparent window background, so only the custom progress_splash layout is
                // visible.
                pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        });
        RequestParams params = new RequestParams();
        // The checkPromoCode endpoint receives the profile id under the key "member_id".
        params.put("member_id", profile_id);
        params.put("promo_code", promoCode);
        params.put("token", Utils.TOKEN);
        System.out.println("promo_params: " + params);
        AsyncHttpClient client = new AsyncHttpClient();
        // Timeout in milliseconds: 100000 ms is 100 seconds.
        client.setTimeout(100000);
        client.get(Utils.WEBSERVICEURL + Utils.checkPromoCode, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, final byte[] response) {
                try {
                    System.out.println("promo_code_response: " + new String(response));
                    final JSONObject jsonObject = new JSONObject(new String(response));
                    // org.json getString turns a numeric value into text, so both "200" and 200
                    // match. A missing "success" key throws and is handled by the catch below.
                    if (jsonObject.getString("success").equals("200")) {
                        JSONArray payments = jsonObject.getJSONArray("payments");

                        for (int i = 0; i < payments.length(); i++) {
                            JSONObject jsonObject1 = payments.getJSONObject(i);
                            paymentType = new PaymentType();

                            // Each of these getString calls throws if its key is missing from an
                            // element, which drops the whole list through the catch. is_discount
                            // is not read here, unlike in GetPaymentType.
                            paymentType.amount_id = jsonObject1.getString("amount_id");
                            paymentType.pay_amount = jsonObject1.getString("pay_amount");
                            paymentType.status = jsonObject1.getString("status");
                            paymentType.type = jsonObject1.getString("type");
                            paymentType.description = jsonObject1.getString("description");
                            paymentType.payment_title = jsonObject1.getString("payment_title");
                            paymentType.actual_amount = jsonObject1.getString("actual_amount");
                            paymentType.discount = jsonObject1.getString("discount");
                            paymentModeList.add(paymentType);
                        }
                        // The list is given to the adapter before the adapter is attached, so the
                        // first layout already shows the rows.
                        pAdapter.setList(paymentModeList);
                        listViewPaymentMode.setAdapter(pAdapter);
                        cardView.setVisibility(View.GONE);
                    } else {
                        // On this branch the list stays empty and cardView stays visible.
                        Toast.makeText(PromoPaymentActivity.this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                    }
                } catch (final Exception e) {
                    // Catches JSON parse errors and missing keys, and shows the exception message
                    // to the user as a toast.
                    Log.e("Error: ", e.toString());
                    Toast.makeText(PromoPaymentActivity.this, "" + e.getMessage(), Toast.LENGTH_LONG).show();
                } finally {
                    // The finally block dismisses the progress dialog on every path through
                    // onSuccess, including after an exception.
                    PromoPaymentActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pDialog.dismiss();
                            Log.e("response : ", new String(response));
                        }
                    });
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, final byte[] errorResponse, final Throwable e) {
                // On a network failure the dialog is only dismissed and the error logged. The user
                // sees no message and the list stays empty.
                PromoPaymentActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pDialog.dismiss();
                        Log.e("Login WS Failed", "Login WS Failed" + e.toString());
                    }
                });
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's up arrow (android.R.id.home) behaves like the back button.
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Asks the INITIALIZE_PAYMENT endpoint to start a payment for the given package and coupon. On
     * an "error code" of "200" it opens the payment package's MainActivity with the returned data.
     */
    private void isValidUser(final String amount_id) {
        PromoPaymentActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pDialog = ProgressDialog.show(PromoPaymentActivity.this, null, null, true);
                pDialog.setContentView(R.layout.progress_splash);
                pDialog.setMessage("Verifying..");
                pDialog.setIndeterminate(false);
                pDialog.setCancelable(false);
                pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        });

        System.out.println("PromoCode: " + PromoCode + " , profile_id: " + profile_id);
        RequestParams params = new RequestParams();
        // This request sends member_id and profile_id separately, unlike submitPromoCode.
        params.put("member_id", member_id);
        params.put("profile_id", profile_id);
        params.put("coupon_code", PromoCode);
        params.put("amount_id", amount_id);
        params.put("token", Utils.TOKEN);
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(100000);

        client.get(Utils.WEBSERVICEURL + Utils.INITIALIZE_PAYMENT, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header headers[], final byte[] response) {
                try {
                    JSONObject jsonObject = new JSONObject(new String(response));
                    // The key really contains a space. GetPaymentType reads "error_code" with an
                    // underscore, so the keys differ by endpoint and must match the server
                    // exactly.
                    if (jsonObject.getString("error code").equals("200")) {
                        JSONObject jsonObject1 = jsonObject.getJSONObject("payment_data");

                        PaymentDataPOJO paymentDataPOJO = new PaymentDataPOJO();
                        paymentDataPOJO.txnid = jsonObject1.getString("txnid");
                        // getInt truncates a fractional value. For example, an amount of 499.5
                        // becomes the string "499".
                        paymentDataPOJO.amount = String.valueOf(jsonObject1.getInt("amount"));
                        paymentDataPOJO.firstname = jsonObject1.getString("firstname");
                        paymentDataPOJO.phone = jsonObject1.getString("phone");
                        paymentDataPOJO.email = jsonObject1.getString("email");
                        paymentDataPOJO.productinfo = jsonObject1.getString("productinfo");
                        // Double-quote characters are removed from the URLs, so a value that
                        // arrives wrapped in quotes is passed on without them.
                        paymentDataPOJO.surl = jsonObject1.getString("surl").replace("\"", "");
                        paymentDataPOJO.furl = jsonObject1.getString("furl").replace("\"", "");
                        // Carries the selected package's amount_id along with the server's payment
                        // data.
                        paymentDataPOJO.paymentTypeId = amount_id;

                        System.out.println("txnid  List" + paymentDataPOJO.txnid);

                        // This is the MainActivity in the payment package, named in full to tell
                        // it apart from any other MainActivity class.
                        Intent intent = new Intent(PromoPaymentActivity.this, com.lanridor.marathavivaha.payment.MainActivity.class);
                        intent.putExtra("paymentDataPOJO", paymentDataPOJO);
                        intent.putExtra("PromoCode", PromoCode);
                        // The payment screen is launched with request code 2230, and this screen
                        // is finished straight away.
                        startActivityForResult(intent, intentCode);
                        finish();
                    } else {
                        // Any other "error code" value shows a fixed message rather than the
                        // server's text.
                        PromoPaymentActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(PromoPaymentActivity.this, "Payment method not found..", Toast.LENGTH_LONG).show();
                            }
                        });

                    }
                } catch (final Exception e) {
                    Log.e("Error: ", e.toString());
                    Toast.makeText(PromoPaymentActivity.this, "" + e.getMessage(), Toast.LENGTH_LONG).show();
                } finally {
                    PromoPaymentActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pDialog.dismiss();
                            Log.e("response : ", new String(response));
                        }
                    });
                }
            }

            @Override
            public void onFailure(int statusCode, Header headers[], byte[] errorResponse, final Throwable e) {
                PromoPaymentActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pDialog.dismiss();
                        Log.e("Login WS Failed", "Login WS Failed" + e.toString());
                    }
                });
            }
        });
    }

    /**
     * Same flow as isValidUser, with three differences: it reads member_id again from preferences,
     * calls the INSTA_MOJO endpoint, and opens InstaPaymentActivity.
     */
    private void isValidUserInstaMojo(final String amount_id) {
        PromoPaymentActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pDialog = ProgressDialog.show(PromoPaymentActivity.this, null, null, true);
                pDialog.setContentView(R.layout.progress_splash);
                pDialog.setMessage("Verifying..");
                pDialog.setIndeterminate(false);
                pDialog.setCancelable(false);
                pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        });
        sp.connectDB();
        // member_id is read again from preferences here rather than taken from the field set in
        // onCreate.
        String memberId = sp.getString("member_id");
        sp.closeDB();
        RequestParams params = new RequestParams();
        params.put("member_id", memberId);
        params.put("profile_id", profile_id);
        params.put("coupon_code", PromoCode);
        params.put("amount_id", amount_id);
        params.put("token", Utils.TOKEN);
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(100000);

        client.get(Utils.WEBSERVICEURL + Utils.INSTA_MOJO, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header headers[], final byte[] response) {
                try {
                    JSONObject jsonObject = new JSONObject(new String(response));
                    // Uses the same space-containing "error code" key as the INITIALIZE_PAYMENT
                    // response.
                    if (jsonObject.getString("error code").equals("200")) {
                        JSONObject jsonObject1 = jsonObject.getJSONObject("payment_data");

                        PaymentDataPOJO paymentDataPOJO = new PaymentDataPOJO();
                        paymentDataPOJO.txnid = jsonObject1.getString("txnid");
                        // Like isValidUser, the amount is read as an int, so any fraction is
                        // dropped.
                        paymentDataPOJO.amount = String.valueOf(jsonObject1.getInt("amount"));
                        paymentDataPOJO.firstname = jsonObject1.getString("firstname");
                        paymentDataPOJO.phone = jsonObject1.getString("phone");
                        paymentDataPOJO.email = jsonObject1.getString("email");
                        paymentDataPOJO.productinfo = jsonObject1.getString("productinfo");
                        paymentDataPOJO.surl = jsonObject1.getString("surl").replace("\"", "");
                        paymentDataPOJO.furl = jsonObject1.getString("furl").replace("\"", "");
                        paymentDataPOJO.paymentTypeId = amount_id;

                        System.out.println("txnid  List" + paymentDataPOJO.txnid);

                        // The same PaymentDataPOJO and PromoCode extras go to the
                        // InstaPaymentActivity screen.
                        Intent intent = new Intent(PromoPaymentActivity.this, InstaPaymentActivity.class);
                        intent.putExtra("paymentDataPOJO", paymentDataPOJO);
                        intent.putExtra("PromoCode", PromoCode);
                        startActivityForResult(intent, intentCode);
                        finish();
                    } else {
                        PromoPaymentActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(PromoPaymentActivity.this, "Payment method not found..", Toast.LENGTH_LONG).show();

                            }
                        });

                    }
                } catch (final Exception e) {
                    Log.e("Error: ", e.toString());
                    Toast.makeText(PromoPaymentActivity.this, "" + e.getMessage(), Toast.LENGTH_LONG).show();
                } finally {
                    PromoPaymentActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pDialog.dismiss();
                            Log.e("response : ", new String(response));
                        }
                    });
                }
            }

            @Override
            public void onFailure(int statusCode, Header headers[], byte[] errorResponse, final Throwable e) {
                PromoPaymentActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pDialog.dismiss();
                        Log.e("Login WS Failed", "Login WS Failed" + e.toString());
                    }
                });
            }
        });
    }

    /**
     * Loads the general package list from PAYMENT_TYPE without a promo code. During registration
     * it puts a synthetic free option first, so row 0 matches the listener's free-registration
     * branch.
     */
    private void GetPaymentType() {
        paymentModeList = new ArrayList<PaymentType>();
        // cardView is hidden before the request, whereas submitPromoCode hides it only after a
        // successful response.
        cardView.setVisibility(View.GONE);
        PromoPaymentActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pDialog1 = ProgressDialog.show(PromoPaymentActivity.this, null, null, true);
                pDialog1.setContentView(R.layout.progress_splash);
                pDialog1.setMessage("Verifying..");
                pDialog1.setIndeterminate(false);
                pDialog1.setCancelable(false);
                pDialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        });
        RequestParams params = new RequestParams();
        params.put("token", Utils.TOKEN);
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(100000);
        client.get(Utils.WEBSERVICEURL + Utils.PAYMENT_TYPE, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header headers[], final byte[] response) {
                // Here the dialog is dismissed before parsing starts, so there is no finally
                // block.
                PromoPaymentActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pDialog1.dismiss();
                        Log.e("response : ", new String(response));
                    }
                });
                try {
                    JSONObject jsonObject = new JSONObject(new String(response));
                    // A missing "error_code" key throws and is reported by the catch below.
                    if (jsonObject.getString("error_code").equals("200")) {
                        JSONArray payments = jsonObject.getJSONArray("payments");

                        // During registration a free option is listed first
                        if (getIntent().getBooleanExtra("isRegister", false)) {
                            PaymentType freeType = new PaymentType();
                            // amount_id "-1" marks the local free entry, and pay_amount "0"
                            // matches the zero check in the click listener. payment_title is left
                            // unset.
                            freeType.amount_id = "-1";
                            freeType.pay_amount = "0";
                            freeType.status = "1";
                            freeType.type = "Free Registration";
                            freeType.description = "A) Free profiles view only";
                            freeType.discount = "0";
                            freeType.actual_amount = "0";
                            freeType.is_discount = "No";
                            paymentModeList.add(freeType);
                        }
                        for (int i = 0; i < payments.length(); i++) {
                            JSONObject jsonObject1 = payments.getJSONObject(i);
                            paymentType = new PaymentType();
                            paymentType.amount_id = jsonObject1.getString("amount_id");
                            paymentType.pay_amount = jsonObject1.getString("pay_amount");
                            paymentType.status = jsonObject1.getString("status");
                            paymentType.type = jsonObject1.getString("type");
                            paymentType.description = jsonObject1.getString("description");
                            paymentType.payment_title = jsonObject1.getString("payment_title");
                            paymentType.actual_amount = jsonObject1.getString("actual_amount");
                            paymentType.discount = jsonObject1.getString("discount");
                            // is_discount is read only for this endpoint's items.
                            paymentType.is_discount = jsonObject1.getString("is_discount");
                            paymentModeList.add(paymentType);
                        }

                        pAdapter.setList(paymentModeList);
                        listViewPaymentMode.setAdapter(pAdapter);
                        cardView.setVisibility(View.GONE);
                    } else {
                        // The "" prefix makes the toast text a String.
                        Toast.makeText(PromoPaymentActivity.this, "" + jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                    }
                } catch (final Exception e) {
                    Log.e("Error: ", e.toString());
                    Toast.makeText(PromoPaymentActivity.this, "" + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header headers[], byte[] errorResponse, final Throwable e) {
                PromoPaymentActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only pDialog1 is dismissed here, which leaves pDialog alone for any
                        // other request.
                        pDialog1.dismiss();
                        Log.e("Login WS Failed", "Login WS Failed" + e.toString());
                    }
                });
            }
        });
    }

    /**
     * Opens a dialog to pick a payment gateway for the package at pos. "Pay now" starts the
     * matching request and closes the dialog; with no choice made, it shows a toast and keeps the
     * dialog open.
     */
    private void showPaymentType(final int pos) {
        final Dialog dialog = new Dialog(PromoPaymentActivity.this, R.style.dialogstyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.payment_mode);

        RadioGroup selectPayMode = dialog.findViewById(R.id.selectPayMode);
        Button btnPayNow = dialog.findViewById(R.id.btnPayNow);
        final RadioButton imgIntsa = dialog.findViewById(R.id.imgInsta);
        final RadioButton imgPayu = dialog.findViewById(R.id.imgPayu);
        // imgCancel closes the dialog without starting a payment.
        ImageView imgCancel = dialog.findViewById(R.id.imgCancel);

        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btnPayNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Instamojo button is checked first, so if both buttons ever report checked,
                // that gateway wins.
                if (imgIntsa.isChecked()) {
                    // amount_id is looked up when the button is pressed, so it comes from whatever
                    // paymentModeList holds at that moment.
                    isValidUserInstaMojo(paymentModeList.get(pos).amount_id);
                    dialog.dismiss();
                } else if (imgPayu.isChecked()) {
                    isValidUser(paymentModeList.get(pos).amount_id);
                    dialog.dismiss();
                } else {
                    // When neither button is checked, the dialog stays open so the user can
                    // choose.
                    Toast.makeText(PromoPaymentActivity.this, "Please select any one payment method", Toast.LENGTH_LONG).show();
                }
            }
        });
        dialog.show();
    }
}
