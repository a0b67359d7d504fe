/*
 * Checks the notification list and the success-story screens, each reached through the Free home's
 * navigation drawer after drawer logs a new free member in. Notifications arrive through push
 * broadcasts sent before the screen opens; stories come from the store's seed data, and the detail
 * screen is checked field by field against the seeded story at the clicked position.
 */
package com.lanridor.marathavivaha;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.android.material.navigation.NavigationView;
import com.lanridor.marathavivaha.objects.NotificationObject;
import com.lanridor.marathavivaha.standin.BackendStandIn;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** J32 notifications, J33 success stories. */
public class NotificationsAndStoriesTest extends AppTestBase {

    /** Logs a free member in and opens a drawer item's screen from Free. */
    private static Activity drawer(int item, Class<? extends Activity> expected) {
        // Registers a member with a fixed mobile on every call; each test here calls drawer once.
        loginAs(register("9876500001", "secret12", "Male", "Sachin Jadhav"));
        Free free = launch(Free.class);
        // performIdentifierAction returns true only when the item was handled, so the assertion
        // fails if the drawer ignores the id.
        assertTrue(((NavigationView) free.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0));
        return follow(free, expected);
    }

    private static void push(String title, String message) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("push_title", title).putExtra("push_message", message));
        // Idling the main looper runs the receiver before the next push or assertion.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void pushedNotificationsListNewestFirst() {
        push("New match", "A new profile matches you");
        push("Interest", "Someone sent you an interest");
        Activity screen = drawer(R.id.navigation_item_notifications, NotificationListActivity.class);

        ListView lv = screen.findViewById(R.id.listNotifications);
        ListAdapter a = lv.getAdapter();
        // Both pushes are listed, the one sent last shown first.
        assertEquals(2, a.getCount());
        View first = a.getView(0, null, lv);
        assertEquals("Interest", text(first, R.id.txtTitle));
        assertEquals("Someone sent you an interest", text(first, R.id.txtMessage));
        assertEquals(((NotificationObject) a.getItem(0)).dateadded, text(first, R.id.txtDate));
        assertEquals("New match", ((NotificationObject) a.getItem(1)).push_title);
    }

    @Test
    public void storiesListAndOpenDetails() throws Exception {
        Activity screen = drawer(R.id.navigation_item_success_stories, StoryList.class);
        ListView lv = screen.findViewById(R.id.listStories);
        // The list fills only after its request returns, so the test polls for the two seeded
        // stories.
        waitFor("stories", () -> lv.getAdapter().getCount() == 2);
        assertEquals("Rahul  &  Pooja", text(lv.getAdapter().getView(0, null, lv), R.id.txtNames));

        // Clicks the row at position 1, which must open the story at index 1 of the seeded stories
        // array.
        lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 0);
        View details = follow(screen, StoryDetails.class).getWindow().getDecorView();
        JSONObject story = BackendStandIn.store.seed.getJSONArray("stories").getJSONObject(1);
        assertEquals(story.getString("groom_name"), text(details, R.id.maleName));
        assertEquals(story.getString("bride_name"), text(details, R.id.femaleName));
        assertEquals(story.getString("bride_city"), text(details, R.id.cityfemale));
        assertEquals(story.getString("groom_profile_id"), text(details, R.id.maleProfileID));
        assertEquals(story.getString("long_description"), text(details, R.id.storyDesc));
    }
}
