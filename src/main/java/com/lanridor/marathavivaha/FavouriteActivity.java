/*
 * Screen listing the profiles saved as favourites in the local database behind DataManager.
 * onCreate sets up the toolbar and a vertical RecyclerView, creates an empty list and a
 * DataManager, and then calls getData. getData is static and works only through static fields that
 * onCreate assigns, so calling it before onCreate has run would hit null fields. It shows the
 * loading view, copies each favourites row into a ProfilePOJO, and then shows either the list
 * through NewFevAdapter or the no-record view.
 */
package com.lanridor.marathavivaha;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanridor.marathavivaha.adapters.NewFevAdapter;
import com.lanridor.marathavivaha.database.DataManager;
import com.lanridor.marathavivaha.objects.ProfilePOJO;

import java.util.ArrayList;
import java.util.List;

public class FavouriteActivity extends BaseActivity {

    /**
     * These are static, so they hold the views and data of whichever instance last ran onCreate,
     * and getData always acts on that instance.
     */
    private static NewFevAdapter adapter;
    private static RecyclerView lvForFavouritesProfilesList;
    private static LinearLayout noRecordLayout, loadingLayout;
    private static List<ProfilePOJO> list_fav_profilePojo;
    private static DataManager dm;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fevourite_list_view_activity);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("My Favourites");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        lvForFavouritesProfilesList = (RecyclerView) findViewById(R.id.lvForFavouritesProfilesList);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(FavouriteActivity.this, LinearLayoutManager.VERTICAL, false);
        lvForFavouritesProfilesList.setLayoutManager(mLayoutManager);
        loadingLayout = (LinearLayout) findViewById(R.id.loadingLayout);
        noRecordLayout = (LinearLayout) findViewById(R.id.noRecordLayout);
        // getData adds rows without clearing the list first, so this fresh list is what starts
        // each screen empty.
        list_fav_profilePojo = new ArrayList<>();
        dm = new DataManager(this);
        getData(this);
    }


    public static List<ProfilePOJO> getData(Context mContext) {
        // The loading view is shown and both result views are hidden before the query runs.
        loadingLayout.setVisibility(View.VISIBLE);
        lvForFavouritesProfilesList.setVisibility(View.GONE);
        noRecordLayout.setVisibility(View.GONE);
        // Opened before the cursor is fetched and closed only after the cursor is closed.
        dm.open();

        ProfilePOJO pojo = null;
        Cursor getCursor = dm.getAllFavourites();
        // An empty cursor makes moveToFirst false, so the loop is skipped and the no-record view
        // is shown.
        if (getCursor.moveToFirst()) {
            do {
                pojo = new ProfilePOJO();
                // Several column names differ from the POJO fields: "image" fills photo,
                // "email_id" fills email, "dob" fills s_dob and "s_age" fills age.
                pojo.photo = getCursor.getString(getCursor.getColumnIndex("image"));
                pojo.mobile_no = getCursor.getString(getCursor.getColumnIndex("mobile_no"));
                pojo.s_name = getCursor.getString(getCursor.getColumnIndex("s_name"));
                pojo.s_height = getCursor.getString(getCursor.getColumnIndex("s_height"));
                pojo.email = getCursor.getString(getCursor.getColumnIndex("email_id"));
                pojo.s_dob = getCursor.getString(getCursor.getColumnIndex("dob"));
                pojo.self_city = getCursor.getString(getCursor.getColumnIndex("self_city"));
                pojo.self_state = getCursor.getString(getCursor.getColumnIndex("self_state"));
                pojo.age = getCursor.getString(getCursor.getColumnIndex("s_age"));
                pojo.s_address = getCursor.getString(getCursor.getColumnIndex("s_address"));
                pojo.gender = getCursor.getString(getCursor.getColumnIndex("gender"));
                pojo.s_education = getCursor.getString(getCursor.getColumnIndex("s_education"));
                pojo.s_job = getCursor.getString(getCursor.getColumnIndex("s_job"));
                pojo.s_income = getCursor.getString(getCursor.getColumnIndex("s_income"));
                pojo.s_designation = getCursor.getString(getCursor.getColumnIndex("s_designation"));
                pojo.s_job_city = getCursor.getString(getCursor.getColumnIndex("s_job_city"));
                pojo.p_father_name = getCursor.getString(getCursor.getColumnIndex("p_father_name"));
                pojo.p_mother_maiden_name = getCursor.getString(getCursor.getColumnIndex("p_mother_maiden_name"));
                pojo.fathers_home_town = getCursor.getString(getCursor.getColumnIndex("p_father_hometown"));
                pojo.p_father_job = getCursor.getString(getCursor.getColumnIndex("p_father_occupation"));
                pojo.p_mother_job = getCursor.getString(getCursor.getColumnIndex("p_mother_occupation"));
                pojo.p_contact_no = getCursor.getString(getCursor.getColumnIndex("p_parent_contact_number"));
                pojo.mothers_home_town = getCursor.getString(getCursor.getColumnIndex("p_mother_hometown"));
                pojo.member_id = getCursor.getString(getCursor.getColumnIndex("member_id"));
                pojo.profile_id = getCursor.getString(getCursor.getColumnIndex("profile_id"));
                pojo.is_paid = getCursor.getString(getCursor.getColumnIndex("is_paid"));
                pojo.registration_date = getCursor.getString(getCursor.getColumnIndex("registration_date"));
                pojo.marriage_type = getCursor.getString(getCursor.getColumnIndex("marriage_type"));
                // The stored text is parsed to an int, so "3" becomes 3. A null or non-numeric
                // value throws NumberFormatException, which getData does not catch.
                pojo.photo_count = Integer.parseInt(getCursor.getString(getCursor.getColumnIndex
                        ("photo_count")));
                // Favourites carry no visit date, so every row shows "-".
                pojo.lastvisited_date = "-";
                list_fav_profilePojo.add(pojo);
            }
            while (getCursor.moveToNext());
        }
        // The cursor is closed before the database, matching the open order above.
        getCursor.close();
        dm.close();
        // No rows means the adapter is never created and only the no-record view is visible.
        if (list_fav_profilePojo.size() == 0) {
            loadingLayout.setVisibility(View.GONE);
            lvForFavouritesProfilesList.setVisibility(View.GONE);
            noRecordLayout.setVisibility(View.VISIBLE);
        } else {
            // The adapter receives the static list itself together with the caller's context.
            adapter = new NewFevAdapter(mContext, list_fav_profilePojo);
            lvForFavouritesProfilesList.setAdapter(adapter);
            loadingLayout.setVisibility(View.GONE);
            lvForFavouritesProfilesList.setVisibility(View.VISIBLE);
            noRecordLayout.setVisibility(View.GONE);
        }
        // Returns the same static list the adapter displays.
        return list_fav_profilePojo;
    }

    /**
     * The toolbar Up arrow acts like Back. Every other item goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        onBackPressed();
        return true;
    }
}
