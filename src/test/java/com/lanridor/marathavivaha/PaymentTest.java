/*
 * Drives the membership package screen end to end. Packages load into a three-row list, promo
 * codes are checked, and a row's continue button opens a gateway chooser. The chosen gateway's
 * answer then decides whether a pending transaction is left behind or SuccessPay follows. Both
 * tests register and log in a member first, then read BackendStandIn.store to check the recorded
 * transaction. PaymentGatewayStandIn.answerPaid is a static flag shared by every test, so one test
 * sets it and an @After hook puts it back.
 */
package com.lanridor.marathavivaha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lanridor.marathavivaha.payment.InstaPaymentActivity;
import com.lanridor.marathavivaha.payment.MainActivity;
import com.lanridor.marathavivaha.payment.gateway.PaymentGatewayStandIn;
import com.lanridor.marathavivaha.standin.BackendStandIn;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

public class PaymentTest extends AppTestBase {

    /**
     * Runs after each test, so a paid answer set by one test never carries over to the next; the
     * flag is static.
     */
    @After
    public void gatewayUnpaid() {
        PaymentGatewayStandIn.answerPaid = false;
    }

    /** J30: packages listed; promo codes checked (empty, wrong, right); Instamojo answers unpaid and the member stays unpaid. */
    @Test
    public void promoCodeAndUnpaidGatewayLeaveTheMemberUnpaid() {
        Map<String, String> a = register("9800000001", "pass1", "Male", "Amit Patil");
        loginAs(a);
        PaymentActivity packages = launch(PaymentActivity.class);
        ListView list = packages.findViewById(R.id.listViewPaymentOption);
        // The list fills after launch, so the test waits for all three rows before reading row 0.
        waitFor("packages", () -> list.getChildCount() == 3);
        assertEquals("Silver - 3 Months", ((TextView) list.getChildAt(0).findViewById(R.id.txtPlanName)).getText().toString());

        // The empty-code toast is read straight away, while the wrong-code refusal is awaited with
        // waitFor before the right code is tried.
        click(packages, R.id.btnRedeem);
        assertEquals("Please enter promo code", toast());
        type(packages, R.id.edtPromoCode, "NOSUCHCODE");
        click(packages, R.id.btnRedeem);
        waitFor("refused", () -> "Invalid promo code".equals(toast()));
        type(packages, R.id.edtPromoCode, "VIVAH10");
        click(packages, R.id.btnRedeem);
        Activity promo = follow(packages, PromoPaymentActivity.class);
        assertEquals("VIVAH10", promo.getIntent().getStringExtra("PromoCode"));
        ListView promoList = promo.findViewById(R.id.listViewPaymentOption);
        waitFor("promo packages", () -> promoList.getChildCount() == 3);
        // The first package with the promo code costs 1080, against the 1200 recorded below for
        // the same package without a code, which is 120 less.
        assertTrue(((TextView) promoList.getChildAt(0).findViewById(R.id.txtPrice)).getText().toString().endsWith(" 1080"));

        // A fresh package screen, so the gateway chooser comes from the plain list rather than the
        // promo one.
        packages = launch(PaymentActivity.class);
        Dialog gateway = choose(packages, 0);
        // Pressing pay with no radio button checked only shows the toast, and the dialog stays
        // open for the next attempt.
        assertTrue(gateway.findViewById(R.id.btnPayNow).performClick());
        assertEquals("Please select any one payment method", toast());
        ((RadioButton) gateway.findViewById(R.id.imgInsta)).setChecked(true);
        assertTrue(gateway.findViewById(R.id.btnPayNow).performClick());
        Activity pay = follow(packages, InstaPaymentActivity.class);
        assertEquals("Payment failed", toast());
        assertTrue(((TextView) pay.findViewById(R.id.txtStatus)).getText().toString().startsWith("Payment did not go through"));
        // The store is read while holding its monitor, so these checks cannot interleave with any
        // code that locks the same object.
        synchronized (BackendStandIn.store) {
            // After the unpaid answer, the member's is_paid is still 0, and a pending Instamojo
            // transaction of 1200 is stored for the first package.
            assertEquals("0", a.get("is_paid"));
            Map<String, String> t = BackendStandIn.store.transactions.get(0);
            assertEquals(a.get("member_id"), t.get("member_id"));
            assertEquals("pending", t.get("status"));
            assertEquals("1200", t.get("amount"));
            assertEquals("Instamojo", t.get("transaction_mode"));
        }
    }

    /** J30: PayU, with the gateway stand-in set by this test to answer paid, leads to SuccessPay. */
    @Test
    public void paidGatewayAnswerLeadsToSuccessPay() {
        loginAs(register("9800000001", "pass1", "Male", "Amit Patil"));
        // Set after registration and before the package screen opens, so this gateway answers
        // paid; gatewayUnpaid clears it afterwards.
        PaymentGatewayStandIn.answerPaid = true;
        PaymentActivity packages = launch(PaymentActivity.class);
        ListView list = packages.findViewById(R.id.listViewPaymentOption);
        waitFor("packages", () -> list.getChildCount() == 3);
        Dialog gateway = choose(packages, 1);
        ((RadioButton) gateway.findViewById(R.id.imgPayu)).setChecked(true);
        assertTrue(gateway.findViewById(R.id.btnPayNow).performClick());
        // PayU first starts MainActivity, and MainActivity in turn starts SuccessPay.
        Activity pay = follow(packages, MainActivity.class);
        Activity success = follow(pay, SuccessPay.class);
        assertEquals("Payment successful. Your membership is active.",
                ((TextView) success.findViewById(R.id.tvSuccessMessage)).getText().toString());
        synchronized (BackendStandIn.store) {
            // The second package (position 1) records an amount of 2000 with mode PayU.
            assertEquals("2000", BackendStandIn.store.transactions.get(0).get("amount"));
            assertEquals("PayU", BackendStandIn.store.transactions.get(0).get("transaction_mode"));
        }
    }

    /** Taps a package's continue button and returns the gateway chooser. */
    private static Dialog choose(PaymentActivity packages, int position) {
        ListView list = packages.findViewById(R.id.listViewPaymentOption);
        // Waits for three rows so that getChildAt(position) has a row to return. The dialog
        // returned is the latest one shown, which is the chooser opened by the click.
        waitFor("packages", () -> list.getChildCount() == 3);
        View row = list.getChildAt(position);
        assertTrue(row.findViewById(R.id.btnContinue).performClick());
        return ShadowDialog.getLatestDialog();
    }
}
