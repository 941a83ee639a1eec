package logging;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * One uncaught exception, written as a file in the directory given to install.
 */
public final class ErrorLog {

    public interface ErrorLogListener {
        void handleErrorLog(ErrorLog log);
    }

    public final File file;
    public final Throwable throwable;

    private ErrorLog(File file, Throwable throwable) {
        this.file = file;
        this.throwable = throwable;
    }

    /**
     * Each uncaught exception is written to dir and handed to the listener, then passed on to the
     * handler that was installed before.
     */
    public static void install(File dir, ErrorLogListener listener) {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            try {
                File file = new File(dir, "error_" + System.currentTimeMillis() + ".log");
                try (PrintWriter writer = new PrintWriter(new FileWriter(file))) {
                    writer.println("thread: " + thread.getName());
                    throwable.printStackTrace(writer);
                }
                listener.handleErrorLog(new ErrorLog(file, throwable));
            } catch (Throwable ignored) {
                // The previous handler still gets the exception.
            }
            if (previous != null) {
                previous.uncaughtException(thread, throwable);
            }
        });
    }
}
