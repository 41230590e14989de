/*
 * Callback interface for events reported by the band: confirmations of settings, alarms, time and
 * step length, settings read back, current, historical and raw step data, sleep data, incoming
 * calls, device power-off, end of data transfer and CRC errors. Every concrete implementer must
 * supply all of these methods; OnBleHrNotification is abstract, so it can leave them to its own
 * subclasses.
 */
package com.drariro.air.ble;

import java.util.HashMap;

public interface OnBleNotification
{
	/**
	 * 设置项变更时触发
	 * 
	 * @param settingId
	 */
	public void onSettingsChanged(int settingId);

	/**
	 * 闹钟成功设置后触发
	 */
	public void onAlarmSet();
	
	/**
	 * 获取到手环设置后触发
	 */
	public void onGetSettings(HashMap rspMap, MilPreference settings);

	/**
	 * 振动设置成功后触发
	 */
	public void onVibrateSet();

	/**
	 * 按手环屏幕时振动设置成功触发
	 */
	public void onPressVibrateSet();

	/**
	 * 防丢成功设置触发
	 */
	public void onAntiLostSet();

	/**
	 * 抬腕操作成功设置后触发
	 */
	public void onAirDisplaySet();

	/**
	 * 设备关闭时触发
	 */
	public void onDeviceoff();
	
	/**
	 * 步长设置成功后触发
	 */
	public void onStepLenSet();
	
	/**
	 * 时间设置成功后触发
	 */
	public void onSetTime();
	
	/**
	 * 获取到原始数据后触发
	 * 
	 * @param sps
	 */
	public void onGetRawSp(Raw[] sps);
	
	/**
	 * 获取到当前数据后触发
	 */
	public void onGetCurSp(long sp, long clary, long km, long time);
	
	/**
	 * 获取到某日的历史数据后触发
	 */
	public void onGetHisSp(String dateStr, long sp,
			long clary, long km);
	
	/**
	 * 获取到当天的步数、卡路里及公里数后触发
	 */
	public void onGetAdvSp(long step, long cly, long km);
	
	/**
	 * 获取到睡眠数据后触发
	 * 
	 * @param sp
	 */
	public void onGetSleepData(Sleep sp);
	
	/**
	 * 来电时触发
	 */
	public void onGetCallphone();
	
	/**
	 * 数据获取完成后触发
	 */
	public void onSpDataFinished();
	
	/**
	 * CRC校验出错时触发
	 */
	public void onCrcError(byte version);
}
