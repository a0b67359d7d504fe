/*
 * Lists favourite profiles as cards and wires each card's actions. The actions open the full
 * profile, share a text summary, remove the profile from favourites, open the album, open contact
 * details, open notes, and send an interest. Removal deletes matching rows through DataManager,
 * then replaces the list with a fresh copy from FavouriteActivity.getData and redraws every card.
 * Sending an interest reads the member id from SharedPreferenceManager and calls the web service
 * asynchronously, showing a progress dialog until a reply or failure arrives. Preference reads
 * open and close the manager's store around each use.
 */
package com.lanridor.marathavivaha.adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.lanridor.marathavivaha.AlbumSecondActivity;
import com.lanridor.marathavivaha.FavouriteActivity;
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

public class NewFevAdapter extends RecyclerView.Adapter<NewFevAdapter.ViewHolder> implements View.OnClickListener {

    private String isPaid, send_interest_cnt, SenderID, FreeProfileName;
    private final Context context;
    /**
     * This holds the value returned by the last deletePerticularRecord call in checkData; it is
     * not a running total.
     */
    public long selectedCount = 0;
    private DataManager dm;
    private List<ProfilePOJO> list;
    /**
     * screenWidth and screenHeight are filled in by each ViewHolder from the display metrics.
     * lastPosition starts at -1 so the first position animated by setAnimation is 0.
     */
    private int screenWidth, screenHeight, lastPosition = -1;
    private DisplayMetrics metrices;
    private boolean fromFree;
    private SharedPreferenceManager manager;

    public NewFevAdapter(Context context, List<ProfilePOJO> list) {
        this.context = context;

        this.list = list;
        dm = new DataManager(context);
        metrices = this.context.getResources().getDisplayMetrics();
        this.fromFree = fromFree;
        manager = new SharedPreferenceManager(context);
    }

    @Override
    public NewFevAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.temp_row_profile, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final NewFevAdapter.ViewHolder holder, final int position) {

        // The dislike icon is set on every bind, so the favourite button always shows the remove
        // state on these cards.
        Drawable top = context.getResources().getDrawable(R.drawable.ic_dislike);

        holder.imgFev.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);

        // The holder copies the item's flag because holders are reused, so a stale value from an
        // earlier row would otherwise remain.
        holder.favouriteSelected = list.get(position).favouriteSelected;


        if (fromFree) {
            holder.LL_IconOption.setVisibility(View.GONE);
        }

        // The paid flag and sent-interest count are read from preferences on every bind, and they
        // overwrite the shared fields each time.
        manager.connectDB();
        isPaid = manager.getString("IsPaid");
        send_interest_cnt = manager.getString("send_interest_cnt");
        manager.closeDB();

        holder.fullName.setText(list.get(position).s_name);
        holder.profile_id.setText(list.get(position).profile_id);

        holder.job.setText("Job: " + list.get(position).s_designation);
        // The height string is reshaped into feet and inches; for example "5.6" becomes 5'6".
        // Every dot is replaced, so "5.6.1" would give 5'6'1".
        holder.height.setText(list.get(position).s_height.replace(".", "'") + "\"");
        holder.education.setText("Education: " + list.get(position).s_education);
        holder.age.setText(list.get(position).age);
        holder.txtMaritialStatus.setText("Status: " + list.get(position).marriage_type);
        holder.expectation.setVisibility(View.GONE);
        holder.txtJobCity.setText("Job City: " + list.get(position).s_job_city);
        // Adding "" turns photo_count into a string; passing an int to setText would be read as a
        // resource id.
        holder.txtPhotoCount.setText(list.get(position).photo_count + "");
        // photo.toString() throws NullPointerException when an item has no photo value.
        Picasso.with(context).load(Utils.IMAGEURL + list.get(position).photo.toString())
                .placeholder(R.drawable.defaultimg)
                .into(holder.ProfilePic);

        // The listeners capture the bind-time position, so after a list change they act on
        // whatever item now sits at that index.
        holder.ProfilePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context, Profile.class);
                intent.putExtra("isMyProfile", false);
                // Sending the item as an extra requires ProfilePOJO to implement Serializable, or
                // this cast throws ClassCastException.
                intent.putExtra("profileObj", (Serializable) list.get(position));
                context.startActivity(intent);
            }
        });

        holder.imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each field is passed through toString(), so any null field throws before the
                // chooser opens.
                String shareStr = "Profile No: "+list.get(position).profile_id.toString()
                        + "\nName: "+list.get(position).s_name.toString()
                        +"\nBirthDate: "+list.get(position).s_dob.toString()
                        +"\nAddress: "+list.get(position).s_address.toString()
                        +"\nEducation: "+list.get(position).s_education.toString()
                        +"\nJob: "+list.get(position).s_designation.toString()
                        +"\nJob City: "+list.get(position).s_job_city.toString()+
                        "\n\nTo View full profile download Maratha Vivah app at " +
                        "https://play.google.com/store/apps/details?id=com.lanridor.marathavivaha";

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareStr);
                sendIntent.setType("text/plain");
                context.startActivity(Intent.createChooser(sendIntent, "Share using"));
            }
        });

        // The favourite button only removes the profile; insertData is the adding path.
        holder.imgFev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkData(position);
            }
        });

        // The album screen is told that this is not the user's own profile, and it gets the
        // member's id and gender.
        holder.txtPhotoCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String memberId = list.get(position).member_id.toString();
                String gender = list.get(position).gender.toString();
                Intent i = new Intent(context, AlbumSecondActivity.class);
                i.putExtra("id", memberId);
                i.putExtra("gender", gender);
                i.putExtra("isProfile", false);
                context.startActivity(i);

            }
        });

        holder.imgContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // When fromFree is set, the contact action opens the free profile details instead
                // of the full profile.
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

        holder.imgNote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String memberId = list.get(position).member_id.toString();
                Intent intent = new Intent(context, Notes.class);
                intent.putExtra("memberIdforMemberContact", memberId);
                context.startActivity(intent);

            }
        });

        // The sender id is read from preferences at tap time, not at bind time, so it reflects the
        // current login.
        holder.txtSendInterest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                manager.connectDB();
                String memberID = manager.getString("member_id");
                manager.closeDB();
                methodeSendInterest(memberID, list.get(position).member_id);
            }
        });

    }

    /**
     * The store is opened before the insert and closed after the toast.
     */
    private void insertData(int position) {
        dm.open();
        dm.insertIntoFavourites(list.get(position));
        Toast.makeText(context, "Profile added in Favourites", Toast.LENGTH_LONG).show();
        dm.close();
    }

    @Override
    public int getItemCount() {

        System.out.println("getItemCount = " + list.size());
        return list.size();
    }

    /**
     * All stored favourites are scanned, and every row whose member_id matches the tapped item is
     * deleted. The success toast shows even when nothing matched. After that the list is cleared
     * and replaced with reloaded data, and all rows are redrawn.
     */
    protected void checkData(int position) {
        dm.open();

        // The cursor must be read before dm.close(), because it depends on the open database.
        Cursor cursor = dm.getAllFavourites();
        if (cursor.moveToFirst()) {
            do {

                ProfileDbPOJO profile = new ProfileDbPOJO();

                profile.member_id = cursor.getString(cursor.getColumnIndex("member_id"));

                // A null member_id in a stored row would throw NullPointerException here.
                if (profile.member_id.equals(list.get(position).member_id)) {

                    selectedCount = dm.deletePerticularRecord(profile.member_id);
                }

            } while (cursor.moveToNext());

        }
        cursor.close();
        dm.close();

        Toast.makeText(context, "Record Deleted Successfully", Toast.LENGTH_LONG).show();


        // clear() empties the list object the caller passed in, so any other holder of that list
        // sees it empty. The field then points to a new list, and the caller's reference is not
        // updated.
        list.clear();
        list = FavouriteActivity.getData(context);
        notifyDataSetChanged();

    }

    /**
     * Only rows at positions beyond the last animated one are animated, so scrolling back up
     * replays nothing. Inside this branch the condition is already true, so up_from_bottom is the
     * animation loaded.
     */
    private void setAnimation(View viewToAnimate, int position) {

        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(context, (position > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }

    /**
     * Holds the card's views and sizes the photo and main layout from the screen size when each
     * holder is created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        protected ImageView ProfilePic, imgAlbum;
        protected MyTextView txtSendInterest, fullName, profile_id, expectation, imgFev, age, job, education, imgShare, imgNote, txtMaritialStatus, height, txtJobCity, imgContact;
        protected RelativeLayout lytMain;
        protected Boolean favouriteSelected = false;
        protected TextView txtPhotoCount;
        protected LinearLayout LL_IconOption;

        public ViewHolder(View itemView) {
            super(itemView);

            this.ProfilePic = (ImageView) itemView.findViewById(R.id.defaultImageView1);
            this.imgShare = (MyTextView) itemView.findViewById(R.id.img_ShareIcon1);
            this.imgFev = (MyTextView) itemView.findViewById(R.id.img_Favourite1);
            this.imgAlbum = (ImageView) itemView.findViewById(R.id.Img_Album1);
            this.imgNote = (MyTextView) itemView.findViewById(R.id.img_NoteIcon1);
            this.imgContact = (MyTextView) itemView.findViewById(R.id.img_Contacts1);
            this.txtSendInterest = (MyTextView) itemView.findViewById(R.id.txtSendInterest);
            this.profile_id = (MyTextView) itemView.findViewById(R.id.txt_profileID1);
            this.fullName = (MyTextView) itemView.findViewById(R.id.txt_name1);
            this.expectation = (MyTextView) itemView.findViewById(R.id.txt_expectation1);
            this.job = (MyTextView) itemView.findViewById(R.id.txt_job1);
            this.height = (MyTextView) itemView.findViewById(R.id.txt_height1);
            this.education = (MyTextView) itemView.findViewById(R.id.txt_education1);
            this.age = (MyTextView) itemView.findViewById(R.id.txt_age1);
            this.lytMain = (RelativeLayout) itemView.findViewById(R.id.lytMain1);
            this.txtMaritialStatus = (MyTextView) itemView.findViewById(R.id.txt_MaritialStatus1);
            this.txtJobCity = (MyTextView) itemView.findViewById(R.id.txtJobCity1);
            this.txtPhotoCount = (TextView) itemView.findViewById(R.id.txtPhotoCount1);
            this.LL_IconOption = (LinearLayout) itemView.findViewById(R.id.LL_IconOption1);

            // Writing to the adapter's fields means every holder overwrites the same screen size
            // values.
            screenWidth = metrices.widthPixels;
            screenHeight = metrices.heightPixels;

            // Integer division runs first, which drops the remainder. For example, a height of
            // 1925 gives 1925 / 10 = 192, then 192 * 6 = 1152, not 1155.
            ProfilePic.getLayoutParams().width = screenWidth;
            ProfilePic.getLayoutParams().height = (screenHeight / 10 * 6);

            lytMain.getLayoutParams().height = (screenHeight / 10 * 6);

        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * The id is the position, so ids are not stable when items are removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * Sends an interest as a GET request with the token, sender and receiver. A progress dialog
     * stays up until the success or failure handler finishes.
     */
    private void methodeSendInterest(String memberID, String req_member_id) {

        Log.d("", "methodeSendInterest() called with: memberID = [" + memberID + "], req_member_id = [" + req_member_id + "]");

        final ProgressDialog pDialog;

        // The dialog uses a custom layout on a transparent window, and it is dismissed only by the
        // response handlers.
        pDialog = ProgressDialog.show(context, null, null, true);
        pDialog.setContentView(R.layout.progress_splash);
        pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        RequestParams params = new RequestParams();
        params.put("token", Utils.TOKEN);
        params.put("send_member_id", memberID);
        params.put("request_member_id", req_member_id);

        AsyncHttpClient client = new AsyncHttpClient();
        // Each call creates its own client, and the handler runs later, so the dialog and any
        // toasts outlive the click that started the request.
        client.get(Utils.WEBSERVICEURL + Utils.UsersendInterest, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                try {

                    System.out.println("methodeSendInterest" + new String(responseBody));

                    // A body that is not valid JSON, or one with no "success" key, throws and goes
                    // to the catch block.
                    JSONObject jsonObj = new JSONObject(new String(responseBody));

                    // Only the codes "200", "204" and "206" show the server's message. Any other
                    // code ends silently after the dialog closes.
                    if (jsonObj.getString("success").equals("200")) {

                        Toast.makeText(context, jsonObj.getString("message"), Toast.LENGTH_SHORT).show();

                    }
                    if (jsonObj.getString("success").equals("204")) {

                        Toast.makeText(context, jsonObj.getString("message"), Toast.LENGTH_SHORT).show();

                    }
                    if (jsonObj.getString("success").equals("206")) {

                        Toast.makeText(context, jsonObj.getString("message"), Toast.LENGTH_SHORT).show();

                    }
                } catch (Exception e) {
                    // Parse errors are only logged, so the user sees no message in that case.
                    Log.d("", "onSuccess: " + e.getMessage());

                } finally {
                    // The finally block dismisses the dialog whether parsing succeeds or throws.
                    pDialog.dismiss();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // On transport or HTTP failure the dialog is closed and a retry prompt is shown;
                // no retry happens automatically.
                pDialog.dismiss();
                Toast.makeText(context, "Try again", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
