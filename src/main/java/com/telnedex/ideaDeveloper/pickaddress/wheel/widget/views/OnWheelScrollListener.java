/*
 * Callback pair marking when a wheel starts and stops scrolling.
 */
package com.telnedex.ideaDeveloper.pickaddress.wheel.widget.views;

public interface OnWheelScrollListener 
{   
    
    public void onScrollingStarted(WheelView wheel);
    
    
    public void onScrollingFinished(WheelView wheel);
}
