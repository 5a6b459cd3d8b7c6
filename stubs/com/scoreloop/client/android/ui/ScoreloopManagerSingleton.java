// Stand-in for the Scoreloop SDK's manager (sign-in and achievements service, not served): only the
// members the plug-in calls. Awards are recorded in memory; no server is asked.
package com.scoreloop.client.android.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.scoreloop.client.android.core.model.Continuation;

import java.util.LinkedHashSet;
import java.util.Set;

public class ScoreloopManagerSingleton
{
    private static ScoreloopManagerSingleton manager;

    final Set<String> achievedAwards = new LinkedHashSet<String>();

    public static void init(Context context, String gameSecret)
    {
        manager = new ScoreloopManagerSingleton();
    }

    public static void destroy()
    {
        manager = null;
    }

    public static ScoreloopManagerSingleton get()
    {
        if (manager == null)
            throw new IllegalStateException("ScoreloopManagerSingleton is not initialised");
        return manager;
    }

    public void loadAchievements(Continuation<Boolean> continuation)
    {
        if (continuation != null)
            continuation.withValue(true, null);
    }

    public void askUserToAcceptTermsOfService(Activity activity, final Continuation<Boolean> continuation)
    {
        DialogInterface.OnClickListener answer = new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                continuation.withValue(which == DialogInterface.BUTTON_POSITIVE, null);
            }
        };
        new AlertDialog.Builder(activity)
                .setMessage("Accept the Scoreloop terms of service?")
                .setPositiveButton("Accept", answer)
                .setNegativeButton("Decline", answer)
                .show();
    }

    public void achieveAward(String awardId, boolean showToast, boolean submitNow)
    {
        if (awardId == null || awardId.isEmpty())
            throw new IllegalArgumentException("award id is empty");
        achievedAwards.add(awardId);
    }
}
