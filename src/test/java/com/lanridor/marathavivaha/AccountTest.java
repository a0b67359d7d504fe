/*
 * Drives the account screens end to end. Each test registers and logs in a member by request and
 * saved preferences, then opens a screen from a navigation drawer and works its form. It then
 * checks both the screen (field errors, toasts, started activities) and what the backend recorded.
 * The member map that register returns is read again after the requests, and it shows the
 * backend's changes such as the new password or is_delete.
 */
package com.lanridor.marathavivaha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

import android.app.Activity;
import android.content.DialogInterface;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;

import com.google.android.material.navigation.NavigationView;
import com.lanridor.marathavivaha.constants.SharedPreferenceManager;
import com.lanridor.marathavivaha.constants.Utils;
import com.lanridor.marathavivaha.standin.BackendStandIn;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** J7 change password, J8 delete profile, J9 suggestions, J10 about us. */
public class AccountTest extends AppTestBase {

    /**
     * Every test uses the same mobile number; this works because AppTestBase resets the backend
     * before each test.
     */
    private static Map<String, String> login(String password) {
        Map<String, String> me = register("9876500001", password, "Male", "Sachin Jadhav");
        loginAs(me);
        return me;
    }

    /**
     * Static so that deletedMemberCannotLogIn can hand the delete screen's result back to the Free
     * home that opened it.
     */
    private static Free home;

    /** Opens a Free drawer item and follows the screen it starts. */
    private static Activity drawer(int item, Class<? extends Activity> expected) {
        // Launches a fresh Free home on each call and leaves it in home.
        home = launch(Free.class);
        NavigationView nav = home.findViewById(R.id.nav_view);
        assertTrue(nav.getMenu().performIdentifierAction(item, 0));
        return follow(home, expected);
    }

    /**
     * Calls LOGIN directly with this password and returns its error code, or an empty string when
     * the reply has none.
     */
    private static String loginCode(String password) {
        return get(Utils.LOGIN, Map.of("username", "9876500001", "password", password)).optString("error code");
    }

    @Test
    public void changedPasswordLogsIn() {
        Map<String, String> me = login("oldpass1");
        Activity change = drawer(R.id.navigation_item_change_pwd, ChangePassword.class);

        // confirmation differs: refused on the screen, nothing sent
        type(change, R.id.edtNewPassword, "newpass2");
        // The confirmation differs from the new password, so the screen must set an error and
        // start nothing.
        type(change, R.id.edtConformPassword, "newpass3");
        click(change, R.id.btnDone);
        assertNotNull(((EditText) change.findViewById(R.id.edtConformPassword)).getError());
        assertNull(shadowOf(change).getNextStartedActivity());

        type(change, R.id.edtConformPassword, "newpass2");
        click(change, R.id.btnDone);
        Activity login = follow(change, Login.class);
        assertEquals("Password Updated Successfully", toast());
        // The member map now holds the new password, showing the backend stored it.
        assertEquals("newpass2", me.get("password"));
        assertFalse("the new password travels in the POST body",
                BackendStandIn.store.queries.get(Utils.CHANGE_PASSWORD).contains("newpass2"));

        // the Login screen lets the new password in; the old one is refused
        type(login, R.id.etMobileNoInLogin, "9876500001");
        type(login, R.id.etProfileIdInLogin, "newpass2");
        ((CheckBox) login.findViewById(R.id.cbTerms)).setChecked(true);
        // The new password gets past Login to the OTP step, while the backend answers the old one
        // with code 206.
        click(login, R.id.btnForLoginLogin);
        follow(login, VerifyOtpForm.class);
        assertEquals("206", loginCode("oldpass1"));
    }

    @Test
    public void deletedMemberCannotLogIn() {
        Map<String, String> me = login("secret12");
        Activity delete = drawer(R.id.action_delete, ActivityDeleteProfile.class);

        // no comments: refused after the confirmation, nothing deleted
        click(delete, R.id.btnSubmit);
        // The dialog is confirmed first, so the comments check runs after confirmation and
        // is_delete stays 0.
        confirm();
        assertNotNull(((EditText) delete.findViewById(R.id.edtcomments)).getError());
        assertEquals("0", me.get("is_delete"));

        ((RadioGroup) delete.findViewById(R.id.reasonGroup)).check(R.id.rbReasonMarried);
        type(delete, R.id.edtcomments, "Found my match here");
        click(delete, R.id.btnSubmit);
        confirm();
        follow(delete, Login.class);
        assertEquals("1", me.get("is_delete"));
        Map<String, String> record = BackendStandIn.store.deletions.get(0);
        assertEquals("Just happily married.", record.get("reason"));
        assertEquals("Found my match here", record.get("comments"));
        // A new manager reads the same preferences file, so it sees the logged-out state the
        // delete screen saved.
        SharedPreferenceManager prefs = new SharedPreferenceManager(RuntimeEnvironment.getApplication());
        prefs.connectDB();
        assertFalse(prefs.getBoolean("IsLogin"));
        prefs.closeDB();
        // After deletion the backend answers this member's login with code 204.
        assertEquals("204", loginCode("secret12"));
        // Delivers the delete screen's result to home as a return from it would, and home must
        // finish in response.
        shadowOf(home).receiveResult(delete.getIntent(), shadowOf(delete).getResultCode(), shadowOf(delete).getResultIntent());
        assertTrue("the deleted member's home closes", home.isFinishing());
    }

    /**
     * Presses the positive button of the newest dialog, then runs the main looper so the click's
     * work completes before the test goes on.
     */
    private static void confirm() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void suggestionIsSentAndScreenCloses() {
        login("secret12");
        Activity screen = drawer(R.id.action_suggetions, ActivitySuggestions.class);
        // The form comes filled from the saved login's name and mobile.
        assertEquals("Sachin Jadhav", ((TextView) screen.findViewById(R.id.edtName)).getText().toString());
        assertEquals("9876500001", ((TextView) screen.findViewById(R.id.edtMobNo)).getText().toString());

        // an empty suggestion is refused
        type(screen, R.id.edtemailid, "sachin@mail.example");
        // An e-mail is given but the suggestion is empty, so the suggestion field gets the error
        // and the backend records nothing.
        click(screen, R.id.btnSubmit);
        assertNotNull(((EditText) screen.findViewById(R.id.edtsugession)).getError());
        assertTrue(BackendStandIn.store.suggestions.isEmpty());

        type(screen, R.id.edtsugession, "Please add a Marathi version");
        click(screen, R.id.btnSubmit);
        // The send completes later on the main looper, so the test waits for the screen to finish
        // before it checks the toast and the record.
        waitFor("screen closes", screen::isFinishing);
        assertEquals("Suggestions sent sucessfully..", toast());
        Map<String, String> s = BackendStandIn.store.suggestions.get(0);
        assertEquals("Please add a Marathi version", s.get("suggestion"));
        assertEquals("sachin@mail.example", s.get("email"));
        assertEquals("MV1", s.get("profile_id"));
    }

    @Test
    public void aboutUsShowsTheAboutPage() {
        Map<String, String> me = register("9876500001", "secret12", "Male", "Sachin Jadhav");
        // Marked paid before loginAs, so the saved IsPaid and isPaid show a paid member when Paid
        // opens.
        me.put("is_paid", "1");
        loginAs(me);
        Paid paid = launch(Paid.class);
        ((NavigationView) paid.findViewById(R.id.paid_nav_view)).getMenu().performIdentifierAction(R.id.paid_nav_about, 0);
        AboutUs about = (AboutUs) follow(paid, AboutUs.class);
        WebView web = about.findViewById(R.id.termsweb);
        // The page comes from the service base address plus about.html.
        assertEquals(Utils.WEBSERVICEURL + "about.html", shadowOf(web).getLastLoadedUrl());
        // a title bar with the page's title and Up, which closes the page
        assertEquals("About Us", about.getSupportActionBar().getTitle().toString());
        assertTrue((about.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // clickMenuItem on android.R.id.home acts as a tap on Up.
        assertTrue(shadowOf(about).clickMenuItem(android.R.id.home));
        assertTrue(about.isFinishing());
    }
}
