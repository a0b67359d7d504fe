package com.lanridor.marathavivaha;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Tells the member that the free registration (extra FromFree) or the payment succeeded, then goes
 * on to Login after a registration or to the paid member's home after a payment.
 */
public class SuccessPay extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_success_pay);
        final boolean fromFree = getIntent().getBooleanExtra("FromFree", false);

        TextView tvMessage = (TextView) findViewById(R.id.tvSuccessMessage);
        Button btnContinue = (Button) findViewById(R.id.btnSuccessContinue);
        tvMessage.setText(fromFree ? "Registration successful. Log in to continue."
                : "Payment successful. Your membership is active.");

        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SuccessPay.this, fromFree ? Login.class : Paid.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        });
    }
}
