/*
 * Forwards each result code and bundle to the receiver field when one is set. Results arriving
 * while it is null are dropped.
 */
package xyz.bravovan.softball.data;

import android.os.*;

public class SyncResultReceiver extends ResultReceiver {

    public Receiver receiver;

    public SyncResultReceiver(Handler handler) { super(handler); }

    public interface Receiver {
        void onReceiveResult(int resultCode, Bundle resultData);
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        if (receiver != null) receiver.onReceiveResult(resultCode, resultData);
    }
}
