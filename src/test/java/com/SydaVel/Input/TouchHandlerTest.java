/*
 * Checks that TouchHandler, attached to the game activity's content view, turns dispatched
 * MotionEvents into per-finger entries that are read out one batch per call to
 * updateTouchBulkPack. The count that call returns tells how far to read the parallel arrays
 * fingerID, action, x and y of the pack from getTouchBulkPack. In the expected strings a finger
 * shows 0 on its first drain after going down, 1 while it moves or stays, and 3 once it has ended.
 * The tests also cover phases queued across drains, the half-second expiry of old entries, and a
 * second handler on the same view.
 */
package com.SydaVel.Input;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TouchHandlerTest
{
    private View view;
    private TouchHandler handler;

    @Before
    public void setUp()
    {
        // setup() runs create, start and resume, so the stub activity's onCreate has already set a
        // plain View as content; the next line takes that View as child 0 of android.R.id.content.
        muneris.android.unity.Activity activity = Robolectric.buildActivity(muneris.android.unity.Activity.class).setup().get();
        view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // A fresh handler per test; the last test shows that building another handler on the same
        // view leaves this one returning -1.
        handler = new TouchHandler(view);
    }

    private void send(int action, float x, float y)
    {
        // Single-pointer event, so the finger always has id 0; down and event times are 0 and meta
        // state is 0.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    // Two pointers, ids 0 and 1; action carries the index of the pointer that goes down or up.
    private void sendTwo(int action, float x0, float x1)
    {
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        props[0].id = 0;
        props[1].id = 1;
        coords[0].x = coords[0].y = x0;
        coords[1].x = coords[1].y = x1;
        // Pointer count 2; x and y precision are 1, and meta state, button state, device, edge
        // flags, source and flags are 0. Because x and y are set equal, "@x,y" shows the same
        // number twice.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    // Each finger in the pack as "id:phase@x,y".
    private String drain()
    {
        // Returns the number of fingers filled in the pack, 0 when there is nothing to report, and
        // -1 once a newer handler owns the view.
        int length = handler.updateTouchBulkPack();
        TouchActionBulkPack pack = handler.getTouchBulkPack();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; ++i)
            sb.append(pack.fingerID[i] + ":" + pack.action[i] + "@" + (int) pack.x[i] + "," + (int) pack.y[i] + " ");
        // trim drops the trailing space, so a drain with no fingers gives "".
        return sb.toString().trim();
    }

    @Test
    public void touchesComeOutPerFingerWithPhaseAndPosition()
    {
        send(MotionEvent.ACTION_DOWN, 10, 11);
        assertEquals("0:0@10,11", drain());
        // A second drain with no new event still reports the held finger, as Moved at its last
        // position.
        assertEquals("0:1@10,11", drain());
        send(MotionEvent.ACTION_MOVE, 20, 21);
        send(MotionEvent.ACTION_MOVE, 30, 31);
        send(MotionEvent.ACTION_UP, 30, 31);
        // Two moves and an up give a single Moved entry at 30,31; the Ended waits for the next
        // drain, and after it nothing is left.
        assertEquals("0:1@30,31", drain());
        assertEquals("0:3@30,31", drain());
        assertEquals("", drain());
    }

    @Test
    public void aFullQueueKeepsEveryPhase()
    {
        // Four events with no drain in between: each of them comes out in its own drain, in order,
        // and none is merged away.
        send(MotionEvent.ACTION_DOWN, 10, 11);
        send(MotionEvent.ACTION_UP, 10, 11);
        send(MotionEvent.ACTION_DOWN, 50, 51);
        send(MotionEvent.ACTION_UP, 50, 51);
        assertEquals("0:0@10,11", drain());
        assertEquals("0:3@10,11", drain());
        assertEquals("0:0@50,51", drain());
        assertEquals("0:3@50,51", drain());
        assertEquals("", drain());
    }

    @Test
    public void pointerDownAndUpChangeOnlyThePointerAtTheEventIndex()
    {
        send(MotionEvent.ACTION_DOWN, 1, 1);
        assertEquals("0:0@1,1", drain());
        // ACTION_POINTER_DOWN with index 1 shifted in, that is 5 | (1 << 8) = 261, so only pointer
        // 1 begins, at 5,5, while pointer 0 reports Moved.
        sendTwo(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, 5);
        assertEquals("0:1@2,2 1:0@5,5", drain());
        // With no index shifted in, the index is 0, so pointer 0 lifts. The first drain still
        // shows it Moved at 2,2, and its Ended at 3,3 comes on the next drain while pointer 1
        // stays Moved.
        sendTwo(MotionEvent.ACTION_POINTER_UP, 3, 6);
        assertEquals("0:1@2,2 1:1@6,6", drain());
        assertEquals("0:3@3,3 1:1@6,6", drain());
    }

    @Test
    public void entriesOlderThanHalfASecondAreDroppedButALoneMoved() throws InterruptedException
    {
        send(MotionEvent.ACTION_DOWN, 1, 1);
        drain();
        send(MotionEvent.ACTION_UP, 2, 2);
        // 600 ms is past the half-second limit, so the queued Ended of the lifted finger is
        // dropped and the drain is empty.
        Thread.sleep(600);
        assertEquals("", drain());
        send(MotionEvent.ACTION_DOWN, 3, 3);
        drain();
        // A held finger whose only entry is Moved survives the same 600 ms and is still reported.
        Thread.sleep(600);
        assertEquals("0:1@3,3", drain());
    }

    @Test
    public void aNewerHandlerInvalidatesTheOlder()
    {
        TouchHandler newer = new TouchHandler(view);
        // The older handler gives -1 and the newer gives 0, with no fingers yet.
        assertEquals(-1, handler.updateTouchBulkPack());
        assertEquals(0, newer.updateTouchBulkPack());
    }
}
