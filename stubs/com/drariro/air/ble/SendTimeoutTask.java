// Replacement for the band library's missing classes (com.drariro.air.ble): only the members this app calls.
package com.drariro.air.ble;

import java.util.TimerTask;

/** When a chunk write gets no confirmation in time, LEOutPutStream goes on with the next chunk. */
public class SendTimeoutTask extends TimerTask {
    private final LEOutPutStream stream;

    public SendTimeoutTask(LEOutPutStream stream) {
        this.stream = stream;
    }

    @Override
    public void run() {
        stream.ContinueSend();
    }
}
