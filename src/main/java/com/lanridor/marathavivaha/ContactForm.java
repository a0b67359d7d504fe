package com.lanridor.marathavivaha;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lanridor.marathavivaha.customview.MyTextView;

/**
 * The member's parent name and contact number (extras ProfileName, parentName, parentContact),
 * with a Call button that opens the dialer.
 */
public class ContactForm extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_form);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getIntent().getStringExtra("ProfileName"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        final String parentContact = getIntent().getStringExtra("parentContact");
        ((MyTextView) findViewById(R.id.txtParentName)).setText(getIntent().getStringExtra("parentName"));
        ((MyTextView) findViewById(R.id.txtParentContact)).setText(parentContact);
        Button btnCall = (Button) findViewById(R.id.btnCall);
        btnCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + parentContact)));
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        onBackPressed();
        return true;
    }
}
