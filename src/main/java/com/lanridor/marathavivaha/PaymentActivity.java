/*
 * Loads membership packages from a web service into a list and sends the user on to free
 * registration, a promo-code screen or one of two payment screens. onCreate caches profile_id and
 * member_id from SharedPreferenceManager, starts GetPaymentType and wires list clicks. A paid row
 * opens showPaymentType, whose choice calls isValidUserInstaMojo or isValidUser. Each of those
 * requests payment data, packs it into a PaymentDataPOJO and starts InstaPaymentActivity or
 * payment.MainActivity. The three verifying requests share pDialog and the PromoCode field. The
 * package load uses its own pDialog1.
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

import com.lanridor.marathavivaha.adapters.PaymentModeAdapter;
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

public class PaymentActivity extends AppCompatActivity {

    private NonScrollListView listViewPaymentMode;
    /**
     * Rebuilt by each GetPaymentType call. Its indexes match the adapter rows, so a click position
     * indexes straight into it. In register mode index 0 is the locally made free entry.
     */
    private ArrayList<PaymentType> paymentModeList;
    /**
     * Scratch object for each server row in GetPaymentType; the free entry uses a local variable
     * of the same name instead.
     */
    private PaymentType paymentType;
    private PaymentModeAdapter pAdapter;
    /**
     * Shared by submitPromoCode, isValidUser and isValidUserInstaMojo. Each one overwrites the
     * reference, so a dismiss always closes the most recently shown dialog.
     */
    private ProgressDialog pDialog;
    /**
     * PromoCode holds the last text sent through Redeem, whether or not the server accepted it. It
     * stays null if Redeem was never used, and that value is sent as coupon_code by both payment
     * requests.
     */
    private String member_id, profile_id, PromoCode;
    private SharedPreferenceManager sp;
    /**
     * Request code passed to startActivityForResult by both payment launches.
     */
    private int intentCode = 2230;
    private Toolbar mToolbar;
    private EditText edtPromoCode;
    private Button btnRedeem;
    private CardView cardView;
    /**
     * Separate from pDialog so the package-list spinner and a verifying spinner never share one
     * reference.
     */
    private ProgressDialog pDialog1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_option);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("Membership Package");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.primary)));

        // The preference store is opened and closed around each read. The two ids are cached in
        // fields for the requests made later.
        sp = new SharedPreferenceManager(PaymentActivity.this);
        sp.connectDB();
        profile_id = sp.getString("profile_id");
        sp.closeDB();

        sp.connectDB();
        member_id = sp.getString("member_id");
        sp.closeDB();

        System.out.println("member_id: " + member_id);

        cardView = (CardView) findViewById(R.id.cardView);
        edtPromoCode = (EditText) findViewById(R.id.edtPromoCode);
        btnRedeem = (Button) findViewById(R.id.btnRedeem);

        // Registration mode hides the promo card. GetPaymentType hides the card again while
        // loading and sets it visible once the list arrives, whatever this flag was.
        if (getIntent().getBooleanExtra("isRegister", false)) {
            cardView.setVisibility(View.GONE);
        }

        // An empty field only shows a toast. Any other text is stored in PromoCode and sent to the
        // server.
        btnRedeem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PromoCode = edtPromoCode.getText().toString();
                if (PromoCode.equals("")) {
                    Toast.makeText(PaymentActivity.this, "Please enter promo code", Toast.LENGTH_SHORT).show();
                } else {
                    submitPromoCode(PromoCode, member_id);
                }
            }
        });

        listViewPaymentMode = (NonScrollListView) findViewById(R.id.listViewPaymentOption);

        // Without a connection the list is never requested, so it stays empty and paymentModeList
        // stays null.
        if (Utils.isInternet(PaymentActivity.this)) {
            GetPaymentType();
        } else {
            Toast.makeText(PaymentActivity.this, "Check Internet Connection..", Toast.LENGTH_SHORT).show();
        }

        // Built after GetPaymentType is called. The response handler runs later on the main
        // looper, so pAdapter is assigned before that handler uses it.
        pAdapter = new PaymentModeAdapter(this, new RecyclerViewClickListener() {
            @Override
            public void itemClicked(View view, int position) {

                // Outside registration, a row whose pay_amount is the string "0" just closes the
                // screen, and any other row opens the gateway picker. In registration, row 0 is
                // always the free entry added by GetPaymentType, whatever its amount.
                if (!getIntent().getBooleanExtra("isRegister", false)) {
                    if (paymentModeList.get(position).pay_amount.equals("0")) {
                        finish();
                    } else {
                        if (Utils.isInternet(PaymentActivity.this)) {
                            showPaymentType(position);
                        } else {
                            Toast.makeText(PaymentActivity.this, "Check Internet Connection..", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    // Position 0 asks for confirmation and then opens SuccessPay with FromFree
                    // set, closing this screen.
                    if (position == 0) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(PaymentActivity.this, R.style.AppCompatAlertDialogStyle);
                        builder.setTitle("");
                        builder.setMessage("Proceed with Free Registration");
                        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Intent intent = new Intent(PaymentActivity.this, SuccessPay.class);
                                intent.putExtra("FromFree", true);
                                startActivity(intent);
                                finish();
                            }
                        });
                        // "No" only closes the alert, leaving the list usable.
                        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        });
                        builder.show();
                    } else {
                        // Paid rows in registration go through the same connectivity check and
                        // gateway picker as outside it.
                        if (Utils.isInternet(PaymentActivity.this)) {
                            showPaymentType(position);
                        } else {
                            Toast.makeText(PaymentActivity.this, "Check Internet Connection..", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
    }

    /**
     * Checks a promo code with the server. The member_id argument is not put in the request; the
     * profile_id field is sent under the key member_id.
     */
    private void submitPromoCode(String PromoCode, String member_id) {
        // Called from a click on the main thread, so the spinner is shown before the request
        // starts.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                pDialog = ProgressDialog.show(PaymentActivity.this, null, null, true);
                pDialog.setContentView(R.layout.progress_splash);
                pDialog.setMessage("Verifying..");
                pDialog.setIndeterminate(false);
                pDialog.setCancelable(false);
                pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        });
        RequestParams requestParams = new RequestParams();
        requestParams.put("member_id", profile_id);
        requestParams.put("promo_code", PromoCode);
        requestParams.put("token", Utils.TOKEN);

        final AsyncHttpClient client = new AsyncHttpClient();
        // The timeout is in milliseconds, so 100000 means 100 seconds.
        client.setTimeout(100000);
        client.get(Utils.WEBSERVICEURL + Utils.checkPromoCode, requestParams, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int i, Header[] headers, final byte[] responseBody) {
                try {
                    System.out.println("promo_code_response: " + new String(responseBody));
                    JSONObject object = new JSONObject(new String(responseBody));

                    // Success is the string "200" under key "success". The accepted code goes to
                    // PromoPaymentActivity and this screen finishes. Any other value shows the
                    // server's message and keeps the screen open.
                    if (object.getString("success").equals("200")) {
                        Intent intent = new Intent(PaymentActivity.this, PromoPaymentActivity.class);
                        intent.putExtra("PromoCode", PaymentActivity.this.PromoCode);
                        startActivity(intent);
                        finish();
                        Toast.makeText(PaymentActivity.this, "Congratulations Promo code is applied", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(PaymentActivity.this, object.getString("message"), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Log.e("Error: ", e.toString());

                } finally {
                    // Runs after both the accepted and the rejected branch and after a parse
                    // error, so the spinner never stays up once a response body arrives.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pDialog.dismiss();
                            Log.e("response : ", new String(responseBody));

                        }
                    });
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] responseBody, final Throwable error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        pDialog.dismiss();
                        Log.e("Login WS Failed", "Login WS Failed" + error.toString());

                    }
                });
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar Up arrow behaves like the system back button.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Asks the INITIALIZE_PAYMENT endpoint for the transaction data of the package whose amount_id
     * is given. On success it opens payment.MainActivity with that data. It sends the cached
     * member_id and profile_id plus the current PromoCode.
     */
    private void isValidUser(final String amount_id) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                pDialog = ProgressDialog.show(PaymentActivity.this, null, null, true);
                pDialog.setContentView(R.layout.progress_splash);
                pDialog.setMessage("Verifying..");
                pDialog.setIndeterminate(false);
                pDialog.setCancelable(false);
                pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        });

        System.out.println("PromoCode: " + PromoCode + " , profile_id: " + profile_id);
        RequestParams requestParams = new RequestParams();

        requestParams.put("member_id", member_id);
        requestParams.put("profile_id", profile_id);
        requestParams.put("coupon_code", PromoCode);
        requestParams.put("amount_id", amount_id);
        requestParams.put("token", Utils.TOKEN);

        final AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(100000);
        client.get(Utils.WEBSERVICEURL + Utils.INITIALIZE_PAYMENT, requestParams, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int i, Header[] headers, final byte[] responseBody) {
                try {
                    System.out.println("resp " + new String(responseBody));
                    JSONObject rootObject = new JSONObject(new String(responseBody));
                    // The success key here is "error code" with a space, unlike "error_code" in
                    // GetPaymentType. A body without this key throws, and the catch block shows
                    // the exception message.
                    if (rootObject.getString("error code").equals("200")) {

                        JSONObject object = rootObject.getJSONObject("payment_data");
                        PaymentDataPOJO dataPOJO = new PaymentDataPOJO();

                        dataPOJO.txnid = object.getString("txnid");
                        // amount is read as a number and turned back into text. For example, 499
                        // gives "499", and a decimal such as 499.5 is cut to 499 by getInt.
                        dataPOJO.amount = String.valueOf(object.getInt("amount"));
                        dataPOJO.firstname = object.getString("firstname");
                        dataPOJO.phone = object.getString("phone");
                        dataPOJO.email = object.getString("email");
                        dataPOJO.productinfo = object.getString("productinfo");
                        // Any double-quote characters inside the URLs are removed. For example, a
                        // value arriving as "\"abc\"" becomes abc.
                        dataPOJO.surl = object.getString("surl").replace("\"", "");
                        dataPOJO.furl = object.getString("furl").replace("\"", "");
                        // Comes from the tapped row, not from the response, so the payment screen
                        // knows which package was bought.
                        dataPOJO.paymentTypeId = amount_id;

                        System.out.println("txnid  List" + dataPOJO.txnid);

                        Intent intent = new Intent(PaymentActivity.this, com.lanridor.marathavivaha.payment.MainActivity.class);
                        intent.putExtra("paymentDataPOJO", dataPOJO);
                        intent.putExtra("PromoCode", PromoCode);
                        // This screen finishes right after the launch, so the payment screen takes
                        // its place in the back stack.
                        startActivityForResult(intent, intentCode);
                        finish();
                    } else {

                        // Any code other than "200" is reported as a missing payment method,
                        // whatever the server said.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(PaymentActivity.this, "Payment method not found..", Toast.LENGTH_LONG).show();
                            }
                        });
                    }

                } catch (Exception e) {
                    Log.e("Error: ", e.toString());
                    Toast.makeText(PaymentActivity.this, "" + e.getMessage(), Toast.LENGTH_LONG).show();

                } finally {
                    // Closes the spinner after success, after a rejected code and after parse
                    // errors alike.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pDialog.dismiss();
                            Log.e("response_payu : ", new String(responseBody));

                        }
                    });
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] responseBody, final Throwable error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        pDialog.dismiss();
                        Log.e("Login WS Failed", "Login WS Failed" + error.toString());

                    }
                });
            }
        });
    }

    /**
     * Works like isValidUser but calls the INSTA_MOJO endpoint and opens InstaPaymentActivity. It
     * reads member_id again from preferences instead of the cached field.
     */
    private void isValidUserInstaMojo(final String amount_id) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                pDialog = ProgressDialog.show(PaymentActivity.this, null, null, true);
                pDialog.setContentView(R.layout.progress_splash);
                pDialog.setMessage("Verifying..");
                pDialog.setIndeterminate(false);
                pDialog.setCancelable(false);
                pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        });

        sp.connectDB();
        String mem_id = sp.getString("member_id");
        sp.closeDB();

        RequestParams requestParams = new RequestParams();
        requestParams.put("member_id", mem_id);
        requestParams.put("coupon_code", PromoCode);
        requestParams.put("profile_id", profile_id);
        requestParams.put("amount_id", amount_id);
        requestParams.put("token", Utils.TOKEN);

        final AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(100000);
        client.get(Utils.WEBSERVICEURL + Utils.INSTA_MOJO, requestParams, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int i, Header[] headers, final byte[] responseBody) {
                try {
                    JSONObject rootObject = new JSONObject(new String(responseBody));
                    // Uses the same "error code" key and "200" value as isValidUser. The
                    // payment_data object is parsed into the POJO field by field in the same way.
                    if (rootObject.getString("error code").equals("200")) {

                        JSONObject object = rootObject.getJSONObject("payment_data");
                        PaymentDataPOJO dataPOJO = new PaymentDataPOJO();

                        dataPOJO.txnid = object.getString("txnid");
                        // The amount is cut to an int as in isValidUser, so 499.5 is sent on as
                        // "499".
                        dataPOJO.amount = String.valueOf(object.getInt("amount"));
                        dataPOJO.firstname = object.getString("firstname");
                        dataPOJO.phone = object.getString("phone");
                        dataPOJO.email = object.getString("email");
                        dataPOJO.productinfo = object.getString("productinfo");
                        dataPOJO.surl = object.getString("surl").replace("\"", "");
                        dataPOJO.furl = object.getString("furl").replace("\"", "");
                        dataPOJO.paymentTypeId = amount_id;

                        System.out.println("txnid  List" + dataPOJO.txnid);

                        Intent intent = new Intent(PaymentActivity.this, InstaPaymentActivity.class);
                        intent.putExtra("paymentDataPOJO", dataPOJO);
                        intent.putExtra("PromoCode", PromoCode);

                        // Finishing straight after the launch leaves only the payment screen on
                        // top.
                        startActivityForResult(intent, intentCode);
                        finish();

                    } else {

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(PaymentActivity.this, "Payment method not found..", Toast.LENGTH_LONG).show();
                            }
                        });
                    }

                } catch (Exception e) {
                    Log.e("Error: ", e.toString());
                    Toast.makeText(PaymentActivity.this, "" + e.getMessage(), Toast.LENGTH_LONG).show();

                } finally {
                    // Runs on every parsed outcome, so the spinner is closed even when JSON
                    // parsing fails.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pDialog.dismiss();
                            Log.e("response : ", new String(responseBody));

                        }
                    });
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] responseBody, final Throwable error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        pDialog.dismiss();
                        Log.e("Login WS Failed", "Login WS Failed" + error.toString());

                    }
                });
            }
        });
    }

    /**
     * Fetches the package list, sending only the token. It replaces paymentModeList with a fresh
     * list, so rows from an earlier call never stay behind.
     */
    private void GetPaymentType() {

        paymentModeList = new ArrayList<>();

        // Hidden until the list loads, so the promo card never shows beside an empty list.
        cardView.setVisibility(View.GONE);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                pDialog1 = ProgressDialog.show(PaymentActivity.this, null, null, true);
                pDialog1.setContentView(R.layout.progress_splash);
                pDialog1.setMessage("Verifying..");
                pDialog1.setIndeterminate(false);
                pDialog1.setCancelable(false);
                pDialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        });
        RequestParams requestParams = new RequestParams();
        requestParams.put("token", Utils.TOKEN);
        final AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(100000);
        client.get(Utils.WEBSERVICEURL + Utils.PAYMENT_TYPE, requestParams, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int i, Header[] headers, final byte[] responseBody) {
                // The spinner is closed before parsing starts, so a parse error still leaves the
                // screen usable.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pDialog1.dismiss();
                        Log.e("response : ", new String(responseBody));
                    }
                });
                try {
                    JSONObject object = new JSONObject(new String(responseBody));

                    // This endpoint signals success with "error_code" (underscore) equal to "200".
                    if (object.getString("error_code").equals("200")) {

                        JSONArray jsonArray = object.getJSONArray("payments");


                        // During registration a free option is offered as the first entry
                        if (getIntent().getBooleanExtra("isRegister", false)) {

                            PaymentType paymentType = new PaymentType();
                            paymentType.amount_id = "-1";
                            paymentType.pay_amount = "0";
                            paymentType.status = "1";
                            paymentType.type = "Free Registration";
                            paymentType.description = "A) Free profiles view only";
                            paymentType.discount = "0";
                            paymentType.actual_amount = "0";
                            paymentType.is_discount = "No";

                            paymentModeList.add(paymentType);
                        }

                        // Server rows keep the server's order after the optional free entry. A
                        // missing key in any row throws, which drops the whole list and shows the
                        // exception message.
                        for (int i1 = 0; i1 < jsonArray.length(); i1++) {
                            JSONObject object1 = jsonArray.getJSONObject(i1);

                            paymentType = new PaymentType();

                            paymentType.amount_id = object1.getString("amount_id");
                            paymentType.pay_amount = object1.getString("pay_amount");
                            paymentType.status = object1.getString("status");
                            paymentType.type = object1.getString("type");
                            paymentType.description = object1.getString("description");
                            paymentType.payment_title = object1.getString("payment_title");
                            paymentType.actual_amount = object1.getString("actual_amount");
                            paymentType.discount = object1.getString("discount");
                            paymentType.is_discount = object1.getString("is_discount");

                            paymentModeList.add(paymentType);
                        }
                        // The adapter gets the list before it is attached. The card is made
                        // visible only on this success path.
                        pAdapter.setList(paymentModeList);
                        listViewPaymentMode.setAdapter(pAdapter);
                        cardView.setVisibility(View.VISIBLE);
                    } else {

                        // A non-200 response shows the server message and leaves the list and card
                        // hidden.
                        Toast.makeText(PaymentActivity.this, "" + object.getString("message"), Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e) {
                    Log.e("Error: ", e.toString());
                    Toast.makeText(PaymentActivity.this, "" + e.getMessage(), Toast.LENGTH_LONG).show();

                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] responseBody, final Throwable error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        pDialog1.dismiss();
                        Log.e("Login WS Failed", "Login WS Failed" + error.toString());
                    }
                });
            }
        });
    }

    /**
     * Shows a dialog to pick between the two gateway radio buttons for the package at pos. The
     * index is captured here and looked up in paymentModeList again when Pay Now is tapped.
     */
    private void showPaymentType(final int pos) {
        final Dialog dialog = new Dialog(PaymentActivity.this, R.style.dialogstyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.payment_mode);
        RadioGroup selectPayMode = (RadioGroup) dialog.findViewById(R.id.selectPayMode);
        Button btnPayNow = (Button) dialog.findViewById(R.id.btnPayNow);
        final RadioButton imgInsta = (RadioButton) dialog.findViewById(R.id.imgInsta);
        final RadioButton imgPayu = (RadioButton) dialog.findViewById(R.id.imgPayu);

        ImageView imgCancel = (ImageView) dialog.findViewById(R.id.imgCancel);
        // The cancel image closes the picker without starting any request.
        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        btnPayNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Insta is checked first, then Payu. The dialog is dismissed only once a request
                // has started; with neither checked, a toast asks for a choice and the dialog
                // stays open.
                if (imgInsta.isChecked()) {

                    isValidUserInstaMojo(paymentModeList.get(pos).amount_id);
                    dialog.dismiss();

                } else if (imgPayu.isChecked()) {

                    isValidUser(paymentModeList.get(pos).amount_id);
                    dialog.dismiss();
                } else {
                    Toast.makeText(PaymentActivity.this, "Please select any one payment method", Toast.LENGTH_LONG).show();
                }
            }
        });

        dialog.show();
    }

}
