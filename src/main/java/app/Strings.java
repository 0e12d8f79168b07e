/*
 * Copies three string resource ids from R into static fields when the class loads; the fields are
 * not final.
 */
package app;

import braletra.timing.R;

/**
 * Status texts the timing controller writes.
 */
public abstract class Strings {
    public static int raceStartedStatus = R.string.raceStartedStatus;
    public static int writingResultSet = R.string.writingResultSet;
    public static int initializingConnection = R.string.initializingConnection;
}
