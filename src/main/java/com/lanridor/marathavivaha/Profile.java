package com.lanridor.marathavivaha;

import android.os.Bundle;

import com.lanridor.marathavivaha.constants.SharedPreferenceManager;
import com.lanridor.marathavivaha.objects.ProfilePOJO;

/**
 * The full profile screen (extras isMyProfile and profileObj). InterestProfileDetail shows it; this
 * only supplies the MemberID extra it reads: the member's own id, or the id of profileObj.
 */
public class Profile extends InterestProfileDetail {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        String memberId;
        if (getIntent().getBooleanExtra("isMyProfile", false)) {
            SharedPreferenceManager sp = new SharedPreferenceManager(this);
            sp.connectDB();
            memberId = sp.getString("member_id");
            sp.closeDB();
        } else {
            memberId = ((ProfilePOJO) getIntent().getSerializableExtra("profileObj")).member_id;
        }
        getIntent().putExtra("MemberID", memberId);
        super.onCreate(savedInstanceState);
    }
}
