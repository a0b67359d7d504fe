package com.lanridor.marathavivaha;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * First screen for a new user: a few text slides, then Login.
 */
public class IntroSlider extends AppCompatActivity {
    private static final String[] SLIDES = {
            "Welcome to Maratha Vivah",
            "Register free and browse profiles of the Maratha community",
            "Search, send interests and keep your favourites",
            "Become a member to see contact details"};
    private ViewPager viewPager;
    private Button btnNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro_slider);
        viewPager = (ViewPager) findViewById(R.id.introPager);
        btnNext = (Button) findViewById(R.id.btnIntroNext);

        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return SLIDES.length;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                TextView slide = new TextView(IntroSlider.this);
                slide.setText(SLIDES[position]);
                slide.setGravity(Gravity.CENTER);
                slide.setTextSize(22);
                slide.setPadding(48, 48, 48, 48);
                container.addView(slide);
                return slide;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                btnNext.setText(position == SLIDES.length - 1 ? "Start" : "Next");
            }
        });

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewPager.getCurrentItem() < SLIDES.length - 1) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                } else {
                    startActivity(new Intent(IntroSlider.this, Login.class));
                    finish();
                }
            }
        });
    }
}
