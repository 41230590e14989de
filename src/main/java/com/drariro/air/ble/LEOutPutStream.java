/*
 * Splits queued byte arrays into chunks of at most 20 bytes and writes each chunk to one GATT
 * characteristic. write(byte[], int, int) appends to pendingWrites and calls ContinueSend when no
 * send is in progress. ContinueSend first sends bytes left over from the previous packet, then
 * takes the next queued packet, and clears sending once both are empty. Each chunk write schedules
 * a SendTimeoutTask ten seconds out. Nothing here loops, so the next chunk goes out only when
 * ContinueSend is called again.
 */
package com.drariro.air.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class LEOutPutStream extends OutputStream
{
	private BluetoothGattCharacteristic characteristic = null;
	private BluetoothGatt gatt = null;

	/**
	 * True from the first chunk write until ContinueSend finds no leftover bytes and an empty
	 * queue; write starts a send only while it is false.
	 */
	boolean sending = false; 
	    private byte[] currentChunk;
	    /**
	     * Holds the part of the packet past its first 20 bytes; the next ContinueSend sends its
	     * first remaining bytes.
	     */
	    private byte[] buffer;
	    /**
	     * Count of leftover bytes at the start of buffer; zero means the next ContinueSend takes a
	     * new packet from the queue.
	     */
	    private int remaining;
	    private Timer timeoutTimer = null;//计时器
	    
	    public static boolean bLogFile = false;

	    public LEOutPutStream(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, boolean bLog)
	    {
	        this.gatt = gatt;
	        this.characteristic = characteristic;
	        this.buffer = new byte[1024];
	        bLogFile = bLog;
	    }

	    ArrayList<byte[]> pendingWrites = new ArrayList<byte[]>();

	    @Override
	    public void write(int oneByte)
	    {
	        
	    }

	    @Override
	    public void write(byte[] buffer) throws IOException
	    {
	        super.write(buffer); 
	    }

	    @Override
	    public void write(byte[] buffer, int offset, int count)
	    {
	        synchronized (pendingWrites)
	        {
	            pendingWrites.add(buffer);
	        }

	        if (!sending)
	            ContinueSend();
	    }

	    public void ContinueSend()
	    {
	        // Leftover bytes go out before any queued packet, so the chunks of one packet are not
	        // mixed with another packet's bytes.
	        if (remaining > 0)
	        {
	            // we still have data from last time                
	            sendChunk(buffer, remaining);
	        }
	        else
	        {
	            byte[] packet = null;
	            synchronized (pendingWrites)
	            {
	                if (pendingWrites.size() > 0)
	                {
	                    // Oldest first, so packets go out in the order write queued them.
	                    packet = pendingWrites.get(0);
	                    pendingWrites.remove(0);
	                }
	            }

	            if (packet != null)
	            {
	                sendChunk(packet, packet.length);
	            }
	            else
	            {
	                sending = false;
	            }
	        }
	    }

	    // writes at most 20 bytes; the rest is kept in buffer for the next ContinueSend
	    private void sendChunk(byte[] packet, int length)
	    {
	        if (characteristic == null || gatt == null)
	            return;

	        if (packet == null)
	            return;

	        // A 45-byte packet sends bytes 0 to 19 now and leaves 25 in buffer; the next call
	        // sends 20 of those and leaves 5, and a third call sends the last 5.
	        if (length > 20)
	        {
	            currentChunk = new byte[20];
	            remaining = length - 20;

	            System.arraycopy(packet, 0, currentChunk, 0, 20);
	            // When packet is buffer itself, the ranges overlap; System.arraycopy still shifts
	            // the tail to the front correctly.
	            System.arraycopy(packet, 20, buffer, 0, remaining);
	        }
	        else
	        {
	            currentChunk = new byte[length];
	            remaining = 0; 
	            System.arraycopy(packet, 0, currentChunk, 0, length);
	        }
	        
	        sending = true;
	        characteristic.setValue(currentChunk);
	        gatt.writeCharacteristic(characteristic);

	        //ok start timer
	        
	        TimerTask task = new SendTimeoutTask(this);
	        try
	        {
	        	// Cancelling the previous Timer leaves only the newest chunk's timeout pending.
	        	if(timeoutTimer != null)
	            {
	        		timeoutTimer.cancel();
	            }
	        	timeoutTimer = new Timer();
	        	
	            timeoutTimer.schedule(task, 10000);
	        }
	        catch(Exception exp)
	        {
	        }
	    }
}
