package jupiter.jvm.log;

/**
 * Log levels by rising value; a logger writes the messages whose level value is at least its own,
 * so one left at disable writes nothing.
 */
public enum Level {
    verbose(0, "V"),
    info(1, "I"),
    disable(Integer.MAX_VALUE, "-");

    public final int value;
    public final String str;

    Level(int value, String str) {
        this.value = value;
        this.str = str;
    }
}
