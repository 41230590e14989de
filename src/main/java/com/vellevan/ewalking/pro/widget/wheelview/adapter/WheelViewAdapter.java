package com.vellevan.ewalking.pro.widget.wheelview.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Interface for {@link com.vellevan.ewalking.pro.widget.wheelview.WheelView} adapter.
 * 
 */
public interface WheelViewAdapter {

	/**
	 * Gets items count.
	 * 
	 * @return View count
	 */
	int getItemsCount();

	/**
	 * Get a View for the WheelView.
	 * 
	 * @param index
	 *            The item index
	 * @param convertView
	 *            The old view to reuse if possible. Note: You should check that this view is non-null and of an appropriate type \before
	 *            using. If it is not possible to convert this view to display the correct data, this method can create a new view.
	 * @param parent
	 *            Parent view
	 * @return The wheel item view
	 */
	View getItem(int index, View convertView, ViewGroup parent);

	/**
	 * Get a empty item View for the WheelView.
	 * 
	 * @param convertView
	 *            The old view to reuse if possible. Note: You should check that this view is non-null and of an appropriate type \before
	 *            using. If it is not possible to convert this view to display the correct data, this method can create a new view.
	 * @param parent
	 *            Parent view
	 * @return The wheel item view
	 */
	View getEmptyItem(View convertView, ViewGroup parent);

	/**
	 * Register an observer that is called when changes happen to the data used by this adapter.
	 * 
	 * @param observer
	 *            the object that gets notified when the data set changes.
	 */
	void registerDataSetObserver(DataSetObserver observer);

	/**
	 * Unregister an observer that has previously been registered with this adapter via
	 * {@link #registerDataSetObserver}.
	 * 
	 * @param observer
	 *            the object to unregister.
	 */
	void unregisterDataSetObserver(DataSetObserver observer);

}
