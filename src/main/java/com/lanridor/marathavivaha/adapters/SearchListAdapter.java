/*
 * Fills a ListView with search-result profiles, reusing row views through a holder stored in the
 * view tag and sizing each photo to the screen. Each row's icons act on the row's ProfilePOJO.
 * They open the full profile (the free-user details screen when fromFree is set), share a text
 * summary, add the profile to the local favourites database after a duplicate check, open the
 * photo album or notes, or send an interest request. The interest request goes to the web service
 * over HTTP GET, and the reply is shown as a toast. When fromFree is true the icon strip is hidden
 * for every row.
 */
package com.lanridor.marathavivaha.adapters;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanridor.marathavivaha.AlbumSecondActivity;
import com.lanridor.marathavivaha.ActivityFreeUserDetails;
import com.lanridor.marathavivaha.Notes;
import com.lanridor.marathavivaha.Profile;
import com.lanridor.marathavivaha.R;
import com.lanridor.marathavivaha.constants.SharedPreferenceManager;
import com.lanridor.marathavivaha.constants.Utils;
import com.lanridor.marathavivaha.customview.MyTextView;
import com.lanridor.marathavivaha.database.DataManager;
import com.lanridor.marathavivaha.objects.ProfileDbPOJO;
import com.lanridor.marathavivaha.objects.ProfilePOJO;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * The list is handed to ArrayAdapter, so the row count comes from that same list.
 */
public class SearchListAdapter extends ArrayAdapter<ProfilePOJO> {

	private final Activity context;
	private final List<ProfilePOJO> list;
	protected List<ProfileDbPOJO> list_fav_profile_db_pojo;
	/**
	 * Local favourites store, opened and closed around each use.
	 */
	private DataManager dm;

	private DisplayMetrics metrices;
	private int screenWidth, screenHeight;
	/**
	 * Reassigned on every getView call to the holder of the row being bound; the click listeners
	 * never read it, only the captured position.
	 */
	private ViewHolder viewHolder = null;
	
	public long selectedCount = 0;
	private int lastPosition = -1;

	/**
	 * Caches a row's child views so a recycled view skips the findViewById lookups.
	 */
	static class ViewHolder {
		protected Boolean favouriteSelected;
		protected ImageView ProfilePic, imgShare, imgAlbum, imgNote, imgFev, imgContact;
		protected LinearLayout LL_IconOption;
		protected RelativeLayout lytMain;
		protected MyTextView fullName, profile_id, age, height,
				job, education, expectation, txtMaritialStatus;
		private ImageView imgSendInterest;
		protected TextView txtPhotoCount;
		protected MyTextView txtJobCity;
	}

	private SharedPreferenceManager manager;

	/**
	 * Fixed for the adapter's lifetime, so every row, recycled or not, gets the same icon
	 * visibility and the same detail screen.
	 */
	private boolean fromFree;

	public SearchListAdapter(Activity context, List<ProfilePOJO> list,
			boolean fromFree) {
		super(context, R.layout.row_profile_2, list);
		this.context = context;
		this.list = list;
		dm = new DataManager(context);

		metrices = this.context.getResources().getDisplayMetrics();
		this.fromFree = fromFree;
		manager = new SharedPreferenceManager(context);
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		// A null view means a new row is inflated and its holder stored in the tag; otherwise the
		// holder is taken from the recycled view.
		if (view == null) {
			LayoutInflater inflater = context.getLayoutInflater();
			view = inflater.inflate(R.layout.row_profile_2, null);
			viewHolder = new ViewHolder();
			viewHolder.favouriteSelected = list.get(position).favouriteSelected;

			viewHolder.ProfilePic = (ImageView) view
					.findViewById(R.id.defaultImageView);
			viewHolder.imgShare = (ImageView) view.findViewById(R.id.img_ShareIcon);
			viewHolder.imgFev = (ImageView) view.findViewById(R.id.img_Favourite);
			viewHolder.imgAlbum = (ImageView) view.findViewById(R.id.Img_Album);
			viewHolder.imgNote = (ImageView) view.findViewById(R.id.img_NoteIcon);
			viewHolder.imgContact = (ImageView) view.findViewById(R.id.img_Contacts);
			viewHolder.imgSendInterest = (ImageView) view.findViewById(R.id.imgSendInterest);
			viewHolder.profile_id = (MyTextView) view.findViewById(R.id.txt_profileID);
			viewHolder.fullName = (MyTextView) view.findViewById(R.id.txt_name);
			viewHolder.expectation = (MyTextView) view.findViewById(R.id.txt_expectation);
			viewHolder.job = (MyTextView) view.findViewById(R.id.txt_job);
			viewHolder.height = (MyTextView) view.findViewById(R.id.txt_height);
			viewHolder.education = (MyTextView) view.findViewById(R.id.txt_education);
			viewHolder.age = (MyTextView) view.findViewById(R.id.txt_age);
			viewHolder.lytMain = (RelativeLayout) view.findViewById(R.id.lytMain);
			viewHolder.txtMaritialStatus = (MyTextView) view.findViewById(R.id.txt_MaritialStatus);
			viewHolder.txtJobCity = (MyTextView) view.findViewById(R.id.txtJobCity);
			viewHolder.txtPhotoCount = (TextView) view.findViewById(R.id.txtPhotoCount);
			
			viewHolder.LL_IconOption = (LinearLayout) view.findViewById(R.id.LL_IconOption);

			// Photo takes the full width and 60% of the screen height
			screenWidth = metrices.widthPixels;
			screenHeight = metrices.heightPixels;
			viewHolder.ProfilePic.getLayoutParams().width = screenWidth;
			// Integer division runs first, so a 1925-pixel screen gives 192 * 6 = 1152 pixels, the
			// same as a 1920-pixel one.
			viewHolder.ProfilePic.getLayoutParams().height = (screenHeight / 10) * 6;
			viewHolder.lytMain.getLayoutParams().height = (screenHeight / 10) * 6;

			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		
		// The strip is never made visible again, which holds because fromFree does not change
		// between rows.
		if(fromFree){
			viewHolder.LL_IconOption.setVisibility(View.GONE);
		}

		viewHolder.profile_id.setText(list.get(position).profile_id.toString());

		viewHolder.fullName.setText(list.get(position).s_name.toString());

		viewHolder.job.setText("Job: "
				+ list.get(position).job_type.toString());
		// Every dot becomes an apostrophe and an inch mark is appended, so "5.4" is shown as 5'4".
		viewHolder.height.setText(list.get(position).s_height.replace(".", "'")
				+ "\"");
		viewHolder.education.setText("Education: "
				+ list.get(position).s_education.toString());
		viewHolder.age.setText(list.get(position).age.toString());

		viewHolder.txtMaritialStatus.setText("Status: "
				+ list.get(position).marriage_type.toString());
		viewHolder.expectation.setVisibility(View.GONE);

		viewHolder.txtJobCity.setText("Job City: "
				+ list.get(position).s_job_city.toString());
		// Concatenating with an empty string turns the count into text for setText.
		viewHolder.txtPhotoCount.setText("" + list.get(position).photo_count);

		Picasso.with(context).load(Utils.IMAGEURL + list.get(position).photo.toString()).placeholder(R.drawable.defaultimg).into(viewHolder.ProfilePic);

		// Listeners are set again on every bind, replacing those of the row this view showed
		// before, so position always matches the current row.
		viewHolder.ProfilePic.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				if (fromFree) {
					Intent intent = new Intent(context,
							ActivityFreeUserDetails.class);
					intent.putExtra("object", (Serializable) list.get(position));
					context.startActivity(intent);
				} else {
					Intent intent = new Intent(context, Profile.class);
					intent.putExtra("isMyProfile", false);
					intent.putExtra("profileObj",
							(Serializable) list.get(position));
					context.startActivity(intent);
				}
			}
		});

		viewHolder.imgShare.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {

				// Builds a plain-text summary from the profile fields; a null field makes toString
				// throw before anything is shared.
				String shareString = "Profile No: "
						+ list.get(position).profile_id.toString() + "\n"
						+ "Name: " + list.get(position).s_name.toString()
						+ "\n" + "Birth Date: "
						+ list.get(position).s_dob.toString() + "\n"
						+ "Birth Place: "
						+ list.get(position).s_born_city.toString() + "\n"
						+ "Birth Time: "
						+ list.get(position).s_born_time.toString() + "\n"
						+ "Education: "
						+ list.get(position).s_education.toString() + "\n"
						+ "Job: " + list.get(position).s_designation.toString()
						+ "\n" + "Job City: "
						+ list.get(position).s_job_city.toString()
						+ "\n\n"
						+ "To View full profile download Maratha Vivah app at "
						+ "https://play.google.com/store/apps/details?id=com.lanridor.marathavivaha";

				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("text/plain");
				shareIntent.putExtra(Intent.EXTRA_TEXT, shareString);
				// A chooser lets the user pick the app that receives the text.
				context.startActivity(Intent.createChooser(shareIntent,
						"Share using"));

			}
		});

		viewHolder.imgFev.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// Favourites are treated as duplicates when both profile id and gender already
				// exist in the database.
				dm.open();

				boolean checkMesg = dm
						.isExist(list.get(position).profile_id.toString(),
								list.get(position).gender.toString());
				Log.e("Boolean Value", "" + checkMesg);
				if (checkMesg) {
					Toast.makeText(context,
							"Profile already exist in Favourites",
							Toast.LENGTH_LONG).show();
				} else {
					insertData(position);
				}
				dm.close();

			}
		});
		
		viewHolder.txtPhotoCount.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				String memberId = list.get(position).member_id.toString();
				String gender = list.get(position).gender.toString();
				
				Intent intent = new Intent(context, AlbumSecondActivity.class);
				intent.putExtra("id", memberId);
				intent.putExtra("gender", gender);
				intent.putExtra("isProfile", false);
				context.startActivity(intent);


			}
		});

		viewHolder.imgContact.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				if (fromFree) {
					Intent intent = new Intent(context,
							ActivityFreeUserDetails.class);
					intent.putExtra("object", (Serializable) list.get(position));
					context.startActivity(intent);
				} else {
					Intent intent = new Intent(context, Profile.class);
					intent.putExtra("isMyProfile", false);
					intent.putExtra("profileObj",
							(Serializable) list.get(position));
					context.startActivity(intent);
				}
			}
		});

		// Reads the signed-in member's id from preferences as the sender; the row's member is the
		// receiver.
		viewHolder.imgSendInterest.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				manager.connectDB();
				String memberId = manager.getString("member_id");
				manager.closeDB();
				methodeSendInterest(memberId,
						list.get(position).member_id);

			}
		});

		viewHolder.imgNote.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				String memberId = list.get(position).member_id.toString();
				Intent intent = new Intent(context, Notes.class);
				intent.putExtra("memberIdforMemberContact", memberId);
				context.startActivity(intent);
			}
		});

		lastPosition = position;
		return view;
	}

	/**
	 * Stores the whole profile object as a favourite and confirms with a toast.
	 */
	protected void insertData(int position) {
		dm.open();
		dm.insertIntoFavourites(list.get(position));
		Toast.makeText(context, "Profile added in Favourites",
				Toast.LENGTH_LONG).show();
		dm.close();
	}

	/**
	 * Sends an interest request from members_id to request_member_id. A modal progress dialog
	 * stays up until the reply or failure arrives, and it is dismissed on both paths.
	 */
	private void methodeSendInterest(String members_id,
			final String request_member_id) {
		Log.d("",
				"methodeSendInterest() called with: memberID = [" + members_id
						+ "], req_member_id = [" + request_member_id + "]");

		// An indeterminate dialog with no title or message; its content is swapped for the splash
		// progress layout on a transparent background.
		final ProgressDialog pDialog = ProgressDialog.show(context, null, null,
				true);
		pDialog.setContentView(R.layout.progress_splash);
		pDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		RequestParams params = new RequestParams();
		params.put("token", Utils.TOKEN);
		params.put("send_member_id", members_id);
		params.put("request_member_id", request_member_id);
		AsyncHttpClient client = new AsyncHttpClient();
		// The shared token and both member ids go as query parameters of a GET request.
		client.get(Utils.WEBSERVICEURL + Utils.UsersendInterest, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				try {
					String response_body = new String(responseBody);
					System.out.println("methodeSendInterest" + response_body);
					JSONObject jsonObject = new JSONObject(response_body);
					// Codes 200, 204 and 206 each show the server's message; any other code shows
					// nothing, and JSON errors are only printed.
					if (jsonObject.getString("success").equals("200")) {
						Toast.makeText(context,
								jsonObject.getString("message"),
								Toast.LENGTH_SHORT).show();
					}
					if (jsonObject.getString("success").equals("204")) {
						Toast.makeText(context,
								jsonObject.getString("message"),
								Toast.LENGTH_SHORT).show();
					}
					if (jsonObject.getString("success").equals("206")) {
						Toast.makeText(context,
								jsonObject.getString("message"),
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					System.out.println("SendInterest: " + e.getMessage());
				} finally {
					// Runs even when parsing fails, so the progress dialog never stays on screen
					// after a reply.
					pDialog.dismiss();
				}
			}

			@Override
			public void onFailure(int i, Header[] headers, byte[] bytes,
					Throwable throwable) {
				// A failed request only closes the progress dialog; the user sees no message.
				pDialog.dismiss();
			}
		});
	}
}
