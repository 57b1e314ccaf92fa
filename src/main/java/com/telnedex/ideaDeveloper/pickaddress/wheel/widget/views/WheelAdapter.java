/*
 * Text-based wheel data: item count, string at an index, maximum length.
 */
package com.telnedex.ideaDeveloper.pickaddress.wheel.widget.views;

public interface WheelAdapter 
{
    
    public int getItemsCount();
    
    
    public String getItem(int index);
    
    
    public int getMaximumLength();
}
