package com.lanridor.marathavivaha;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lanridor.marathavivaha.constants.SharedPreferenceManager;
import com.lanridor.marathavivaha.constants.Utils;
import com.lanridor.marathavivaha.standin.BackendStandIn;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Runs the app in Robolectric against the backend stand-in, fresh for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void startBackend() {
        BackendStandIn.start();
        BackendStandIn.reset();
    }

    /** Lets the main looper (loopj replies, Picasso) run until the condition holds, at most 20 s. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Lets the main looper run for a while, for work that has no condition to wait on. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 1500;
        waitFor("", () -> System.currentTimeMillis() > end);
    }

    protected static <T extends Activity> T launch(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected static <T extends Activity> T launch(Class<T> screen) {
        return launch(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /** Waits until the screen starts another and opens that one. */
    protected static Activity follow(Activity from, Class<? extends Activity> expected) {
        Intent[] next = new Intent[1];
        waitFor(expected.getSimpleName(), () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertNotNull(next[0].getComponent());
        assertTrue("started " + next[0].getComponent().getClassName(),
                next[0].getComponent().getClassName().equals(expected.getName()));
        return launch(expected, next[0]);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected static void click(Activity a, int id) {
        View v = a.findViewById(id);
        assertTrue(v.performClick());
    }

    /** Registers a member with the same UPDATE request the registration screens send; returns its record. */
    protected static Map<String, String> register(String mobile, String password, String gender, String name) {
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
        p.put("parent_contact_number", "9" + mobile.substring(1));
        p.put("photo", "uploads/" + gender.toLowerCase() + "/" + mobile + ".jpg");
        JSONObject reply = get(Utils.UPDATE, p);
        return BackendStandIn.store.member(reply.optString("member_id"));
    }

    /** Saves the login as VerifyOtpForm and Login do after a right OTP. */
    protected static void loginAs(Map<String, String> member) {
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
            StringBuilder url = new StringBuilder(Utils.WEBSERVICEURL + endpoint + "?token=" + Utils.TOKEN);
            for (Map.Entry<String, String> e : params.entrySet())
                url.append('&').append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
            HttpURLConnection c = (HttpURLConnection) new URL(url.toString()).openConnection();
            try (InputStream in = c.getInputStream()) {
                return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
