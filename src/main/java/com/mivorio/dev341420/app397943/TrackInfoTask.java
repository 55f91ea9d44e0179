package com.mivorio.dev341420.app397943;

/** A running track-info lookup; AsyncTask.cancel implements it. */
public interface TrackInfoTask {
    /**
     * As with AsyncTask.cancel, this returns false if the lookup already finished or was
     * cancelled.
     */
    boolean cancel(boolean mayInterruptIfRunning);
}
