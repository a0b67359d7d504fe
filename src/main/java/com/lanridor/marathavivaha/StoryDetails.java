/*
 * Shows one success story passed in through intent extras. The groom's and bride's names, cities
 * and profile ids and the story text go into TextViews, and the two photos are loaded by Picasso.
 * The photo row's height is set to a fixed share of the screen height before the images load.
 */
package com.lanridor.marathavivaha;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.squareup.picasso.Picasso;

public class StoryDetails extends AppCompatActivity {

    /**
     * Each filled once in onCreate from the launching intent's string extras.
     */
    private TextView maleName, cityMale, femaleName, cityfemale, storyDesc, maleProfileId, femaleProfileId;
    private DisplayMetrics metrics;
    private LinearLayout llimgs;
    private ImageView imgMale,imgFemale;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story_details);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Success Stories");

        maleName=findViewById(R.id.maleName);
        maleProfileId=findViewById(R.id.maleProfileID);
        femaleProfileId=findViewById(R.id.femaleProfileID);
        cityMale=findViewById(R.id.cityMale);
        femaleName=findViewById(R.id.femaleName);
        cityfemale=findViewById(R.id.cityfemale);
        storyDesc=findViewById(R.id.storyDesc);
        imgMale=findViewById(R.id.imgMale);
        imgFemale=findViewById(R.id.imgFemale);
        llimgs=findViewById(R.id.llimgs);

        metrics = getResources().getDisplayMetrics();
        // Sizes the photo row to 35% of the screen height using integer math, multiplying before
        // dividing to keep precision. For example, a 1920 px screen gives 1920 * 35 / 100 = 672
        // px.
        llimgs.getLayoutParams().height = (metrics.heightPixels * 35 / 100);

        // An extra that is absent comes back as null; passing null to setText leaves that field
        // empty.
        Intent intent =getIntent();
        String groomId= intent.getStringExtra("groom_profile_id");
        String brideId= intent.getStringExtra("bride_profile_id");
        String mphoto= intent.getStringExtra("groom_photo");
        String fphoto= intent.getStringExtra("bride_photo");
        String desc= intent.getStringExtra("long_description");
        String gcity= intent.getStringExtra("groom_city");
        String bcity= intent.getStringExtra("bride_city");
        String bName= intent.getStringExtra("bride_name");
        String gName= intent.getStringExtra("groom_name");
        intent.getStringExtra("success_photo");


        maleName.setText(gName);
        cityMale.setText(gcity);
        femaleName.setText(bName);
        cityfemale.setText(bcity);
        storyDesc.setText(desc);
        maleProfileId.setText(groomId);
        femaleProfileId.setText(brideId);
        // Each photo shows the defaultimg placeholder until Picasso finishes loading its URL.
        Picasso.with(this).load(mphoto).placeholder(R.drawable.defaultimg).into(imgMale);
        Picasso.with(this).load(fphoto).placeholder(R.drawable.defaultimg).into(imgFemale);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }
}
