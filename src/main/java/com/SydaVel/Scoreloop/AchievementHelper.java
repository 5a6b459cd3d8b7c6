/*
 * Static bridges to the Scoreloop achievements API: they load achievements, open the achievements
 * screen once the user accepts the terms of service, and unlock an award by ID. The screen and
 * unlock calls are posted to the current activity's UI thread.
 */
package com.SydaVel.Scoreloop;

import android.content.Intent;
import android.util.Log;

import com.scoreloop.client.android.core.model.Continuation;
import com.scoreloop.client.android.ui.AchievementsScreenActivity;
import com.scoreloop.client.android.ui.ScoreloopManagerSingleton;
import com.unity3d.player.UnityPlayer;

public class AchievementHelper 
{
	public static void initAchievement()
	{
		ScoreloopManagerSingleton.get().loadAchievements(null);
	}
	
	public static void showAchievement()
	{
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() 
		{	
			@Override
			public void run() 
			{
				ScoreloopManagerSingleton.get().askUserToAcceptTermsOfService(
	    	            	 UnityPlayer.currentActivity, new Continuation<Boolean>() 
	    	            	 {
	                          @Override
	                          public void withValue(Boolean value, Exception exception) 
	                          {
	                              // value can be null, so it is checked before unboxing; a refusal
	                              // or a null result leaves the screen unopened.
	                              if (null != value && value) 
	                              {
	                            	  UnityPlayer.currentActivity.startActivity(new Intent(UnityPlayer.currentActivity, AchievementsScreenActivity.class));
	                              }
	                          }
	                      });
			}
		});
	}
	
	
	public static void unlockAchievement(final String achievementID)
	{
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() 
		{	
			@Override
			public void run() 
			{
				try
				{
					
					// Any exception is logged rather than rethrown, because it would otherwise
					// escape on the UI thread.
					ScoreloopManagerSingleton.get().achieveAward(achievementID, true, false);
				}
				catch (Exception e)
				{
					Log.d("Unity", e.toString());
				}
				
				
			}
		});
	}

}
