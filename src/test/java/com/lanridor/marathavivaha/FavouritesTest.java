package com.lanridor.marathavivaha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.lanridor.marathavivaha.database.DataManager;
import com.lanridor.marathavivaha.fragments.ProfileListForRegisteredUser;
import com.lanridor.marathavivaha.standin.BackendStandIn;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

public class FavouritesTest extends AppTestBase {

    /** J27: add from profile cards (once only), list, share with job and address, send interest, remove. */
    @Test
    public void favouritesAreAddedListedSharedUsedAndRemoved() {
        Map<String, String> a = register("9800000001", "pass1", "Male", "Amit Patil");
        Map<String, String> b = register("9800000002", "pass2", "Female", "Bhakti More");
        Map<String, String> c = register("9800000003", "pass3", "Female", "Chitra Jadhav");
        b.put("designation", "Teacher");
        b.put("self_address", "Shivaji Nagar, Satara");
        a.put("is_paid", "1");
        loginAs(a);
        Paid home = launch(Paid.class);
        RecyclerView cards = tab(home, R.id.paid_tab_all, ProfileListForRegisteredUser.class);
        waitFor("two profiles", () -> count(cards) == 2);
        tap(card(cards, b), R.id.img_Favourite1);
        assertEquals("Profile added in Favourites", toast());
        tap(card(cards, c), R.id.img_Favourite1);
        tap(card(cards, b), R.id.img_Favourite1);
        assertEquals("Profile already exist in Favourites", toast());

        ((NavigationView) home.findViewById(R.id.paid_nav_view)).getMenu().performIdentifierAction(R.id.paid_nav_favourites, 0);
        FavouriteActivity favourites = (FavouriteActivity) follow(home, FavouriteActivity.class);
        RecyclerView list = favourites.findViewById(R.id.lvForFavouritesProfilesList);
        assertEquals(2, count(list));
        View bRow = card(list, b);
        assertEquals("Job: Teacher", text(bRow, R.id.txt_job1));

        tap(bRow, R.id.img_ShareIcon1);
        Intent chooser = shadowOf(favourites).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String shared = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared, shared.contains("Name: Bhakti More") && shared.contains("Address: Shivaji Nagar, Satara")
                && shared.contains("Job: Teacher"));

        tap(card(list, c), R.id.txtSendInterest);
        waitFor("interest sent", () -> "Interest sent successfully".equals(toast()));
        synchronized (BackendStandIn.store) {
            assertEquals("pending", BackendStandIn.store.interest(a.get("member_id"), c.get("member_id")).get("interest_status"));
        }

        tap(card(list, b), R.id.img_Favourite1);
        assertEquals("Record Deleted Successfully", toast());
        assertEquals(1, count(list));
        assertEquals(c.get("profile_id"), text(row(list, 0), R.id.txt_profileID1));
        DataManager dm = new DataManager(RuntimeEnvironment.getApplication()).open();
        Cursor stored = dm.getAllFavourites();
        assertEquals(1, stored.getCount());
        stored.close();
        dm.close();
    }
}
