/*
 * Exercises the paid member's home screen: its four list tabs, pull-to-refresh on the recent tab,
 * every drawer and menu entry, logout and delete, plus the subscription screen. Each test
 * registers members, edits their live records (is_paid, marriage_type, paid_date), logs one in and
 * launches the screen. Rows arrive from requests, so list sizes are polled with waitFor. started()
 * consumes queued intents one at a time, so every click that starts a screen must be matched by
 * one started() call in order. failingTab makes one endpoint fail and clears it after its check.
 */
package com.lanridor.marathavivaha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.navigation.NavigationView;
import com.lanridor.marathavivaha.constants.SharedPreferenceManager;
import com.lanridor.marathavivaha.constants.Utils;
import com.lanridor.marathavivaha.fragments.MyContactsFragment;
import com.lanridor.marathavivaha.fragments.PreferedMatchFragment;
import com.lanridor.marathavivaha.fragments.ProfileListForRegisteredUser;
import com.lanridor.marathavivaha.fragments.RecentProfilesFragments;
import com.lanridor.marathavivaha.standin.BackendStandIn;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;
import java.util.Map;

public class PaidHomeTest extends AppTestBase {

    /** J28: the four tabs list their profiles (recent refreshes), and the drawer and menu start every paid feature. */
    @Test
    public void paidHomeShowsItsTabsAndReachesEveryPaidFeature() throws Exception {
        Map<String, String> a = register("9800000001", "pass1", "Male", "Amit Patil");
        Map<String, String> b = register("9800000002", "pass2", "Female", "Bhakti More");
        Map<String, String> c = register("9800000003", "pass3", "Female", "Chitra Jadhav");
        c.put("marriage_type", "Divorcee"); // not a preferred match for a, who is Unmarried
        a.put("is_paid", "1");
        get(Utils.view_contact_request, Map.of("send_member_id", a.get("member_id"), "request_member_id", b.get("member_id")));
        loginAs(a);
        Paid home = launch(Paid.class);
        NavigationView drawer = home.findViewById(R.id.paid_nav_view);
        assertEquals("Profile No: MV1", ((TextView) drawer.getHeaderView(0).findViewById(R.id.tvPaidProfileNo)).getText().toString());

        RecyclerView preferred = tab(home, R.id.paid_tab_preferred, PreferedMatchFragment.class);
        waitFor("preferred", () -> count(preferred) == 1);
        assertEquals(b.get("profile_id"), text(row(preferred, 0), R.id.txt_profileID1));
        RecyclerView all = tab(home, R.id.paid_tab_all, ProfileListForRegisteredUser.class);
        // Two rows out of the three registered members.
        waitFor("all profiles", () -> count(all) == 2);
        RecyclerView contacts = tab(home, R.id.paid_tab_contacts, MyContactsFragment.class);
        waitFor("contacts", () -> count(contacts) == 1);
        assertEquals(b.get("profile_id"), text(row(contacts, 0), R.id.txt_profileID1));

        RecyclerView recent = tab(home, R.id.paid_tab_recent, RecentProfilesFragments.class);
        waitFor("recent", () -> count(recent) == 2);
        // The newest registered member, c, is on top of the recent tab.
        assertEquals(c.get("profile_id"), text(row(recent, 0), R.id.txt_profileID1));
        // d registers after the tab has loaded, so only a refresh can show it.
        Map<String, String> d = register("9800000004", "pass4", "Female", "Deepa Kale");
        refresh(home);
        waitFor("newest on top", () -> count(recent) == 3);
        assertEquals(d.get("profile_id"), text(row(recent, 0), R.id.txt_profileID1));
        // A second refresh finds nobody newer: the toast appears and the list keeps its three
        // rows.
        refresh(home);
        waitFor("nothing newer", () -> "New profiles coming soon..".equals(toast()));
        assertEquals(3, count(recent));

        assertTrue(drawer.getHeaderView(0).findViewById(R.id.tvPaidViewProfile).performClick());
        assertTrue(started(home, Profile.class).getBooleanExtra("isMyProfile", false));
        menu(home, R.id.paid_action_search);
        assertFalse(started(home, QuickSearch.class).hasExtra("fromFree"));

        // Pairs of drawer item id and the screen it must start, checked in this order.
        Object[][] items = {{R.id.paid_nav_quick_search, QuickSearch.class}, {R.id.paid_nav_search, NormalSearchForm.class},
                {R.id.paid_nav_advance_search, AdvanceSearch.class}, {R.id.paid_nav_interests, InterestmainActivity.class},
                {R.id.paid_nav_favourites, FavouriteActivity.class}, {R.id.paid_nav_subscription, MySubscriptionActivity.class},
                {R.id.paid_nav_notifications, NotificationListActivity.class}, {R.id.paid_nav_stories, StoryList.class},
                {R.id.paid_nav_about, AboutUs.class}, {R.id.paid_nav_update, UpdateProfilePartOne.class},
                {R.id.paid_nav_change_pwd, ChangePassword.class}, {R.id.paid_nav_suggestions, ActivitySuggestions.class}};
        // started() takes each item's intent off the queue, so every item is checked against its
        // own intent only.
        for (Object[] item : items) {
            assertTrue(drawer.getMenu().performIdentifierAction((Integer) item[0], 0));
            @SuppressWarnings("unchecked") Intent intent = started(home, (Class<? extends Activity>) item[1]);
            assertFalse(intent.hasExtra("fromFree"));
            // The subscription screen also gets the member's name and photo path.
            if (item[1] == MySubscriptionActivity.class) {
                assertEquals("Amit Patil", intent.getStringExtra("self_name"));
                assertEquals(a.get("photo"), intent.getStringExtra("ImgPath"));
            }
            // isRegister defaults to true in this read, so the assertion passes only if the extra
            // is present and false.
            if (item[1] == UpdateProfilePartOne.class) assertFalse(intent.getBooleanExtra("isRegister", true));
        }

        // Delete starts its screen for a result, so its intent sits in the for-result queue and is
        // read from there, not by started().
        drawer.getMenu().performIdentifierAction(R.id.paid_nav_delete, 0);
        ShadowActivity.IntentForResult delete = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(ActivityDeleteProfile.class.getName(), delete.intent.getComponent().getClassName());
        // Logout starts Login, clears the login flag and member id in preferences, and finishes
        // the home.
        drawer.getMenu().performIdentifierAction(R.id.paid_nav_logout, 0);
        started(home, Login.class);
        SharedPreferenceManager prefs = new SharedPreferenceManager(RuntimeEnvironment.getApplication());
        prefs.connectDB();
        assertFalse(prefs.getBoolean("IsLogin"));
        assertEquals("", prefs.getString("member_id"));
        prefs.closeDB();
        assertTrue(home.isFinishing());

        // A new home checks the other delete outcome: RESULT_OK from the delete screen closes it.
        Paid again = launch(Paid.class);
        drawer = again.findViewById(R.id.paid_nav_view);
        drawer.getMenu().performIdentifierAction(R.id.paid_nav_delete, 0);
        delete = shadowOf(again).getNextStartedActivityForResult();
        shadowOf(again).receiveResult(delete.intent, Activity.RESULT_OK, new Intent());
        assertTrue("a deleted profile closes the home", again.isFinishing());
    }

    /** J28: a tab whose first request fails, or whose answer is no JSON, ends on its no-record view, not on loading. */
    @Test
    public void tabsShowNoRecordsWhenTheirRequestsFail() {
        Map<String, String> a = register("9800000001", "pass1", "Male", "Amit Patil");
        register("9800000002", "pass2", "Female", "Bhakti More");
        a.put("is_paid", "1");
        loginAs(a);
        Paid home = launch(Paid.class);
        // Each call fails one endpoint and opens the tab that uses it; the preferred and all tabs
        // are each checked with either of their two endpoints failing.
        failingTab(home, Utils.PAGINATION_COUNT_PREFERED, 500, R.id.paid_tab_preferred, PreferedMatchFragment.class);
        failingTab(home, Utils.PREFED_PROFILES, 500, R.id.paid_tab_preferred, PreferedMatchFragment.class);
        failingTab(home, Utils.PAGINATION, 500, R.id.paid_tab_all, ProfileListForRegisteredUser.class);
        failingTab(home, Utils.RANDOM_PROFILES, 500, R.id.paid_tab_all, ProfileListForRegisteredUser.class);
        failingTab(home, Utils.RECENT_PROFILES, 500, R.id.paid_tab_recent, RecentProfilesFragments.class);
        // A 200 status whose body is not JSON must also end on the no-record view.
        failingTab(home, Utils.RECENT_PROFILES, 200, R.id.paid_tab_recent, RecentProfilesFragments.class);
        failingTab(home, Utils.view_contact_list, 500, R.id.paid_tab_contacts, MyContactsFragment.class);
    }

    /** Opens the tab while the endpoint answers this HTTP status with no JSON, and waits for the no-record view. */
    static void failingTab(Paid home, String endpoint, int status, int item, Class<? extends Fragment> type) {
        BackendStandIn.store.failing.put(endpoint, status);
        tab(home, item, type);
        // The fragment currently in paidContainer, the one the tab just opened.
        View page = home.getSupportFragmentManager().findFragmentById(R.id.paidContainer).getView();
        // The wait is named by endpoint and status, so a timeout shows which case hung.
        waitFor(endpoint + " " + status, () -> page.findViewById(R.id.noRecordLayout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page.findViewById(R.id.loadingLayout).getVisibility());
        // Cleared so the next call starts with only its own endpoint failing.
        BackendStandIn.store.failing.clear();
    }

    /** J31: the subscription screen shows the dates, the remaining contact views and the completed transactions. */
    @Test
    public void subscriptionShowsDatesRemainingViewsAndTransactions() throws Exception {
        Map<String, String> a = register("9800000001", "pass1", "Male", "Amit Patil");
        Map<String, String> b = register("9800000002", "pass2", "Female", "Bhakti More");
        a.put("is_paid", "1");
        // Paid ten days ago, so expiry is 365 days after that date and 365 - 10 = 355 days remain.
        LocalDate paid = LocalDate.now().minusDays(10);
        a.put("paid_date", paid + " 10:00:00");
        get(Utils.INSTA_MOJO, Map.of("member_id", a.get("member_id"), "amount_id", "1"));
        get(Utils.INITIALIZE_PAYMENT, Map.of("member_id", a.get("member_id"), "amount_id", "2"));
        // Two payment records exist, for amount ids 1 and 2; only the first is marked success.
        BackendStandIn.store.transactions.get(0).put("status", "success"); // the first completed, the newer one not
        get(Utils.view_contact_request, Map.of("send_member_id", a.get("member_id"), "request_member_id", b.get("member_id")));
        loginAs(a);
        Paid home = launch(Paid.class);
        ((NavigationView) home.findViewById(R.id.paid_nav_view)).getMenu().performIdentifierAction(R.id.paid_nav_subscription, 0);
        Activity screen = follow(home, MySubscriptionActivity.class);

        TextView expiry = screen.findViewById(R.id.txtExpiryDate);
        waitFor("subscription", () -> expiry.getText().length() > 0);
        DateTimeFormatter shown = DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.getDefault());
        assertEquals("Paid Date: " + paid.format(shown), shown(screen, R.id.txtPaidDate));
        // Expiry is paid date plus 365 days, followed by the days left in brackets: (355).
        assertEquals("Expiry Date: " + paid.plusDays(365).format(shown) + "(355)", expiry.getText().toString());
        // The one contact view requested above leaves 24 of 25.
        assertEquals("Remaining Subscriptions: 24/25", shown(screen, R.id.txtMyContacts));
        assertEquals("Amit Patil", shown(screen, R.id.txtName));
        ListView transactions = screen.findViewById(R.id.nonScrollList);
        // Only the completed transaction is listed.
        assertEquals(1, transactions.getAdapter().getCount());
        TextView completed = transactions.getAdapter().getView(0, null, transactions).findViewById(R.id.txtTranscaitonId);
        assertEquals("MVTXN1001", completed.getText().toString());
    }

    /** J31: with no subscription record (the server answers 204) the screen stops loading. */
    @Test
    public void subscriptionWithoutRecordStopsLoading() {
        Map<String, String> a = register("9800000001", "pass1", "Male", "Amit Patil");
        loginAs(a);
        // With a's record gone the subscription request gets 204, the no-record answer.
        BackendStandIn.store.members.remove(a);
        Activity screen = launch(MySubscriptionActivity.class);
        // The content shows and the loader hides even though no subscription came back.
        waitFor("content", () -> screen.findViewById(R.id.llMain).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.loadingLayout).getVisibility());
    }

    private static String shown(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Takes the next queued intent and asserts it targets the given screen; with nothing queued,
     * next is null and getComponent throws.
     */
    private static Intent started(Activity from, Class<? extends Activity> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Pulls the recent tab down (its SwipeRefreshLayout's listener, as the gesture calls it). */
    private static void refresh(Paid home) throws Exception {
        SwipeRefreshLayout swipe = home.findViewById(R.id.swipeView1);
        // The listener is a private field read by reflection; getDeclaredField throws
        // NoSuchFieldException if the library has no field of that name.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }
}
