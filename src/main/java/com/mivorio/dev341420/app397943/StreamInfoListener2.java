package com.mivorio.dev341420.app397943;

/** Receives a stream's status from RemoteInfoTask on the main thread. */
public interface StreamInfoListener2 {
    /**
     * Compare info with StreamInfo.empty() by identity to spot a lookup that gave no status.
     */
    void onStreamInfoReceived(StreamInfo info);
}
