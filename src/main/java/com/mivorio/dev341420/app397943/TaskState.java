package com.mivorio.dev341420.app397943;

/** Life of a PlaylistStore or PlaylistExpander job; CANCELLED may be set from another thread. */
public enum TaskState { PENDING, RUNNING, FINISHED, FAILED, CANCELLED }
