/*
 * Checks NotifyHelper's static jobs against Robolectric's shadow AlarmManager, NotificationManager
 * and Toast. notifyInSec schedules an alarm; fire() triggers it, runs the main looper so the work
 * it posts gets done, then reads the notification stored under TimeAlarm.ChestID. The tests cover
 * a later call replacing an earlier schedule, cancelling the alarm, removing a shown notification
 * and showing a toast.
 */
package com.SydaVel.JavaPlugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.obv.google.howdyzombie.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NotifyHelperTest
{
    private ShadowAlarmManager alarms;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp()
    {
        // NotifyHelper takes no context argument, so the activity is built first; the stub
        // activity's onCreate makes itself UnityPlayer.currentActivity.
        muneris.android.unity.Activity activity = Robolectric.buildActivity(muneris.android.unity.Activity.class).setup().get();
        alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        notifications = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private Notification fire()
    {
        // fireAlarm sends the alarm's PendingIntent, and idle() runs what that queued on the main
        // looper before the notification is read.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        // Gives null when nothing was posted under ChestID.
        return notifications.getNotification(TimeAlarm.ChestID);
    }

    @Test
    public void notifyInSecPostsTheLatestNotificationWhenTheAlarmFires()
    {
        long start = System.currentTimeMillis();
        NotifyHelper.notifyInSec(3600, "old", "old message");
        NotifyHelper.notifyInSec(60, "Chest", "ready");
        // Two calls leave a single alarm: the second one replaces the first.
        assertEquals(1, alarms.getScheduledAlarms().size());
        long at = alarms.peekNextScheduledAlarm().triggerAtTime;
        // For a 60 s delay the trigger time must fall between start + 60000 ms and now + 60000 ms,
        // that is 60 * 1000 ms after the call on the wall clock.
        assertTrue(at >= start + 60000 && at <= System.currentTimeMillis() + 60000);

        Notification notification = fire();
        // The texts come from the second call, so the "old" schedule left no trace.
        assertEquals("Chest", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("ready", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(R.drawable.app_icon, notification.icon);
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        assertEquals(muneris.android.unity.Activity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void cancelNotifyRemovesTheScheduledAlarm()
    {
        NotifyHelper.notifyInSec(60, "Chest", "ready");
        NotifyHelper.cancelNotify();
        assertEquals(0, alarms.getScheduledAlarms().size());
    }

    @Test
    public void removeShownNotifyRemovesThePostedNotification()
    {
        // A delay of 0 seconds still goes through a scheduled alarm, which fire() then triggers.
        NotifyHelper.notifyInSec(0, "Chest", "ready");
        fire();
        NotifyHelper.removeShownNotify();
        assertNull(notifications.getNotification(TimeAlarm.ChestID));
    }

    @Test
    public void showMessageShowsAToast()
    {
        NotifyHelper.showMessage("Hello");
        // The toast appears only after the main looper has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Hello", ShadowToast.getTextOfLatestToast());
    }
}
