/*
 * Shows the signed-in member's current subscription and past transactions. onCreate reads the
 * member id from SharedPreferenceManager and the name and image path from the launching intent,
 * binds the views, then calls viewContactDetails, which fetches transaction details with one GET
 * request. The response fills a summary and a transaction list adapter backed by the list field.
 * The summary holds paid and expiry dates reformatted by getDateFormat, the remaining days and the
 * contact counts. While the request runs, a loading layout replaces the main layout, and every
 * callback path swaps them back.
 */
package com.lanridor.marathavivaha;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lanridor.marathavivaha.adapters.TranscationListAdapter;
import com.lanridor.marathavivaha.constants.SharedPreferenceManager;
import com.lanridor.marathavivaha.constants.Utils;
import com.lanridor.marathavivaha.customview.NonScrollListView;
import com.lanridor.marathavivaha.objects.MySubscriptionObject;
import com.lanridor.marathavivaha.objects.TranscationListNewObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class MySubscriptionActivity extends AppCompatActivity{
  private SharedPreferenceManager prefmanager;
  /**
   * Read once in onCreate; sent as member_id and shown after an "MV" prefix as the profile id.
   */
  private String memberId;

  private RequestParams params;
  private ImageView imgProfile;
  private String self_name;
  /**
   * Path from the launching intent, appended to Utils.IMAGEURL to load the profile image.
   */
  private String ImgPath;
  private TextView txtProfileID;
  private TextView txtName;
  private TextView txtPaidDate;
  private TextView txtExpiryDate;
  private TextView txtMyContacts;
  private NonScrollListView nonScrollList;
  private TranscationListAdapter checkoutAdapter;
  private SimpleDateFormat inputSimpleDateFormat;
  private SimpleDateFormat outputSimpleDateFormat;
  private LinearLayout loadingLayout;
  private SimpleDateFormat inputSimpleDateFormat1;
  private SimpleDateFormat outputSimpleDateFormat2;
  /**
   * Filled from the Data array before the adapter is made; the adapter is created over this same
   * list once the loop ends.
   */
  private List<TranscationListNewObject> list;
  private LinearLayout llMain;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_my_subscription);
    prefmanager = new SharedPreferenceManager(this);
    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    getSupportActionBar().setTitle("My Subscription");
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.primary)));
    loadingLayout = (LinearLayout) findViewById(R.id.loadingLayout);
    llMain = (LinearLayout)findViewById(R.id.llMain);
    // connectDB must come before getString and closeDB after it, as with each
    // SharedPreferenceManager read in these files.
    prefmanager.connectDB();
    memberId = prefmanager.getString("member_id");
    prefmanager.closeDB();
    // Name and image path come from the caller, not from the server response.
    self_name = getIntent().getStringExtra("self_name");
    ImgPath = getIntent().getStringExtra("ImgPath");
    list = new ArrayList<>();
    imgProfile = (ImageView) findViewById(R.id.imgProfile);
    txtProfileID = (TextView) findViewById(R.id.txtProfileID);
    txtName = (TextView) findViewById(R.id.txtName);
    txtPaidDate = (TextView) findViewById(R.id.txtPaidDate);
    txtExpiryDate = (TextView) findViewById(R.id.txtExpiryDate);
    txtMyContacts = (TextView) findViewById(R.id.txtMyContacts);
    nonScrollList = (NonScrollListView) findViewById(R.id.nonScrollList);
    // Starts the only request; it runs after every view is bound because its callbacks write to
    // them.
    viewContactDetails(memberId);
  }

    /**
     * Sends member_id and the shared token as a GET to the transaction details endpoint; without a
     * connection it returns without sending anything or touching the views.
     */
    private void viewContactDetails(String memberId) {
    if (Utils.isInternet(MySubscriptionActivity.this)) {
      // The main content stays hidden until a response has arrived.
      llMain.setVisibility(View.GONE);
      loadingLayout.setVisibility(View.VISIBLE);
      params = new RequestParams();
      params.put("member_id", memberId);
      params.put("token", Utils.TOKEN);

      AsyncHttpClient client = new AsyncHttpClient();
      client.get(Utils.WEBSERVICEURL + Utils.transaction_details, params, new AsyncHttpResponseHandler() {

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                              Throwable error) {

          // A network or HTTP error swaps the views back so the screen does not stay on the
          // loading state, with the fields left unfilled.
          llMain.setVisibility(View.VISIBLE);
          loadingLayout.setVisibility(View.GONE);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

          Log.e("viewContactResponse", new String(responseBody));

          try {
            JSONObject contactView = new JSONObject(new String(responseBody));

            // A missing key makes getString throw; the catch below then shows the content as far as
            // it was filled and hides the loading view.
            String error = contactView.getString("error_code");

            // The status is compared as text; getString turns a numeric 200 in the JSON into
            // "200", so both forms match.
            if (error.equals("200")) {
              // The summary values are held here only to build the text below; the object is not
              // kept.
              MySubscriptionObject object = new MySubscriptionObject();

              object.paid_date = contactView.getString("paid_date");
              object.expiry_date = contactView.getString("expiry_date");
              object.transaction_id = contactView.getString("transaction_id");
              object.amount = contactView.getString("amount");
              object.transaction_mode = contactView.getString("transaction_mode");
              object.type = contactView.getString("type");
              object.viewer_count = contactView.getString("viewer_count");
              object.no_of_listing = contactView.getString("no_of_listing");
              object.num_of_remaining_days = contactView.getString("num_of_remaining_days");

              // Each element of Data becomes one list row, and an empty array gives an empty list.
              // An element missing one of the five keys throws midway, leaving earlier rows in
              // list but no adapter set.
              JSONArray contactArray = contactView.getJSONArray("Data");

              for (int i = 0; i < contactArray.length(); i++) {
                JSONObject contactArrayObj = contactArray.getJSONObject(i);
                TranscationListNewObject transcationListNewObject = new TranscationListNewObject();
                transcationListNewObject.packge_paid_date = contactArrayObj.getString("paid_date");
                transcationListNewObject.package_transaction_id = contactArrayObj.getString("transaction_id");
                transcationListNewObject.packge_amount = contactArrayObj.getString("amount");
                transcationListNewObject.package_transaction_mode = contactArrayObj.getString("transaction_mode");
                transcationListNewObject.package_type = contactArrayObj.getString("type");

                list.add(transcationListNewObject);

                Log.e("viewContactRespon", contactArrayObj.getString("transaction_id"));
              }

              checkoutAdapter = new TranscationListAdapter(MySubscriptionActivity.this, list);
              nonScrollList.setAdapter(checkoutAdapter);

              System.out.println("Utils.IMAGEURL+ImgPath: " + Utils.IMAGEURL + ImgPath);

              Picasso.with(MySubscriptionActivity.this)
                  .load(Utils.IMAGEURL + ImgPath)
                  .placeholder(R.drawable.defaultimg).into(imgProfile);

              // For example, member id 1234 is shown as MV1234.
              txtProfileID.setText("MV" + memberId);
              txtName.setText(self_name);
              // A paid or expiry date that does not parse throws ParseException, which lands in
              // the catch, so that field and those below it stay empty.
              txtPaidDate.setText("Paid Date: " + getDateFormat(object.paid_date));
              // Renders the formatted date followed by the remaining-day count in parentheses,
              // with no space before it, e.g. a count of 30 ends the text with "(30)".
              txtExpiryDate.setText("Expiry Date: " + getDateFormat(object.expiry_date) + "(" + object.num_of_remaining_days + ")");
              // Viewer count over listing count, e.g. 5 and 20 give "5/20".
              txtMyContacts.setText("Remaining Subscriptions: " + object.viewer_count + "/" + object.no_of_listing);

              llMain.setVisibility(View.VISIBLE);
              loadingLayout.setVisibility(View.GONE);
            } else {
              // Any other status, e.g. no subscription, shows the content unfilled, as a failed
              // request does.
              llMain.setVisibility(View.VISIBLE);
              loadingLayout.setVisibility(View.GONE);
            }
          } catch (Exception e) {
            Log.e("Error_viewContact", e.toString());
            // Any parse or format error shows the content as far as it was filled.
            llMain.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
          }
        }
      });
    }
  }
  /**
   * Parses yyyy-MM-dd and rewrites it as two-digit day, three-letter month and four-digit year,
   * taking the month name from the default locale. New formatters are made on each call. parse
   * throws ParseException when the start of the text does not match, and the caller relies on that
   * exception propagating.
   */
  public static String getDateFormat(String startDate) throws ParseException {
    String CURRENT_FORMAT = "yyyy-MM-dd";
    String TO_FORMAT = "dd-MMM-yyyy";
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat(CURRENT_FORMAT);
    Date date = simpleDateFormat.parse(startDate);
    String changeDateFormat = new SimpleDateFormat(TO_FORMAT).format(date);
    return changeDateFormat;
  }
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      // The toolbar's up arrow, enabled in onCreate, acts as back.
      case android.R.id.home:
        onBackPressed();
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

}
