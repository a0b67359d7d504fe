package com.lanridor.marathavivaha;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanridor.marathavivaha.constants.SharedPreferenceManager;
import com.lanridor.marathavivaha.database.DataManager;
import com.lanridor.marathavivaha.objects.NotificationObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The app's push receiver: stores each incoming message for NotificationListActivity and saves the
 * registration token. Push delivery is Google's service and can't run here, so a test or run sends
 * its broadcasts in the host's place. RECEIVE carries extras push_title and push_message;
 * REGISTRATION carries registration_id.
 */
public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.google.android.c2dm.intent.REGISTRATION".equals(intent.getAction())) {
            // Login sends this token as gcm_id.
            SharedPreferenceManager sp = new SharedPreferenceManager(context);
            sp.connectDB();
            sp.setString("FCM_TOKEN", intent.getStringExtra("registration_id"));
            sp.closeDB();
        } else if ("com.google.android.c2dm.intent.RECEIVE".equals(intent.getAction())) {
            NotificationObject nObj = new NotificationObject();
            nObj.push_title = intent.getStringExtra("push_title");
            nObj.push_message = intent.getStringExtra("push_message");
            nObj.dateadded = new SimpleDateFormat("dd-MMM-yyyy hh:mm a").format(new Date());
            DataManager dm = new DataManager(context);
            dm.open();
            dm.insertNotification(nObj);
            dm.close();
        }
    }
}
