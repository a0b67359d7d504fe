/*
 * Robolectric tests of the Interests screen InterestmainActivity, with its sent and received tabs
 * and their filter menus, and of sending an interest from a paid member's profile card. Interests
 * are set up by calling the endpoints directly with get and member ids; the screen is then driven
 * and the store read back. The interest helper reads an interest's status from
 * BackendStandIn.store by sender and receiver while holding the store's lock. One test holds that
 * lock itself so that replies to requests made inside the block come only after the screen is
 * gone. Statuses are lower-case in the store but capitalised on the rows.
 */
package com.lanridor.marathavivaha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.lanridor.marathavivaha.adapters.SentInterestAdapter2;
import com.lanridor.marathavivaha.constants.Utils;
import com.lanridor.marathavivaha.fragments.ProfileListForRegisteredUser;
import com.lanridor.marathavivaha.fragments.RequestInterest_fragment2;
import com.lanridor.marathavivaha.fragments.SentInterest_fragment2;
import com.lanridor.marathavivaha.standin.BackendStandIn;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

public class InterestsTest extends AppTestBase {

    /** J25 sent tab: empty at first, then listed, filtered, cancelled and resent on the right member; a row opens the profile. */
    @Test
    public void sentTabFiltersCancelsAndResendsTheRightInterest() throws Exception {
        Map<String, String> a = register("9800000001", "pass1", "Male", "Amit Patil");
        Map<String, String> b = register("9800000002", "pass2", "Female", "Bhakti More");
        Map<String, String> c = register("9800000003", "pass3", "Female", "Chitra Jadhav");
        // a is made a paid member, while b in the received-tab test stays free and is offered
        // payment.
        a.put("is_paid", "1");
        loginAs(a);
        InterestmainActivity screen = launch(InterestmainActivity.class);
        Fragment sent = fragment(screen, SentInterest_fragment2.class);
        TextView noData = sent.getView().findViewById(R.id.txtNoData);
        RecyclerView list = sent.getView().findViewById(R.id.recyclerview);
        // Before any interest exists, the sent tab shows its no-data text.
        waitFor("no sent interests", () -> noData.getVisibility() == View.VISIBLE);

        send(a, b);
        send(a, c);
        status(c, a, "Accept"); // c accepts; the sent list shows newest first: c (accepted), b (pending)
        // The all filter reloads the sent tab, which now lists both interests.
        menu(screen, R.id.all);
        waitFor("two sent interests", () -> list.getVisibility() == View.VISIBLE && count(list) == 2);
        assertEquals(View.GONE, noData.getVisibility());
        assertEquals("Accepted", text(row(list, 0), R.id.txtStatus));
        // An accepted row hides its Cancel button.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.btnCancel).getVisibility());

        menu(screen, R.id.Pending);
        assertEquals(1, count(list));
        // The sent row shows the receiver as MV and the member id in parentheses, followed by the
        // name.
        assertEquals("(MV" + b.get("member_id") + ") Bhakti More", text(row(list, 0), R.id.txtProfileID));
        tap(row(list, 0), R.id.btnCancel);
        // The cancel must act on b only, so c's interest stays accepted.
        waitFor("cancelled", () -> "cancel".equals(interest(a, b)));
        assertEquals("accepted", interest(a, c));

        // After the cancel the list reloads, and the pending filter no longer applies, so both
        // rows show again.
        waitFor("reloaded", () -> count(list) == 2);
        menu(screen, R.id.cancel);
        // A cancelled row offers Resend on the same button, and tapping it stores the status
        // resend.
        assertEquals("Resend", text(row(list, 0), R.id.btnCancel));
        tap(row(list, 0), R.id.btnCancel);
        waitFor("resent", () -> "resend".equals(interest(a, b)));

        waitFor("reloaded", () -> count(list) == 2);
        // Clicking a row's card opens InterestProfileDetail with the member's id under MemberID,
        // and row 1 must be b.
        assertTrue(row(list, 1).findViewById(R.id.card_vieww).performClick());
        Intent profile = shadowOf(screen).getNextStartedActivity();
        assertEquals(InterestProfileDetail.class.getName(), profile.getComponent().getClassName());
        assertEquals(b.get("member_id"), profile.getStringExtra("MemberID"));
    }

    /** J25 received tab (free member): a resent interest under its filter; accept/reject after it act on the right sender; a row offers payment. */
    @Test
    public void receivedTabAcceptsAndRejectsTheRightInterest() throws Exception {
        Map<String, String> b = register("9800000002", "pass2", "Female", "Bhakti More");
        Map<String, String> d = register("9800000004", "pass4", "Male", "Dinesh Shinde");
        // The members are registered in the order b, d, a.
        Map<String, String> a = register("9800000001", "pass1", "Male", "Amit Patil");
        send(d, b);
        send(a, b);
        // d cancels and resends first, so that b later sees one resent interest and one pending
        // one.
        loginAs(d); // d cancels and resends on the Sent tab
        RecyclerView sentList = list(launch(InterestmainActivity.class), SentInterest_fragment2.class);
        waitFor("d's sent interest", () -> count(sentList) == 1);
        tap(row(sentList, 0), R.id.btnCancel);
        waitFor("Resend offered", () -> "cancel".equals(interest(d, b)) && text(row(sentList, 0), R.id.btnCancel).equals("Resend"));
        tap(row(sentList, 0), R.id.btnCancel);
        waitFor("resent", () -> "resend".equals(interest(d, b)));

        loginAs(b);
        InterestmainActivity screen = launch(InterestmainActivity.class);
        RecyclerView list = list(screen, RequestInterest_fragment2.class);
        waitFor("two received interests", () -> count(list) == 2);
        // Received rows show the sender's education and the status in capitalised form.
        assertEquals("B.E.", text(row(list, 0), R.id.txtEducation));
        assertEquals("Pending", text(row(list, 0), R.id.txtStatus));

        // The resend filter leaves only d's interest.
        menu(screen, R.id.resend);
        assertEquals(1, count(list));
        // b is not paid, so clicking the card opens a pay dialog with the sender's first name.
        assertTrue(row(list, 0).findViewById(R.id.card_view).performClick());
        Dialog pay = ShadowDialog.getLatestDialog();
        assertEquals("Dinesh", ((TextView) pay.findViewById(R.id.txtName)).getText().toString());
        assertTrue(pay.findViewById(R.id.btnPayNow).performClick());
        assertEquals(PaymentActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // Accept acts on the filtered row 0, which is d, while a's interest stays pending.
        tap(row(list, 0), R.id.btnAccept);
        waitFor("accepted", () -> "accepted".equals(interest(d, b)));
        assertEquals("pending", interest(a, b));
        // After the reload both rows show, and row 1 is accepted, so row 0 is a's pending
        // interest, which is rejected next.
        waitFor("reloaded", () -> count(list) == 2 && text(row(list, 1), R.id.txtStatus).equals("Accepted"));
        tap(row(list, 0), R.id.btnReject);
        waitFor("rejected", () -> "rejected".equals(interest(a, b)));
        assertEquals("accepted", interest(d, b));
    }

    /** J25 sent tab: a row view rebound from an accepted or cancelled interest to another offers that one's own button. */
    @Test
    public void reboundSentRowOffersItsOwnButton() throws Exception {
        Map<String, String> a = register("9800000001", "pass1", "Male", "Amit Patil");
        Map<String, String> b = register("9800000002", "pass2", "Female", "Bhakti More");
        Map<String, String> c = register("9800000003", "pass3", "Female", "Chitra Jadhav");
        Map<String, String> d = register("9800000004", "pass4", "Female", "Deepa Pawar");
        send(a, b);
        send(a, c);
        send(a, d);
        status(c, a, "Accept");
        get(Utils.CancelUrl, Map.of("send_member_id", a.get("member_id"), "request_member_id", b.get("member_id"), "interest_status", "Cancel"));
        loginAs(a);
        RecyclerView list = list(launch(InterestmainActivity.class), SentInterest_fragment2.class);
        waitFor("three sent interests", () -> count(list) == 3); // d pending, c accepted, b cancelled
        SentInterestAdapter2 adapter = (SentInterestAdapter2) list.getAdapter();
        // The holder of the first row is taken and rebound to other positions, the same reuse
        // RecyclerView applies to scrolled rows.
        SentInterestAdapter2.ViewHolder holder = (SentInterestAdapter2.ViewHolder) list.getChildViewHolder(row(list, 0));
        // Binding the accepted item and then the cancelled one must leave the button visible as
        // Resend, not hidden from the accepted bind.
        adapter.onBindViewHolder(holder, 1);
        adapter.onBindViewHolder(holder, 2);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.btnCancel).getVisibility());
        assertEquals("Resend", text(holder.itemView, R.id.btnCancel));
        // Going from cancelled to accepted to pending must show Cancel again.
        adapter.onBindViewHolder(holder, 1);
        adapter.onBindViewHolder(holder, 0);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.btnCancel).getVisibility());
        assertEquals("Cancel", text(holder.itemView, R.id.btnCancel));
        // The tap must cancel d's interest, the item at position 0 the holder was last bound to.
        tap(holder.itemView, R.id.btnCancel);
        waitFor("cancelled", () -> "cancel".equals(interest(a, d)));
    }

    /** J25: after both tabs' loads failed, their filter items leave the lists empty. */
    @Test
    public void filtersAfterAFailedLoadLeaveTheListsEmpty() throws Exception {
        loginAs(register("9800000001", "pass1", "Male", "Amit Patil"));
        // Both tabs' list endpoints fail from the start.
        BackendStandIn.store.failing.put(Utils.SendRequestUrl, 500);
        BackendStandIn.store.failing.put(Utils.RequestInterestUrl, 500);
        InterestmainActivity screen = launch(InterestmainActivity.class);
        RecyclerView sent = list(screen, SentInterest_fragment2.class);
        // A failed load must dismiss the progress dialog.
        waitFor("sent load failed", () -> !ShadowDialog.getLatestDialog().isShowing());
        menu(screen, R.id.Pending);
        RecyclerView received = list(screen, RequestInterest_fragment2.class);
        waitFor("received load failed", () -> !ShadowDialog.getLatestDialog().isShowing());
        menu(screen, R.id.resend);
        assertEquals(-1, count(sent));
        assertEquals(-1, count(received));
    }

    /** J25: replies that come after the screen is gone (both tabs' loads, then a cancel and an accept) are dropped. */
    @Test
    public void repliesAfterTheScreenIsGoneAreDropped() throws Exception {
        Map<String, String> a = register("9800000001", "pass1", "Male", "Amit Patil");
        Map<String, String> b = register("9800000002", "pass2", "Female", "Bhakti More");
        Map<String, String> c = register("9800000003", "pass3", "Female", "Chitra Jadhav");
        send(a, b);
        send(c, a);
        loginAs(a);
        // The fragments are created and the screen destroyed while the lock is held.
        synchronized (BackendStandIn.store) { // the stand-in answers only after the screen is destroyed
            ActivityController<InterestmainActivity> first = Robolectric.buildActivity(InterestmainActivity.class).setup();
            fragment(first.get(), SentInterest_fragment2.class);
            list(first.get(), RequestInterest_fragment2.class);
            first.destroy();
        }
        // After the lock is released, the held replies arrive for a destroyed screen, and the test
        // needs them to be ignored without any error.
        settle();

        ActivityController<InterestmainActivity> second = Robolectric.buildActivity(InterestmainActivity.class).setup();
        RecyclerView sent = list(second.get(), SentInterest_fragment2.class);
        waitFor("a's sent interest", () -> count(sent) == 1);
        RecyclerView received = list(second.get(), RequestInterest_fragment2.class);
        waitFor("a's received interest", () -> count(received) == 1);
        // The cancel and accept requests are made inside the lock, but the store still records
        // both, so only the handling of their replies is dropped.
        synchronized (BackendStandIn.store) {
            tap(row(sent, 0), R.id.btnCancel);
            tap(row(received, 0), R.id.btnAccept);
            second.destroy();
        }
        settle();
        assertEquals("cancel", interest(a, b));
        assertEquals("accepted", interest(c, a));
    }

    /** J26: a paid member sends an interest from a profile card; a second send is refused; both lists show it. */
    @Test
    public void interestSentFromAProfileCardShowsInBothLists() throws Exception {
        Map<String, String> a = register("9800000001", "pass1", "Male", "Amit Patil");
        register("9800000002", "pass2", "Female", "Bhakti More");
        Map<String, String> c = register("9800000003", "pass3", "Female", "Chitra Jadhav");
        a.put("is_paid", "1");
        loginAs(a);
        RecyclerView list = tab(launch(Paid.class), R.id.paid_tab_all, ProfileListForRegisteredUser.class);
        waitFor("two profiles", () -> count(list) == 2);
        View card = card(list, c);

        tap(card, R.id.txtSendInterest);
        waitFor("sent", () -> "Interest sent successfully".equals(toast()));
        assertEquals("pending", interest(a, c));
        tap(card, R.id.txtSendInterest);
        // A second send to the same profile is refused with this toast.
        waitFor("refused", () -> "You have already sent interest to this profile".equals(toast()));

        RecyclerView sent = list(launch(InterestmainActivity.class), SentInterest_fragment2.class);
        waitFor("a's sent interest", () -> count(sent) == 1);
        // The sent row shows the receiver's profile_id in parentheses, and the received row below
        // shows the sender's.
        assertEquals("(" + c.get("profile_id") + ") Chitra Jadhav", text(row(sent, 0), R.id.txtProfileID));
        loginAs(c);
        RecyclerView received = list(launch(InterestmainActivity.class), RequestInterest_fragment2.class);
        waitFor("c's received interest", () -> count(received) == 1);
        assertEquals("(" + a.get("profile_id") + ") Amit Patil", text(row(received, 0), R.id.txtProfileID));
    }

    /** The list of the Interests screen's tab that holds this fragment. */
    private static RecyclerView list(InterestmainActivity screen, Class<? extends Fragment> tab) {
        // The received tab is selected, at index 1, before its fragment's view is looked up.
        if (tab == RequestInterest_fragment2.class) ((TabLayout) screen.findViewById(R.id.tabLayout)).getTabAt(1).select();
        return fragment(screen, tab).getView().findViewById(R.id.recyclerview);
    }

    /**
     * The interest is sent by calling the endpoint directly, not through a screen.
     */
    private static void send(Map<String, String> from, Map<String, String> to) {
        get(Utils.UsersendInterest, Map.of("send_member_id", from.get("member_id"), "request_member_id", to.get("member_id")));
    }

    /** The receiver answers as the received tab does. */
    private static void status(Map<String, String> receiver, Map<String, String> sender, String label) {
        get(Utils.AcceptReqUrl, Map.of("send_member_id", sender.get("member_id"),
                "request_member_id", receiver.get("member_id"), "interest_status", label));
    }

    /**
     * Returns null when the store has no interest from this sender to this receiver.
     */
    private static String interest(Map<String, String> from, Map<String, String> to) {
        synchronized (BackendStandIn.store) {
            Map<String, String> i = BackendStandIn.store.interest(from.get("member_id"), to.get("member_id"));
            return i == null ? null : i.get("interest_status");
        }
    }
}
