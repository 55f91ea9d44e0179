/*
 * Immutable holder of one parsed status page, filled in page order by RemoteInfoTask; the shared
 * EMPTY instance stands for a read that failed.
 */
package com.mivorio.dev341420.app397943;

/** A stream server's status, the seven values of its /7.html page; status 0 means offline. */
public final class StreamInfo {
    /**
     * All counts zero and an empty title; status 0 also makes it read as offline.
     */
    private static final StreamInfo EMPTY = new StreamInfo(0, 0, 0, 0, 0, 0, "");
    private final int currentListeners, status, peakListeners, maxListeners, uniqueListeners, bitrate;
    private final String songTitle;

    /**
     * Package-private, so instances come only from the parser or EMPTY; the arguments follow the
     * page order: current, status, peak, max, unique, bitrate, title.
     */
    StreamInfo(int currentListeners, int status, int peakListeners, int maxListeners, int uniqueListeners,
            int bitrate, String songTitle) {
        this.currentListeners = currentListeners;
        this.status = status;
        this.peakListeners = peakListeners;
        this.maxListeners = maxListeners;
        this.uniqueListeners = uniqueListeners;
        this.bitrate = bitrate;
        this.songTitle = songTitle;
    }

    /** The one "no status" result; callers compare with ==. */
    public static StreamInfo empty() {
        return EMPTY;
    }

    public String getSongTitle() {
        return songTitle;
    }

    public int getStatus() {
        return status;
    }

    public int getCurrentListeners() {
        return currentListeners;
    }

    public int getUniqueListeners() {
        return uniqueListeners;
    }

    public int getPeakListeners() {
        return peakListeners;
    }

    public int getMaxListeners() {
        return maxListeners;
    }

    public int getBitrate() {
        return bitrate;
    }
}
