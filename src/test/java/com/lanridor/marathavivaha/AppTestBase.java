/*
 * Gives each test a started and reset backend and helpers to drive the app as a user would.
 * Network replies and image loads arrive on the main looper, so waitFor idles it in rounds until a
 * condition holds. follow, fragment, menu, tab, row and assertServed are built on waitFor.
 * register and get talk to the backend over plain HTTP at Utils.WEBSERVICEURL. loginAs writes the
 * preference keys the login screens save, so a test can begin inside a logged-in app.
 */
package com.lanridor.marathavivaha;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lanridor.marathavivaha.constants.SharedPreferenceManager;
import com.lanridor.marathavivaha.constants.Utils;
import com.lanridor.marathavivaha.standin.BackendStandIn;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Runs the app in Robolectric against the backend stand-in, fresh for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void startBackend() {
        BackendStandIn.start();
        // Reset runs after start, so each test begins with the backend in the same state, whatever
        // the test before it did.
        BackendStandIn.reset();
    }

    /** Lets the main looper (loopj replies, Picasso) run until the condition holds, at most 20 s. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // The deadline is wall-clock time, so a condition that never holds fails after about 20 s
        // with "timed out waiting for" and the description.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            // Moving the main looper's clock on by 50 ms runs the posted and delayed work that is
            // due. The short real sleep then lets work on other threads advance between rounds.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait by failing the test.
                throw new RuntimeException(e);
            }
        }
    }

    /** Lets the main looper run for a while, for work that has no condition to wait on. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 1500;
        // Idles the looper for about 1.5 s; the empty description never shows, since the condition
        // comes true long before the 20 s limit.
        waitFor("", () -> System.currentTimeMillis() > end);
    }

    protected static <T extends Activity> T launch(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start and resume, so its views and menus
        // exist when this returns.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected static <T extends Activity> T launch(Class<T> screen) {
        return launch(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /** Waits until the screen starts another and opens that one. */
    protected static Activity follow(Activity from, Class<? extends Activity> expected) {
        // A one-element array lets the lambda hand out the intent, because getNextStartedActivity
        // removes the intent it returns and a second call would not see it again.
        Intent[] next = new Intent[1];
        waitFor(expected.getSimpleName(), () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertNotNull(next[0].getComponent());
        // Fails if the screen started some other activity, naming the class it did start.
        assertTrue("started " + next[0].getComponent().getClassName(),
                next[0].getComponent().getClassName().equals(expected.getName()));
        // Launches with the exact intent that was started, so the extras the source screen added
        // reach the new screen.
        return launch(expected, next[0]);
    }

    protected static String toast() {
        // Only the most recent toast is returned, so an earlier one can't be checked after a later
        // one appears.
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected static void click(Activity a, int id) {
        View v = a.findViewById(id);
        // performClick returns false when the view has no click listener, so clicking an inert
        // view fails the test.
        assertTrue(v.performClick());
    }

    /** Registers a member with the same UPDATE request the registration screens send; returns its record. */
    protected static Map<String, String> register(String mobile, String password, String gender, String name) {
        // LinkedHashMap keeps insertion order, so get lists the parameters in the order they are
        // put here.
        Map<String, String> p = new LinkedHashMap<>();
        p.put("member_id", "0");
        p.put("mobile_no", mobile);
        p.put("password", password);
        p.put("gender", gender);
        p.put("self_name", name);
        p.put("marriage_type", "Unmarried");
        p.put("dob", "1-1-1995 ");
        p.put("age", "31");
        p.put("height", "5.6");
        p.put("education", "B.E.");
        p.put("job_type", "Private Job");
        p.put("self_job", "Engineer");
        p.put("designation", "Engineer");
        p.put("job_city", "Pune");
        p.put("self_state", "Maharashtra");
        p.put("self_city", "Pune");
        p.put("self_address", "Kothrud, Pune");
        p.put("email", mobile + "@mail.example");
        p.put("father_full_name", "Father of " + name);
        // Replaces the first digit with 9; for 9876500001, whose first digit is already 9, it
        // stays 9876500001.
        p.put("parent_contact_number", "9" + mobile.substring(1));
        // For example, Male and 9876500001 give uploads/male/9876500001.jpg.
        p.put("photo", "uploads/" + gender.toLowerCase() + "/" + mobile + ".jpg");
        JSONObject reply = get(Utils.UPDATE, p);
        // Returns the backend store's record for the member_id in UPDATE's reply.
        return BackendStandIn.store.member(reply.optString("member_id"));
    }

    /** Saves the login as VerifyOtpForm and Login do after a right OTP. */
    protected static void loginAs(Map<String, String> member) {
        // connectDB opens one editor and closeDB commits all these keys together, so screens
        // launched afterwards find a logged-in member.
        SharedPreferenceManager prefs = new SharedPreferenceManager(RuntimeEnvironment.getApplication());
        prefs.connectDB();
        prefs.setBoolean("IsLogin", true);
        prefs.setString("member_id", member.get("member_id"));
        prefs.setString("profile_id", member.get("profile_id"));
        prefs.setString("profilePic", member.get("photo"));
        prefs.setString("mobile", member.get("mobile_no"));
        prefs.setString("gender", member.get("gender"));
        prefs.setString("name", member.get("self_name"));
        prefs.setString("IsPaid", member.get("is_paid"));
        prefs.setString("isPaid", member.get("is_paid"));
        prefs.closeDB();
    }

    /** A plain GET to the stand-in, as the app sends it. */
    protected static JSONObject get(String endpoint, Map<String, String> params) {
        try {
            // Only values are URL-encoded; keys are appended as they are, after the token
            // parameter that comes first.
            StringBuilder url = new StringBuilder(Utils.WEBSERVICEURL + endpoint + "?token=" + Utils.TOKEN);
            for (Map.Entry<String, String> e : params.entrySet())
                url.append('&').append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
            HttpURLConnection c = (HttpURLConnection) new URL(url.toString()).openConnection();
            // Any failure, including an error status that makes getInputStream throw, is rethrown
            // unchecked and fails the test.
            try (InputStream in = c.getInputStream()) {
                // The reply body must be a single JSON object, or the parse fails the test.
                return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    protected static Fragment fragment(AppCompatActivity a, Class<? extends Fragment> type) {
        // Waits until the activity holds a fragment of the type whose view has been created; if
        // several match, the last one in the list wins.
        Fragment[] f = new Fragment[1];
        waitFor(type.getSimpleName(), () -> {
            for (Fragment x : a.getSupportFragmentManager().getFragments())
                if (type.isInstance(x) && x.getView() != null) f[0] = x;
            return f[0] != null;
        });
        return f[0];
    }

    /** Picks a toolbar menu item as a tap does. */
    protected static void menu(Activity a, int id) {
        Toolbar toolbar = a.findViewById(R.id.toolbar);
        waitFor("menu item", () -> toolbar.getMenu().findItem(id) != null);
        assertTrue(toolbar.getMenu().performIdentifierAction(id, 0));
    }

    /** Picks a tab of the paid home's bottom bar and returns its list. */
    protected static RecyclerView tab(Paid home, int item, Class<? extends Fragment> type) {
        // Keeps the fragment shown before the tap, so the wait below requires a new instance even
        // when the same type was already showing.
        Fragment before = home.getSupportFragmentManager().findFragmentById(R.id.paidContainer);
        ((BottomNavigationView) home.findViewById(R.id.paid_navigation)).setSelectedItemId(item);
        waitFor(type.getSimpleName(), () -> {
            Fragment f = home.getSupportFragmentManager().findFragmentById(R.id.paidContainer);
            return type.isInstance(f) && f != before && f.getView() != null;
        });
        // Each tab's fragment is expected to hold its list under lvForProfilesProfilesList.
        return home.getSupportFragmentManager().findFragmentById(R.id.paidContainer).getView()
                .findViewById(R.id.lvForProfilesProfilesList);
    }

    /** The profile card of this member. */
    protected static View card(RecyclerView list, Map<String, String> member) {
        // Goes through the rows by position, scrolling each into view, and compares the profile id
        // text; it throws when no card matches.
        for (int i = 0; i < count(list); i++)
            if (text(row(list, i), R.id.txt_profileID1).equals(member.get("profile_id"))) return row(list, i);
        throw new AssertionError("no card for " + member.get("profile_id"));
    }

    protected static int count(RecyclerView list) {
        // -1 means no adapter is set yet, which differs from an empty list's 0.
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    protected static View row(RecyclerView list, int position) {
        // Only bound rows have a view holder, so the list scrolls first and the wait holds until
        // layout has settled.
        list.scrollToPosition(position);
        waitFor("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null
                && !list.isLayoutRequested());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    protected static void tap(View row, int id) {
        assertTrue(row.findViewById(id).performClick());
    }

    /** Clicks the button, runs the cropper it starts with a small image from the gallery, hands the crop back. */
    protected static void crop(Activity form, int button, int color) throws Exception {
        // The permissions are granted before the click, so the click must start the cropper
        // directly, as the next assert checks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(form, button);
        Intent toCropper = shadowOf(form).getNextStartedActivity();
        assertEquals(CropImageActivity.class.getName(), toCropper.getComponent().getClassName());
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, toCropper).setup().get();
        // The cropper at once asks for a picture with ACTION_GET_CONTENT, and the test answers
        // that request itself.
        Intent toGallery = shadowOf(cropper).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, toGallery.getAction());
        // A 120 by 80 PNG filled with the given colour, so tests can tell uploaded images apart by
        // their colour.
        File picked = File.createTempFile("gallery", ".png");
        Bitmap image = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        image.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Returning the file as the gallery's result lets the cropper finish with its crop as its
        // own result.
        shadowOf(cropper).receiveResult(toGallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertTrue(cropper.isFinishing());
        try {
            // Hands the cropper's result code and intent to the form as a real return from the
            // cropper would.
            shadowOf(form).receiveResult(toCropper, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        } catch (RuntimeException e) {
            // Robolectric's legacy graphics can't decode a file Uri on SDK 35 (and Arm has no native graphics), so
            // ImageView.setImageURI throws; the forms call it last, after keeping the crop
            if (!Arrays.toString(e.getStackTrace()).contains("android.widget.ImageView.resolveUri")) throw e;
        }
    }

    protected static void select(Activity a, int id, String text) {
        Spinner s = a.findViewById(id);
        // Compares each item's string form exactly and selects the first match; text that no item
        // has fails the test.
        for (int i = 0; i < s.getCount(); i++)
            if (text.equals(String.valueOf(s.getItemAtPosition(i)))) {
                s.setSelection(i);
                return;
            }
        fail(text + " not offered");
    }

    /** Waits until the FTP upload is served at IMAGEURL + path with the bytes of the local file. */
    protected static void assertServed(String path, File local) throws Exception {
        // The upload is not immediate, so the served bytes are fetched again on each round until
        // they equal the local file.
        byte[] sent = Files.readAllBytes(local.toPath());
        waitFor(path + " served", () -> Arrays.equals(sent, fetch(Utils.IMAGEURL + path)));
    }

    protected static byte[] fetch(String url) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            // A status other than 200, or any error, gives null, which never equals the local
            // bytes, so assertServed keeps waiting.
            if (c.getResponseCode() != 200) return null;
            try (InputStream in = c.getInputStream()) {
                return in.readAllBytes();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
