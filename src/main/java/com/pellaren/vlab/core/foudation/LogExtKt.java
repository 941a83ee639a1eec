package com.pellaren.vlab.core.foudation;

import jupiter.jvm.log.Level;
import jupiter.jvm.log.Logger;

public abstract class LogExtKt {

    public static final void setVerbose(Logger $this$setVerbose, boolean on) {
        // On maps to verbose. Off sets info, not the previous level.
        $this$setVerbose.level = on ? Level.verbose : Level.info;
    }
}
