/*
 * Adds heart-rate callbacks with empty default bodies; subclasses override only those they need.
 */
package com.drariro.air.ble;

import java.util.ArrayList;

public abstract class OnBleHrNotification implements OnBleNotification
{	
	public void receiveHeartRate(int hrValue)
	{
		
	}
	
	public void onReadHeartRateDatas(ArrayList hrDatas)
	{
		
	}
}
