/*
 * Adapts a no-argument Kotlin action into a one-argument callback that receives a Boolean, ignores
 * it and runs the action.
 */
package com.pellaren.vlab.core.fragments;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class BooleanActionAdapter extends Lambda implements Function1 {
    final Function0 action;

    BooleanActionAdapter(Function0 action) {
        super(1);
        this.action = action;
    }

    @Override
    public Object invoke(Object value) {
        // This unboxing cast throws ClassCastException for a non-Boolean argument and
        // NullPointerException for null.
        invoke(((Boolean) value).booleanValue());
        return Unit.INSTANCE;
    }

    public final void invoke(boolean result) {
        action.invoke();
    }
}
