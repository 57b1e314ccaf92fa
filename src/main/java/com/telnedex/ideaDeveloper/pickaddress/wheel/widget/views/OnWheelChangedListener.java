/*
 * Callback receiving the wheel and its previous and new values.
 */
package com.telnedex.ideaDeveloper.pickaddress.wheel.widget.views;

public interface OnWheelChangedListener 
{
    
    public void onChanged(WheelView wheel, int oldValue, int newValue);
}
