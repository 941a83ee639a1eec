/*
 * JUnit rule that redirects System.out into a buffer for each test and restores it afterwards.
 * last and json then search that buffer for printed UnitySendMessage lines.
 */
package com.pellaren.vlab.core;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.rules.ExternalResource;

/**
 * Captures the messages that the UnityPlayer stand-in prints, as "object, method, message".
 */
public class UnityMessages extends ExternalResource {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private PrintStream original;

    @Override
    protected void before() {
        original = System.out;
        System.setOut(new PrintStream(out, true));
    }

    @Override
    protected void after() {
        System.setOut(original);
    }

    /** The last message to object.method, waiting up to five seconds for it; null if none came. */
    public String last(String object, String method) throws InterruptedException {
        String prefix = "UnitySendMessage(" + object + ", " + method + ", ";
        // 100 passes of 50 ms make up the five seconds; each pass idles the main Looper first, so
        // messages posted to the main thread get printed.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            String text = out.toString();
            // lastIndexOf picks the newest match, and out is never cleared, so an earlier message
            // to the same method also counts.
            int at = text.lastIndexOf(prefix);
            if (at >= 0) {
                // The message runs up to the next ")\n", e.g. "...OnEasyLoginResult,
                // {"type":"cancel"})\n" yields {"type":"cancel"}.
                return text.substring(at + prefix.length(), text.indexOf(")\n", at));
            }
            Thread.sleep(50);
        }
        return null;
    }

    public JSONObject json(String object, String method) throws InterruptedException, JSONException {
        String message = last(object, method);
        return message == null ? null : new JSONObject(message);
    }
}
