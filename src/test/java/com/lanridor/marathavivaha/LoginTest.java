/*
 * Drives the login, login-OTP and forgot-password screens under Robolectric against
 * BackendStandIn, whose store the tests fill through register and inspect afterwards through its
 * queries, otps, sms and member records. Each test types into fields and clicks, then waits for a
 * toast or follows the activity the click started. The OTP tests read the real code from the otps
 * map and first submit a code chosen to differ from it. The forgot-password test also feeds the
 * code back through an SMS_RECEIVED broadcast built by deliverPdu, and hands the OTP screen's
 * result to the forgot screen by hand.
 */
package com.lanridor.marathavivaha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.lanridor.marathavivaha.constants.SharedPreferenceManager;
import com.lanridor.marathavivaha.constants.Utils;
import com.lanridor.marathavivaha.standin.BackendStandIn;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;

/** J3 log in, J4 verify login OTP, J6 forgot password. */
public class LoginTest extends AppTestBase {

    /** J3: mobile + password + terms box → LOGIN → VerifyOtpForm; mistakes are toasted. */
    @Test
    public void loginOpensOtpScreenAndToastsMistakes() {
        register("9876500011", "secret11", "Male", "Ravi Patil");
        // the push service hands over its token, which LOGIN sends as gcm_id
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.google.android.c2dm.intent.REGISTRATION")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName()).putExtra("registration_id", "token-11"));
        settle();
        Login login = launch(Login.class);
        type(login, R.id.etMobileNoInLogin, "9876500011");
        type(login, R.id.etProfileIdInLogin, "secret11");
        click(login, R.id.btnForLoginLogin);
        // The terms box is still unchecked, so this click ends at the terms toast, which is read
        // at once without waiting.
        assertEquals("You have not accepted Terms and Conditions", toast());

        ((CheckBox) login.findViewById(R.id.cbTerms)).setChecked(true);
        type(login, R.id.etProfileIdInLogin, "wrong12");
        loginToast(login, "Invalid password");
        type(login, R.id.etMobileNoInLogin, "9876599999");
        loginToast(login, "This mobile number is not registered");

        // Both fields are retyped because the two failing cases left a wrong password and an
        // unregistered number in them.
        type(login, R.id.etMobileNoInLogin, "9876500011");
        type(login, R.id.etProfileIdInLogin, "secret11");
        click(login, R.id.btnForLoginLogin);
        Activity otp = follow(login, VerifyOtpForm.class);
        assertEquals("9876500011", otp.getIntent().getStringExtra("username"));
        // the code reaches the member by SMS only, and the password travels in the POST body, not the URL
        assertNull(otp.getIntent().getStringExtra("otp"));
        assertFalse(BackendStandIn.store.queries.get(Utils.LOGIN).contains("secret11"));
        assertEquals("9876500011", pref("mobile"));
        assertEquals("token-11", BackendStandIn.store.memberByMobile("9876500011").get("gcm_id"));
    }

    /** J3: Show/Hide password, Terms page, privacy link and the help-centre dial. */
    @Test
    public void loginScreenLinks() {
        // with HELP_CENTER failing, Call Now says the number is missing
        BackendStandIn.store.failing.put(Utils.HELP_CENTER, 500);
        Login failed = launch(Login.class);
        click(failed, R.id.txtCallNow);
        assertEquals("Error in loading data", toast());
        // No dial intent is queued, since without the help-centre number Call Now only toasts.
        assertNull(shadowOf(failed).getNextStartedActivity());
        // Cleared before the second launch so its HELP_CENTER request succeeds and the later dial
        // check can pass.
        BackendStandIn.store.failing.clear();

        Login login = launch(Login.class);
        TextView show = login.findViewById(R.id.txtshowpass);
        EditText password = login.findViewById(R.id.etProfileIdInLogin);
        // The first click reveals the password, with label Hide and the visible-password input
        // type; the second restores Show and the masked text-password type.
        click(login, R.id.txtshowpass);
        assertEquals("Hide", show.getText().toString());
        assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType());
        click(login, R.id.txtshowpass);
        assertEquals("Show", show.getText().toString());
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType());

        click(login, R.id.tvTerms);
        Activity terms = follow(login, Terms.class);
        assertEquals(Utils.WEBSERVICEURL + "terms.html",
                shadowOf((WebView) terms.findViewById(R.id.termsweb)).getLastLoadedUrl());

        click(login, R.id.tvPrivacy);
        // getNextStartedActivity takes the intent off the queue, so the later dial check sees only
        // the intent Call Now queues.
        Intent browser = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Utils.WEBSERVICEURL + "privacypolicy.html", browser.getDataString());

        String helpCentre = BackendStandIn.store.seed.optString("helpcenter_no");
        // Call Now is clicked on each poll until an activity is queued, since before the number
        // has loaded a click starts nothing; peek leaves the intent for the next line to take.
        waitFor("help-centre number", () -> login.findViewById(R.id.txtCallNow).performClick()
                && shadowOf(login).peekNextStartedActivity() != null);
        Intent dial = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + helpCentre, dial.getDataString());
    }

    /** J4: a wrong code is refused by OTP; the right one (sent by SMS) saves the login and opens Free or Paid. */
    @Test
    public void otpSavesLoginAndOpensHome() {
        Map<String, String> free = register("9876500012", "secret12", "Male", "Amit Shinde");
        Map<String, String> paid = register("9876500013", "secret13", "Female", "Sneha Jadhav");
        // register returns the member's live record in the store, so setting is_paid here changes
        // what later requests for this member report.
        paid.put("is_paid", "1");

        VerifyOtpForm otp = loginToOtp("9876500012", "secret12");
        String code = BackendStandIn.store.otps.get("9876500012");
        EditText field = otp.findViewById(R.id.etOtpInverifyotpform);
        // Picks a code that surely differs from the real one: 1111 if the real code is 0000, else
        // 0000.
        field.setText(code.equals("0000") ? "1111" : "0000");
        click(otp, R.id.btnSendInverifyotpform);
        waitFor("wrong OTP toast", () -> "Invalid OTP Code".equals(toast()));
        assertFalse(otp.isFinishing());
        field.setText(code);
        click(otp, R.id.btnSendInverifyotpform);
        follow(otp, Free.class);
        SharedPreferenceManager prefs = new SharedPreferenceManager(RuntimeEnvironment.getApplication());
        // Verifying the OTP is the step that saves the session: the login flag plus the member's
        // id, gender, name and paid flag.
        assertTrue(prefs.getBoolean("IsLogin"));
        assertEquals(free.get("member_id"), prefs.getString("member_id"));
        assertEquals("Male", prefs.getString("gender"));
        assertEquals("Amit Shinde", prefs.getString("name"));
        assertEquals("0", prefs.getString("isPaid"));

        otp = loginToOtp("9876500013", "secret13");
        type(otp, R.id.etOtpInverifyotpform, BackendStandIn.store.otps.get("9876500013"));
        click(otp, R.id.btnSendInverifyotpform);
        follow(otp, Paid.class);
        assertEquals(paid.get("member_id"), pref("member_id"));
        assertEquals("1", pref("isPaid"));
    }

    /** J6: FORGOT_PASSWORD → OTP read from the SMS by IncomingSMS → FORGOT_PASSWORD_OTP → back to Login. */
    @Test
    public void forgotPasswordWithOtpFromSms() {
        register("9876500014", "secret14", "Male", "Vijay More");
        Login login = launch(Login.class);
        click(login, R.id.btnForgotPassword);
        ActivityForgotPassword forgot = (ActivityForgotPassword) follow(login, ActivityForgotPassword.class);
        type(forgot, R.id.edtMobNo, "9876599999");
        click(forgot, R.id.btnSubmit);
        waitFor("unknown mobile toast", () -> "Enter your Registered Mobile No.".equals(toast()));

        type(forgot, R.id.edtMobNo, "9876500014");
        click(forgot, R.id.btnSubmit);
        // A one-element array lets the lambda store the intent it polls for, since a lambda may
        // only capture effectively final locals.
        Intent[] started = new Intent[1];
        waitFor("OTP screen", () -> (started[0] = shadowOf(forgot).getNextStartedActivity()) != null);
        // The OTP screen is launched with the very intent the forgot screen started, so it gets
        // that intent's extras, and the same intent is reused to return the result.
        ActivityForgetVerifyOTP verify = launch(ActivityForgetVerifyOTP.class, started[0]);
        EditText field = verify.findViewById(R.id.etOtpInverifyotpform);
        String code = BackendStandIn.store.otps.get("9876500014");

        field.setText(code.equals("0000") ? "1111" : "0000");
        ShadowToast.reset();
        click(verify, R.id.btnSendInverifyotpform);
        waitFor("wrong OTP toast", () -> "Invalid OTP Code".equals(toast()));

        List<Map<String, String>> sms = BackendStandIn.store.sms;
        Intent received = new Intent("android.provider.Telephony.SMS_RECEIVED");
        received.putExtra("pdus", new Object[]{deliverPdu("919800012345", sms.get(sms.size() - 1).get("message"))});
        // The format tells the platform's SMS parser to read the PDU as a 3GPP one, the kind
        // deliverPdu builds.
        received.putExtra("format", "3gpp");
        RuntimeEnvironment.getApplication().sendBroadcast(received);
        // Passes only once IncomingSMS has pulled the code out of the SMS and typed it into the
        // OTP field.
        waitFor("OTP from SMS", () -> code.equals(field.getText().toString()));

        click(verify, R.id.btnSendInverifyotpform);
        waitFor("OTP screen closes", verify::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());
        // Robolectric does not pass a finished activity's result to its caller, so the test hands
        // verify's result code and intent to the forgot screen itself.
        shadowOf(forgot).receiveResult(started[0], Activity.RESULT_OK, shadowOf(verify).getResultIntent());
        assertTrue(forgot.isFinishing());
        assertFalse(login.isFinishing());
        assertTrue(sms.get(sms.size() - 1).get("message").contains("secret14"));
    }

    /** Logs in through the Login screen and opens the OTP screen it starts. */
    private static VerifyOtpForm loginToOtp(String mobile, String password) {
        Login login = launch(Login.class);
        type(login, R.id.etMobileNoInLogin, mobile);
        type(login, R.id.etProfileIdInLogin, password);
        ((CheckBox) login.findViewById(R.id.cbTerms)).setChecked(true);
        click(login, R.id.btnForLoginLogin);
        return (VerifyOtpForm) follow(login, VerifyOtpForm.class);
    }

    /**
     * Toasts are reset first so that one from an earlier click cannot satisfy the wait.
     */
    private static void loginToast(Login login, String expected) {
        ShadowToast.reset();
        click(login, R.id.btnForLoginLogin);
        waitFor("toast " + expected, () -> expected.equals(toast()));
    }

    private static String pref(String key) {
        return new SharedPreferenceManager(RuntimeEnvironment.getApplication()).getString(key);
    }

    /** A GSM SMS-DELIVER PDU (no SMSC, international sender, 7-bit text) as a phone hands it to SMS_RECEIVED. */
    private static byte[] deliverPdu(String sender, String text) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00);
        pdu.write(0x04);
        // The address length counts digits, not bytes: 12 for 919800012345.
        pdu.write(sender.length());
        // Type-of-address for an international number.
        pdu.write(0x91);
        // Digits go two per byte, so an odd-length number is padded with F to fill the last
        // half-byte.
        String digits = sender.length() % 2 == 0 ? sender : sender + "F";
        for (int i = 0; i < digits.length(); i += 2)
            pdu.write(Character.digit(digits.charAt(i + 1), 16) << 4 | Character.digit(digits.charAt(i), 16));
        // Protocol identifier and data coding scheme, both zero; the zero scheme is the default
        // 7-bit alphabet.
        pdu.write(0x00);
        pdu.write(0x00);
        byte[] timestamp = {0x52, 0x10, 0x10, 0x21, 0x43, 0x00, 0x00};
        pdu.write(timestamp, 0, timestamp.length);
        pdu.write(text.length());
        // Room for length*7 bits rounded up to whole bytes: 8 characters need 56 bits, and
        // (56+7)/8 = 7 bytes.
        byte[] packed = new byte[(text.length() * 7 + 7) / 8];
        for (int i = 0; i < text.length(); i++) {
            int bit = i * 7, septet = text.charAt(i) & 0x7f;
            // The low part of the septet goes into the byte holding its start bit, shifted up to
            // that bit; character 1 starts at bit 7, so its lowest bit becomes the top bit of byte
            // 0.
            packed[bit / 8] |= (byte) (septet << (bit % 8));
            // From start bit 2 on the septet runs past the byte's end and its high bits go into
            // the next byte, while at start bits 0 and 1 all seven bits fit; for character 1,
            // septet >> 1 lands in byte 1.
            if (bit % 8 > 1) packed[bit / 8 + 1] |= (byte) (septet >> (8 - bit % 8));
        }
        pdu.write(packed, 0, packed.length);
        return pdu.toByteArray();
    }
}
