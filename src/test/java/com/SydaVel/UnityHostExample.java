/*
 * Drives each plug-in job in the order a Unity script would and prints the results instead of
 * asserting them. The activity is created first so the static helpers can reach it through
 * UnityPlayer.currentActivity. Touch is fed through the content view and drained each step. A
 * notification is scheduled, fired and removed, then a second one is cancelled before it fires. A
 * toast follows, then an award is unlocked and the achievements screen is opened by accepting the
 * terms dialog.
 */
package com.SydaVel;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.SydaVel.Input.TouchActionBulkPack;
import com.SydaVel.Input.TouchHandler;
import com.SydaVel.JavaPlugin.NotifyHelper;
import com.SydaVel.JavaPlugin.TimeAlarm;
import com.SydaVel.Scoreloop.AchievementHelper;
import com.scoreloop.client.android.ui.AchievementsScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Plays the Unity scripts' part: launches the game activity from the manifest and calls each of the
 * plug-in's jobs as a C# script does, printing what comes out. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample
{
    @Test
    public void run() throws Exception
    {
        // setupActivity runs create, start and resume, so currentActivity and the content view are
        // both in place.
        muneris.android.unity.Activity activity = Robolectric.setupActivity(muneris.android.unity.Activity.class);
        System.out.println("application: " + activity.getApplication().getClass().getName());

        View view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        TouchHandler touch = new TouchHandler(view);
        // The last drain, with no event, gives the Ended that waited behind the Moved.
        int[] phases = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP, -1};
        // With i from 0 to 3, the events are DOWN at 10,20, MOVE at 20,30 and UP at 30,40, and
        // then one drain without an event.
        for (int i = 0; i < phases.length; ++i)
        {
            // The -1 entry dispatches nothing and only drains.
            if (phases[i] >= 0)
                view.dispatchTouchEvent(MotionEvent.obtain(0, 0, phases[i], 10 + 10 * i, 20 + 10 * i, 0));
            int fingers = touch.updateTouchBulkPack();
            TouchActionBulkPack pack = touch.getTouchBulkPack();
            // Only index 0 is printed, which is enough for one finger; fingers gives the number of
            // entries in this drain.
            System.out.println("touch: " + fingers + " finger(s), id " + pack.fingerID[0] + " phase "
                    + pack.action[0] + " at " + pack.x[0] + "," + pack.y[0]);
        }

        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        NotifyHelper.notifyInSec(60, "Chest", "Your chest is ready");
        // Fires the alarm at once instead of waiting 60 s; the idle that follows lets the
        // notification be posted before it is read.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        Notification posted = shadowOf(nm).getNotification(TimeAlarm.ChestID);
        System.out.println("notification: " + posted.extras.getCharSequence(Notification.EXTRA_TITLE) + " / "
                + posted.extras.getCharSequence(Notification.EXTRA_TEXT));
        NotifyHelper.removeShownNotify();
        // size() counts the notifications still posted, so removal shows as 0.
        System.out.println("notifications after removeShownNotify: " + shadowOf(nm).size());
        NotifyHelper.notifyInSec(60, "Chest", "again");
        // Cancelled before it fires, so no alarm is left scheduled.
        NotifyHelper.cancelNotify();
        System.out.println("alarms after cancelNotify: " + alarms.getScheduledAlarms().size());

        NotifyHelper.showMessage("Hello from Unity");
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());

        // Loads achievements first, then records first_kill in the stub manager's set.
        AchievementHelper.initAchievement();
        AchievementHelper.unlockAchievement("first_kill");
        AchievementHelper.showAchievement();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog terms = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Accepting the terms is what starts the achievements screen; declining would start
        // nothing.
        terms.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The screen is built from the Intent the activity started and shows the recorded awards,
        // here first_kill.
        AchievementsScreenActivity screen = Robolectric.buildActivity(AchievementsScreenActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        TextView shown = (TextView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        System.out.println("opened: " + screen.getClass().getSimpleName() + " showing " + shown.getText());
    }
}
