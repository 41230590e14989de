/*
 * Runs a firmware update over Bluetooth LE as a state machine driven by GATT callbacks. initDfu
 * parses a hex file of one record per line, totals the data bytes, folds them through two native
 * routines, enables notifications on the control characteristic and sets the state to 0.
 * startDfuPacket then writes opcode 1. dfuCharacteristicData reacts to values on the control
 * characteristic by advancing the state and writing the next opcode, while dfuCharacteristicCtrl
 * sends the size, checksum, window setup and data packets. All of them share the packet list, the
 * counters and the static dfuState.
 */
package com.drariro.air.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.UUID;

public class AirDfuAndroid {

	static {
		// Loads the native code behind checkAirI and checkAirII; it runs when the class
		// initialises, before any instance can call them.
		System.loadLibrary("parser-air");
	}

	/**
	 * initDfu passes each returned value back in as the next accumulator, so the data slices fold
	 * into one running value.
	 */
	private native int checkAirI(int crc, byte[] bs, int offset, int length);

	private native int checkAirII(int count, byte[] bs, int offset, int length);

	public static final int DFD_CHECK_SUCCESS = 0;
	public static final int DFD_HEX_NOT_FOUND = 2;
	public static final int DFD_WAIT_NOTIFY = 3;
	public static final int DFD_ERROR = 5;
	public static final int DFD_HEX_CHECK_ERROR = 4;
	public static final int DFD_IN_PROGRESS = 6;

	/**
	 * Low 16 bits of the checkAirII result, least significant byte first; written to the data
	 * characteristic in state 1.
	 */
	private byte[] checksum = new byte[2];
	/**
	 * Total data-record byte count, least significant byte first; written to the data
	 * characteristic in state 0.
	 */
	private byte[] hexSize = new byte[4];
	private int totalSize = 0;
	/**
	 * Static, so every instance reads and changes the same state.
	 */
	private static int dfuState;
	private UUID controlUuid, dataUuid, serviceUuid;
	public DfuProgress dfuProgress;
	/**
	 * Each entry is one decoded record: byte 0 holds the data length, byte 3 the record type (0
	 * for data), and the data starts at byte 4.
	 */
	private ArrayList packets = new ArrayList();
	private int packetIndex = 0;
	private int bytesSent = 0;
	private BluetoothGattService s;
	/**
	 * Sent in the window-setup command and used to bound how many packets go out per window.
	 */
	private int windowSize = 8;
	private int packetsLeft = 0;

	public AirDfuAndroid(DfuProgress dfuProgress, String serviceUuid,
			String dataUuid, String controlUuid) {
		this.controlUuid = UUID.fromString(controlUuid);
		this.dataUuid = UUID.fromString(dataUuid);
		this.serviceUuid = UUID.fromString(serviceUuid);
		this.dfuProgress = dfuProgress;
	}

	public void dfuCharacteristicCtrl(BluetoothGatt g,
			BluetoothGattCharacteristic c) {
		BluetoothGattCharacteristic ch;
		byte[] b = null;
		if (controlUuid.equals(c.getUuid())) {
			switch (dfuState) {
			case 0:
				ch = s.getCharacteristic(dataUuid);
				ch.setValue(hexSize);
				g.writeCharacteristic(ch);
				if (dfuProgress != null) {
					dfuProgress.onGetMessage(DFD_IN_PROGRESS, "check hex size",
							0);
				}
				break;

			case 1:
				ch = s.getCharacteristic(dataUuid);
				ch.setValue(checksum);
				g.writeCharacteristic(ch);
				if (dfuProgress != null) {
					dfuProgress.onGetMessage(DFD_IN_PROGRESS,
							"check hex value", 0);
				}
				break;

			case 2:
				// The state moves to 22 before the write, so the next control callback lands in
				// case 22 and sends the first packet.
				dfuState = 22;
				b = new byte[3];
				b[0] = 8;
				b[1] = (byte) windowSize; // winsize
				c.setValue(b);
				g.writeCharacteristic(c);
				break;

			case 22:
				dfuState = 23;
				ch = s.getCharacteristic(dataUuid);
				// Skips records that are not data. If none remain, b stays null and nothing is
				// written. For example, with types 0, 0, 1 and packetIndex 2, the EOF record is
				// skipped and packetIndex becomes 3.
				for (int i = packetIndex; i < packets.size(); ++i) {
					byte[] p = (byte[]) packets.get(i);
					if (p[3] != 0) { // 0:DATA 1:EOF
						++packetIndex;
						continue;
					}
					++packetIndex;
					b = new byte[p[0]];
					bytesSent += (int) p[0];
					System.arraycopy(p, 4, b, 0, (int) p[0]);
					break;
				}
				if (b != null) {
					ch.setValue(b);
					g.writeCharacteristic(ch);
				}
				// One packet of the window has just gone out, so with windowSize 8 seven more may
				// follow.
				packetsLeft = windowSize - 1;
				break;
			}
		} else if (dataUuid.equals(c.getUuid())) {
			// Each data callback in state 23 sends one more packet until packetsLeft reaches 0.
			// After that, sending waits for a 0x11 notification.
			if (dfuState == 23) {
				if (packetsLeft > 0) {
					ch = s.getCharacteristic(dataUuid);
					for (int i = packetIndex; i < packets.size(); ++i) {
						byte[] p = (byte[]) packets.get(i);
						if (p[3] != 0) { // 0:DATA 1:EOF
							++packetIndex;
							continue;
						}
						++packetIndex;
						b = new byte[p[0]];
						bytesSent += (int) p[0];
						System.arraycopy(p, 4, b, 0, (int) p[0]);
						break;
					}
					if (b != null) {
						ch.setValue(b);
						g.writeCharacteristic(ch);
					}
					// Percentage of data bytes sent: 512 of 2048 reports 25.
					if (dfuProgress != null)
						dfuProgress.onGetMessage(DFD_CHECK_SUCCESS,
								"data trans",
								(int) (((float) bytesSent / totalSize) * 100));
					--packetsLeft;
				}
			}
		}
	}

	public void dfuCharacteristicData(BluetoothGatt g,
			BluetoothGattCharacteristic c) {
		BluetoothGattCharacteristic ch;
		byte[] b = null;
		if (controlUuid.equals(c.getUuid())) {
			byte[] data = c.getValue();
			// These three-byte replies are checked before the state switch, whatever the state: 10
			// 03 01 moves to state 3 with opcode 4, 10 04 01 moves to state 32 with opcode 5, and
			// 10 04 05 reports a failed check.
			if (data.length == 3) {
				if (data[0] == 0x10 && data[1] == 0x3 && data[2] == 1) {
					dfuState = 3;
					c.setValue(new byte[] { 4 });
					g.writeCharacteristic(c);
					return;
				} else if (data[0] == 0x10 && data[1] == 0x4 && data[2] == 1) {
					dfuState = 32;
					c.setValue(new byte[] { 5 });
					g.writeCharacteristic(c);
					if (dfuProgress != null)
						dfuProgress.onGetMessage(DFD_CHECK_SUCCESS,
								"data trans over",
								(int) (((float) bytesSent / totalSize) * 100));
					return;
				} else if (data[0] == 0x10 && data[1] == 0x4 && data[2] == 5) {
					if (dfuProgress != null)
						dfuProgress.onGetMessage(DFD_HEX_CHECK_ERROR,
								"check hex file failed", 0);
					return;
				}
			}
			switch (dfuState) {
			case 0:
				// Only the reply 10 01 01 advances from state 0. Any other value is ignored
				// without a write.
				if ((data[0] != 0x10) || (data[1] != 1) || (data[2] != 1)) {
					return;
				} else {
					dfuState = 1;
					c.setValue(new byte[] { 2 });
				}
				g.writeCharacteristic(c);
				break;

			case 1:
				if ((data[0] != 0x10) || (data[1] != 2) || (data[2] != 1)) {
					return;
				} else {
					dfuState = 2;
					c.setValue(new byte[] { 3 });
				}
				g.writeCharacteristic(c);
				break;

			case 23:
				// A reply starting with 0x11 asks for the next window: one packet is sent here and
				// packetsLeft is reset.
				if (data[0] != 0x11)
					return;
				ch = s.getCharacteristic(dataUuid);
				for (int i = packetIndex; i < packets.size(); ++i) {
					byte[] p = (byte[]) packets.get(i);
					if (p[3] != 0) { // 0:DATA 1:EOF
						++packetIndex;
						continue;
					}
					++packetIndex;
					b = new byte[p[0]];
					bytesSent += (int) p[0];
					System.arraycopy(p, 4, b, 0, (int) p[0]);
					break;
				}
				if (b != null) {
					ch.setValue(b);
					g.writeCharacteristic(ch);
				}
				if (dfuProgress != null)
					dfuProgress.onGetMessage(DFD_CHECK_SUCCESS, "data trans",
							(int) (((float) bytesSent / totalSize) * 100));
				packetsLeft = windowSize - 1;
				break;
			}
		}
	}

	// Parse hex file
	public void initDfu(String fileName, BluetoothGatt g) throws IOException {
		// open hex file
		File hexFile = new File(fileName);
		if (!hexFile.exists()) {
			dfuProgress.onGetMessage(DFD_HEX_NOT_FOUND, "hex file not found", 0);
			return;
		}
		FileInputStream inputStream = new FileInputStream(hexFile);
		BufferedReader in = new BufferedReader(
				new InputStreamReader(inputStream));
		String line;
		// The counters and list are reset so a repeated call starts a fresh transfer.
		totalSize = 0;
		packets.clear();
		packetIndex = 0;
		bytesSent = 0;
		while ((line = in.readLine()) != null) {
			// The first character of each line is dropped before the rest is decoded from hex.
			packets.add(Converter.hexStringToBytes(line.substring(1, line.length())));
		}
		in.close();
		int crc_ccitt = 0xFFFF, crc32 = 0xFFFF;
		for (int i = 0; i < packets.size(); ++i) {
			byte[] p = (byte[]) packets.get(i);
			// Only type-0 records count toward the size and feed the native routines, over their
			// data bytes alone.
			if (p[3] == 0) {
				totalSize += (int) (((byte[]) packets.get(i))[0]);
				crc_ccitt = checkAirI(crc_ccitt, p, 4, p[0]);
				crc32 = checkAirII(crc32, p, 4, p[0]);
			}
		}
		// For example, 70000 (0x00011170) gives the bytes 70 11 01 00.
		hexSize[3] = (byte) (totalSize >>> 24);
		hexSize[2] = (byte) (totalSize >>> 16);
		hexSize[1] = (byte) (totalSize >>> 8);
		hexSize[0] = (byte) totalSize;

		checksum[1] = (byte) (crc32 >>> 8);
		checksum[0] = (byte) crc32;

		if (g == null) {
			if (dfuProgress != null)
				dfuProgress.onGetMessage(DFD_ERROR, "gatt is null", 0);
			return;
		} else
			s = g.getService(serviceUuid);
		if (s == null) {
			if (dfuProgress != null)
				dfuProgress.onGetMessage(DFD_ERROR,
						"can not find service with " + serviceUuid, 0);
			return;
		} else if (dfuProgress != null)
			dfuProgress.onGetMessage(DFD_CHECK_SUCCESS, "hex file loaded", 0);

		BluetoothGattCharacteristic c = s.getCharacteristic(controlUuid);
		if (c == null) {
			if (dfuProgress != null)
				dfuProgress.onGetMessage(DFD_ERROR,
						"can not find characteristic with " + controlUuid, 0);
			return;
		} else {
			// Notifications must be enabled locally and in the descriptor before the device's
			// replies reach dfuCharacteristicData.
			g.setCharacteristicNotification(c, true);
			BluetoothGattDescriptor d = (BluetoothGattDescriptor) c
					.getDescriptors().get(0);
			if (d != null) {
				d.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
				g.writeDescriptor(d);
			}
		}
		// The state becomes 0 only after every lookup succeeds, and startDfuPacket acts only in
		// state 0.
		dfuState = 0;

		if (dfuProgress != null)
			dfuProgress.onGetMessage(DFD_WAIT_NOTIFY, "wait notify", 0);
	}

	public void startDfuPacket(BluetoothGatt g) {
		BluetoothGattCharacteristic c;
		// Opcode 1 starts the exchange. The device's reply 10 01 01 is handled in state 0 of
		// dfuCharacteristicData.
		if (dfuState == 0) {
			c = s.getCharacteristic(controlUuid);
			c.setValue(new byte[] { 1 });
			g.writeCharacteristic(c);
			if (dfuProgress != null)
				dfuProgress.onGetMessage(DFD_IN_PROGRESS, "start check", 0);
		}
	}

}
