/*
 * Holds one band's user settings and device details as plain fields with getters and setters, and
 * checks no values. A new instance starts with anti-lost off, both vibrations on, step length 100,
 * hands-up off, language ZH_CN, and empty name, id and version strings. MilAlarm is a separate
 * record for a single alarm.
 */
package com.drariro.air.ble;

import java.util.ArrayList;

public class MilPreference 
{
	/**
	 * Language codes stored in language; setLanguge accepts any int, not only these three.
	 */
	public static final int EN_US = 0;
	public static final int ZH_CN = 1;
	public static final int ZH_TW = 2;
	
	private boolean antiLost = false;
	private boolean vibrate = true; 
	private boolean pressVibrate = true;
	private int stepLen = 100;//默认步长
	/**
	 * Untyped list that stays null until setAlarms is called, so callers of getAlarms must handle
	 * null.
	 */
	private ArrayList alarms = null;
	private boolean handsUp = false;
	private int language = ZH_CN;//默认中文	
	private String deviceName = "";
	private String deviceId = "";
	private String hexVersion = "";

	public ArrayList getAlarms() {
		return alarms;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public String getHexVersion() {
		return hexVersion;
	}
	
	public int getLanguge() {
		return language;
	}

	public int getStepLen() {
		return stepLen;
	}

	public boolean isAntiLost() {
		return antiLost;
	}

	public boolean isHandsUp() {
		return handsUp;
	}

	public boolean isPressVibrate() {
		return pressVibrate;
	}

	public boolean isVibrate() {
		return vibrate;
	}

	public void setAlarms(ArrayList alarms) {
		this.alarms = alarms;
	}

	public void setAntiLost(boolean antiLost) {
		this.antiLost = antiLost;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public void setHandsUp(boolean handsUp) {
		this.handsUp = handsUp;
	}

	public void setHexVersion(String hexVersion) {
		this.hexVersion = hexVersion;
	}
	
	public void setLanguge(int language) {
		this.language = language;
	}

	public void setPressVibrate(boolean pressVibrate) {
		this.pressVibrate = pressVibrate;
	}

	public void setStepLen(int stepLen) {
		this.stepLen = stepLen;
	}

	public void setVibrate(boolean vibrate) {
		this.vibrate = vibrate;
	}

	/**
	 * One alarm entry with public fields; a new instance is switched off and set to 08:30.
	 */
	public static class MilAlarm
	{
		public boolean isOpen; // 当前闹钟的开关状态
		public int hour; // 当前闹钟的小时数
		public int min; // 当前闹钟的分钟数
		public String workDays; // 当前闹钟的生效日
		public MilAlarm()
		{
			isOpen = false;
			hour = 8;
			min = 30;
			// Seven dash-separated flags, one per day, with 1 marking a day the alarm is active.
			workDays = "0-1-1-1-1-1-0";
		}
	}
}
