/*
 * Parallel arrays that carry one poll's touches to the caller, where each index describes one
 * finger and only the first length slots are filled; TouchHandler sets length to -1 once it has
 * been replaced.
 */
package com.SydaVel.Input;

public class TouchActionBulkPack 
{
    public int length;
    public int[] fingerID;
    public int[] action;
    public float[] x;
    public float[] y;

    public TouchActionBulkPack(int alloSize)
    {
        length = 0;

    	fingerID = new int[alloSize];
        action = new int[alloSize];
        x = new float[alloSize];
        y = new float[alloSize];
    }
}
