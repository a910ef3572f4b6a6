package com.teltezo.jiluedu.view.wheel.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Interface describing the methods that need to get implemented for the Wheel View Adapter
 * 
 */
public interface WheelAdapter {

	/** 
	 * Gets items count 
	 * @return the count of wheel items
	 */
	public int getItemCount();
	
	/**
	 * Gets necessary view
	 * @param itemIndex the index of wheel item
	 * @param convertView the old view to reuse if possible
	 * @param parent the parent view that the view is attached to
	 * @return the wheel item view
	 */
	public View getView(int itemIndex, View convertView, ViewGroup parent);
	
	/**
	 * Gets view visible in Wheel container (page).
	 * @param convertView the old view to reuse if possible
	 * @param parent the parent view that the view is attached to
	 * @return the wheel container view
	 */
	public View getDropDownView(View convertView, ViewGroup parent);

	/**
	 * Register an observer that is called when changes happen to the data used by this adapter.
	 * 
	 * @param observer
	 *            the object that gets notified when the data set changes.
	 */
	void registerDataSetObserver(DataSetObserver observer);

	/**
	 * Unregister an observer that has previously been registered with this
	 * adapter via {@link #registerDataSetObserver}.
	 * 
	 * @param observer
	 *            the object to unregister.
	 */
	void unregisterDataSetObserver(DataSetObserver observer);
}
