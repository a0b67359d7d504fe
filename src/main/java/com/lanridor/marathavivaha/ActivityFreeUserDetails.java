/*
 * Shows a read-only summary of another member's profile from the ProfilePOJO passed as the
 * serializable "object" extra. Picasso loads the photo from Utils.IMAGEURL followed by the photo
 * path, and shows a default image until it arrives. The photo fills the screen width and six
 * tenths of the screen height. Tapping the bottom bar opens PaymentActivity with isRegister set to
 * false.
 */
package com.lanridor.marathavivaha;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lanridor.marathavivaha.constants.Utils;
import com.lanridor.marathavivaha.customview.MyTextView;
import com.lanridor.marathavivaha.objects.ProfilePOJO;
import com.squareup.picasso.Picasso;

public class ActivityFreeUserDetails extends AppCompatActivity {
    protected MyTextView profile_id, fullName, age, job, height, education, txtMaritialStatus, txtJobCity;
    protected ImageView ProfilePic;
    protected Boolean favouriteSelected;
    private int screenWidth, screenHeight;
    private LinearLayout lytBottom;
    private DisplayMetrics metrices;
    /**
     * Read from the "object" extra in onCreate; it must be present, because its fields are used
     * straight away.
     */
    private ProfilePOJO profilePojo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_free_details);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Profile Detail");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.primary)));
        metrices = getResources().getDisplayMetrics();
        profilePojo = (ProfilePOJO) getIntent().getSerializableExtra("object");
        ProfilePic = (ImageView) findViewById(R.id.profile_photo);
        profile_id = (MyTextView) findViewById(R.id.txt_profile_id);
        fullName = (MyTextView) findViewById(R.id.txt_name);
        txtMaritialStatus = (MyTextView) findViewById(R.id.txtMaritialStatus);
        job = (MyTextView) findViewById(R.id.txt_occupation);
        height = (MyTextView) findViewById(R.id.txt_height);
        education = (MyTextView) findViewById(R.id.txt_education);
        age = (MyTextView) findViewById(R.id.txt_age);
        txtJobCity = (MyTextView) findViewById(R.id.txtJobCity);
        lytBottom = (LinearLayout) findViewById(R.id.lytBottom);

        screenWidth = metrices.widthPixels;
        screenHeight = metrices.heightPixels;
        ProfilePic.getLayoutParams().width = screenWidth;
        // Integer division happens before the multiplication: a height of 1925 px gives 192 * 6 =
        // 1152 px, so up to 9 px can be lost to rounding down.
        ProfilePic.getLayoutParams().height = (screenHeight / 10) * 6;
        // toString is called on each field shown here, so every one of them must be non-null in
        // the passed object.
        profile_id.setText("Profile Number: " + profilePojo.profile_id.toString());
        job.setText("Job: " + profilePojo.s_designation.toString());
        height.setText("Height: " + profilePojo.s_height.toString());
        education.setText("Education: " + profilePojo.s_education.toString());
        txtJobCity.setText("Job City: " + profilePojo.s_job_city.toString());
        age.setText("Age: " + profilePojo.age.toString());
        txtMaritialStatus.setText("Marital Status: " + profilePojo.marriage_type.toString());
        String imageurl = profilePojo.photo.toString();
        // The placeholder is shown while the image loads, and the request is tied to ProfilePic.
        Picasso.with(this).load(Utils.IMAGEURL + imageurl).placeholder(R.drawable.defaultimg).into(ProfilePic);
        lytBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ActivityFreeUserDetails.this, PaymentActivity.class);
                // false tells PaymentActivity that it was opened from a profile view rather than
                // during registration.
                intent.putExtra("isRegister", false);
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // The Up arrow closes this screen directly with finish.
                finish();
                // app icon in action bar clicked; go home
                return true;
        }
        // Every menu item, including ones not handled above, is reported as handled, and the
        // superclass is never called.
        return true;
    }
}
