/*
 * Abstract holder for a static reset() method whose body is empty.
 */
package app.res;

public abstract class TimingUtils {
    public static void reset() {
    }
}
