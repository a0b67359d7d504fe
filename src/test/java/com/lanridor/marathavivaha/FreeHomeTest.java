/*
 * Robolectric tests of what a free member sees. They cover the home screen Free and its home tab
 * FreeFragment, search results and a profile summary, the header and pay prompts, and the free
 * member's contacts list. Each test registers members, logs one in, and opens Free through the
 * splash screen or directly, then checks the rows of a ListView whose adapter holds ProfilePOJO
 * items. Failures are forced through BackendStandIn.store.failing, keyed by endpoint and mapped to
 * the status to return. The helpers register brides in bulk, wait for a row count, and collect row
 * profile ids while asserting that every row is Female. They also describe the next started
 * activity.
 */
package com.lanridor.marathavivaha;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lanridor.marathavivaha.constants.Utils;
import com.lanridor.marathavivaha.fragments.FreeFragment;
import com.lanridor.marathavivaha.objects.ProfilePOJO;
import com.lanridor.marathavivaha.standin.BackendStandIn;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** J12 the free member's home, J13 a profile's summary for a free member, J29 my contacts (free). */
public class FreeHomeTest extends AppTestBase {

    /** The member's start after a saved login: the splash's SESSION_CHECK opens Free. */
    private static Free openFree() {
        // The splash moves on to Free only after a saved login, so callers must run loginAs first.
        return (Free) follow(launch(SplashScreenActivity.class), Free.class);
    }

    private static List<Map<String, String>> brides(int from, int count) {
        List<Map<String, String>> list = new ArrayList<>();
        // The mobile number is 98765 followed by 10000 plus i, so brides(20, 2) registers
        // 9876510020 and 9876510021; these never clash with the 98765000xx numbers of the other
        // members.
        for (int i = from; i < from + count; i++) list.add(register("98765" + (10000 + i), "secret12", "Female", "Bride " + i));
        return list;
    }

    private static void waitForRows(String what, ListView lv, int count) {
        // The null check is needed because the adapter may not be set before the first reply
        // arrives.
        waitFor(what, () -> lv.getAdapter() != null && lv.getAdapter().getCount() == count);
    }

    /** The profile_ids of the rows, checking that all are brides. */
    private static List<String> rows(ListView lv) {
        List<String> ids = new ArrayList<>();
        ListAdapter a = lv.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            // Any row that is not Female fails the test, so every caller also checks that the list
            // holds the other gender only.
            assertEquals("Female", ((ProfilePOJO) a.getItem(i)).gender);
            ids.add(((ProfilePOJO) a.getItem(i)).profile_id);
        }
        return ids;
    }

    private static String started(Activity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        assertNotNull(next);
        // An explicit intent gives its class name, while an implicit one such as a dial gives its
        // action, a space and its data URI.
        return next.getComponent() != null ? next.getComponent().getClassName() : next.getAction() + " " + next.getData();
    }

    @Test
    public void listPagesRefreshesAndHomeTab() {
        Map<String, String> me = register("9876500001", "secret12", "Male", "Sachin Jadhav");
        register("9876500002", "secret12", "Male", "Other Groom");
        List<Map<String, String>> brides = brides(0, 12); // two pages
        loginAs(me);
        Free free = openFree();

        // page 0, then page 1 as the list reaches its end; newest first, brides only
        ListView lv = free.findViewById(R.id.lvFreeListing);
        waitForRows("two pages", lv, 12);
        List<String> ids = rows(lv);
        // Rows run newest first: the last bride registered, index 11, is on top, and the first is
        // at the bottom.
        assertEquals(brides.get(11).get("profile_id"), ids.get(0));
        assertEquals(brides.get(0).get("profile_id"), ids.get(11));

        // refresh puts the newer profiles on top; with none newer the member is told
        List<Map<String, String>> newer = brides(20, 2);
        free.findViewById(R.id.ic_refresh).performClick();
        // The 12 rows plus the 2 newer brides make 14, with the newest of the two on top.
        waitForRows("refreshed", lv, 14);
        assertEquals(newer.get(1).get("profile_id"), rows(lv).get(0));
        free.findViewById(R.id.ic_refresh).performClick();
        // A second refresh finds nothing newer, so the count stays at 14 and only the toast
        // appears.
        waitFor("nothing newer", () -> "New profiles coming soon..".equals(toast()));

        // the home tab's FreeFragment lists the same brides
        ((BottomNavigationView) free.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_home);
        // Idling runs the pending fragment transaction, so findFragmentById finds the home tab.
        shadowOf(getMainLooper()).idle();
        FreeFragment home = (FreeFragment) free.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        ListView homeList = home.getView().findViewById(R.id.lvFreeListing);
        waitForRows("home tab pages", homeList, 14);
        // The home tab must hold the same ids in the same order as Free's own list.
        assertEquals(rows(lv), rows(homeList));
    }

    @Test
    public void homeTabWithNoBridesShowsNoRecords() {
        // the home tab counts pages for the other gender only: none here, though grooms exist
        Map<String, String> me = register("9876500001", "secret12", "Male", "Sachin Jadhav");
        register("9876500002", "secret12", "Male", "Other Groom");
        loginAs(me);
        Free free = openFree();
        ((BottomNavigationView) free.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_home);
        shadowOf(getMainLooper()).idle();
        View home = free.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer).getView();
        // On this screen the view with id loadingLayout is the no-records view, and it shows while
        // the list is hidden.
        waitFor("no records", () -> home.findViewById(R.id.loadingLayout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, home.findViewById(R.id.lvFreeListing).getVisibility());
    }

    @Test
    public void homeTabShowsNoRecordsWhenItsRequestsFail() {
        Map<String, String> me = register("9876500001", "secret12", "Male", "Sachin Jadhav");
        brides(0, 1);
        loginAs(me);
        Free free = openFree();
        waitForRows("Free's own list", free.findViewById(R.id.lvFreeListing), 1);
        // The loops run four cases: each endpoint fails once with a 500 and once with a 200 whose
        // body is not JSON.
        for (int status : new int[]{500, 200}) // a server error, and an answer that is no JSON
            for (String endpoint : new String[]{Utils.PAGINATION, Utils.FETCHDATA}) {
                BackendStandIn.store.failing.put(endpoint, status);
                ((BottomNavigationView) free.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_home);
                shadowOf(getMainLooper()).idle();
                View home = free.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer).getView();
                waitFor(endpoint + " " + status, () -> home.findViewById(R.id.loadingLayout).getVisibility() == View.VISIBLE);
                // Clearing after each case means only one endpoint fails at a time.
                BackendStandIn.store.failing.clear();
            }
    }

    @Test
    public void homeTabIsRebuiltAfterRecreation() {
        Map<String, String> me = register("9876500001", "secret12", "Male", "Sachin Jadhav");
        brides(0, 1);
        loginAs(me);
        ActivityController<Free> screen = Robolectric.buildActivity(Free.class).setup();
        ((BottomNavigationView) screen.get().findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_home);
        shadowOf(getMainLooper()).idle();
        // After recreate, the tab must be looked up again in the new activity's fragment manager,
        // because the old reference belongs to the destroyed one.
        screen.recreate(); // as on a rotation: the system makes the tab again through its no-arg constructor
        FreeFragment home = (FreeFragment) screen.get().getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        waitForRows("home tab after recreation", home.getView().findViewById(R.id.lvFreeListing), 1);
    }

    @Test
    public void failedListRequestsShowNoRecords() {
        Map<String, String> me = register("9876500001", "secret12", "Male", "Sachin Jadhav");
        brides(0, 1);
        loginAs(me);
        for (String endpoint : new String[]{Utils.PAGINATION, Utils.FETCHDATA}) {
            // Each pass clears the previous endpoint's failure and then opens a new Free.
            BackendStandIn.store.failing.clear();
            BackendStandIn.store.failing.put(endpoint, 500);
            View none = openFree().findViewById(R.id.loadingLayout);
            waitFor("no records when " + endpoint + " fails", () -> none.getVisibility() == View.VISIBLE);
        }
    }

    @Test
    public void laterPageLoadsAfterAFailedRequest() {
        Map<String, String> me = register("9876500001", "secret12", "Male", "Sachin Jadhav");
        brides(0, 50); // five pages; the list asks for more only near its end
        loginAs(me);
        ListView lv = openFree().findViewById(R.id.lvFreeListing);
        // At least 20 rows means the first pages have loaded, and other loads may still be
        // running.
        waitFor("first pages", () -> lv.getAdapter() != null && lv.getAdapter().getCount() >= 20);
        // settle lets any remaining loads finish, so shown is a stable count before the failing
        // scroll.
        settle();
        int shown = lv.getAdapter().getCount();

        // scrolling to the end while the server fails adds nothing
        BackendStandIn.store.failing.put(Utils.FETCHDATA, 500);
        // Selecting the last row stands for scrolling to the end of the list, which is what asks
        // for the next page.
        lv.setSelection(shown - 1);
        settle();
        assertEquals(shown, lv.getAdapter().getCount());

        // once it answers again, scrolling on loads the next page, its rows with their job
        BackendStandIn.store.failing.clear();
        lv.setSelection(shown - 1);
        waitFor("next page", () -> lv.getAdapter().getCount() > shown);
        // Index shown is the first row of the new page, and its s_job is expected to be Engineer.
        assertEquals("Engineer", ((ProfilePOJO) lv.getAdapter().getItem(shown)).s_job);
    }

    @Test
    public void headerPromoCallAndPayPrompts() {
        Map<String, String> me = register("9876500001", "secret12", "Male", "Sachin Jadhav");
        loginAs(me);
        // The photo is set after loginAs, so the saved login does not carry it.
        me.put("photo", "images/groom.png"); // only GET_PROFILE knows the new photo
        brides(0, 1);
        Free free = openFree();

        // the promo pop-up from SESSION_CHECK
        Dialog promo = null;
        // Several dialogs may be showing; the promo is the one with a btnPaynow view, and the last
        // match wins.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.findViewById(R.id.btnPaynow) != null) promo = d;
        assertNotNull(promo);
        promo.findViewById(R.id.btnPaynow).performClick();
        assertEquals(PaymentActivity.class.getName(), started(free));

        // drawer header: profile number and the photo GET_PROFILE gives
        View header = ((com.google.android.material.navigation.NavigationView) free.findViewById(R.id.nav_view)).getHeaderView(0);
        assertEquals("Profile No: MV1", ((TextView) header.findViewById(R.id.tvName)).getText().toString());
        ImageView avatar = header.findViewById(R.id.ivAvataar);
        // The avatar's drawable turns into Picasso's drawable class once the image request has set
        // it.
        waitFor("own photo", () -> avatar.getDrawable().getClass().getSimpleName().equals("PicassoDrawable"));

        // help centre: the call icon dials, the menu's contact dialog shows the member and dials
        free.findViewById(R.id.ic_call).performClick();
        // The call icon and the menu's contact dialog must both dial the same number.
        assertEquals(Intent.ACTION_DIAL + " tel:9800012345", started(free));
        shadowOf(free).clickMenuItem(R.id.action_call);
        Dialog contact = ShadowDialog.getLatestDialog();
        assertEquals("MV1", ((TextView) contact.findViewById(R.id.txtProfileId)).getText().toString());
        contact.findViewById(R.id.btnCallNow).performClick();
        assertEquals(Intent.ACTION_DIAL + " tel:9800012345", started(free));

        // pay prompts: the toolbar icon, and a row's photo through its pay dialog
        free.findViewById(R.id.ic_pay).performClick();
        assertEquals(PaymentActivity.class.getName(), started(free));
        ListView lv = free.findViewById(R.id.lvFreeListing);
        waitForRows("one bride", lv, 1);
        // getView with a null convertView builds a new row, whose click handler is then tried
        // directly.
        View row = lv.getAdapter().getView(0, null, lv);
        row.findViewById(R.id.rlForSingleObjectProfilesListRowForRegistered).performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        // The pay dialog shows only the first word of the name, so the bride named Bride 0 appears
        // as Bride.
        assertEquals("Bride", ((TextView) pay.findViewById(R.id.txtName)).getText().toString());
        pay.findViewById(R.id.btnPayNow).performClick();
        assertEquals(PaymentActivity.class.getName(), started(free));
    }

    @Test
    public void resultRowOpensSummaryWithPayBar() {
        Map<String, String> me = register("9876500001", "secret12", "Male", "Sachin Jadhav");
        List<Map<String, String>> brides = brides(0, 2);
        loginAs(me);
        Free free = openFree();
        free.findViewById(R.id.ic_search).performClick();
        Activity search = follow(free, QuickSearch.class);
        ((Spinner) search.findViewById(R.id.spnrForMerrageCriteria)).setSelection(1); // Unmarried
        click(search, R.id.btnForSearchCriteria);
        Activity results = follow(search, SearchListFree.class);

        ListView lv = results.findViewById(R.id.lvSearchList);
        assertEquals(2, lv.getAdapter().getCount());
        // With newest first, row 1 of the results is the first bride registered, which matches the
        // profile number expected next.
        lv.getAdapter().getView(1, null, lv).findViewById(R.id.defaultImageView).performClick();
        Activity summary = follow(results, ActivityFreeUserDetails.class);
        assertEquals("Profile Number: " + brides.get(0).get("profile_id"),
                ((TextView) summary.findViewById(R.id.txt_profile_id)).getText().toString());
        assertEquals("Job: Engineer", ((TextView) summary.findViewById(R.id.txt_occupation)).getText().toString());

        click(summary, R.id.lytBottom);
        Intent pay = shadowOf(summary).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
        // The default of true makes a missing extra fail, so the payment screen must be told this
        // is not a registration.
        assertFalse(pay.getBooleanExtra("isRegister", true));
    }

    @Test
    public void myContactsListsUnlockedProfiles() {
        Map<String, String> me = register("9876500001", "secret12", "Male", "Sachin Jadhav");
        List<Map<String, String>> brides = brides(0, 3);
        // Contact views are recorded for brides 0 and 2 only, so bride 1 stays locked.
        for (int i : new int[]{0, 2})
            BackendStandIn.store.contactViews.add(Map.of("send_member_id", me.get("member_id"),
                    "request_member_id", brides.get(i).get("member_id"), "date", "2024-01-0" + (i + 1) + " 10:00:00"));
        loginAs(me);
        Free free = openFree();
        ((BottomNavigationView) free.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_pay);
        Activity contacts = follow(free, MyContactsForFreeActivity.class);

        ListView lv = contacts.findViewById(R.id.lvFreeListing);
        waitForRows("contacts", lv, 2);
        // Bride 2's contact view is the later one and is listed first; bride 1 does not appear.
        assertEquals(List.of(brides.get(2).get("profile_id"), brides.get(0).get("profile_id")), rows(lv));
        // an unlocked contact opens the full profile, not the pay dialog
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.rlForSingleObjectProfilesListRowForRegistered).performClick();
        assertEquals(Profile.class.getName(), started(contacts));
    }
}
