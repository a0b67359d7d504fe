/*
 * Robolectric tests for two flows of the logged-in member: editing one's own profile across three
 * chained update screens, and adding and deleting photos in one's own album. Each test registers
 * and logs in a member and drives the screens with the AppTestBase helpers. It then checks the
 * result twice: in BackendStandIn.store, which the screens' requests write to, and on the screen
 * that shows the data next. The steps must run in order, because each screen is reached with
 * follow from the one before it. The text and selected helpers read a view's current string from
 * an activity by its id.
 */
package com.lanridor.marathavivaha;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.lanridor.marathavivaha.imageclasses.TouchImageView;
import com.lanridor.marathavivaha.standin.BackendStandIn;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;
import java.util.Map;

/** J20 edit own profile, J21 photo album. */
public class EditProfileAndAlbumTest extends AppTestBase {

    /** J20: drawer → the three steps filled by MY_PROFILE → UPDATE → the own profile shows the change. */
    @Test
    public void editOwnProfileFromDrawer() {
        // The returned map carries the new member's fields, and its member_id is used later to
        // find the stored record.
        Map<String, String> me = register("9876500061", "secret61", "Male", "Ganesh Pawar");
        loginAs(me);
        Free free = launch(Free.class);
        NavigationView nav = free.findViewById(R.id.nav_view);
        // performIdentifierAction returns true only when the menu handles the item, so this assert
        // fails if the drawer's update entry is not wired.
        assertTrue(nav.getMenu().performIdentifierAction(R.id.action_update, 0));
        Activity one = follow(free, UpdateProfilePartOne.class);
        // The default of true makes a missing extra fail this check, so the screen must be opened
        // with isRegister explicitly false.
        assertEquals(false, one.getIntent().getBooleanExtra("isRegister", true));
        // The prefill checks below run only after the city spinner shows Pune and the taluka
        // spinner holds more than one entry, because these fields fill in after the screen opens.
        waitFor("district and talukas", () -> "Pune".equals(selected(one, R.id.spnrCity))
                && ((Spinner) one.findViewById(R.id.spnrTaluka)).getCount() > 1);
        assertEquals("Ganesh Pawar", text(one, R.id.edtName));
        assertEquals("9876500061", text(one, R.id.edtContact));
        assertEquals("Maharashtra", selected(one, R.id.spnrState));
        // The password field starts empty, yet the stored password checked further down is
        // unchanged, so an empty field must not overwrite it.
        assertEquals("", text(one, R.id.edtPassword));
        type(one, R.id.edtName, "Ganesh R. Pawar");
        select(one, R.id.spnrTaluka, "Mulshi");
        type(one, R.id.edtAboutPartner, "Working, from Pune");
        click(one, R.id.btnNext);

        Activity two = follow(one, UpdateProfilePartTwo.class);
        // Neither value was typed in this test; both come from the data the member registered
        // with.
        assertEquals("B.E.", selected(two, R.id.spnrEducation));
        assertEquals("Pune", text(two, R.id.edtJobCity));
        type(two, R.id.edtJobCity, "Mumbai");
        // The income is typed with a prefix, Indian digit grouping and a suffix, and the stored
        // value checked below is the bare digits 600000.
        type(two, R.id.edtIncome, "Rs.6,00,000/-");
        click(two, R.id.btnNext);

        Activity three = follow(two, UpdateProfilePartThree.class);
        assertEquals("Father of Ganesh Pawar", text(three, R.id.edtFatherName));
        // The first UPDATE leaves the mother's maiden name empty and must be refused with this
        // toast before the remaining fields are filled.
        click(three, R.id.btnUpdate);
        assertEquals("Please Enter Mother Maiden Name", toast());
        type(three, R.id.edtMotherName, "Lata");
        type(three, R.id.edtFatherJob, "Farmer");
        type(three, R.id.edtMotherJob, "Home");
        type(three, R.id.edtOtherSirName, "Jadhav");
        click(three, R.id.btnUpdate);
        waitFor("update", () -> "Profile Updated Successfully".equals(toast()));
        // A successful update must finish all three steps, not only the last one.
        assertTrue(one.isFinishing() && two.isFinishing() && three.isFinishing());

        // Values typed on parts one and two appear in the record together with part three's, so
        // one update carries the data of every step.
        Map<String, String> m = BackendStandIn.store.member(me.get("member_id"));
        assertEquals("Ganesh R. Pawar", m.get("self_name"));
        assertEquals("Mulshi", m.get("self_taluka"));
        assertEquals("Mumbai", m.get("job_city"));
        assertEquals("600000", m.get("self_income"));
        assertEquals("Working, from Pune", m.get("expectation"));
        assertEquals("Lata", m.get("mother_name"));
        assertEquals("secret61", m.get("password"));
        assertEquals("9876500061", m.get("mobile_no"));
        // The update must change the existing member rather than add a second one.
        assertEquals(1, BackendStandIn.store.members.size());

        // The header's view-profile link opens Profile, which must show the new values as read
        // back.
        assertTrue(nav.getHeaderView(0).findViewById(R.id.tvViewProfile).performClick());
        Activity profile = follow(free, Profile.class);
        waitFor("profile", () -> "Ganesh R. Pawar".equals(text(profile, R.id.tvNameofProfile)));
        assertEquals("Mumbai", text(profile, R.id.tvJobCity));
        assertEquals("Mulshi", text(profile, R.id.tvTaluka));
        assertEquals("Working, from Pune", text(profile, R.id.tvAboutPartner));
    }

    /** J21: own profile's album button → add two photos (cropper, FTP, IMAGEUPLOAD) → pager → delete one. */
    @Test
    public void ownAlbumAddAndDelete() throws Exception {
        Map<String, String> me = register("9876500062", "secret62", "Female", "Pooja Kale");
        loginAs(me);
        // isMyProfile set to true opens the member's own profile, the screen that offers the album
        // button.
        Intent own = new Intent(RuntimeEnvironment.getApplication(), Profile.class).putExtra("isMyProfile", true);
        Activity profile = launch(Profile.class, own);
        waitFor("profile", () -> "Pooja Kale".equals(text(profile, R.id.tvNameofProfile)));
        click(profile, R.id.ivAlbumInRowProfileList);
        AlbumSecondActivity album = (AlbumSecondActivity) follow(profile, AlbumSecondActivity.class);
        // A new member has no photos, so the album shows its noInternet view as the empty state
        // while the add button stays visible.
        waitFor("empty album", () -> album.findViewById(R.id.noInternet).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, album.findViewById(R.id.add_photoes).getVisibility());

        // This holds a reference to the store's list, and the checks after the deletion rely on it
        // showing that change.
        List<Map<String, String>> photos = BackendStandIn.store.photos;
        crop(album, R.id.add_photoes, Color.YELLOW);
        // The pager stays on its first page as photos arrive, so the label goes from 1 of 1 to 1
        // of 2.
        waitFor("first photo", () -> "1 of 1".equals(text(album, R.id.pageNo)));
        crop(album, R.id.add_photoes, Color.CYAN);
        waitFor("second photo", () -> "1 of 2".equals(text(album, R.id.pageNo)));
        ViewPager pager = album.findViewById(R.id.view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(pager.getChildAt(0).findViewById(R.id.imgDisplay) instanceof TouchImageView);
        // assertServed compares each uploaded path with the local file of the same name in this
        // MarathaVivah folder.
        File dir = new File(album.getExternalFilesDir(null), "MarathaVivah");
        for (Map<String, String> ph : photos) {
            assertEquals(me.get("member_id"), ph.get("member_id"));
            // Album paths fall under a folder named for the member's gender, which is Female here.
            assertTrue(ph.get("photo"), ph.get("photo").startsWith("uploads/albumImage/Female/"));
            assertServed(ph.get("photo"), new File(dir, new File(ph.get("photo")).getName()));
        }

        // The final checks expect the store entry at index 1 to survive when the photo on the
        // pager's first page is deleted.
        String kept = photos.get(1).get("photo_id");
        // No keeps the photo and the album open
        click(album, R.id.deleteIcon);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the main looper runs the work the No button posts before the check that the album
        // is still open.
        shadowOf(getMainLooper()).idle();
        assertFalse(album.isFinishing());
        click(album, R.id.deleteIcon);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After Yes, the page label drops from 1 of 2 to 1 of 1.
        waitFor("deleted", () -> "1 of 1".equals(text(album, R.id.pageNo)));
        assertEquals("Deleted Sucessfully..", toast());
        assertEquals(1, photos.size());
        assertEquals(kept, photos.get(0).get("photo_id"));
    }

    /**
     * The cast also covers edit fields, because EditText extends TextView; any other view type
     * throws ClassCastException.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String selected(Activity a, int id) {
        // String.valueOf turns a null selection into the text null instead of throwing.
        return String.valueOf(((Spinner) a.findViewById(id)).getSelectedItem());
    }
}
