/*
 * Shows ProfilePOJO records as profile cards in a RecyclerView, one card per list entry. Each bind
 * fills the text fields, loads the photo through Picasso and attaches click listeners. The
 * listeners open other activities, add the profile to a local favourites table through
 * DataManager, or send an interest request over HTTP. On every bind the stored "isPaid" flag is
 * read from SharedPreferenceManager, and the action icons are hidden when it is "0". Photo and
 * card heights come from the display metrics read in the constructor, applied when a holder is
 * built and again on each bind.
 */
package com.lanridor.marathavivaha.adapters;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.lanridor.marathavivaha.AlbumSecondActivity;
import com.lanridor.marathavivaha.ActivityFreeUserDetails;
import com.lanridor.marathavivaha.Notes;
import com.lanridor.marathavivaha.Profile;
import com.lanridor.marathavivaha.R;
import com.lanridor.marathavivaha.constants.SharedPreferenceManager;
import com.lanridor.marathavivaha.constants.Utils;
import com.lanridor.marathavivaha.customview.MyTextView;
import com.lanridor.marathavivaha.database.DataManager;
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
 * RecyclerView adapter for profile cards. With fromFree set, the name and icon row are hidden and
 * taps on the photo or contact icon open ActivityFreeUserDetails instead of Profile. The
 * View.OnClickListener method is empty; every click is handled by the per-view listeners set in
 * onBindViewHolder.
 */
public class PaidListAdapter extends RecyclerView.Adapter<PaidListAdapter.ViewHolder> implements View.OnClickListener {

    /**
     * The hosting Activity; it inflates rows, starts the target activities and owns the toasts and
     * the progress dialog.
     */
    private final Activity context;
    /**
     * Held by reference, not copied, so positions passed to onBindViewHolder index straight into
     * the caller's list.
     */
    private final List<ProfilePOJO> list;
    /**
     * Opened and closed around each favourites lookup or insert rather than held open.
     */
    private DataManager dm;
    /**
     * Shared by all rows and rewritten from metrices on every holder creation and bind.
     */
    private int screenWidth;
    private int screenHeight;
    private DisplayMetrics metrices;
    /**
     * Set only in the constructor, so every row of one adapter takes the same free or profile
     * branch.
     */
    private boolean fromFree;
    /**
     * Each read is bracketed by connectDB and closeDB.
     */
    private SharedPreferenceManager manager;

    private ProgressDialog pDialog;
    /**
     * Overwritten on every bind with the current stored flag; only the latest read is kept.
     */
    private String isPaid;

    public PaidListAdapter(Activity context, List<ProfilePOJO> list, boolean fromFree) {
        this.context = context;
        this.list = list;
        dm = new DataManager(context);
        metrices = this.context.getResources().getDisplayMetrics();
        this.fromFree = fromFree;
        manager = new SharedPreferenceManager(context);
    }

    @Override
    public PaidListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the RecyclerView adds the row itself, while the parent still
        // supplies layout params for the sizing done later.
        View view = LayoutInflater.from(context).inflate(R.layout.temp_row_profile, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PaidListAdapter.ViewHolder holder, final int position) {

        holder.favouriteSelected = list.get(position).favouriteSelected;
        // Views are only hidden here and never shown again; this holds because fromFree cannot
        // change after construction.
        if (fromFree) {
            holder.LL_IconOption.setVisibility(View.GONE);
            holder.fullName.setVisibility(View.GONE);
        }

        holder.profile_id.setText(list.get(position).profile_id);

        holder.fullName.setText(list.get(position).s_name);

        holder.job.setText("Job: " + list.get(position).job_type);
        // The decimal point becomes a foot mark and an inch mark is appended, so "5.6" shows as
        // 5'6".
        holder.height.setText(list.get(position).s_height.replace(".", "'") + "\"");
        holder.education.setText("Education: " + list.get(position).s_education);

        holder.age.setText(list.get(position).age);

        holder.txtMaritialStatus.setText("Status: " + list.get(position).marriage_type);
        holder.expectation.setVisibility(View.GONE);
        holder.txtJobCity.setText("Job City: " + list.get(position).s_job_city);
        // Appending "" turns the count into a String so setText shows it as text.
        holder.txtPhotoCount.setText(list.get(position).photo_count + "");
        // The URL is the shared image base plus the photo path; the placeholder shows while
        // Picasso loads, and a new load into a recycled ImageView replaces that view's earlier
        // request.
        Picasso.with(context).load(Utils.IMAGEURL + list.get(position).photo.toString()).placeholder(R.drawable.defaultimg).into(holder.ProfilePic);

        // Read fresh on each bind, so a change to the stored flag shows on rows bound afterwards.
        manager.connectDB();
        isPaid = manager.getString("isPaid");
        manager.closeDB();

        // Only hides the member-only actions; nothing here sets them back to visible.
        if (isPaid.equals("0")) { // not paid

            // hide paid feature when not member...

            holder.imgShare.setVisibility(View.GONE);
            holder.imgNote.setVisibility(View.GONE);
            holder.imgContact.setVisibility(View.GONE);
            holder.imgFev.setVisibility(View.GONE);
            holder.imgAlbum.setVisibility(View.GONE);
            holder.txtSendInterest.setVisibility(View.GONE);
        }

        // This badge reflects the listed profile's own is_paid value, not the viewer's flag; both
        // branches set visibility so a recycled row is reset.
        if (list.get(position).is_paid.equals("1")) {
            holder.imgPremium.setVisibility(View.VISIBLE);
        } else {
            holder.imgPremium.setVisibility(View.GONE);
        }
        // position is captured at bind time, and the click reads the list at that index when it
        // fires.
        holder.ProfilePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fromFree) {
                    Intent intent = new Intent(context, ActivityFreeUserDetails.class);
                    // The cast requires ProfilePOJO to implement Serializable; the whole record
                    // travels as the "object" extra.
                    intent.putExtra("object", (Serializable) list.get(position));
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, Profile.class);
                    intent.putExtra("isMyProfile", false);
                    intent.putExtra("profileObj", (Serializable) list.get(position));
                    context.startActivity(intent);
                }
            }
        });

        holder.imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calling toString on each field means a null field throws NullPointerException
                // before the chooser opens.
                String shareBody = "Profile No: " + list.get(position).profile_id.toString() + "\n"
                        + "Name: " + list.get(position).s_name.toString() + "\n"
                        + "BirthDate: " + list.get(position).s_dob.toString() + "\n"
                        + "Birth Place: " + list.get(position).s_born_city.toString() + "\n"
                        + "Birth Time: " + list.get(position).s_born_time.toString() + "\n"
                        + "Education: " + list.get(position).s_education.toString() + "\n"
                        + "Job: " + list.get(position).s_job.toString() + "\n"
                        + "Job City: " + list.get(position).s_job_city.toString() + "\n"
                        + "\n"
                        + "To View full profile download Maratha Vivah app at https://play.google.com/store/apps/details?id=com.lanridor.marathavivaha";
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                // The chooser lets the user pick which app receives the plain-text body.
                context.startActivity(Intent.createChooser(sharingIntent, "Share using"));
            }
        });

        holder.imgFev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dm.open();
                // Duplicates are judged by profile_id together with gender; the database is closed
                // again before insertData reopens it.
                boolean bool = dm.isExist(list.get(position).profile_id.toString(), list.get(position).gender.toString());
                dm.close();
                Log.e("Boolean Value", bool + "");
                if (bool) {
                    Toast.makeText(context, "Profile already exist in Favourites", Toast.LENGTH_LONG).show();
                } else {
                    insertData(position);
                }
            }
        });

        holder.txtPhotoCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The album screen is keyed by member_id and gender, with isProfile false.
                String strMemberID = list.get(position).member_id.toString();
                String strGender = list.get(position).gender.toString();
                Intent intent = new Intent(context, AlbumSecondActivity.class);
                intent.putExtra("id", strMemberID);
                intent.putExtra("gender", strGender);
                intent.putExtra("isProfile", false);
                context.startActivity(intent);
            }
        });
        // Same destinations and extras as a tap on the photo.
        holder.imgContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fromFree) {
                    Intent intent = new Intent(context, ActivityFreeUserDetails.class);
                    intent.putExtra("object", (Serializable) list.get(position));
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, Profile.class);
                    intent.putExtra("isMyProfile", false);
                    intent.putExtra("profileObj", (Serializable) list.get(position));
                    context.startActivity(intent);
                }
            }
        });


        holder.txtSendInterest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sender's member_id is read from preferences on each tap, then both ids go to
                // the server.
                manager.connectDB();
                String memberId = manager.getString("member_id");
                manager.closeDB();
                methodeSendInterest(memberId, list.get(position).member_id);
            }
        });

        holder.imgNote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Notes receives only the listed profile's member_id.
                String strMemberId = list.get(position).member_id.toString();

                Intent intent = new Intent(context, Notes.class);
                intent.putExtra("memberIdforMemberContact", strMemberId);
                context.startActivity(intent);
            }
        });

        // Sizing is repeated on bind; integer division runs first, so a 1925-pixel height gives
        // 1925 / 10 = 192, then 192 * 6 = 1152.
        screenWidth = metrices.widthPixels;
        screenHeight = metrices.heightPixels;

        holder.ProfilePic.getLayoutParams().width = screenWidth;
        holder.ProfilePic.getLayoutParams().height = (screenHeight / 10) * 6;
        holder.lytMain.getLayoutParams().height = (screenHeight / 10) * 6;
    }

    /**
     * Inserts without checking for duplicates itself; callers run the isExist check first, and the
     * toast shows before the database is closed.
     */
    private void insertData(int position) {
        dm.open();
        dm.insertIntoFavourites(list.get(position));
        Toast.makeText(context, "Profile added in Favourites", Toast.LENGTH_LONG).show();
        dm.close();
    }

    @Override
    public int getItemCount() {
        // Prints on every call, and RecyclerView calls this often during layout.
        System.out.println("getItemCount = " + list.size());
        return list.size();
    }

    /**
     * Inner rather than static so the constructor can read metrices and write the outer size
     * fields.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        protected ImageView ProfilePic;
        protected MyTextView imgShare, imgFev, imgNote, imgContact, profile_id, fullName, expectation, job, height, education, age, txtMaritialStatus, txtJobCity;
        protected RelativeLayout lytMain;
        protected ImageView imgAlbum, imgPremium;
        protected Boolean favouriteSelected = false;
        protected TextView txtPhotoCount;
        protected LinearLayout LL_IconOption;
        protected MyTextView txtSendInterest;

        public ViewHolder(View view) {
            super(view);

            // Each cast must match the view type declared in temp_row_profile, or a
            // ClassCastException is thrown when the holder is built.
            ProfilePic = (ImageView) view.findViewById(R.id.defaultImageView1);
            imgPremium = (ImageView) view.findViewById(R.id.imgPremium);

            imgShare = (MyTextView) view.findViewById(R.id.img_ShareIcon1);
            imgFev = (MyTextView) view.findViewById(R.id.img_Favourite1);
            imgAlbum = (ImageView) view.findViewById(R.id.Img_Album1);
            imgNote = (MyTextView) view.findViewById(R.id.img_NoteIcon1);
            imgContact = (MyTextView) view.findViewById(R.id.img_Contacts1);
            txtSendInterest = (MyTextView) view.findViewById(R.id.txtSendInterest);

            profile_id = (MyTextView) view.findViewById(R.id.txt_profileID1);
            fullName = (MyTextView) view.findViewById(R.id.txt_name1);
            expectation = (MyTextView) view.findViewById(R.id.txt_expectation1);
            job = (MyTextView) view.findViewById(R.id.txt_job1);
            height = (MyTextView) view.findViewById(R.id.txt_height1);
            education = (MyTextView) view.findViewById(R.id.txt_education1);
            age = (MyTextView) view.findViewById(R.id.txt_age1);
            lytMain = (RelativeLayout) view.findViewById(R.id.lytMain1);
            txtMaritialStatus = (MyTextView) view.findViewById(R.id.txt_MaritialStatus1);
            txtJobCity = (MyTextView) view.findViewById(R.id.txtJobCity1);
            txtPhotoCount = (TextView) view.findViewById(R.id.txtPhotoCount1);
            LL_IconOption = (LinearLayout) view.findViewById(R.id.LL_IconOption1);

            // Applies the 60% height at creation so the first layout is already sized before any
            // bind.
            screenWidth = metrices.widthPixels;
            screenHeight = metrices.heightPixels;

            ProfilePic.getLayoutParams().width = screenWidth;
            ProfilePic.getLayoutParams().height = (screenHeight / 10) * 6;
            lytMain.getLayoutParams().height = (screenHeight / 10) * 6;
        }
    }

    /**
     * Sends memberID as the sender and req_member_id as the target through a GET request, showing
     * a blocking spinner until the reply arrives.
     */
    private void methodeSendInterest(final String memberID, final String req_member_id) {

        Log.d("", "methodeSendInterest() called with: " + "memberID = [" + memberID + "], req_member_id = [" + req_member_id + "]");

        // A local dialog per request, so concurrent requests each dismiss their own spinner.
        final ProgressDialog pDialog = ProgressDialog.show(context, null, null, true);
        pDialog.setContentView(R.layout.progress_splash);
        // The transparent window background leaves only the custom progress_splash content
        // visible.
        pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // With a GET these params are sent as the query string.
        RequestParams params = new RequestParams();
        params.put("token", Utils.TOKEN);
        params.put("send_member_id", memberID);
        params.put("request_member_id", req_member_id);

        AsyncHttpClient client = new AsyncHttpClient();
        // The handler's callbacks are delivered on the thread that started the request, here the
        // UI thread, so toasts and dismiss can run directly.
        client.get(Utils.WEBSERVICEURL + Utils.UsersendInterest, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {

                    // Decoded with the platform default charset.
                    String strResponse = new String(responseBody);
                    System.out.println("methodeSendInterest" + strResponse);

                    JSONObject jObk = new JSONObject(strResponse);

                    // Any of the three listed success values shows the server's message; any other
                    // value shows nothing, and a missing key throws into the catch.
                    if (jObk.getString("success").equals("200")) {
                        Toast.makeText(context, jObk.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                    if (jObk.getString("success").equals("204")) {
                        Toast.makeText(context, jObk.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                    if (jObk.getString("success").equals("206")) {
                        Toast.makeText(context, jObk.getString("message"), Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception ex) {
                    // Parse errors are only printed; the user sees no message.
                    System.out.println("SendInterest: " + ex.getMessage());

                } finally {

                    // Runs whatever happens above, so the spinner never stays up after a reply.
                    pDialog.dismiss();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Failures only close the spinner, with no message to the user.
                pDialog.dismiss();
            }

        });
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they shift whenever entries are added or removed.
        return position;
    }

    @Override
    public void onClick(View view) {

    }
}
