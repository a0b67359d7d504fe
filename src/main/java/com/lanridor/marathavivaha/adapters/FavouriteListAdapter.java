/*
 * Binds favourite profiles to RecyclerView rows from temp_row_profile, filling the text fields and
 * loading the photo with Picasso. Each bind attaches click listeners that read the list entry at
 * the bound position. They open the profile or album screen, share a plain-text summary, post an
 * interest request to the web service, or open notes. The favourite icon calls checkData, which
 * deletes that member from the local DataManager store, reloads the list through
 * Favourtes_Form.getData and redraws every row. DataManager, SharedPreferenceManager and the
 * display metrics are created once in the constructor and shared by all rows.
 */
package com.lanridor.marathavivaha.adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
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
import com.lanridor.marathavivaha.fragments.Favourtes_Form;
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

public class FavouriteListAdapter extends RecyclerView.Adapter<FavouriteListAdapter.ViewHolder> implements View.OnClickListener {

    /**
     * Rows to show; checkData points this at a freshly loaded list, so after a delete the adapter
     * no longer holds the list passed to the constructor.
     */
    private List<ProfilePOJO> list;
    private final Context context;
    /**
     * Holds the value returned by the last deletePerticularRecord call; it stays 0 until a stored
     * favourite matches a tapped row.
     */
    public long selectedCount = 0;
    private int lastPosition = -1;
    /**
     * Filled from metrices each time a ViewHolder is built and used only to size the photo and
     * main layout.
     */
    private int screenWidth, screenHeight;
    private DataManager dm;
    private DisplayMetrics metrices;
    protected List<ProfileDbPOJO> list_fav_profile_db_pojo;
    protected boolean favouriteSelected = false;
    private SharedPreferenceManager manager;
    private boolean fromFree;

    public FavouriteListAdapter(Context context, List<ProfilePOJO> list) {
        this.context = context;
        this.list = list;
        dm = new DataManager(context);
        metrices = this.context.getResources().getDisplayMetrics();
        // Decides whether rows hide the icon bar and whether taps open the free-user details
        // screen or the full Profile screen.
        fromFree = fromFree;
        manager = new SharedPreferenceManager(context);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an id follows the slot in the list rather than the profile shown
        // in it.
        return position;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the row itself; passing parent still
        // lets the row's layout params be read.
        View view = LayoutInflater.from(context).inflate(R.layout.temp_row_profile, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {


        // The favourite icon is reset on every bind because holders are recycled and could
        // otherwise keep a drawable set for another row.
        Drawable img = context.getResources().getDrawable(R.drawable.ic_dislike);
        holder.imgFev.setCompoundDrawablesWithIntrinsicBounds(null, img, null, null);
        holder.favouriteSelected = list.get(position).favouriteSelected;

        if (fromFree) {
            holder.LL_IconOption.setVisibility(View.GONE);
        }
        holder.profile_id.setText(list.get(position).profile_id);
        holder.fullName.setText(list.get(position).s_name);
        holder.job.setText("Job: " + list.get(position).job_type);
        // Turns a dotted height into feet and inches, for example "5.4" becomes 5'4" with the
        // closing double quote appended.
        String str = list.get(position).s_height.replace(".", "'") + "\"";
        holder.height.setText(str);
        holder.education.setText("Education: " + list.get(position).s_education);
        holder.age.setText(list.get(position).age);
        holder.txtMaritialStatus.setText("Status: " + list.get(position).marriage_type);
        holder.expectation.setVisibility(View.GONE);
        holder.txtJobCity.setText("Job City: " + list.get(position).s_job_city);
        // Concatenating with an empty string makes text from the count, so setText treats it as
        // text.
        holder.txtPhotoCount.setText(list.get(position).photo_count + "");
        // The image URL is Utils.IMAGEURL followed by the photo path; defaultimg shows while the
        // image loads.
        Picasso.with(context).load(Utils.IMAGEURL + list.get(position).photo.toString())
                .placeholder(R.drawable.defaultimg).into(holder.ProfilePic);

        // Every listener below captures position as it was at bind time and reads
        // list.get(position) when tapped.
        holder.ProfilePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast to Serializable needs ProfilePOJO to implement Serializable, or the tap
                // throws ClassCastException.
                if (fromFree) {
                    Intent i = new Intent(context, ActivityFreeUserDetails.class);
                    i.putExtra("object", (Serializable) list.get(position));
                    context.startActivity(i);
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
                // Every field is dereferenced with toString, so a null field throws
                // NullPointerException and the share sheet never opens.
                String mymessage = "Profile No: " + list.get(position).profile_id.toString() + "\n" +
                        "Name: " + list.get(position).s_name.toString() + "\n" +
                        "BirthDate: " + list.get(position).s_dob.toString() + "\n" +
                        "Birth Place: " + list.get(position).s_born_city.toString() + "\n" +
                        "Birth Time: " + list.get(position).s_born_time.toString() + "\n" +
                        "Education: " + list.get(position).s_education.toString() + "\n" +
                        "Job: " + list.get(position).s_designation.toString() + "\n" +
                        "Job City: " + list.get(position).s_job_city.toString() + "\n\nTo View full profile download Maratha Vivah app at " + "https://play.google.com/store/apps/details?id=com.lanridor.marathavivaha";
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, mymessage);
                sendIntent.setType("text/plain");
                // createChooser shows the app picker on each share instead of reusing a default
                // app.
                context.startActivity(Intent.createChooser(sendIntent, "Share using"));
            }
        });

        holder.imgFev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The favourite icon removes this profile from the stored favourites and refreshes
                // the list.
                checkData(position);

            }
        });

        holder.txtPhotoCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The album screen is keyed by the row's member id and gender, with isProfile
                // false.
                String memberId = list.get(position).member_id.toString();
                String gender = list.get(position).gender.toString();
                Intent intent = new Intent(context, AlbumSecondActivity.class);
                intent.putExtra("id", memberId);
                intent.putExtra("gender", gender);
                intent.putExtra("isProfile", false);
                context.startActivity(intent);
            }
        });

        holder.imgContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fromFree) {
                    Intent i = new Intent(context, ActivityFreeUserDetails.class);
                    i.putExtra("object", (Serializable) list.get(position));
                    context.startActivity(i);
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

                // The preference store is opened only for this read and closed before the network
                // call starts.
                manager.connectDB();
                String memberid = manager.getString("member_id");
                manager.closeDB();
                // The logged-in user's id goes first as sender, the row's member id second as
                // receiver.
                methodeSendInterest(memberid, list.get(position).member_id);
            }
        });

        holder.imgNote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Notes opens with the row's member id under the key memberIdforMemberContact.
                String Req_id = list.get(position).member_id.toString();
                Intent intent = new Intent(context, Notes.class);
                intent.putExtra("memberIdforMemberContact", Req_id);
                context.startActivity(intent);
            }
        });

        lastPosition = position;


    }

    private void insertData(int position) {

        // Opens the database, stores the whole profile at this position as a favourite, shows a
        // toast and closes the database again.
        dm.open();
        dm.insertIntoFavourites(list.get(position));
        Toast.makeText(context, "Profile added in Favourites", Toast.LENGTH_LONG).show();
        dm.close();

    }


    @Override
    public int getItemCount() {
        // getItemCount runs on every layout pass, so this prints the size each time.
        System.out.println("getItemCount = " + list.size());
        return list.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {


        protected ImageView ProfilePic, imgAlbum;
        protected MyTextView txtSendInterest, fullName, profile_id, expectation, job, height, education, age, txtMaritialStatus, txtJobCity;
        protected MyTextView imgShare, imgFev, imgNote, imgContact;
        protected TextView txtPhotoCount;
        protected RelativeLayout lytMain;
        protected LinearLayout LL_IconOption;
        /**
         * Copied from the bound profile on each bind, since the holder may have last shown another
         * profile.
         */
        protected Boolean favouriteSelected = false;


        public ViewHolder(View view) {
            super(view);


            ProfilePic = (ImageView) view.findViewById(R.id.defaultImageView1);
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
            txtMaritialStatus = view.findViewById(R.id.txt_MaritialStatus1);
            txtJobCity = view.findViewById(R.id.txtJobCity1);
            txtPhotoCount = view.findViewById(R.id.txtPhotoCount1);
            LL_IconOption = view.findViewById(R.id.LL_IconOption1);

            // Integer division runs first, so a 1925-pixel screen gives 1925 / 10 = 192, then 192
            // * 6 = 1152 pixels of height.
            screenWidth = metrices.widthPixels;
            screenHeight = metrices.heightPixels;
            ProfilePic.getLayoutParams().width = screenWidth;
            ProfilePic.getLayoutParams().height = screenHeight / 10 * 6;
            lytMain.getLayoutParams().height = screenHeight / 10 * 6;
        }
    }

    @Override
    public void onClick(View v) {


    }

    /**
     * Scans all stored favourites, deletes every row whose member_id equals the tapped profile's,
     * reloads the list and redraws all rows.
     */
    protected void checkData(int position) {

        ProfileDbPOJO profileDbPOJO = null;
        dm.open();
        Cursor cursor = dm.getAllFavourites();
        if (cursor.moveToFirst()) {
            do {
                profileDbPOJO = new ProfileDbPOJO();
                // getColumnIndex returns -1 when the column is missing, and getString then fails.
                profileDbPOJO.member_id = cursor.getString(cursor.getColumnIndex("member_id"));

                // Duplicates are deleted too, because the scan continues after a match.
                if (profileDbPOJO.member_id.equals(list.get(position).member_id)){
                     selectedCount = dm.deletePerticularRecord(profileDbPOJO.member_id);
                }

            } while (cursor.moveToNext());
        }
        cursor.close();
        dm.close();

        Toast.makeText(context, "Record Deleted Successfully", Toast.LENGTH_LONG).show();
        // clear empties the list object the caller passed in before the field is pointed at the
        // list returned by Favourtes_Form.getData.
        list.clear();
        list = Favourtes_Form.getData(context);
        // A full refresh is used because the new list can differ in length and order from the old
        // one.
        notifyDataSetChanged();

    }
    /**
     * Posts an interest request from memberID to req_member_id and shows the server's message; a
     * progress dialog covers the request.
     */
    private void methodeSendInterest(String memberID, String req_member_id) {

        Log.d("", "methodeSendInterest() called with: memberID = [" + memberID + "], req_member_id = [" + req_member_id + "]");
        // The 4-argument show makes an indeterminate dialog; its content is then swapped for
        // progress_splash on a transparent background.
        final ProgressDialog pDialog = ProgressDialog.show(context, null, null, true);
        pDialog.setContentView(R.layout.progress_splash);
        pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        RequestParams params = new RequestParams();
        params.put("token", Utils.TOKEN);
        params.put("send_member_id", memberID);
        params.put("request_member_id", req_member_id);


        final AsyncHttpClient client = new AsyncHttpClient();
        // The request is a GET, so token and both member ids go in the query string.
        client.get(Utils.WEBSERVICEURL + Utils.UsersendInterest, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                try {

                    System.out.println("methodeSendInterest" + new String(bytes));
                    // The response body is parsed as JSON, and its success field is compared as a
                    // string.
                    JSONObject jsonRooot = new JSONObject(new String(bytes));


                    // Codes 200, 204 and 206 each toast the server's message; any other code shows
                    // nothing.
                    if (jsonRooot.getString("success").equals("200")) {
                        Toast.makeText(context, jsonRooot.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                    if (jsonRooot.getString("success").equals("204")) {
                        Toast.makeText(context, jsonRooot.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                    if (jsonRooot.getString("success").equals("206")) {
                        Toast.makeText(context, jsonRooot.getString("message"), Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    // A body that is not JSON or lacks success or message lands here and is only
                    // logged; finally still dismisses the dialog.
                    Log.d("", "onSuccess: " + e.getMessage());
                } finally {
                    pDialog.dismiss();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // On a network or HTTP error the dialog is closed and the user is asked to try
                // again.
                pDialog.dismiss();
                Toast.makeText(context, "Try again", Toast.LENGTH_SHORT).show();
            }
        });

    }


}
