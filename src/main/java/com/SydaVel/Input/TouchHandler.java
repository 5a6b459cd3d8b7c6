/*
 * Collects touches from a View's listener into one queue per finger and hands them out through
 * updateTouchBulkPack, which a caller polls. handleEvent and updateTouchBulkPack both lock the
 * touchActionLists array, the state they share. Each poll reports at most one entry per finger,
 * the front of its queue, and consumes it unless it is a lone Began or Moved entry, which is kept
 * so a held finger keeps being reported. Creating a new handler marks the previous one invalid,
 * after which polling the old one returns -1.
 */
package com.SydaVel.Input;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class TouchHandler
{
	static final int MaxFingers = 10;
    
    /**
     * Latest handler created; the constructor reads it to invalidate the handler it replaces.
     */
    public static TouchHandler prevInstance = null;
    public boolean isValid = true;

    TouchActionList[] touchActionLists;
    TouchActionBulkPack bulkPack;
    
    
    public TouchHandler(final View playerView)
    {
        if (prevInstance != null)
        {
            // The flag is set under the old handler's lock, so a poll already running on it
            // completes before it sees the change.
            synchronized (prevInstance.touchActionLists)
            {
                prevInstance.isValid = false;
            }
        }
        
        prevInstance = this;
        
        touchActionLists = new TouchActionList[MaxFingers];
        for (int i = 0; i < MaxFingers; ++i)
        {
        	touchActionLists[i] = new TouchActionList();
        }
        
        // Sized MaxFingers because each poll adds at most one entry per finger.
        bulkPack = new TouchActionBulkPack(MaxFingers);
    	
        playerView.setOnTouchListener(new View.OnTouchListener() 
        {
            
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                handleEvent(event);
                // Returning true claims the event for this listener, so the gesture's later events
                // keep arriving here.
                return true;
            }
        });
        

    }
    
    private void handleEvent(MotionEvent event) 
    {
        synchronized (touchActionLists)
        {
        	int action = event.getAction();
        	int actionCode = action & MotionEvent.ACTION_MASK;
        	
            boolean isSecondary = false;
            int secondFingerIdx = -1;
            
        	if (actionCode == MotionEvent.ACTION_POINTER_UP || actionCode == MotionEvent.ACTION_POINTER_DOWN)
        	{
        		isSecondary = true;
        		// Shifting out the low action bits leaves the pointer index of the finger that
        		// went up or down, which is compared below with each loop index.
        		secondFingerIdx = action >> MotionEvent.ACTION_POINTER_ID_SHIFT;
        	}
        	
        	long currTime = System.currentTimeMillis();
        	for (int fingerIdx = event.getPointerCount() - 1; fingerIdx >= 0; --fingerIdx )
        	{
        		// The queue is chosen by pointer ID, not by index, so a finger keeps its queue
        		// while other fingers lift and indices shift.
        		int fingerID = event.getPointerId(fingerIdx);
        		
        		if (isSecondary)
        		{
        			// Only the pointer that went up/down gets the new action; the others just move
        			if (secondFingerIdx == fingerIdx)
        			{
        			    touchActionLists[fingerID].addAction(actionCode, currTime);
        			}
        			touchActionLists[fingerID].updatePosition(event.getX(fingerIdx), event.getY(fingerIdx), currTime);
        		}
        		else
        		{
        		    // Plain DOWN, UP, MOVE and CANCEL events apply the same code to every pointer;
        		    // for MOVE this only refreshes each finger's existing Moved entry.
        		    touchActionLists[fingerID].updatePosition(actionCode, event.getX(fingerIdx), event.getY(fingerIdx), currTime);
        		}
        		
        	} 
        	
        }

    }
    
    /**
     * Logs the pack's current contents as ID:letter pairs, for example "Size: 2 0:B 1:M", without
     * polling it first.
     */
    private void dumpBulkPack()
    {
        getTouchBulkPack();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i< bulkPack.length; ++i)
        {
            sb.append(bulkPack.fingerID[i]);
            sb.append(":");
            switch (bulkPack.action[i])
            {
                case TouchAction.Began:
                    sb.append("B");
                    break;
                case TouchAction.Moved:
                    sb.append("M");
                    break;
                case TouchAction.Ended:
                    sb.append("E");
                    break;
                case TouchAction.Canceled:
                    sb.append("C");
                    break;                      
            }
            sb.append(" ");
        }
        Log.d("Unity", "Size: " + bulkPack.length + " " + sb.toString());
    }
    
    public TouchActionBulkPack getTouchBulkPack()
    {
        return bulkPack;
    }
    
    
    public int updateTouchBulkPack()
    {
        synchronized(touchActionLists)
        {
            if (isValid)
            {
                // Reset on each poll; the previous poll's entries are overwritten in place.
                bulkPack.length = 0;

                long currTime = System.currentTimeMillis();
                
                for (int i = 0; i < MaxFingers; ++i)
                {
                    TouchActionList tal = touchActionLists[i];

                    tal.removeOutdatedAction(currTime);
                    
                    int talSize = tal.actions.size();
                    
                    if (talSize > 0)
                    {
                        TouchAction ta = tal.actions.getFirst();

                        // Fingers without entries are skipped, so an array slot need not equal the
                        // finger ID, which is stored alongside it.
                        int index = bulkPack.length;
                        bulkPack.fingerID[index] = i;
                        bulkPack.action[index] = ta.action;
                        bulkPack.x[index] = ta.x;
                        bulkPack.y[index] = ta.y;

                        // A lone Began turns into Moved; otherwise consume the reported action
                        switch (ta.action)
                        {
                            case TouchAction.Began:
                                // For example, a finger whose queue is [Began] is reported as
                                // Began once and as Moved on every later poll, until Ended is
                                // queued and consumed.
                                if (talSize == 1)
                                    ta.action = TouchAction.Moved;
                                else
                                    tal.removeFirstTouch_andReturnToPool();
                                break;
                            case TouchAction.Moved:
                                if (talSize > 1)
                                    tal.removeFirstTouch_andReturnToPool();
                                break;
                            default:
                                tal.removeFirstTouch_andReturnToPool();
                                break;
                        }
                        
                        bulkPack.length++;
                    }
                }    
            }
            else
            {
                // -1 tells the caller that this handler has been replaced by a newer one.
                bulkPack.length = -1;
            }
            

        }
        
        return bulkPack.length;
    }

}
