package com.vellevan.ewalking.pro.widget.wheelview;

/**
 * Wheel scrolled listener interface.
 * <p>the onScrollingStarted() is called once scrolling started;<br>
 * and the onScrollingFinished() can be used to update anything you want;
 */
public interface OnWheelScrollListener {
	/**
	 * Callback method to be invoked when scrolling started.
	 * 
	 * @param wheel
	 *            the wheel view which started scrolling
	 */
	void onScrollingStarted(WheelView wheel);

	/**
	 * Callback method to be invoked when scrolling ended.
	 * 
	 * @param wheel
	 *            the wheel view which was scrolling
	 */
	void onScrollingFinished(WheelView wheel);

}
