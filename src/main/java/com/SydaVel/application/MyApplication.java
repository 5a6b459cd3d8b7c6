/*
 * Initializes the Scoreloop singleton when the application is created, before the helpers use it,
 * and destroys it in onTerminate.
 */
package com.SydaVel.application;

import android.app.Application;

import com.scoreloop.client.android.ui.ScoreloopManagerSingleton;

public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        ScoreloopManagerSingleton.init(this, "YOUR_SCORELOOP_GAME_SECRET");
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        ScoreloopManagerSingleton.destroy();
    }
}
