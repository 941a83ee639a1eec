package logging;

import android.util.Log;

import jupiter.jvm.log.Level;
import jupiter.jvm.log.Logger;

/**
 * A jupiter Logger that writes to android.util.Log under its tag.
 */
public class TagLogger extends Logger {
    private final String tag;

    public TagLogger(String tag) {
        super(tag);
        this.tag = tag;
    }

    @Override
    protected void write(Level level, String name, String msg) {
        if (level == Level.verbose) {
            Log.v(name, msg);
        } else {
            Log.i(name, msg);
        }
    }

    /**
     * Errors are written whatever the level.
     */
    public void error(Throwable throwable) {
        Log.e(tag, String.valueOf(throwable), throwable);
    }
}
