/*
 * Joins path segments onto a directory in order: resolve(dir, "a", "b") gives dir/a/b, and with no
 * names it returns dir.
 */
package com.pellaren.vlab.core.foudation;

import java.io.File;

public abstract class FileExtKt {

    public static final File resolve(File dir, String... names) {
        File resolved = dir;
        for (String name : names) {
            resolved = new File(resolved, name);
        }
        return resolved;
    }
}
