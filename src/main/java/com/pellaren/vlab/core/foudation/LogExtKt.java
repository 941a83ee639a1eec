/*
 * Switches a logger between verbose and info level from one boolean flag.
 */
package com.pellaren.vlab.core.foudation;

import jupiter.jvm.log.Level;
import jupiter.jvm.log.Logger;

public abstract class LogExtKt {

    public static final void setVerbose(Logger logger, boolean on) {
        logger.level = on ? Level.verbose : Level.info;
    }
}
