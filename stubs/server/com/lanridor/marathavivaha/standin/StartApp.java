package com.lanridor.marathavivaha.standin;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanridor.marathavivaha.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's start command: stands in for a device by running the app in Robolectric against BackendStandIn (which
 * stands in for its web, image and FTP hosts). Launches SplashScreenActivity, follows the screens it starts until none
 * is started for 5 seconds, and prints the screen it settled on with its visible texts.
 * Run: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void run() throws Exception {
        BackendStandIn.start();
        BackendStandIn.reset();
        System.out.println("Backend stand-in: " + System.getProperty("webservice.url") + ", FTP 127.0.0.1:" + System.getProperty("ftp.port"));
        Activity screen = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        System.out.println("Started " + screen.getClass().getName());
        long quietSince = System.currentTimeMillis(), end = quietSince + 60000;
        while (System.currentTimeMillis() - quietSince < 5000 && System.currentTimeMillis() < end) {
            // loopj posts its replies to the main looper; Picasso needs the clock to move on
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next == null) continue;
            if (next.getComponent() == null) {
                System.out.println("Intent outside the app: " + next);
                continue;
            }
            System.out.println("Started " + next.getComponent().getClassName());
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
            quietSince = System.currentTimeMillis();
        }
        shadowOf(getMainLooper()).idle();
        System.out.println("Settled on " + screen.getClass().getName());
        for (String text : texts(screen.getWindow().getDecorView(), new ArrayList<>())) System.out.println("  " + text);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog:");
            for (String text : texts(dialog.getWindow().getDecorView(), new ArrayList<>())) System.out.println("  " + text);
        }
        if (ShadowToast.getTextOfLatestToast() != null) System.out.println("Last toast: " + ShadowToast.getTextOfLatestToast());
    }

    /** The texts of the TextViews that are shown, in view-tree order. */
    static List<String> texts(View view, List<String> out) {
        if (!view.isShown()) return out;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        return out;
    }
}
