// Stand-in for the Scoreloop SDK's achievements screen: it lists the awards achieved so far, one a line.
package com.scoreloop.client.android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

public class AchievementsScreenActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(TextUtils.join("\n", ScoreloopManagerSingleton.get().achievedAwards));
        setContentView(text);
    }
}
