/*
 * Robolectric tests for favourites. They cover adding profiles from a paid member's cards, listing
 * them on FavouriteActivity, sharing one, sending an interest from a row, and removing one. They
 * also check how the favourites fragments behave when requests fail, and what a database upgrade
 * does. A failure is forced by putting an endpoint and an HTTP status into
 * BackendStandIn.store.failing, and a test clears that map before requests that should succeed.
 * Favourites are kept in a local database reached through DataManager, which is opened and closed
 * around each use, and the tests read it back to confirm that removals reach storage.
 */
package com.lanridor.marathavivaha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.lanridor.marathavivaha.constants.Utils;
import com.lanridor.marathavivaha.database.DataManager;
import com.lanridor.marathavivaha.fragments.Favourtes_Form;
import com.lanridor.marathavivaha.fragments.NewFavourtesForm;
import com.lanridor.marathavivaha.fragments.ProfileListForRegisteredUser;
import com.lanridor.marathavivaha.objects.ProfilePOJO;
import com.lanridor.marathavivaha.standin.BackendStandIn;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Map;

public class FavouritesTest extends AppTestBase {

    /** J27: add from profile cards (once only), list, share with job and address, send interest, remove. */
    @Test
    public void favouritesAreAddedListedSharedUsedAndRemoved() {
        Map<String, String> a = register("9800000001", "pass1", "Male", "Amit Patil");
        Map<String, String> b = register("9800000002", "pass2", "Female", "Bhakti More");
        Map<String, String> c = register("9800000003", "pass3", "Female", "Chitra Jadhav");
        // These maps are changed after register, and the Job and Address checks below still see
        // the changes, so the entries give b a job and address and make a a paid member.
        b.put("designation", "Teacher");
        b.put("self_address", "Shivaji Nagar, Satara");
        a.put("is_paid", "1");
        loginAs(a);
        Paid home = launch(Paid.class);
        RecyclerView cards = tab(home, R.id.paid_tab_all, ProfileListForRegisteredUser.class);
        // a sees only the two other members, b and c, not himself.
        waitFor("two profiles", () -> count(cards) == 2);
        tap(card(cards, b), R.id.img_Favourite1);
        assertEquals("Profile added in Favourites", toast());
        tap(card(cards, c), R.id.img_Favourite1);
        // Tapping b a second time is refused with a toast, so the favourites hold b and c only
        // once each.
        tap(card(cards, b), R.id.img_Favourite1);
        assertEquals("Profile already exist in Favourites", toast());

        ((NavigationView) home.findViewById(R.id.paid_nav_view)).getMenu().performIdentifierAction(R.id.paid_nav_favourites, 0);
        FavouriteActivity favourites = (FavouriteActivity) follow(home, FavouriteActivity.class);
        RecyclerView list = favourites.findViewById(R.id.lvForFavouritesProfilesList);
        assertEquals(2, count(list));
        View bRow = card(list, b);
        // The job is shown with the prefix Job: on the favourites row.
        assertEquals("Job: Teacher", text(bRow, R.id.txt_job1));

        tap(bRow, R.id.img_ShareIcon1);
        // The share goes through a chooser, and the real ACTION_SEND intent sits inside its
        // EXTRA_INTENT.
        Intent chooser = shadowOf(favourites).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String shared = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared, shared.contains("Name: Bhakti More") && shared.contains("Address: Shivaji Nagar, Satara")
                && shared.contains("Job: Teacher"));

        // A 500 from the send-interest endpoint must show Try again and close the progress dialog
        // instead of leaving it up.
        BackendStandIn.store.failing.put(Utils.UsersendInterest, 500);
        tap(card(list, c), R.id.txtSendInterest);
        waitFor("failure told", () -> "Try again".equals(toast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        BackendStandIn.store.failing.clear();
        tap(card(list, c), R.id.txtSendInterest);
        waitFor("interest sent", () -> "Interest sent successfully".equals(toast()));
        // The read takes the store's lock, the same lock that InterestsTest's interest helper
        // takes around store reads.
        synchronized (BackendStandIn.store) {
            assertEquals("pending", BackendStandIn.store.interest(a.get("member_id"), c.get("member_id")).get("interest_status"));
        }

        // Tapping the star on a row that is already a favourite removes it, the reverse of the add
        // on the cards.
        tap(card(list, b), R.id.img_Favourite1);
        assertEquals("Record Deleted Successfully", toast());
        assertEquals(1, count(list));
        // The one row left must be c, which shows b's row was the one removed.
        assertEquals(c.get("profile_id"), text(row(list, 0), R.id.txt_profileID1));
        // The removal must also reach the local table, which keeps one row.
        DataManager dm = new DataManager(RuntimeEnvironment.getApplication()).open();
        Cursor stored = dm.getAllFavourites();
        assertEquals(1, stored.getCount());
        stored.close();
        dm.close();
    }

    /** J27: the favourites fragments show a failed request instead of loading for ever. */
    @Test
    public void favouriteFragmentsShowFailedRequests() {
        Map<String, String> a = register("9800000001", "pass1", "Male", "Amit Patil");
        Map<String, String> b = register("9800000002", "pass2", "Female", "Bhakti More");
        loginAs(a);
        // A bare AppCompatActivity hosts each fragment on its own, without the app's screens
        // around it.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Each list endpoint fails in turn, and the fragment must then show noRecordLayout and
        // hide its loading layout.
        for (String endpoint : new String[]{Utils.PAGINATION, Utils.RANDOM_PROFILES}) {
            BackendStandIn.store.failing.put(endpoint, 500);
            Fragment form = new NewFavourtesForm();
            // commitNow creates the fragment's view at once, so getView is not null when the wait
            // starts.
            host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, form).commitNow();
            waitFor(endpoint + " failed", () -> form.getView().findViewById(R.id.noRecordLayout).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, form.getView().findViewById(R.id.loadingLayout).getVisibility());
            // Clearing here means the next pass fails only on its own endpoint.
            BackendStandIn.store.failing.clear();
        }

        // Only the member id, height and photo are set, yet this is enough for Favourtes_Form to
        // show a row that sends an interest.
        ProfilePOJO fav = new ProfilePOJO();
        fav.member_id = b.get("member_id");
        fav.s_height = "5.4";
        fav.photo = b.get("photo");
        DataManager dm = new DataManager(host).open();
        dm.insertIntoFavourites(fav);
        dm.close();
        // Favourtes_Form lists rows from the local database, so the inserted favourite becomes its
        // row 0.
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new Favourtes_Form()).commitNow();
        BackendStandIn.store.failing.put(Utils.UsersendInterest, 500);
        tap(row(host.findViewById(R.id.lvForFavouritesProfilesList), 0), R.id.txtSendInterest);
        waitFor("failure told", () -> "Try again".equals(toast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** J27: an upgrade of the favourites database recreates its tables empty. */
    @Test
    public void favouritesDatabaseUpgradeRecreatesTables() throws Exception {
        DataManager dm = new DataManager(RuntimeEnvironment.getApplication()).open();
        dm.insertIntoFavourites(new ProfilePOJO());
        // The private field mDbHelper is read by reflection so that onUpgrade can be called
        // directly; renaming that field breaks this test.
        Field helper = DataManager.class.getDeclaredField("mDbHelper");
        helper.setAccessible(true);
        SQLiteOpenHelper h = (SQLiteOpenHelper) helper.get(dm);
        // The upgrade runs from version 1 to 2 on the helper's own writable database.
        h.onUpgrade(h.getWritableDatabase(), 1, 2);
        Cursor stored = dm.getAllFavourites();
        // The favourite inserted before the upgrade is gone, so the tables come back empty.
        assertEquals(0, stored.getCount());
        stored.close();
        dm.close();
    }
}
