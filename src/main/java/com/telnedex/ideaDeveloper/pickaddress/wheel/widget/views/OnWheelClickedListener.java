/*
 * Callback receiving the clicked wheel and the item's index.
 */
package com.telnedex.ideaDeveloper.pickaddress.wheel.widget.views;

public interface OnWheelClickedListener 
{
   
    void onItemClicked(WheelView wheel, int itemIndex);
}
