/*
 * Checks AchievementHelper against the in-memory Scoreloop stub: the application sets up the
 * manager, awards are recorded in its set, a terms-of-service dialog decides whether the
 * achievements screen opens, and a bad award id ends in a log line rather than a thrown exception.
 * answerTerms drives that dialog from showAchievement through to the activity started.
 */
package com.SydaVel.Scoreloop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.scoreloop.client.android.ui.AchievementsScreenActivity;
import com.scoreloop.client.android.ui.ScoreloopManagerSingleton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AchievementHelperTest
{
    private muneris.android.unity.Activity activity;

    @Before
    public void setUp()
    {
        activity = Robolectric.buildActivity(muneris.android.unity.Activity.class).setup().get();
    }

    // Shows the achievements and answers the terms-of-service question; returns the activity started.
    private Intent answerTerms(int button)
    {
        AchievementHelper.showAchievement();
        // idle() makes sure the dialog shown by showAchievement exists before getLatestDialog
        // reads it.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Gives null when no activity was started, which is what a declined answer produces.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void initAchievementLoadsThroughTheManagerTheApplicationSetUp()
    {
        // Passes as long as nothing throws; the stub's loadAchievements answers true at once and
        // throws nothing itself.
        AchievementHelper.initAchievement();
    }

    @Test
    public void showAchievementOpensTheScreenOnlyWhenTheTermsAreAccepted()
    {
        // Declining starts nothing, and a second showAchievement asks again; accepting then opens
        // the screen.
        assertNull(answerTerms(AlertDialog.BUTTON_NEGATIVE));
        assertEquals(AchievementsScreenActivity.class.getName(),
                answerTerms(AlertDialog.BUTTON_POSITIVE).getComponent().getClassName());
    }

    @Test
    public void unlockAchievementRecordsTheAwardAndLogsAFailure()
    {
        AchievementHelper.unlockAchievement("first_kill");
        AchievementHelper.unlockAchievement("");
        // The stub throws IllegalArgumentException for the empty id, and the test expects it as
        // the first log entry under tag "Unity", so the call itself must not throw.
        assertTrue(ShadowLog.getLogsForTag("Unity").get(0).msg.contains("IllegalArgumentException"));

        // The screen is built from the Intent the accepted dialog started, and it lists the
        // recorded awards one to a line; only first_kill appears because the empty id was never
        // added.
        AchievementsScreenActivity screen = Robolectric.buildActivity(AchievementsScreenActivity.class,
                answerTerms(AlertDialog.BUTTON_POSITIVE)).setup().get();
        ViewGroup content = screen.findViewById(android.R.id.content);
        assertEquals("first_kill", ((TextView) content.getChildAt(0)).getText().toString());
    }

    @Test(expected = IllegalStateException.class)
    public void theApplicationSetsTheManagerUpOnCreateAndDropsItOnTerminate()
    {
        // setUp never calls init, so the manager here comes from the application's own start-up.
        assertNotNull(ScoreloopManagerSingleton.get());
        // Robolectric does not call onTerminate by itself; after this call get() throws the
        // expected IllegalStateException.
        RuntimeEnvironment.getApplication().onTerminate();
        ScoreloopManagerSingleton.get();
    }
}
