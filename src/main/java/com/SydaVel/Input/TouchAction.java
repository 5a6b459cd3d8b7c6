/*
 * Holds one finger's queued touch state: position, phase code and last-update time in
 * milliseconds.
 */
package com.SydaVel.Input;

class TouchAction
{
	public float x;
	public float y;
	public int action;
	public long timeStamp;
	
	public static final int Began = 0;
	public static final int Moved = 1;
	public static final int Ended = 3;
	public static final int Canceled = 4;
}
