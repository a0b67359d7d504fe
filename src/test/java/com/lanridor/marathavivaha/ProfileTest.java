/*
 * Exercises the profile screen, both for another member and for oneself, along with the screens it
 * opens: share, album, full-screen photo, contact form and notes. members() registers a paid male
 * viewer and Asha, and ashaProfile() logs in the viewer and opens Asha's profile from a
 * ProfilePOJO that carries only her member_id. Contact numbers stay masked until the contact
 * button is pressed and a view credit is spent, which BackendStandIn.store records in
 * contactViews. Intents the screens start are taken one at a time through next(), which fails the
 * test if nothing was started.
 */
package com.lanridor.marathavivaha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.navigation.NavigationView;
import com.lanridor.marathavivaha.constants.Utils;
import com.lanridor.marathavivaha.database.DataManager;
import com.lanridor.marathavivaha.imageclasses.TouchImageView;
import com.lanridor.marathavivaha.objects.ProfilePOJO;
import com.lanridor.marathavivaha.standin.BackendStandIn;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

/** J18 a member's profile, J19 own profile, J22 full-screen photo, J23 contact form, J24 notes. */
public class ProfileTest extends AppTestBase {

    /**
     * Filled by members() in each test. Registration order makes Ravi id 1 and Asha id 2, which
     * the MV2 label and the id "2" checks rely on.
     */
    private Map<String, String> viewer, asha;

    /** A paid male viewer and Asha, whose photo the stand-in serves. */
    private void members() {
        viewer = register("8000000001", "pass11", "Male", "Ravi");
        // Marks the viewer paid on his returned map before he logs in.
        viewer.put("is_paid", "1");
        asha = register("8000000002", "pass22", "Female", "Asha");
        asha.put("photo", "images/bride.png");
    }

    /** Asha's profile as a search row opens it, once it has loaded. */
    private Activity ashaProfile() {
        loginAs(viewer);
        ProfilePOJO row = new ProfilePOJO();
        row.member_id = asha.get("member_id");
        // isMyProfile false makes this a view of someone else's profile, so contacts are masked
        // and the unlock button is shown.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Profile.class)
                .putExtra("isMyProfile", false).putExtra("profileObj", row);
        Activity profile = launch(Profile.class, intent);
        // The name field reads Asha only once the profile has loaded, so it serves as the ready
        // signal.
        waitFor("profile", () -> text(profile, R.id.tvNameofProfile).equals("Asha"));
        return profile;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static Intent next(Activity a) {
        // Robolectric's getNextStartedActivity removes the intent it returns, so consecutive calls
        // walk through the started activities in order.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertNotNull(i);
        return i;
    }

    @Test
    public void memberProfileUnlocksContactsAndOffersActions() {
        members();
        Activity profile = ashaProfile();
        assertEquals("MV2", text(profile, R.id.tvId));
        // Before unlocking, both numbers show ten X characters.
        assertEquals("XXXXXXXXXX", text(profile, R.id.tvMobileNoofProfile));
        assertEquals("XXXXXXXXXX", text(profile, R.id.tvParentMobileNoofProfile));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.btnConatctDetails).getVisibility());

        click(profile, R.id.btnConatctDetails);
        // After the unlock, the real numbers and email appear, the button is hidden and exactly
        // one contact view is recorded.
        waitFor("unlocked", () -> text(profile, R.id.tvMobileNoofProfile).equals("8000000002"));
        assertEquals("9000000002", text(profile, R.id.tvParentMobileNoofProfile));
        assertEquals("8000000002@mail.example", text(profile, R.id.tvEmail));
        assertEquals(View.GONE, profile.findViewById(R.id.btnConatctDetails).getVisibility());
        assertEquals(1, BackendStandIn.store.contactViews.size());

        // A second tap on favourite finds Asha already stored and is refused with a different
        // toast.
        click(profile, R.id.ivFavouriteInRowProfileList);
        assertEquals("Profile added in Favourites", toast());
        click(profile, R.id.ivFavouriteInRowProfileList);
        assertEquals("Profile already exist in Favourites", toast());

        click(profile, R.id.ivProfileInRowProfileList);
        // The share action starts a chooser whose EXTRA_INTENT holds the ACTION_SEND intent, so
        // the text is read from that inner intent.
        Intent share = next(profile).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Profile No: MV2\nName: Asha"));

        click(profile, R.id.ivAlbumInRowProfileList);
        Intent album = next(profile);
        assertEquals(AlbumSecondActivity.class.getName(), album.getComponent().getClassName());
        // The album receives Asha's id as the string "2", with isProfile false for someone else's
        // album.
        assertEquals("2", album.getStringExtra("id"));
        assertFalse(album.getBooleanExtra("isProfile", true));
    }

    @Test
    public void spentViewCreditsKeepContactsMasked() throws Exception {
        members();
        // Reads the credit limit from the seed, so the test fills exactly that many views even if
        // the seed changes.
        long credits = Long.parseLong(BackendStandIn.store.seed.getString("paid_view_credits"));
        for (long k = 0; k < credits; k++) {
            Map<String, String> view = new HashMap<>();
            view.put("send_member_id", viewer.get("member_id"));
            // Each filler view names a different member, with ids from 100 upwards, none equal to
            // Asha's id 2, and all of them sent by the viewer.
            view.put("request_member_id", String.valueOf(100 + k));
            BackendStandIn.store.contactViews.add(view);
        }
        Activity profile = ashaProfile();
        click(profile, R.id.btnConatctDetails);
        // The refusal toast begins with a space, and the comparison is exact.
        waitFor("refusal", () -> " Your view contact request is over".equals(toast()));
        assertEquals("XXXXXXXXXX", text(profile, R.id.tvMobileNoofProfile));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.btnConatctDetails).getVisibility());
        // The refused request adds no view, so the count stays at the limit.
        assertEquals(credits, BackendStandIn.store.contactViews.size());
    }

    @Test
    public void failedProfileRequestShowsNoRecord() {
        members();
        loginAs(viewer);
        // Registers a 500 answer for this request in the failing map before the profile launches,
        // so the first load fails.
        BackendStandIn.store.failing.put(Utils.getMyProfile_New, 500);
        ProfilePOJO row = new ProfilePOJO();
        row.member_id = asha.get("member_id");
        Activity profile = launch(Profile.class, new Intent(RuntimeEnvironment.getApplication(), Profile.class)
                .putExtra("isMyProfile", false).putExtra("profileObj", row));
        // On failure, the no-record layout is shown and the main layout is gone.
        waitFor("no record", () -> profile.findViewById(R.id.noRecordLayout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, profile.findViewById(R.id.rlMain).getVisibility());
    }

    @Test
    public void ownProfileFromFreeDrawer() {
        members();
        get(Utils.IMAGEUPLOAD, Map.of("member_id", asha.get("member_id"), "photo", "images/groom.png"));
        loginAs(asha);
        Free free = launch(Free.class);
        View header = ((NavigationView) free.findViewById(R.id.nav_view)).getHeaderView(0);
        // The drawer header's view-profile link opens her own profile.
        assertTrue(header.findViewById(R.id.tvViewProfile).performClick());
        Activity own = follow(free, Profile.class);
        waitFor("own profile", () -> text(own, R.id.tvNameofProfile).equals("Asha"));
        assertEquals("8000000002", text(own, R.id.tvMobileNoofProfile));
        assertEquals("9000000002", text(own, R.id.tvParentMobileNoofProfile));
        // Her own profile shows the numbers unmasked and has no unlock button.
        assertEquals(View.GONE, own.findViewById(R.id.btnConatctDetails).getVisibility());

        // The toolbar share item is visible on her own profile, and clicking it starts the same
        // chooser-wrapped share.
        assertTrue(((Toolbar) own.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_share).isVisible());
        shadowOf(own).clickMenuItem(R.id.action_share);
        Intent share = next(own).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Profile No: MV2\nName: Asha"));

        click(own, R.id.ivAlbumInRowProfileList);
        Activity album = follow(own, AlbumSecondActivity.class);
        waitFor("album", () -> album.findViewById(R.id.view_pager).getVisibility() == View.VISIBLE);
        // On her own album, the add and delete controls are visible.
        assertEquals(View.VISIBLE, album.findViewById(R.id.add_photoes).getVisibility());
        assertEquals(View.VISIBLE, album.findViewById(R.id.deleteIcon).getVisibility());
    }

    @Test
    public void fullScreenPhotoZoomsOnPinch() {
        members();
        Activity profile = ashaProfile();
        click(profile, R.id.ivPhotosofProfile);
        Activity detail = follow(profile, ImageDetail.class);
        TouchImageView photo = detail.findViewById(R.id.imgDetail);
        waitFor("photo", () -> photo.getDrawable() != null && photo.getWidth() > 0);
        // Horizontal scale of the image matrix before the gesture, used as the baseline for the
        // zoom check.
        float before = scaleX(photo.getImageMatrix());

        long t = SystemClock.uptimeMillis();
        // Gesture: one finger goes down, then a second, then five moves spread them, then both are
        // lifted. The half value grows 100, 130, 160, 190, 220, 250, so the gap between the
        // fingers grows from 200 to 500 pixels on each axis, a 2.5 times spread.
        photo.dispatchTouchEvent(pinch(t, MotionEvent.ACTION_DOWN, 1, 100));
        // Setting 1 in the bits at ACTION_POINTER_INDEX_SHIFT marks pointer index 1 as the finger
        // going down; the same encoding is used for its lift below.
        photo.dispatchTouchEvent(pinch(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, 100));
        for (int step = 1; step <= 5; step++)
            photo.dispatchTouchEvent(pinch(t + 20 * step, MotionEvent.ACTION_MOVE, 2, 100 + 30 * step));
        photo.dispatchTouchEvent(pinch(t + 120, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, 250));
        photo.dispatchTouchEvent(pinch(t + 140, MotionEvent.ACTION_UP, 1, 250));

        // Once zoomed, the TouchImageView uses matrix scaling.
        assertEquals(ImageView.ScaleType.MATRIX, photo.getScaleType());
        assertTrue(scaleX(photo.getImageMatrix()) > before * 1.5f);
    }

    /** Fingers at the view's centre plus and minus half, diagonally. */
    private static MotionEvent pinch(long time, int action, int fingers, int half) {
        // With fingers 1, only finger 0 is built, at (160-half, 240-half). With 2, finger 1 sits
        // at (160+half, 240+half); for half 100 that gives (60,140) and (260,340). Pointer ids
        // equal their indexes.
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[fingers];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[fingers];
        for (int i = 0; i < fingers; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = 160 + (i == 0 ? -half : half);
            coords[i].y = 240 + (i == 0 ? -half : half);
        }
        // Down time and event time are the same value. Meta state, button state, device, edge
        // flags, source and flags are 0, and x and y precision are 1.
        return MotionEvent.obtain(time, time, action, fingers, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private static float scaleX(Matrix m) {
        // getValues fills the 3x3 matrix in row order, and MSCALE_X selects the horizontal scale.
        float[] v = new float[9];
        m.getValues(v);
        return v[Matrix.MSCALE_X];
    }

    @Test
    public void contactFormDialsParent() {
        members();
        Activity profile = ashaProfile();
        click(profile, R.id.ivContactInRowProfileList);
        Activity form = follow(profile, ContactForm.class);
        // The form names Asha's father and the parent number, and Call starts ACTION_DIAL with
        // tel: plus that number rather than placing a call.
        assertEquals("Father of Asha", text(form, R.id.txtParentName));
        assertEquals("9000000002", text(form, R.id.txtParentContact));
        click(form, R.id.btnCall);
        Intent dial = next(form);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9000000002", dial.getDataString());
    }

    @Test
    public void notesAddListDelete() {
        members();
        Activity profile = ashaProfile();
        click(profile, R.id.ivNotesInRowProfileList);
        Activity notes = follow(profile, Notes.class);
        ListView list = notes.findViewById(R.id.lvNotes);

        // Asha's notes start empty.
        assertEquals(0, list.getAdapter().getCount());
        type(notes, R.id.edtNote, "Met at the temple");
        click(notes, R.id.btnAddNote);
        type(notes, R.id.edtNote, "Call after Diwali");
        click(notes, R.id.btnAddNote);
        // Both notes are listed in the order they were added.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Met at the temple", noteText(list, 0));
        assertEquals("Call after Diwali", noteText(list, 1));

        // Clicking the first note opens a confirm dialog, whose positive button deletes that note.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
        // The removal is awaited, then the remaining row must be the second note.
        waitFor("deleted", () -> list.getAdapter().getCount() == 1);
        assertEquals("Call after Diwali", noteText(list, 0));

        // A separate DataManager checks the database itself, so only one note must remain stored
        // for member id 2, not just in the list.
        DataManager dm = new DataManager(notes);
        dm.open();
        Cursor kept = dm.getPerticularNotes("2");
        assertEquals(1, kept.getCount());
        kept.close();
        dm.close();
    }

    private static String noteText(ListView list, int i) {
        return ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tvForNotesInRowNotesForm)).getText().toString();
    }
}
