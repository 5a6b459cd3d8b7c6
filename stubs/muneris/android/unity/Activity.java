// Stand-in for the Muneris SDK's Unity activity, the game's main activity. It makes itself
// UnityPlayer.currentActivity and shows a plain View in place of the player view that touches land on.
package muneris.android.unity;

import android.os.Bundle;
import android.view.View;

import com.unity3d.player.UnityPlayer;

public class Activity extends android.app.Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        UnityPlayer.currentActivity = this;
        setContentView(new View(this));
    }
}
