/*
 * Reads the PaymentDataPOJO extra, shows its productinfo and amount, and asks
 * PaymentGatewayStandIn.pay for the outcome inside onCreate. On true it starts SuccessPay with
 * FromFree false, which continues to Paid. On false the screen stays, with a status line and a
 * toast.
 */
package com.lanridor.marathavivaha.payment;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lanridor.marathavivaha.R;
import com.lanridor.marathavivaha.SuccessPay;
import com.lanridor.marathavivaha.objects.PaymentDataPOJO;
import com.lanridor.marathavivaha.payment.gateway.PaymentGatewayStandIn;

/**
 * The PayU payment screen (InstaPaymentActivity shares it for Instamojo): shows the package and
 * amount, hands the payment to the gateway and shows its outcome. A completed payment goes on to
 * SuccessPay; otherwise the member stays unpaid.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Payment");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The starting screen must put a PaymentDataPOJO under this key; its productinfo and
        // amount fill the package and amount labels.
        PaymentDataPOJO paymentDataPOJO = (PaymentDataPOJO) getIntent().getSerializableExtra("paymentDataPOJO");
        ((TextView) findViewById(R.id.txtPackage)).setText(paymentDataPOJO.productinfo);
        ((TextView) findViewById(R.id.txtAmount)).setText(getString(R.string.rupee) + " " + paymentDataPOJO.amount);

        if (PaymentGatewayStandIn.pay(paymentDataPOJO)) {
            Intent intent = new Intent(this, SuccessPay.class);
            // False makes SuccessPay show the payment message and continue to Paid instead of
            // Login.
            intent.putExtra("FromFree", false);
            startActivity(intent);
            // Finishing drops the payment screen, so Back from SuccessPay does not land on it
            // again.
            finish();
        } else {
            ((TextView) findViewById(R.id.txtStatus)).setText("Payment did not go through. Your membership is unchanged.");
            Toast.makeText(this, "Payment failed", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow enabled on the toolbar only closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
