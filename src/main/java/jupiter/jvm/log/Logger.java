package jupiter.jvm.log;

import java.util.LinkedList;
import java.util.List;

import util.StringUtils;

/**
 * Simple logging API
 *
 */
public abstract class Logger {
    /**
     * Compared by value in isEnabled: a message passes only when its level value is at least this
     * one.
     */
    public Level level = Level.disable;
    private String name;
    private List<Logger> handlers ;

    /**
     * Loggers built this way have an empty name.
     */
    protected Logger() {
        this("");
    }

    {
        // The instance initializer runs for every constructor, so handlers is never null.
        handlers= new LinkedList<>();
    }

    /**
     * @return 判断指定的Level值是否为激活状态
     */
    private boolean isEnabled(Level level) {
        return level.value >= this.level.value;
    }


    /**
     * 调度输出日志
     */
    private void dispatch(Level level, String message) {
        // 先判断本Logger的等级要是合格，就写入数据
        if (isEnabled(level)) {
            write(level, name, StringUtils.orDefault(message, "null"));
        }

        // 再判断子Logger是否合格
        for (Logger l : handlers) {
            if (l.isEnabled(level)) {
                // Handlers receive this logger's name, not their own.
                l.write(level, name, StringUtils.orDefault(message, "null"));
            }
        }
    }

    protected abstract void write(Level level, String name, String msg);

    public void logThrowable(Throwable t) {
        // Ignores level and handlers and prints straight to standard error.
        t.printStackTrace();
    }

    /**
     * Write a message of level {@link Level#info} to the log
     *
     * @param message The log message
     */
    public void info(String message) {
        dispatch(Level.info, message);
    }

    public void infof(String format, Object... arg) {
        info(StringUtils.format(format, arg));
    }

    public boolean hasNoHandlers() {
        return this.handlers.isEmpty();
    }

    /**
     * Write a message of level {@link Level#verbose} to the log
     *
     * @param message The log message
     */
    public void verbose(String message) {
        dispatch(Level.verbose, message);
    }

    public Logger(String name) {
        this.name = name;
    }
}
