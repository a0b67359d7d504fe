/*
 * Lists free-tier profiles in an ArrayAdapter built on row_profiles_list, recycling row views
 * through a ViewHolder stored in each view's tag. Each getView fills the holder with id, job,
 * height, education, job city, age, marital status and photo count. It hides the name and bottom
 * bar and shows a premium badge when is_paid is "1". Tapping the photo opens the full profile when
 * the adapter was built for contacts; otherwise it shows a pay dialog with the first name and
 * photo that leads to PaymentActivity. Tapping the photo count opens the album.
 */
package com.lanridor.marathavivaha.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanridor.marathavivaha.AlbumSecondActivity;
import com.lanridor.marathavivaha.PaymentActivity;
import com.lanridor.marathavivaha.Profile;
import com.lanridor.marathavivaha.R;
import com.lanridor.marathavivaha.constants.Utils;
import com.lanridor.marathavivaha.customview.MyTextView;
import com.lanridor.marathavivaha.database.DataManager;
import com.lanridor.marathavivaha.objects.ProfilePOJO;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.List;

public class FreeListAdapter extends ArrayAdapter<ProfilePOJO> {
    /**
     * An Activity is needed for getLayoutInflater, for starting screens and for the themed pay
     * dialog.
     */
    private final Activity context;
    private final List<ProfilePOJO> list;
    private DisplayMetrics metrices;
    private int screenWidth, screenHeight;
    /**
     * Reassigned at the start of each getView, so it only describes the row being built in the
     * current call.
     */
    private ViewHolder viewHolder = null;
    /**
     * When true, photo taps open the full Profile; when false, they show the pay dialog.
     */
    private boolean isFromContacts;


    public FreeListAdapter(Activity context, List<ProfilePOJO> list, boolean isFromContacts) {
        // The superclass gets the same list, so getCount and getItem come from it.
        super(context, R.layout.row_profiles_list, list);
        this.context = context;
        this.list = list;
        this.isFromContacts = isFromContacts;
        new DataManager(context);
        metrices = this.context.getResources().getDisplayMetrics();


    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Views are looked up only when a row is first inflated; recycled rows take their holder
        // back from the tag.
        if (convertView == null) {
            LayoutInflater inflater = context.getLayoutInflater();
            // Inflating with a null parent means the row's root layout_ attributes are not
            // applied.
            convertView = inflater.inflate(R.layout.row_profiles_list, null);

            viewHolder = new ViewHolder();
            // favouriteSelected is copied only when the row view is created, not when it is
            // reused.
            viewHolder.favouriteSelected = list.get(position).favouriteSelected;
            viewHolder.ProfilePic = (ImageView) convertView.findViewById(R.id.rlForSingleObjectProfilesListRowForRegistered);
            viewHolder.ivNotesInRowProfileList = (ImageView) convertView.findViewById(R.id.ivNotesInRowProfileList);
            viewHolder.ivAlbumInRowProfileList = (ImageView) convertView.findViewById(R.id.ivAlbumInRowProfileList);
            viewHolder.ivContactInRowProfileList = (ImageView) convertView.findViewById(R.id.ivContactInRowProfileList);
            viewHolder.ivFavouriteInRowProfileList = (ImageView) convertView.findViewById(R.id.ivFavouriteInRowProfileList);
            viewHolder.ivProfileInRowProfileList = (ImageView) convertView.findViewById(R.id.ivProfileInRowProfileList);
            viewHolder.ivProfileInRowProfileList = (ImageView) convertView.findViewById(R.id.ivProfileInRowProfileList);
            viewHolder.profile_id = (MyTextView) convertView.findViewById(R.id.tvForIdProfileListRowForRegistered);
            viewHolder.fullName = (MyTextView) convertView.findViewById(R.id.tvForFullNameProfileListRowForRegistered);
            viewHolder.txtMaritialStatus = (MyTextView) convertView.findViewById(R.id.txtMaritialStatus);
            viewHolder.job = (MyTextView) convertView.findViewById(R.id.tvForOccupationProfileListRowForRegistered);
            viewHolder.height = (MyTextView) convertView.findViewById(R.id.tvForHeightProfileListRowForRegistered);
            viewHolder.education = (MyTextView) convertView.findViewById(R.id.tvForEducationProfileListRowForRegistered);
            viewHolder.lytBottom = (LinearLayout) convertView.findViewById(R.id.lytBottom);
            viewHolder.age = (MyTextView) convertView.findViewById(R.id.tvForAgeProfileListRowForRegistered);
            viewHolder.txtJobCity = (MyTextView) convertView.findViewById(R.id.txtJobCity);
            viewHolder.txtPhotoCount = (TextView) convertView.findViewById(R.id.txtPhotoCount1);
            viewHolder.imgPremium = (ImageView) convertView.findViewById(R.id.imgPremium);
            screenWidth = metrices.widthPixels;
            screenHeight = metrices.heightPixels;
            // Integer division runs first, so a 1925-pixel screen gives 192 * 6 = 1152 pixels of
            // photo height.
            viewHolder.ProfilePic.getLayoutParams().width = screenWidth;
            viewHolder.ProfilePic.getLayoutParams().height = screenHeight / 10 * 6;
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        // Hidden on every call because a recycled view keeps whatever visibility it had before.
        viewHolder.lytBottom.setVisibility(View.GONE);
        viewHolder.profile_id.setText(list.get(position).profile_id.toString());
        viewHolder.fullName.setVisibility(View.GONE);
        viewHolder.job.setText("Job: " +list.get(position).job_type.toString());
        viewHolder.height.setText(list.get(position).s_height.toString());
        viewHolder.education.setText("Education: " +list.get(position).s_education.toString());
        viewHolder.txtJobCity.setText("Job City: " +list.get(position).s_job_city.toString());
        viewHolder.age.setText(list.get(position).age.toString());
        viewHolder.txtMaritialStatus.setText("Marital Status: " + list.get(position).marriage_type.toString());
        viewHolder.txtPhotoCount.setText("Marital Status: " + list.get(position).marriage_type.toString());
        viewHolder.txtPhotoCount.setText(String.valueOf(list.get(position).photo_count));
        Picasso.with(context).load(Utils.IMAGEURL + list.get(position).photo.toString())
                .placeholder(R.drawable.defaultimg).into(viewHolder.ProfilePic);

        // is_paid is compared as a string, so only exactly "1" shows the badge; both branches run
        // so recycled rows reset.
        if(list.get(position).is_paid.equals("1")) {
            viewHolder.imgPremium.setVisibility(View.VISIBLE);
        }else {
            viewHolder.imgPremium.setVisibility(View.GONE);
        }
        viewHolder.ProfilePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isFromContacts) {
                    Intent intent = new Intent(context, Profile.class);
                    intent.putExtra("isMyProfile", false);
                    intent.putExtra("profileObj", (Serializable) list.get(position));
                    context.startActivity(intent);
                } else {
                    // Passes the photo path and the full name; the dialog shows only the first
                    // word of the name.
                    showDialogForPay(list.get(position).photo.toString(), list.get(position).s_name);
                }
            }
        });
        viewHolder.txtPhotoCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The album screen gets the member id and gender, with isProfile false.
                String memberId = list.get(position).member_id.toString();
                String gender = list.get(position).gender.toString();
                Intent intent = new Intent(context, AlbumSecondActivity.class);
                intent.putExtra("id", memberId);
                intent.putExtra("gender", gender);
                intent.putExtra("isProfile", false);
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Static, so a holder keeps no reference to the adapter or its Activity.
     */
    static class ViewHolder {


        protected ImageView ProfilePic, imgPremium;
        protected Boolean favouriteSelected;
        private LinearLayout lytBottom;
        protected MyTextView profile_id, fullName, job, height, education, age, txtMaritialStatus, txtJobCity;
        protected ImageView ivNotesInRowProfileList, ivAlbumInRowProfileList, ivContactInRowProfileList, ivFavouriteInRowProfileList, ivProfileInRowProfileList;
        protected TextView txtPhotoCount;

    }

    /**
     * Builds a title-less dialog from payment_dialog_new showing the profile photo and first name,
     * with a pay button and a close icon.
     */
    private void showDialogForPay(String photo, String name) {

        final Dialog dialog = new Dialog(context, R.style.dialogstyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.payment_dialog_new);

        ImageView Profile = (ImageView) dialog.findViewById(R.id.Profile);
        ImageView imgCancel = (ImageView) dialog.findViewById(R.id.imgCancel);
        TextView txtName = (TextView) dialog.findViewById(R.id.txtName);
        Button btnPayNow = (Button) dialog.findViewById(R.id.btnPayNow);
        // Keeps the text before the first space, so "First Last" shows as "First".
        txtName.setText(name.split(" ")[0]);

        Picasso.with(context).load(Utils.IMAGEURL + photo)
                .placeholder(R.drawable.defaultimg).into(Profile);

        btnPayNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the payment screen and closes the dialog so it is gone when the user
                // returns.
                context.startActivity(new Intent(context, PaymentActivity.class));
                dialog.dismiss();
            }
        });
        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }


}
