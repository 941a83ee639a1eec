/*
 * Converts minutes to milliseconds, e.g. 5 gives 300000.
 */
package timeutil;

public abstract class TimeUtils {
    public static long minutesToMillis(long minutes) {
        return minutes * 60_000L;
    }
}
