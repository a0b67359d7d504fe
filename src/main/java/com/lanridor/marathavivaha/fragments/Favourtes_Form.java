/*
 * Shows the user's favourite profiles from the local database. onCreateView inflates the layout,
 * stores its views, an empty list and a DataManager in static fields, then calls the static
 * getData. getData copies every favourites row into a ProfilePOJO, closes the cursor and database,
 * and either attaches a FavouriteListAdapter to the RecyclerView or shows the no-record layout.
 * getData relies on those static fields, so it can only run after onCreateView has set them.
 */
package com.lanridor.marathavivaha.fragments;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanridor.marathavivaha.R;
import com.lanridor.marathavivaha.adapters.FavouriteListAdapter;
import com.lanridor.marathavivaha.database.DataManager;
import com.lanridor.marathavivaha.objects.ProfilePOJO;

import java.util.ArrayList;
import java.util.List;

public class Favourtes_Form extends Fragment {

    /**
     * Only one of the loading, list and no-record views is left visible at the end of getData.
     */
    private static LinearLayout loadingLayout,noRecordLayout;
    private static RecyclerView lvForFavouritesProfilesList;
    private static FavouriteListAdapter adapter;

    /**
     * getData appends to this list and never clears it. onCreateView is the only place it is
     * replaced with an empty list.
     */
    private static List<ProfilePOJO> list_fav_profilePojo;

    /**
     * getData opens this before the query and closes it once the rows are copied, so it is not
     * held open between calls.
     */
    private static DataManager dm;

    public Favourtes_Form() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false, so the container only supplies layout parameters and the fragment
        // framework attaches the view itself.
        View rootView = inflater.inflate(R.layout.favourites_form, container,
                false);

        lvForFavouritesProfilesList = (RecyclerView) rootView.findViewById(R.id.lvForFavouritesProfilesList);
        LinearLayoutManager llm = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        lvForFavouritesProfilesList.setLayoutManager(llm);
        loadingLayout = (LinearLayout) rootView.findViewById(R.id.loadingLayout);
        noRecordLayout = (LinearLayout) rootView.findViewById(R.id.noRecordLayout);
        // These assignments must come before getData, which dereferences every one of these static
        // fields.
        list_fav_profilePojo = new ArrayList<ProfilePOJO>();
        dm = new DataManager(getActivity());
        // The activity is passed as the Context that getData hands to FavouriteListAdapter.
        this.getData(getActivity());
        return rootView;
    }

    //Load all favourite records
    public static List<ProfilePOJO> getData(Context context) {

        // The list and the no-record view stay hidden while rows are read, and loadingLayout keeps
        // whatever state the layout gave it until the end.
        lvForFavouritesProfilesList.setVisibility(View.GONE);
        noRecordLayout.setVisibility(View.GONE);

        dm.open();
        ProfilePOJO pojo;
        Cursor c = dm.getAllFavourites();
        // moveToFirst returns false on an empty cursor, so the loop is skipped and the list stays
        // empty, which leads to the no-record branch below.
        if (c.moveToFirst()) {
            do {
                pojo = new ProfilePOJO();

                pojo.photo=c.getString(c
                        .getColumnIndex("image"));

                pojo.mobile_no=c.getString(c
                        .getColumnIndex("mobile_no"));

                pojo.s_name=c.getString(c
                        .getColumnIndex("s_name"));

                pojo.s_height=c.getString(c
                        .getColumnIndex("s_height"));

                pojo.email=c.getString(c
                        .getColumnIndex("email_id"));

                pojo.s_dob=c.getString(c
                        .getColumnIndex("dob"));

                pojo.self_city = c.getString(c
                        .getColumnIndex("self_city"));

                pojo.self_state=c.getString(c
                        .getColumnIndex("self_state"));

                pojo.age=c.getString(c
                        .getColumnIndex("s_age"));

                pojo.s_address=c.getString(c
                        .getColumnIndex("s_address"));

                pojo.gender=c.getString(c
                        .getColumnIndex("gender"));

                pojo.s_education=c.getString(c
                        .getColumnIndex("s_education"));

                pojo.s_job=c.getString(c
                        .getColumnIndex("s_job"));

                pojo.s_income=c.getString(c
                        .getColumnIndex("s_income"));

                pojo.s_designation=c.getString(c
                        .getColumnIndex("s_designation"));

                pojo.s_job_city=c.getString(c
                        .getColumnIndex("s_job_city"));

                pojo.p_father_name=c.getString(c
                        .getColumnIndex("p_father_name"));

                pojo.p_mother_maiden_name=c.getString(c
                        .getColumnIndex("p_mother_maiden_name"));

                pojo.fathers_home_town=c.getString(c
                        .getColumnIndex("p_father_hometown"));

                pojo.p_father_job=c.getString(c
                        .getColumnIndex("p_father_occupation"));

                pojo.p_mother_job=c.getString(c
                        .getColumnIndex("p_mother_occupation"));

                pojo.p_contact_no=c.getString(c
                        .getColumnIndex("p_parent_contact_number"));

                pojo.mothers_home_town=c.getString(c
                        .getColumnIndex("p_mother_hometown"));

                pojo.member_id=c.getString(c
                        .getColumnIndex("member_id"));

                pojo.profile_id=c.getString(c
                        .getColumnIndex("profile_id"));

                pojo.is_paid=c.getString(c
                        .getColumnIndex("is_paid"));

                pojo.registration_date=c.getString(c
                        .getColumnIndex("registration_date"));

                pojo.marriage_type=c.getString(c
                        .getColumnIndex("marriage_type"));

                // photo_count is read as text and parsed to an int, so a non-numeric value throws
                // NumberFormatException.
                pojo.photo_count=Integer.parseInt(c.getString(c
                        .getColumnIndex("photo_count")));

                pojo.s_born_city=c.getString(c
                        .getColumnIndex("birth_place"));

                pojo.s_born_time=c.getString(c
                        .getColumnIndex("birth_time"));

                // job_type is filled from the same s_job column as s_job above.
                pojo.job_type=c.getString(c
                        .getColumnIndex("s_job"));

                pojo.is_paid=c.getString(c
                        .getColumnIndex("is_paid"));

                // This value is fixed to "-" instead of being read from the cursor.
                pojo.lastvisited_date = "-";

                list_fav_profilePojo.add(pojo);
            } while (c.moveToNext());
        }
        // Every value has been copied into a ProfilePOJO by now, so nothing reads the cursor after
        // it and dm are closed.
        c.close();
        dm.close();

        // With zero rows, for example a new install with no favourites, only noRecordLayout ends
        // up visible.
        if(list_fav_profilePojo.size() == 0) {
            loadingLayout.setVisibility(View.GONE);
            lvForFavouritesProfilesList.setVisibility(View.GONE);
            noRecordLayout.setVisibility(View.VISIBLE);
        }else {

            // A new adapter is built on each call and wraps the shared list itself.
            adapter = new FavouriteListAdapter(context, list_fav_profilePojo);
            lvForFavouritesProfilesList.setAdapter(adapter);

            loadingLayout.setVisibility(View.GONE);
            lvForFavouritesProfilesList.setVisibility(View.VISIBLE);
            noRecordLayout.setVisibility(View.GONE);
        }
        // Callers receive the static list, so later getData calls keep adding to the same object
        // they hold.
        return list_fav_profilePojo;

    }
}
