// Stand-in for the Unity engine's UnityPlayer, the host that loads this plug-in: only the field the
// plug-in reads. muneris.android.unity.Activity sets it, as the game's activity does under Unity.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer
{
    public static Activity currentActivity;
}
