/*
 * Shows the notificationplaymedia layout; it is the screen that MainActivity's notification
 * PendingIntent opens.
 */
package com.calvolin.chinesechessgo.activity;

import android.app.Activity;
import android.os.Bundle;

import com.calvolin.chinesechessgo.R;

public class NotificationReceiverActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notificationplaymedia);
    }
}
