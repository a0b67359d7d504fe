/*
 * Walks one new member from the login screen through the three profile steps, into the package
 * list and the free plan, then checks what BackendStandIn.store holds. Entries are typed or
 * selected on screen, and the test follows the activity each button starts. It keeps the intent
 * that opened step three, so the same form can be sent again at the end to prove that a mobile
 * number registers only once.
 */
package com.lanridor.marathavivaha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lanridor.marathavivaha.constants.Utils;
import com.lanridor.marathavivaha.standin.BackendStandIn;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Map;

/** J5 register. */
public class RegisterTest extends AppTestBase {

    /**
     * J5: Login "Register" → three steps (photo and Aadhaar images cropped, state → district → taluka, birth date,
     * agent code) → UPDATE → photos by FTP → packages → "Free Registration" → SuccessPay; the same mobile again is
     * refused.
     */
    @Test
    public void registerThroughThreeStepsToFreeRegistration() throws Exception {
        Login login = launch(Login.class);
        click(login, R.id.btnForRegister);
        UpdateProfilePartOne one = (UpdateProfilePartOne) follow(login, UpdateProfilePartOne.class);
        // Fills the three image slots, the photo and both Aadhaar sides, each with its own colour.
        crop(one, R.id.ImgGallery, Color.BLUE);
        crop(one, R.id.rl_aadharFront, Color.GREEN);
        crop(one, R.id.rl_aadharBack, Color.RED);
        select(one, R.id.spnrGender, "Male");
        select(one, R.id.spnrMarriageType, "Unmarried");
        type(one, R.id.edtName, "Rahul Deshmukh");
        click(one, R.id.edtdob);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so 4 is May; the member is later stored with dob
        // "12-5-1995 " including the trailing space.
        date.updateDate(1995, 4, 12);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        select(one, R.id.spnrHeight, "5'8\"");
        select(one, R.id.spnrBlood, "B+");
        type(one, R.id.edtEmail, "rahul@mail.example");
        type(one, R.id.edtSAddress, "Kothrud, Pune");
        select(one, R.id.spnrState, "Maharashtra");
        // Districts load after the state is chosen and talukas after the district, so each wait
        // holds the next select until the list has more than one entry.
        waitFor("districts", () -> ((Spinner) one.findViewById(R.id.spnrCity)).getCount() > 1);
        select(one, R.id.spnrCity, "Akola");
        waitFor("talukas", () -> ((Spinner) one.findViewById(R.id.spnrTaluka)).getCount() > 1);
        select(one, R.id.spnrTaluka, "Akot");
        type(one, R.id.edtVillage, "Wadgaon");
        type(one, R.id.edtAboutPartner, "Educated, from Pune");
        type(one, R.id.edtContact, "9876500051");
        type(one, R.id.edtPassword, "secret51");
        type(one, R.id.edtConfirmPassword, "secret51");
        click(one, R.id.btnNext);
        Activity two = follow(one, UpdateProfilePartTwo.class);

        type(two, R.id.edtIncome, "Rs.3,50,000/-");
        select(two, R.id.spnrEducation, "B.E.");
        select(two, R.id.spnrOccupation, "Private Job");
        type(two, R.id.edtOcuppation, "Engineer");
        type(two, R.id.edtJobCity, "Pune");
        select(two, R.id.spnrRas, "Mithun");
        click(two, R.id.radioYes);
        click(two, R.id.btnNext);
        // peekNextStartedActivity leaves the intent queued so that follow can still take it, and a
        // reference is kept for relaunching step three later.
        Intent toThree = shadowOf(two).peekNextStartedActivity();
        Activity three = follow(two, UpdateProfilePartThree.class);
        fillParents(three);
        ((TextView) three.findViewById(R.id.cbAgentCode)).performClick();
        click(three, R.id.btnUpdate);
        AlertDialog agent = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) agent.findViewById(R.id.etAgentCode)).setText("AG999");
        agent.findViewById(R.id.btnSubmit).performClick();
        // A wrong code keeps the dialog open and shows a toast. The lower-case right code is then
        // accepted and stored upper-cased as AG102.
        waitFor("wrong agent toast", () -> "Agent Code Dont Match".equals(toast()));
        ((TextView) agent.findViewById(R.id.etAgentCode)).setText("ag102");
        agent.findViewById(R.id.btnSubmit).performClick();
        Activity payment = follow(three, PaymentActivity.class);
        assertEquals("Profile Created Successfully", toast());
        // Once the profile is created, all three steps are finishing.
        assertTrue(one.isFinishing() && two.isFinishing() && three.isFinishing());

        Map<String, String> m = BackendStandIn.store.memberByMobile("9876500051");
        assertEquals("Rahul Deshmukh", m.get("self_name"));
        assertEquals("secret51", m.get("password"));
        assertFalse("the password travels in the POST body", BackendStandIn.store.queries.get(Utils.UPDATE).contains("secret51"));
        // Stored values show the conversions: 5'8" height becomes 5.8, income Rs.3,50,000/-
        // becomes 350000, and the Yes radio becomes y.
        assertEquals("12-5-1995 ", m.get("dob"));
        assertEquals("5.8", m.get("height"));
        assertEquals("Akola", m.get("self_city"));
        assertEquals("Akot", m.get("self_taluka"));
        assertEquals("Educated, from Pune", m.get("expectation"));
        assertEquals("350000", m.get("self_income"));
        assertEquals("y", m.get("mangal_dosh"));
        assertEquals("AG102", m.get("agent_code"));
        assertEquals("Father Deshmukh", m.get("father_name"));
        // Local copies of the images live under MarathaVivah in the app's external files
        // directory. Each stored path, with its folder prefix removed, names the matching local
        // file.
        File dir = new File(one.getExternalFilesDir(null), "MarathaVivah");
        assertTrue(m.get("photo"), m.get("photo").startsWith("uploads/male/"));
        assertServed(m.get("photo"), new File(dir, new File(m.get("photo")).getName()));
        assertServed(m.get("adhhar_front"), new File(dir, m.get("adhhar_front").replace("uploads/adhhar_front/", "")));
        assertServed(m.get("adhhar_back"), new File(dir, m.get("adhhar_back").replace("uploads/adhhar_back/", "")));

        ListView packages = payment.findViewById(R.id.listViewPaymentOption);
        waitFor("packages", () -> packages.getChildCount() > 1);
        // The first package is the free one, and continuing and then confirming its dialog leads
        // to SuccessPay with a login prompt.
        TextView free = packages.getChildAt(0).findViewById(R.id.txtMonth);
        assertEquals("Free Registration", free.getText().toString());
        packages.getChildAt(0).findViewById(R.id.btnContinue).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Activity success = follow(payment, SuccessPay.class);
        assertEquals("Registration successful. Log in to continue.",
                ((TextView) success.findViewById(R.id.tvSuccessMessage)).getText().toString());
        click(success, R.id.btnSuccessContinue);
        follow(success, Login.class);

        // the same form sent again is refused
        Activity again = launch(UpdateProfilePartThree.class, toThree);
        fillParents(again);
        // Clears earlier toasts, so the wait can only be met by the duplicate refusal.
        ShadowToast.reset();
        click(again, R.id.btnUpdate);
        waitFor("duplicate toast", () -> "You have already registered with this Mobile no.".equals(toast()));
        // The refusal adds no member, so the store still holds exactly one.
        assertEquals(1, BackendStandIn.store.members.size());
    }

    /**
     * Used for both the first and the repeated submission, so the same parent values are sent each
     * time.
     */
    private static void fillParents(Activity three) {
        type(three, R.id.edtFatherName, "Father Deshmukh");
        type(three, R.id.edtMotherName, "Sunita");
        type(three, R.id.edtFatherJob, "Farmer");
        type(three, R.id.edtMotherJob, "Teacher");
        type(three, R.id.edtPContact, "9876500052");
        type(three, R.id.edtOtherSirName, "Patil, More");
    }
}
