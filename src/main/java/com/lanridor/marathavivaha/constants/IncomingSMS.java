/*
 * Handles incoming SMS broadcasts by turning each PDU in the "pdus" extra into an SmsMessage. The
 * body of each one is rebroadcast inside the app through LocalBroadcastManager, with action "otp"
 * and extra "message". A message split into several PDUs gives one local broadcast per part.
 * Exceptions inside the loop, such as a missing "pdus" extra, are caught and logged.
 */
package com.lanridor.marathavivaha.constants;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class IncomingSMS extends BroadcastReceiver {

    final SmsManager sms = SmsManager.getDefault();

    public void onReceive(Context context, Intent intent) {

        // Retrieves a map of extended data from the intent.
        final Bundle bundle = intent.getExtras();
        if (bundle != null) {
            try {

                Object[] pdu_Objects = (Object[]) bundle.get("pdus");

                for (int i = 0; i < pdu_Objects.length; i++) {

                    SmsMessage currentMessage = SmsMessage.createFromPdu((byte[]) pdu_Objects[i]);
                    String senderNum = currentMessage.getDisplayOriginatingAddress();

                    String message = currentMessage.getDisplayMessageBody();
                    message = message.substring(0, message.length());

                    System.out.println("SmsReceiver senderNum: " + senderNum);

                    // Receivers registered for action "otp" read the text from the "message"
                    // extra; the sender number is only printed and is not forwarded.
                    Intent broadcastIntent = new Intent("otp");
                    broadcastIntent.putExtra("message", message);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(broadcastIntent);
                } // end for loop
            } catch (Exception e) {
                Log.e("SmsReceiver", "Exception smsReceiver" + e);
            }
        }
    }
}
