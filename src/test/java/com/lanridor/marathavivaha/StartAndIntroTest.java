/*
 * Drives the app-start, intro and logout journeys against BackendStandIn, using the AppTestBase
 * helpers to launch activities, follow the next started one and poll for asynchronous results.
 * Each test shapes the backend before launching by editing BackendStandIn.store: member flags, the
 * seed's version_name, or the failing map. Screens are checked by the class name in the next
 * started Intent, read through Robolectric shadows, and by the values SharedPreferenceManager
 * holds.
 */
package com.lanridor.marathavivaha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.lanridor.marathavivaha.constants.SharedPreferenceManager;
import com.lanridor.marathavivaha.constants.Utils;
import com.lanridor.marathavivaha.standin.BackendStandIn;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** J1 app start, J2 intro, J11 log out. */
public class StartAndIntroTest extends AppTestBase {

    /** J1 + J2: a new user gets the intro slides, then Login. */
    @Test
    public void newUserSeesIntroSlidesThenLogin() {
        IntroSlider intro = (IntroSlider) follow(launch(SplashScreenActivity.class), IntroSlider.class);
        Button next = intro.findViewById(R.id.btnIntroNext);
        ViewPager pager = intro.findViewById(R.id.introPager);
        // Four slides: three Next clicks move the pager through pages 1 to 3, and the fourth click
        // leaves the intro.
        assertEquals(4, pager.getAdapter().getCount());
        for (int page = 1; page < 4; page++) {
            click(intro, R.id.btnIntroNext);
            assertEquals(page, pager.getCurrentItem());
        }
        // On the last page the button reads Start, and the intro is not finishing until that
        // click.
        assertEquals("Start", next.getText().toString());
        assertFalse(intro.isFinishing());
        click(intro, R.id.btnIntroNext);
        follow(intro, Login.class);
        assertTrue(intro.isFinishing());
    }

    /** J1: a saved login is routed by SESSION_CHECK: paid → Paid, free → Free, deleted → Login. */
    @Test
    public void savedLoginIsRoutedBySessionCheck() {
        Map<String, String> free = register("9876500001", "secret1", "Male", "Ravi Patil");
        Map<String, String> paid = register("9876500002", "secret2", "Female", "Sneha Jadhav");
        BackendStandIn.store.member(paid.get("member_id")).put("is_paid", "1");

        loginAs(paid);
        assertEquals(Paid.class.getName(), nextScreen(launch(SplashScreenActivity.class)));
        // The seed's helpcenter_no is read back rather than written out, so the test holds
        // whatever the seed file contains.
        assertEquals("1", pref("isPaid"));
        assertEquals(BackendStandIn.store.seed.optString("helpcenter_no"), pref("helpcenter_no"));

        loginAs(free);
        assertEquals(Free.class.getName(), nextScreen(launch(SplashScreenActivity.class)));
        assertEquals("0", pref("isPaid"));

        // loginAs(free) ran last, so the saved login is the free member; once deleted,
        // SESSION_CHECK answers is_delete "1" and the splash routes to Login.
        BackendStandIn.store.member(free.get("member_id")).put("is_delete", "1");
        assertEquals(Login.class.getName(), nextScreen(launch(SplashScreenActivity.class)));
    }

    /** J1: another version on the server shows the force-update dialog, which opens the store page. */
    @Test
    public void otherVersionShowsForceUpdateDialog() throws Exception {
        // The test relies on "9.9" differing from the app's own version name.
        BackendStandIn.store.seed.put("version_name", "9.9");
        SplashScreenActivity splash = launch(SplashScreenActivity.class);
        // The dialog appears only after the asynchronous version call returns, so the test polls
        // until a showing dialog with btnNow exists.
        waitFor("update dialog", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.btnNow) != null;
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.btnNow).performClick();
        Intent store = shadowOf(splash).getNextStartedActivity();
        assertEquals("market://details?id=com.lanridor.marathavivaha", store.getDataString());
        // The splash is not finished, so it stays beneath the store page.
        assertFalse(splash.isFinishing());
    }

    /** J1: a failing version or session check is told to the user, not left on a silent splash. */
    @Test
    public void failingStartChecksAreTold() {
        BackendStandIn.store.failing.put(Utils.getAppVersion, 500);
        SplashScreenActivity splash = launch(SplashScreenActivity.class);
        waitFor("version check toast", () -> "Try again".equals(toast()));
        assertFalse(splash.isFinishing());

        // Clearing the toast shadow and the failing map lets the version check pass and leaves
        // only the session check's toast to be seen.
        ShadowToast.reset();
        BackendStandIn.store.failing.clear();
        BackendStandIn.store.failing.put(Utils.SESSION_CHECK, 500);
        // A saved login makes the start go past the version check to SESSION_CHECK.
        loginAs(register("9876500004", "secret4", "Male", "Vijay More"));
        launch(SplashScreenActivity.class);
        waitFor("session check toast", () -> "Try again".equals(toast()));
    }

    /** J11: log out from Free's drawer → Login, saved login cleared, the next start shows IntroSlider. */
    @Test
    public void logoutFromFreeDrawerClearsLogin() {
        loginAs(register("9876500003", "secret3", "Male", "Amit Shinde"));
        Free free = (Free) follow(launch(SplashScreenActivity.class), Free.class);
        NavigationView nav = free.findViewById(R.id.nav_view);
        // performIdentifierAction returns true only if the logout item's action was handled.
        assertTrue(nav.getMenu().performIdentifierAction(R.id.action_logout, 0));
        follow(free, Login.class);
        assertTrue(free.isFinishing());
        // With member_id emptied and IsLogin false, the next start is routed as a new user's, to
        // IntroSlider.
        assertEquals("", pref("member_id"));
        SharedPreferenceManager prefs = new SharedPreferenceManager(RuntimeEnvironment.getApplication());
        assertFalse(prefs.getBoolean("IsLogin"));
        assertEquals(IntroSlider.class.getName(), nextScreen(launch(SplashScreenActivity.class)));
    }

    private static String nextScreen(Activity from) {
        // The one-element array lets the lambda keep the polled Intent, since a lambda may only
        // capture effectively final locals; each poll takes one Intent off the shadow's queue.
        Intent[] next = new Intent[1];
        waitFor("next screen", () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0].getComponent().getClassName();
    }

    private static String pref(String key) {
        return new SharedPreferenceManager(RuntimeEnvironment.getApplication()).getString(key);
    }
}
