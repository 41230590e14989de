/*
 * Frames and dispatches the byte packets of a BLE wearable link and writes command packets back to
 * it. The constructor must pass a licence check read from the app's assets before the buffers are
 * allocated and writes are enabled. Incoming chunks go to getArray, which reassembles them in
 * receiveBuffer, copies each complete packet to packetBuffer and routes it by its type byte to
 * native decoders, parseSettings and the OnBleNotification listener. Outgoing commands are built
 * by ComposePacket and sent through writePacket to one OutputStream. Some incoming packets trigger
 * a reply, and getSpData and the sleep pages chain further requests through state kept in fields.
 */
package com.drariro.air.ble;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

import com.drariro.air.ble.MilPreference.MilAlarm;

public class Parser {

	public static final String SDK_VERSION = "2.0.5";

	static {
		// The native methods below need this library; if it cannot load, class initialisation
		// fails with UnsatisfiedLinkError before any Parser is built.
		System.loadLibrary("parser-air");
	}

	/**
	 * Each failed check throws, so no Parser exists without a licence whose packet value matches
	 * the package name and, unless its type is 1, whose Invaluable value has not passed; the
	 * stream given here is the only target of writePacket.
	 */
	public Parser(OutputStream output, Context ctx, String key) throws Exception {
		InputStream is = null;
		// The asset name is the package name plus _licence.mil; any failure to open it is
		// swallowed here and reported just below as licence not found.
		try {
			is = ctx.getAssets().open(ctx.getPackageName() + "_licence.mil");
		} catch (Exception e) {

		}
		if (is == null) {
			throw new Exception("licence not found");
		}
		// A single read into the 512-byte licenceBuffer, so at most 512 bytes of the licence are
		// used; -1 means the asset is empty.
		int licenceLength = is.read(licenceBuffer);
		if (licenceLength < 0) {
			throw new Exception("licence empty");
		}
		byte[] data = new byte[licenceLength];
		System.arraycopy(licenceBuffer, 0, data, 0, licenceLength);
		// The native result is turned into a String with the platform default charset and must be
		// JSON text, otherwise JSONObject throws and construction fails.
		byte[] bytes_decrypt = Aes(data, 1);
		JSONObject licence = new JSONObject(new String(bytes_decrypt));
		if (!licence.has("type")) {
			throw new Exception("licence miss value");
		}
		int type = licence.optInt("type", 0);
		if (type != 1) {
			// Invaluable is compared as a yyyyMMdd number with today's, which orders by date
			// because both have fixed field widths; a missing value reads as 0 and always fails,
			// while a value equal to today still passes.
			long invaluable = licence.optLong("Invaluable", 0);
			int now = Integer.valueOf(new SimpleDateFormat("yyyyMMdd").format(new Date()));
			if (invaluable < now) {
				throw new Exception("licence time out");
			}
		}
		if (!ctx.getPackageName().equals(licence.optString("packet"))) {
			throw new Exception("licence packet error");
		}
		// Reset of the reassembly state read by getArray; both buffers hold 1024 bytes, which caps
		// the accepted packet length.
		headerParsed = false;
		packetBuffer = new byte[1024];
		receiveBuffer = new byte[1024];
		expectedLength = 0;
		writeIndex = 0;

		this.output = output;
		packetComposer = new ComposePacket(ctx, this);

		// Set last, so writePacket sends nothing unless every licence check above passed.
		ready = true;
	}

	private native byte[] Aes(byte[] data, int i);

	/**
	 * Pads a byte to exactly eight binary digits: 5 gives 101 of length 3, and 00000000101 cut
	 * from 3 to 11 is 00000101; -1 gives 32 ones, and the cut from 32 to 40 keeps the low eight,
	 * 11111111.
	 */
	private static String toBinaryString8(byte i) {
		String string = Integer.toBinaryString(i);
		int len = string.length();
		if (len < Byte.SIZE || i < 0) {
			string = ("00000000" + string).substring(len, len + Byte.SIZE);
		}
		return string;
	}

	/**
	 * getArray calls this after handling several 0x8 data packets and after the first 0x04 packet
	 * that follows getSpData.
	 */
	private void sendReply() {
		writePacket(packetComposer.a((byte) 0));
	}

	/**
	 * Write errors are printed and swallowed, so callers never learn whether the packet was
	 * written.
	 */
	private void writePacket(byte[] packet) {
		if (ready) {
			try {
				output.write(packet, 0, packet.length);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Each loop below rescans packetBuffer from offset 10 up to the packet length minus 5 for a
	 * 0x9e byte followed by a record id, takes only the first match, and leaves the key out of
	 * settings when no record is found.
	 */
	private void parseSettings() {
		MilPreference preference = new MilPreference();
		// Packet length, big-endian from bytes 6 and 7, as getArray used to frame the packet:
		// bytes 0x00 and 0x40 give 64, so k is 60 and the last index tried is 59.
		int alarmslen = (packetBuffer[7] & 255) + ((packetBuffer[6] & 255) << 8);

		HashMap<String, Object> settings = new HashMap<String, Object>();
		int j = 10, k = alarmslen - 4;

		// step length
		byte[] data = null;
		for (j = 10; j < k; j++) {
			if ((packetBuffer[j] & 255) == 0x9e && (packetBuffer[j + 1] & 255) == 0x04) {
				j += 3;
				// As in the other single-byte records, the value sits three bytes after the 0x9e
				// tag.
				int steplen = packetBuffer[j] & 255;
				settings.put("steplen", steplen);
				preference.setStepLen(steplen);
				break;
			}
		}

		// vibrate
		for (j = 10; j < k; j++) {
			if ((packetBuffer[j] & 255) == 0x9e && (packetBuffer[j + 1] & 255) == 0x05) {
				j += 3;
				int vibrate = packetBuffer[j] & 255;
				byte[] vibratebt = new byte[1];
				System.arraycopy(packetBuffer, j, vibratebt, 0, vibratebt.length);
				// settings keeps the raw byte, while preference is true only for value 1.
				settings.put("Vibrate", vibratebt[0]);
				preference.setVibrate(vibrate == 1);
				break;
			}
		}

		// alarms
		for (j = 10; j < k; j++) {
			if ((packetBuffer[j] & 255) == 0x9e && (packetBuffer[j + 1] & 255) == 0x07) {
				j += 3;
				// Six value bytes follow: open flag, hour and minute of the first alarm, then the
				// same three for the second, the order setAlarm reads from its array.
				int alarmStart = j;
				byte alarmsopen1 = packetBuffer[j++];
				byte alarmshour1 = packetBuffer[j++];
				byte alarmsmin1 = packetBuffer[j++];
				MilAlarm alarm1 = new MilAlarm();
				MilAlarm alarm2 = new MilAlarm();
				alarm1.hour = alarmshour1;
				alarm1.min = alarmsmin1;
				alarm1.isOpen = alarmsopen1 == 1;
				byte alarmsopen2 = packetBuffer[j++];
				byte alarmshour2 = packetBuffer[j++];
				byte alarmsmin2 = packetBuffer[j++];
				alarm2.hour = alarmshour2;
				alarm2.min = alarmsmin2;
				alarm2.isOpen = alarmsopen2 == 1;
				String string1 = "", string2 = "";
				// An optional 0x9e 0x23 record right after the six alarm bytes supplies the two
				// bytes that follow its id, one week byte per alarm; without it workDays stay
				// unset and both week keys are absent.
				if ((packetBuffer[j] & 255) == 0x9e && packetBuffer[++j] == 0x23) {
					String s1 = toBinaryString8(packetBuffer[++j]);
					String s2 = toBinaryString8(packetBuffer[++j]);
					StringBuffer buffer1 = new StringBuffer();
					// Drops the top bit and joins the other seven with dashes, so 00000101 becomes
					// 0-0-0-0-1-0-1.
					for (int i = 1; i < s1.length(); i++) {
						buffer1.append(s1.charAt(i));
						if (i != s1.length() - 1)
							buffer1.append("-");
					}
					string1 = buffer1.toString();
					alarm1.workDays = string1;
					StringBuffer buffer2 = new StringBuffer();
					for (int i = 1; i < s2.length(); i++) {
						buffer2.append(s2.charAt(i));
						if (i != s2.length() - 1)
							buffer2.append("-");
					}
					string2 = buffer2.toString();
					alarm2.workDays = string2;
					settings.put("oneAlarmWeek", buffer1.toString());
					settings.put("twoAlarmWeek", buffer2.toString());
				}
				data = new byte[6];
				// The raw six bytes are copied from alarmStart, not from the advanced j.
				System.arraycopy(packetBuffer, alarmStart, data, 0, data.length);
				settings.put("AlarmsSettings", data);
				ArrayList<MilAlarm> alarms = new ArrayList<MilAlarm>();
				alarms.add(alarm1);
				alarms.add(alarm2);
				preference.setAlarms(alarms);
				break;
			}
		}
		// hand up
		for (j = 10; j < k; j++) {
			if ((packetBuffer[j] & 255) == 0x9e && (packetBuffer[j + 1] & 255) == 0x0d) {
				// The language is the byte at j+4 and the wrist flag the byte at j+5; only value
				// 0x01 turns the flag on.
				j += 5;
				settings.put("liftwrist", packetBuffer[j]);
				settings.put("languge", packetBuffer[j - 1]);
				preference.setHandsUp(packetBuffer[j] == 0x01);
				preference.setLanguge(packetBuffer[j - 1]);
				break;
			}
		}
		// antiLost
		for (j = 10; j < k; j++) {
			if ((packetBuffer[j] & 255) == 0x9e && (packetBuffer[j + 1] & 255) == 0x10) {
				byte antiLost = packetBuffer[j + 3];
				settings.put("isAntiLost", antiLost == 1);
				preference.setAntiLost(antiLost == 1);
				break;
			}
		}
		// 按下震动
		for (j = 10; j < k; j++) {
			if ((packetBuffer[j] & 255) == 0x9e && (packetBuffer[j + 1] & 255) == 0x25) {
				byte vibrate = packetBuffer[j + 3];
				settings.put("pressVibrate", (int) vibrate);
				preference.setPressVibrate(vibrate == 0x01);
				break;
			}
		}
		String name = "";
		for (j = 10; j < k; j++) {
			if ((packetBuffer[j] & 255) == 0x9e && (packetBuffer[j + 1] & 255) == 0x14) {
				// Byte j+2 caps the length; as a signed byte, values 0x80 and above are negative,
				// so no character is read. Reading also stops at a zero byte or the packet end,
				// and each byte below 0x80 becomes the character with that code.
				for (int loop = 0; loop < packetBuffer[j + 2] && j + 3 + loop < alarmslen; loop++) {
					if (packetBuffer[j + 3 + loop] == 0) {
						break;
					}
					name += (char) packetBuffer[j + 3 + loop];
					// Map and preference are updated after every character, so they end with the
					// full name; a record with no characters sets neither.
					settings.put("deviceName", name);
					preference.setDeviceName(name);
				}
				break;
			}
		}
		// device id
		for (j = 10; j < k; j++) {
			// Matches only when the length byte is 0x10, so the id has at most 16 characters.
			if ((packetBuffer[j] & 255) == 0x9e && (packetBuffer[j + 1] & 255) == 0x15 && (packetBuffer[j + 2] & 255) == 0x10) {
				String deviceId = "";
				for (int loop = 0; loop < packetBuffer[j + 2] && j + 3 + loop < alarmslen; loop++) {
					if (packetBuffer[j + 3 + loop] == 0) {
						break;
					}
					deviceId += (char) packetBuffer[j + 3 + loop];
					settings.put("deviceId", deviceId);
					preference.setDeviceId(deviceId);
				}
				break;
			}
		}
		// version
		for (j = 10; j < k; j++) {
			if ((packetBuffer[j] & 255) == 0x9e && (packetBuffer[j + 1] & 255) == 0x16) {
				String hexVer = "";
				for (int loop = 0; loop < packetBuffer[j + 2] && j + 3 + loop < alarmslen; loop++) {
					if (packetBuffer[j + 3 + loop] == 0) {
						break;
					}
					hexVer += (char) packetBuffer[j + 3 + loop];
					settings.put("hexVer", hexVer);
					preference.setHexVersion(hexVer);
				}
				break;
			}
		}
		// string value, read but not reported
		for (j = 10; j < k; j++) {
			if ((packetBuffer[j] & 255) == 0x9e && (packetBuffer[j + 1] & 255) == 0x17) {
				String s = "";
				for (int loop = 0; loop < packetBuffer[j + 2] && j + 3 + loop < alarmslen; loop++) {
					if (packetBuffer[j + 3 + loop] == 0) {
						break;
					}
					s += (char) packetBuffer[j + 3 + loop];
				}
				break;
			}
		}
		// string value, read but not reported
		for (j = 10; j < k; j++) {
			if ((packetBuffer[j] & 255) == 0x9e && (packetBuffer[j + 1] & 255) == 0x18) {
				String s = "";
				for (int loop = 0; loop < packetBuffer[j + 2] && j + 3 + loop < alarmslen; loop++) {
					if (packetBuffer[j + 3 + loop] == 0) {
						break;
					}
					s += (char) packetBuffer[j + 3 + loop];
				}
				break;
			}
		}
		// string value, read but not reported
		for (j = 10; j < k; j++) {
			if ((packetBuffer[j] & 255) == 0x9e && (packetBuffer[j + 1] & 255) == 0x19) {
				String s = "";
				for (int loop = 0; loop < packetBuffer[j + 2] && j + 3 + loop < alarmslen; loop++) {
					if (packetBuffer[j + 3 + loop] == 0) {
						break;
					}
					s += (char) packetBuffer[j + 3 + loop];
				}
				break;
			}
		}
		// Called once per settings packet even when no record matched, in which case the map is
		// empty.
		if (listener != null) {
			listener.onGetSettings(settings, preference);
		}
	}

	/**
	 * getSecretCode gives a length n; the first n-2 packet bytes are run through encrypt in an
	 * n-byte array, and the packet passes only if the last two result bytes equal packet bytes n-2
	 * and n-1. Any exception, such as n below 2 or above the packet length, yields false.
	 */
	private boolean checkCrc(byte[] buffer) {
		try {
			int secret = getSecretCode(buffer);
			byte[] talkbuffer = new byte[secret];
			System.arraycopy(buffer, 0, talkbuffer, 0, talkbuffer.length - 2);
			talkbuffer = encrypt(talkbuffer);
			if (talkbuffer[secret - 2] == buffer[secret - 2]
					&& talkbuffer[secret - 1] == buffer[secret - 1]) {

				return true;
			}
			return false;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;

	}

	public void SendCallEnd() {
		writePacket(packetComposer.c());
	}

	/**
	 * @param phoneNumber
	 *            the phone number
	 */
	public void SendCallIncome(String phoneNumber) {
		writePacket(packetComposer.b(phoneNumber));
	}

	public void SendCallWithNumber(String phoneNumber) {
		writePacket(packetComposer.a(phoneNumber));
	}

	/**
	 * getArray repeats this composer call with second argument 2 and 3 when sleep pages 1 and 2
	 * arrive, so one call starts the whole three-page exchange.
	 */
	public void SendGetSleep() {
		writePacket(packetComposer.a((byte) 0x04, (byte) 1));
	}

	public void SendMsgIncome() {
		writePacket(packetComposer.a(1));
	}

	public void SendNotification(String title, String msg) throws UnsupportedEncodingException {
		// The third argument is the only difference from SendPhoneCall, which passes true.
		writePacket(packetComposer.a(title, msg, false));

	}

	public void SendPhoneCall(String phoneNumber, String msg) throws UnsupportedEncodingException {
		writePacket(packetComposer.a(phoneNumber, msg, true));
	}

	protected native byte[] encrypt(byte[] buffer);

	/**
	 * Collects received bytes; each complete packet is parsed and passed to the
	 * listener.
	 * 
	 * @param data
	 * @param total
	 */
	public void getArray(byte[] data, int total) {
		// Appending and the whole dispatch, including listener callbacks and replies, run under
		// the receiveBuffer lock, so concurrent calls cannot interleave their chunks.
		if (receiveBuffer != null) {
			synchronized (receiveBuffer) {
				try {
					// A negative total, one larger than data, or one that would overflow
					// receiveBuffer is rejected, and the else branch drops the partial packet.
					if (writeIndex < receiveBuffer.length && total >= 0 && total <= data.length && total <= receiveBuffer.length - writeIndex) {
						System.arraycopy(data, 0, receiveBuffer, writeIndex, total);
						writeIndex += total;
						if (!headerParsed && writeIndex >= 8) {
							// Bytes 6 and 7 give the full length, big-endian: 0x00 and 0x1C give
							// 28. Under 9 cannot hold the type byte at index 8 and over 1024
							// cannot fit packetBuffer, so both discard what was buffered.
							expectedLength = ((receiveBuffer[6] & 255) << 8) + (receiveBuffer[7] & 255);
							if (expectedLength < 9 || expectedLength > packetBuffer.length) {
								writeIndex = 0;
								return;
							}
							headerParsed = true;
						}
						if (headerParsed && writeIndex >= expectedLength) {
							// Reset before dispatch, so a packet that throws below still leaves
							// reassembly ready; any bytes of the chunk past expectedLength are not
							// kept for the next packet.
							writeIndex = 0;
							headerParsed = false;
							System.arraycopy(receiveBuffer, 0, packetBuffer, 0, expectedLength);
							// Byte 8 selects the packet type and byte 9 usually a subtype; types
							// not listed produce no callback.
							int type = packetBuffer[8] & 0xff;
							switch (type) {
							case 0x90:
								if (packetBuffer[9] == 0x01 && (packetBuffer[10] & 0xff) == 0x90 && packetBuffer[11] == 0x04) {
									if (listener != null) {
										listener.onGetCallphone();
									}
								}
								break;
							case 0x8:
								// Every 0x8 packet must pass the check first; on failure the
								// listener gets the subtype and no reply is sent.
								if (!checkCrc(packetBuffer)) {
									if (listener != null) {
										listener.onCrcError(packetBuffer[9]);
									}
									writeIndex = 0;
									break;
								}
								switch (packetBuffer[9]) {
								case 1:
									if (checkCrc(packetBuffer)) {
										// Bytes 11 to 13 are the year minus 2000, the month and
										// the day, formatted zero-padded as yyyy-MM-dd.
										int current_year = (packetBuffer[11] & 0xff) + 2000;
										int current_month = (packetBuffer[12] & 0xff);
										int current_day = (packetBuffer[13] & 0xff);

										int current_call = getCurrentCal(packetBuffer);
										int current_step = getCurrentStep(packetBuffer);
										int current_dis = getCurrentDis(packetBuffer);
										if (listener != null) {
											listener.onGetHisSp(String.format("%1$04d-%2$02d-%3$02d", current_year, current_month, current_day), current_step, current_dis,
													current_call);
										}
									}
									sendReply();
									break;
								case 2:
									if (!checkCrc(packetBuffer)) {
										break;
									}
									// Copies 12 plus the native detail count bytes; a total above
									// 1024 makes the copy throw, which the catch below handles.
									byte[] data_temp = new byte[12 + getDetailCode(packetBuffer)];
									System.arraycopy(packetBuffer, 0, data_temp, 0, data_temp.length);
									if (listener != null) {
										listener.onGetRawSp(getRawSteps(data_temp));
									}
									sendReply();
									break;
								case 3:
									if (!checkCrc(packetBuffer)) {
										sendReply();
										break;
									}
									int bat_eg = getCurrentBat(packetBuffer);
									int current_call_s = getCurrentCal(packetBuffer);
									int current_step_s = getCurrentStep(packetBuffer);
									int current_kilometer = getCurrentDis(packetBuffer);
									if (listener != null) {
										listener.onGetCurSp(current_step_s, current_kilometer, current_call_s, bat_eg);
									}
									sendReply();
									break;
								case 4:
									switch (packetBuffer[10]) {
									case 1:
										// Each page carries 120 bytes from offset 11 into its slot
										// of sleepBuffer; pages 1 and 2 request the next page, and
										// page 3 hands all 360 bytes to the native parser. A page
										// arriving out of order overwrites only its own slot.
										System.arraycopy(packetBuffer, 11, sleepBuffer, 0, 120);
										writePacket(packetComposer.a((byte) 0x04, (byte) 2));
										break;
									case 2:
										System.arraycopy(packetBuffer, 11, sleepBuffer, 120, 120);
										writePacket(packetComposer.a((byte) 0x04, (byte) 3));
										break;
									case 3:
										System.arraycopy(packetBuffer, 11, sleepBuffer, 240, 120);
										if (listener != null) {
											listener.onGetSleepData(getSleepParser(sleepBuffer));
										}
										break;
									}
									break;
								case 5:// adv sp
									boolean checkCrc2 = checkCrc(packetBuffer);
									if (checkCrc2) {
										// Bytes 10 to 13 form a big-endian count and 14 to 17 a
										// distance: 00 00 01 2C gives 300, reported with 1800 as
										// the second value, and a distance of 5 is reported as
										// 500.
										long count = ((packetBuffer[11] & 0xff) << 16) + ((packetBuffer[10] & 0xff) << 24) + ((packetBuffer[12] & 0xff) << 8)
												+ (packetBuffer[13] & 0xff);
										long disdance = ((packetBuffer[14] & 0xff) << 24) + ((packetBuffer[15] & 0xff) << 16) + ((packetBuffer[16] & 0xff) << 8)
												+ (packetBuffer[17] & 0xff);
										if (listener != null) {
											listener.onGetAdvSp(count, count * 6, disdance * 100);
										}
									}
									break;
								case 0:// setspdata done
									if (listener != null) {
										listener.onSpDataFinished();
									}
									break;
								case 6:// heart rate
									switch (packetBuffer[10] & 255) {
									case 1:
										int length = ((packetBuffer[6] & 255) << 8) + (packetBuffer[7] & 255);
										// Records of 28 bytes start at offset 11: a two-byte
										// big-endian year, month, day and 24 data bytes. Length 69
										// gives datalen 56 and records at j 0 and 28, since j+39
										// is 39 and 67, both within 69.
										int datalen = length - 13;
										if (datalen > 24) {
											byte[] tempdata = new byte[datalen];
											System.arraycopy(packetBuffer, 11, tempdata, 0, tempdata.length);
											ArrayList<HeartRate> rates = new ArrayList<HeartRate>();
											int position = 0;
											for (int j = position; j < datalen && j + 39 <= length; j += 28) {
												int year = ((packetBuffer[j + 11] & 255) << 8) + (packetBuffer[j + 12] & 255);
												int month = packetBuffer[j + 13] & 255;
												int day = packetBuffer[j + 14] & 255;
												String date = String.format("%1$04d-%2$02d-%3$02d", year, month, day);
												byte[] data2 = new byte[24];
												System.arraycopy(packetBuffer, j + 15, data2, 0, data2.length);
												HeartRate heartRate = new HeartRate(date, data2);
												rates.add(heartRate);
											}
											// Heart rate data reaches only listeners that also
											// implement OnBleHrNotification; others get nothing.
											if (listener != null && listener instanceof OnBleHrNotification) {
												((OnBleHrNotification) listener).onReadHeartRateDatas(rates);
											}
										}
										break;
									case 2:
										// A live reading of 0 is not reported.
										if ((packetBuffer[0x0b] & 0xff) > 0) {
											if (listener != null && listener instanceof OnBleHrNotification) {
												((OnBleHrNotification) listener).receiveHeartRate(packetBuffer[0x0b] & 0xff);
											}
										}
										break;
									}
									break;
								}
								break;
							case 0x9e:
								switch (packetBuffer[9]) {
								case 0:// settings set
									// Byte 11 is the id of the confirmed setting; 4, 5, 7, 13, 16
									// and 37 are the decimal forms of the record ids parseSettings
									// reads: 0x04, 0x05, 0x07, 0x0d, 0x10 and 0x25.
									switch (packetBuffer[11]) {
									case 4:
										if (listener != null) {
											listener.onStepLenSet();
										}
										break;
									case 5:
										if (listener != null) {
											listener.onVibrateSet();
										}
										break;
									case 7:
										if (listener != null) {
											listener.onAlarmSet();
										}
										break;
									case 13:
										if (listener != null) {
											listener.onAirDisplaySet();
										}
										break;
									case 16:
										if (listener != null) {
											listener.onAntiLostSet();
										}
										break;
									case 37:
										if (listener != null) {
											listener.onPressVibrateSet();
										}
										break;
									default:
										if (listener != null) {
											listener.onSettingsChanged(packetBuffer[11]);
										}
										break;
									}
									break;
								case 1:
									parseSettings();
									break;
								}
								break;
							case 0x04:
								// The flag is consumed by the first 0x04 packet, so later ones go
								// back to onSetTime.
								if (spDataPending) {
									spDataPending = false;
									sendReply();
								} else {
									if (listener != null) {
										listener.onSetTime();
									}
								}
								break;
							case 0x92:
								if (listener != null) {
									listener.onDeviceoff();
								}
								break;
							case 0x01:
							case 0x02:
								break;
							}
						}
					} else {
						writeIndex = 0;
						headerParsed = false;
					}
				} catch (Exception e) {
					// Index errors from short or malformed packets land here and drop the partial
					// data, so the next chunk starts a new packet.
					writeIndex = 0;
					headerParsed = false;
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * getArray passes the whole 1024-byte packetBuffer to these native getters, not a copy trimmed
	 * to the packet length.
	 */
	public native int getCurrentBat(byte[] buffer);

	public native int getCurrentCal(byte[] buffer);

	public native int getCurrentDis(byte[] buffer);

	public native int getCurrentStep(byte[] buffer);

	private native int getDetailCode(byte[] buffer);

	private native Raw[] getRawSteps(byte[] buffer);

	private native int getSecretCode(byte[] buffer);

	private native Sleep getSleepParser(byte[] buffer);

	/**
	 * Sends the current time; the device's time response is then answered with
	 * a reply packet instead of onSetTime()
	 */
	public void getSpData() {
		// Set before the time is sent, so even a fast response sees the flag.
		spDataPending = true;
		setTime(Calendar.getInstance());
	}

	public void readConfig() {
		writePacket(packetComposer.d());
	}

	public void readHeartRate() {
		writePacket(packetComposer.a());
	}

	public void readIsAntiLost() {
		writePacket(packetComposer.b());
	}

	public void sendAirDisplay(int timezone, int daylightSaving) {
		writePacket(packetComposer.a(timezone, daylightSaving));
	}

	public void sendPressVibrate(boolean enable) {
		writePacket(packetComposer.b(enable));
	}

	/**
	 * oldValue needs at least six entries, open, hour and minute for each alarm, the layout
	 * parseSettings reports as AlarmsSettings; a flag counts as open only when it equals 1.
	 */
	public void setAlarm(int[] oldValue, String workdays1, String workdays2) {
		boolean open1 = oldValue[0] == 1;
		int hour1 = oldValue[1];
		int min1 = oldValue[2];
		boolean open2 = oldValue[3] == 1;
		int hour2 = oldValue[4];
		int min2 = oldValue[5];

		writePacket(packetComposer.a(open1, hour1, min1, open2, hour2, min2, workdays1, workdays2));
	}

	public void setHZAir(boolean diff) {
		// diff true sends 0 and false sends 1.
		writePacket(packetComposer.c(diff ? 0 : 1));
	}

	public void setIsAntiLost(boolean isAntiLost) {
		writePacket(packetComposer.c(isAntiLost));
	}
	
	public void setOnBleNotification(OnBleNotification listener) {
		// A null listener is allowed, because every callback site checks for null.
		this.listener = listener;
	}

	public void setSitLong(boolean openWorkdayAlarm, int workdayAlarmTime1, int workdayAlarmTime2, int longsit_start, int longsit_tart, int longsit_at, boolean nolunch, int repeat,
			int longsit_time_sta, int longsit_time_sto, int longsit_step, int longsit_cal) {
		writePacket(packetComposer.a(openWorkdayAlarm, workdayAlarmTime1, workdayAlarmTime2, longsit_start, longsit_tart, longsit_at, nolunch, repeat, longsit_time_sta, longsit_time_sto,
				longsit_step, longsit_cal));
	}

	public void setStepLen(int stepLen) {
		writePacket(packetComposer.b(stepLen));
	}

	public void setTime(int timezone, int daylightSaving, int system) {
		// The two setTime overloads serialise on this object; no other sender does.
		synchronized (this) {
			writePacket(packetComposer.b(timezone, system));
		}
	}

	public void setTime(Calendar c) {
		synchronized (this) {
			writePacket(packetComposer.a(c));
		}
	}

	public void setVibrateEn(boolean enable) {
		writePacket(packetComposer.a(enable));
	}

	private ComposePacket packetComposer;

	private OutputStream output;

	private boolean ready = false;
	/**
	 * set by getSpData(): the next time response is answered with a reply
	 * packet instead of onSetTime()
	 */
	private boolean spDataPending = false;
	/**
	 * Caps the constructor's licence read at 512 bytes.
	 */
	private byte[] licenceBuffer = new byte[512];
	/**
	 * Three 120-byte sleep pages, filled by the subtype 4 branch in getArray.
	 */
	private byte[] sleepBuffer = new byte[360];
	/**
	 * Collects chunks until a full packet is present, and is the lock object in getArray.
	 */
	private byte[] receiveBuffer;
	/**
	 * Holds the last complete packet, which parseSettings and the native decoders read.
	 */
	private byte[] packetBuffer;
	/**
	 * Valid only while headerParsed is true; writeIndex counts the bytes buffered so far across
	 * getArray calls.
	 */
	private int expectedLength;
	private boolean headerParsed;
	private int writeIndex;

	private OnBleNotification listener;
}
