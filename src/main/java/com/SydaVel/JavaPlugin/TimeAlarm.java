/*
 * Receives the alarm broadcast scheduled by NotifyHelper and posts a notification built from the
 * title and message extras, which opens the muneris Activity when tapped.
 */
package com.SydaVel.JavaPlugin;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obv.google.howdyzombie.R;

import muneris.android.unity.Activity;

public class TimeAlarm extends BroadcastReceiver
{
    
    /**
     * Fixed notification ID, so a new alarm replaces a notification that is still shown, and
     * removeShownNotify can clear it.
     */
    public static final int ChestID = 1;

    @Override
    public void onReceive(Context context, Intent intent)
    {
        NotificationManager notificationManager =  (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent mIntent = new Intent(context, Activity.class);
        PendingIntent pd = PendingIntent.getActivity(context, 0, mIntent, 0);
        
        String title = intent.getStringExtra("title");
        String msg = intent.getStringExtra("message");
        
        Notification notification = new Notification (R.drawable.app_icon,title,System.currentTimeMillis());
        notification.setLatestEventInfo(context, title, msg, pd);
        // FLAG_AUTO_CANCEL removes the notification once it is tapped.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(ChestID, notification);
    }
}
