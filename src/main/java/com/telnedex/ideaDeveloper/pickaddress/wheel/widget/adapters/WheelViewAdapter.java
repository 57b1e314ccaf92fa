/*
 * Contract a wheel widget uses to get its item count, build or recycle the view for an index or an
 * empty slot, and register observers for data changes.
 */
package com.telnedex.ideaDeveloper.pickaddress.wheel.widget.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter
{
    
    public int getItemsCount();
    
    public View getItem(int index, View convertView, ViewGroup parent);
    
    
    public View getEmptyItem(View convertView, ViewGroup parent);
    
 
    public void registerDataSetObserver(DataSetObserver observer);
   
   
    public void unregisterDataSetObserver(DataSetObserver observer);
}
