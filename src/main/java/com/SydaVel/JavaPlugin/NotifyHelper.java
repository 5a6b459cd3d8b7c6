/*
 * Static helpers, all reached through UnityPlayer.currentActivity, that schedule, cancel and clear
 * a local notification and show a toast. notifyInSec sets a wake-up alarm that later broadcasts to
 * TimeAlarm with the title and message as extras. cancelNotify rebuilds a PendingIntent with the
 * same target and request code, so the alarm manager matches and cancels the pending alarm.
 * removeShownNotify clears the notification that TimeAlarm posted under ChestID.
 */
package com.SydaVel.JavaPlugin;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

import java.util.Calendar;

public class NotifyHelper 
{
	/**
	 * Request code shared by scheduling and cancelling; because it never changes, a new schedule
	 * replaces any pending alarm, and FLAG_UPDATE_CURRENT refreshes its extras.
	 */
	private static int id = 10;
	
	public static void notifyInSec(int second, String title, String msg)
	{
		Activity currActivity = UnityPlayer.currentActivity;
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        // For example, second = 60 fires one minute from now, and RTC_WAKEUP wakes the device for
        // it.
        cal.add(Calendar.SECOND, second);
       
        AlarmManager am = (AlarmManager) currActivity.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(currActivity, TimeAlarm.class);
        i.putExtra("title", title);
        i.putExtra("message", msg);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(currActivity.getApplicationContext(), id,
                i, PendingIntent.FLAG_UPDATE_CURRENT);
        am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
	}
    
 	public static void cancelNotify()
   	{
		Activity currActivity = UnityPlayer.currentActivity;
		Intent intentToFire = new Intent(currActivity, TimeAlarm.class);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(currActivity.getApplicationContext(), id,
        intentToFire, PendingIntent.FLAG_UPDATE_CURRENT);  
        AlarmManager alarmManager = (AlarmManager) currActivity.getApplicationContext().getSystemService(Context.ALARM_SERVICE);   
        alarmManager.cancel(pendingIntent); 
   	}
 	
 	public static void removeShownNotify()
 	{
 		NotificationManager nm = (NotificationManager) UnityPlayer.currentActivity.getSystemService(Context.NOTIFICATION_SERVICE);
 		nm.cancel(TimeAlarm.ChestID); 
 	}
 	
 	public static void showMessage(final String message)
 	{
 		
 		// The toast is created and shown on the UI thread, so the work is posted there from
 		// whatever thread called this.
 		UnityPlayer.currentActivity.runOnUiThread(new Runnable() 
 		{
        	@Override
            public void run() 
        	{  
        		Context context = UnityPlayer.currentActivity.getApplicationContext();
        		Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        		toast.show();
        	}
 		});

 		
 	}
 	
}
