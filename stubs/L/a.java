package L;

/**
 * Stand-in for a payment SDK's own string checks (not served by any registry).
 */
public final class a {
    private a() {
    }

    /** True for null, empty or white space only. */
    public static boolean c(String value) {
        return value == null || value.trim().isEmpty();
    }

    /** True when not blank. */
    public static boolean f(String value) {
        return !c(value);
    }
}
