/*
 * Keeps a short queue of touch phases for one finger, reusing TouchAction objects from a pool
 * created with Limit entries. addAction converts a raw MotionEvent code and queues it, skipping a
 * phase equal to the last queued one and dropping the oldest entry when the queue is full.
 * updatePosition then stamps the newest entry with coordinates and time. A reader takes entries
 * from the front and calls removeOutdatedAction to shed stale ones.
 */
package com.SydaVel.Input;

import android.view.MotionEvent;

import java.util.LinkedList;
import java.util.Stack;

class TouchActionList
{
     public LinkedList<TouchAction> actions;
     /**
      * Bound on the queue and on the pool; entries in actions plus entries in the pool always
      * total Limit, because every pop is matched by a later push.
      */
     static final int Limit = 4;
     private Stack<TouchAction> touchActionPool;

    public TouchActionList()
    {
        actions = new LinkedList<TouchAction>();
        touchActionPool = new Stack<TouchAction>();

        for (int i = 0; i < Limit; ++i)
            touchActionPool.push(new TouchAction());
    	
    }
    
    // Drops actions older than 500 ms, but keeps a lone Moved action alive
    public void  removeOutdatedAction(long currTimeStamp)
    {
        while (actions.size() > 0) 
        {
            TouchAction ta = actions.peek();
            // For example, with entries stamped 1000 and 1200 and currTimeStamp 1600, the first is
            // dropped (600 > 500) and the loop stops at the second (400). A Moved entry that is
            // alone is kept however old, so a finger held still is still reported.
            if (currTimeStamp - ta.timeStamp > 500 && ! (ta.action == TouchAction.Moved && actions.size() == 1)  )
            {
                removeFirstTouch_andReturnToPool();
            }
            else
                break;
        }   
    
        
    }
    
    public void removeFirstTouch_andReturnToPool()
    {
        touchActionPool.push(actions.poll());
    }
    
    public void addAction(int rawAction, long timeStamp)
    {
            int convertedActionType;
            
            switch (rawAction)
            {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                convertedActionType = TouchAction.Began;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                convertedActionType = TouchAction.Ended;
                break;
            case MotionEvent.ACTION_MOVE:
                convertedActionType = TouchAction.Moved;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                convertedActionType = TouchAction.Canceled;
                break;
            // Unlisted codes are treated as Ended.
            default:
                convertedActionType = TouchAction.Ended;
                break;
            }
            
            
            int actionSize = actions.size();
            
            // Dropping the oldest entry of a full queue also returns an object to the pool, so the
            // pop below always has one to take.
            if (actionSize >= Limit)
            {
                removeFirstTouch_andReturnToPool();
                actionSize = actions.size();
            }
            
            int lastActionType;
            
            if (actionSize > 0)
            {
                TouchAction lastAction = actions.getLast();
                lastActionType = lastAction.action;
            }
            else
            {
                // -1 matches no phase code, so an empty queue always accepts the new action.
                lastActionType = -1;
            }
            
             
            // Repeated phases collapse, so a stream of ACTION_MOVE events keeps a single Moved
            // entry whose position is overwritten each time.
            if (lastActionType != convertedActionType)
            {
                TouchAction ta = touchActionPool.pop();
                ta.action = convertedActionType;
            
                // The pooled object keeps its old x, y and timeStamp until updatePosition
                // overwrites them, so addAction is followed by updatePosition.
                actions.addLast(ta);
            }
        
    }
    
    public void updatePosition(int rawAction, float x, float y, long timeStamp)
    {
    	// The action is queued first, so the position lands on the entry just created or, when the
    	// phase was collapsed, on the existing last entry.
    	addAction(rawAction, timeStamp);
    	updatePosition(x,y, timeStamp);
    }
    
    public void updatePosition(float x, float y,  long timeStamp)
    {
        int actionSize = actions.size();
        // Positions are written whenever an action is queued, the full queue too.
        if (actionSize <= 0) return;
        
        TouchAction lastAction = actions.getLast();
        if (lastAction != null)
        {
        	lastAction.x = x;
        	lastAction.y = y;
            lastAction.timeStamp = timeStamp;
        }
    }
}
