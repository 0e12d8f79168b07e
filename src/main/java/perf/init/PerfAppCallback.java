package perf.init;

public final class PerfAppCallback implements com.google.firebase.perf.application.a_2.a_3 {
	private static final W5.a_2 logger = W5.a_2.e();
	/**
	 * Failure to get the monitor is logged rather than thrown, so the app keeps running without
	 * metrics.
	 */
	@Override public void a() {
		try { PerfMonitor.getInstance(); }
		catch(IllegalStateException e) { logger.k("FirebaseApp is not initialized. Firebase Performance will not be collecting any performance metrics until initialized. %s", e); }
	}
}
