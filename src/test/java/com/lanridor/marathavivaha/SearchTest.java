/*
 * Checks the quick, profile-number and advanced search screens and the result list they open, for
 * both free and paid viewers. members() registers five people in a fixed order, so ids 1 to 5 are
 * Ravi, Asha, Bhakti, Chitra and Sunil. It then edits some women's records in BackendStandIn.store
 * so that each filter selects a known subset. Results are read by asking the list's adapter to
 * bind each row, so the checks do not depend on which rows are laid out. Free viewers land on
 * SearchListFree and paid viewers on SearchList.
 */
package com.lanridor.marathavivaha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.lanridor.marathavivaha.database.DataManager;
import com.lanridor.marathavivaha.objects.ProfilePOJO;
import com.lanridor.marathavivaha.standin.BackendStandIn;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** J14 quick search, J15 search by profile number, J16 advance search, J17 the results screen. */
public class SearchTest extends AppTestBase {

    /**
     * Ravi, id 1, whose paid flag is switched between searches.
     */
    private Map<String, String> viewer;

    /** A male viewer, three women (Asha: Unmarried, Private Job; Bhakti: Divorced, Private Job; Chitra: Government Job) and another man. */
    private void members() {
        viewer = register("8000000001", "pass11", "Male", "Ravi");
        register("8000000002", "pass22", "Female", "Asha");
        BackendStandIn.store.member(register("8000000003", "pass33", "Female", "Bhakti").get("member_id"))
                .put("marriage_type", "Divorced");
        BackendStandIn.store.member(register("8000000004", "pass44", "Female", "Chitra").get("member_id"))
                .put("job_type", "Government Job");
        register("8000000005", "pass55", "Male", "Sunil");
    }

    private void loginPaid(boolean paid) {
        // The paid state is written before login, so one test can search first as free and then as
        // paid.
        viewer.put("is_paid", paid ? "1" : "0");
        loginAs(viewer);
    }

    /** Picks the spinner entry with this text and lets the selection settle. */
    private static void pick(Activity a, int id, String text) {
        Spinner s = a.findViewById(id);
        int i = 0;
        while (!s.getAdapter().getItem(i).toString().equals(text)) i++;
        s.setSelection(i);
        waitFor("selection " + text, () -> s.getSelectedItem().toString().equals(text));
        settle();
    }

    /** Row i of the results, bound by SearchListAdapter. */
    private static View row(Activity results, int i) {
        ListView lv = results.findViewById(R.id.lvSearchList);
        // Calling getView with no convertView binds a new row each time, so rows work even when
        // they are not on screen.
        return lv.getAdapter().getView(i, null, lv);
    }

    private static List<String> names(Activity results) {
        Adapter a = ((ListView) results.findViewById(R.id.lvSearchList)).getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < a.getCount(); i++)
            names.add(((TextView) row(results, i).findViewById(R.id.txt_name)).getText().toString());
        return names;
    }

    private static Intent next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertNotNull(i);
        return i;
    }

    @Test
    public void quickSearchFromFreeAndPaid() {
        members();
        loginPaid(false);
        Free free = launch(Free.class);
        click(free, R.id.ic_search);
        Activity quick = follow(free, QuickSearch.class);
        click(quick, R.id.btnForSearchCriteria);
        // With no criteria chosen, the search is refused at once.
        assertEquals("Please select search options.", toast());
        pick(quick, R.id.spnrForMerrageCriteria, "Divorced");
        click(quick, R.id.btnForSearchCriteria);
        Activity results = follow(quick, SearchListFree.class);
        // Divorced matches only Bhakti, and on the free results the row's icon bar is hidden.
        assertEquals(Arrays.asList("Bhakti"), names(results));
        assertEquals(View.GONE, row(results, 0).findViewById(R.id.LL_IconOption).getVisibility());

        loginPaid(true);
        Paid paid = launch(Paid.class);
        shadowOf(paid).clickMenuItem(R.id.paid_action_search);
        quick = follow(paid, QuickSearch.class);
        pick(quick, R.id.spnrForEducationCriteria, "Private Job");
        click(quick, R.id.btnForSearchCriteria);
        results = follow(quick, SearchList.class);
        // Private Job matches Bhakti and Asha, not Chitra, and they come back in this order; paid
        // rows show the icon bar.
        assertEquals(Arrays.asList("Bhakti", "Asha"), names(results));
        assertEquals(View.VISIBLE, row(results, 0).findViewById(R.id.LL_IconOption).getVisibility());
    }

    @Test
    public void searchByProfileNumber() {
        members();
        loginPaid(false);
        Free free = launch(Free.class);
        free.onNavigationItemSelected(((NavigationView) free.findViewById(R.id.nav_view)).getMenu()
                .findItem(R.id.navigation_item_search));
        Activity search = follow(free, NormalSearchForm.class);
        click(search, R.id.btnForSearchInNormalSearch);
        // Searching with an empty field puts the error on the field itself.
        assertEquals("Enter Profile Id", ((TextView) search.findViewById(R.id.etProfileIdInNormalSearch)).getError().toString());
        // a man's number: the search lists only the other gender
        type(search, R.id.etProfileIdInNormalSearch, "MV5");
        click(search, R.id.btnForSearchInNormalSearch);
        waitFor("no data toast", () -> "No Data found".equals(toast()));
        // Spaces around MV3 do not stop the match with Bhakti.
        type(search, R.id.etProfileIdInNormalSearch, " MV3 ");
        click(search, R.id.btnForSearchInNormalSearch);
        Activity results = follow(search, SearchListFree.class);
        assertEquals(Arrays.asList("Bhakti"), names(results));
    }

    @Test
    public void advanceSearchNarrowsByCityAndHeight() {
        members();
        // Ids 3 and 4 are Bhakti and Chitra by registration order. Height is stored as
        // feet.inches, so 6.2 lies above the 6'0" maximum picked below.
        BackendStandIn.store.member("3").put("self_city", "Nashik");
        BackendStandIn.store.member("4").put("height", "6.2");
        loginPaid(true);
        Paid paid = launch(Paid.class);
        paid.onNavigationItemSelected(((NavigationView) paid.findViewById(R.id.paid_nav_view)).getMenu()
                .findItem(R.id.paid_nav_advance_search));
        Activity adv = follow(paid, AdvanceSearch.class);
        click(adv, R.id.btnForSearchCriteria);
        // Minimum height is the first thing the form checks.
        assertEquals("Please Select Min Height", toast());

        Spinner city = adv.findViewById(R.id.spnrCity);
        pick(adv, R.id.spnrState, "Maharashtra");
        // Districts fill only after the state is set, so Pune can be picked only once the list has
        // grown.
        waitFor("districts", () -> city.getAdapter().getCount() > 1);
        pick(adv, R.id.spnrCity, "Pune");
        pick(adv, R.id.spnrForHeightMinCriteria, "5'0\"");
        pick(adv, R.id.spnrForHeightMaxCriteria, "6'0\"");
        click(adv, R.id.btnForSearchCriteria);
        Activity results = follow(adv, SearchList.class);
        // Bhakti lives in Nashik, Chitra is 6'2"
        assertEquals(Arrays.asList("Asha"), names(results));
    }

    @Test
    public void resultRowActions() {
        members();
        loginPaid(true);
        Activity quick = launch(QuickSearch.class);
        pick(quick, R.id.spnrForEducationCriteria, "Private Job");
        click(quick, R.id.btnForSearchCriteria);
        Activity results = follow(quick, SearchList.class);
        // Paid Private Job results put Bhakti first and Asha second, the same order as in
        // quickSearchFromFreeAndPaid.
        View bhakti = row(results, 0), asha = row(results, 1);

        assertTrue(bhakti.findViewById(R.id.img_ShareIcon).performClick());
        Intent share = next(results).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Profile No: MV3\nName: Bhakti"));

        assertTrue(bhakti.findViewById(R.id.img_Favourite).performClick());
        assertEquals("Profile added in Favourites", toast());
        // The repeat tap on Bhakti adds nothing, so after Asha is added the database holds two
        // favourites.
        assertTrue(bhakti.findViewById(R.id.img_Favourite).performClick());
        assertEquals("Profile already exist in Favourites", toast());
        assertTrue(asha.findViewById(R.id.img_Favourite).performClick());
        DataManager dm = new DataManager(results);
        dm.open();
        Cursor c = dm.getAllFavourites();
        assertEquals(2, c.getCount());
        c.close();
        dm.close();

        // Tapping the photo count opens Bhakti's album with id "3" and isProfile false.
        assertTrue(bhakti.findViewById(R.id.txtPhotoCount).performClick());
        Intent album = next(results);
        assertEquals(AlbumSecondActivity.class.getName(), album.getComponent().getClassName());
        assertEquals("3", album.getStringExtra("id"));
        assertFalse(album.getBooleanExtra("isProfile", true));

        assertTrue(asha.findViewById(R.id.imgSendInterest).performClick());
        waitFor("interest toast", () -> "Interest sent successfully".equals(toast()));
        // The interest record looked up by ids 1 and 2 is stored as pending.
        assertEquals("pending", BackendStandIn.store.interest("1", "2").get("interest_status"));

        assertTrue(asha.findViewById(R.id.img_NoteIcon).performClick());
        Intent notes = next(results);
        assertEquals(Notes.class.getName(), notes.getComponent().getClassName());
        // Notes receive Asha's member id under memberIdforMemberContact.
        assertEquals("2", notes.getStringExtra("memberIdforMemberContact"));

        assertTrue(asha.findViewById(R.id.defaultImageView).performClick());
        Intent profile = next(results);
        assertEquals(Profile.class.getName(), profile.getComponent().getClassName());
        // The profile is opened with a ProfilePOJO for id 2 and isMyProfile false.
        assertEquals("2", ((ProfilePOJO) profile.getSerializableExtra("profileObj")).member_id);
        assertFalse(profile.getBooleanExtra("isMyProfile", true));
    }
}
