/*
 * Lets a Java lambda that returns an Outcome serve as a Kotlin no-argument function: invoke runs
 * provide, drops its Outcome and returns Unit.
 */
package callback;

import androidx.annotation.NonNull;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import result.Outcome;

/**
 * A completion that runs provide() when invoked.
 */
public interface OutcomeProvider extends Function0<Unit> {
    @NonNull
    Outcome provide();

    @Override
    default Unit invoke() {
        provide();
        return Unit.INSTANCE;
    }
}
