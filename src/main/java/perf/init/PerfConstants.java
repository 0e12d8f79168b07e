/*
 * Fixed library name, version string and a false default for enablement.
 */
package perf.init;

public abstract class PerfConstants {
    public static final String versionName = "21.0.2";
    public static final Boolean enabledDefault = Boolean.FALSE;
    public static final String libraryName = "FIREPERF";
}
