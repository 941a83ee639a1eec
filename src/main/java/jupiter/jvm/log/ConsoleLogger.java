/*
 * A single shared Logger that prints lines as name-level: message to standard output, created
 * lazily by getInstance.
 */
package jupiter.jvm.log;

import util.StringUtils;

/**
 * 一个默认的统一输出的日志类，没有子Logger时把日志打印到控制台。
 */
public class ConsoleLogger extends Logger {
    private static ConsoleLogger instance;

    public static ConsoleLogger getInstance() {
        synchronized (ConsoleLogger.class) {
            // The null check and the creation both sit inside the synchronized block, so
            // concurrent first calls share one instance.
            if (instance == null)
                instance = new ConsoleLogger();

            return instance;
        }

    }

    /**
     * hasNoHandlers is checked on every call, so once any handler is added, console printing
     * stops.
     */
    @Override
    public void write(Level level, String name, String msg) {
        // 如果外部有设置输出适配器，就不直接打印到控制台
        if (hasNoHandlers())
            System.out.println(StringUtils.format("%s-%s: %s", name, level.str, msg));
    }
}
