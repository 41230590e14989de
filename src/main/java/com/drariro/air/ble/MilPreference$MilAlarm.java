package com.drariro.air.ble;

public class MilPreference$MilAlarm
{
	public boolean isOpen; // 当前闹钟的开关状态
	public int hour; // 当前闹钟的小时数
	public int min; // 当前闹钟的分钟数
	/**
	 * Seven dash-separated flags, one per day; the default sets the middle five.
	 */
	public String workDays; // 当前闹钟的生效日
	public MilPreference$MilAlarm()
	{
		isOpen = false;
		hour = 8;
		min = 30;
		workDays = "0-1-1-1-1-1-0";
	}
}
