/*
 * Cold-start hook that calls PerfMonitor.getInstance() and drops the result; an
 * IllegalStateException from that call is logged as a warning with the exception instead of being
 * thrown.
 */
package perf.init;

public final class PerfAppCallback implements com.google.firebase.perf.application.AppStateMonitor.AppColdStartCallback {
	private static final com.google.firebase.perf.logging.AndroidLogger logger = com.google.firebase.perf.logging.AndroidLogger.getInstance();
	@Override public void onAppColdStart() {
		try { PerfMonitor.getInstance(); }
		catch(IllegalStateException e) { logger.warn("FirebaseApp is not initialized. Firebase Performance will not be collecting any performance metrics until initialized. %s", e); }
	}
}
