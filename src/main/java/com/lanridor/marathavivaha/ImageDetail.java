package com.lanridor.marathavivaha;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.lanridor.marathavivaha.constants.Utils;
import com.lanridor.marathavivaha.imageclasses.TouchImageView;
import com.squareup.picasso.Picasso;

/**
 * Full-screen photo (extra img, relative to Utils.IMAGEURL), zoomable by touch.
 */
public class ImageDetail extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_detail);
        TouchImageView imgDetail = (TouchImageView) findViewById(R.id.imgDetail);
        Picasso.with(this).load(Utils.IMAGEURL + getIntent().getStringExtra("img")).into(imgDetail);
    }
}
